/*
 * Converts pairing details to and from JSON, and draws a string as a square black-and-white bitmap
 * one pixel per module. decodePayload and generateQrBitmap catch any exception and return null.
 */
package ai.daldedor.mobileclaw.worker

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.serialization.json.Json

object QrPairingHelper {
    /**
     * Extra JSON fields are skipped, but a missing field still throws, which decodePayload turns
     * into null.
     */
    private val json = Json { ignoreUnknownKeys = true }

    fun decodePayload(raw: String): TailscalePairingPayload? = runCatching {
        json.decodeFromString(TailscalePairingPayload.serializer(), raw.trim())
    }.getOrNull()

    fun encodePayload(name: String, role: String, url: String, token: String): String {
        return json.encodeToString(
            TailscalePairingPayload.serializer(),
            TailscalePairingPayload(name = name, role = role, url = url, token = token)
        )
    }

    fun generateQrBitmap(content: String, sizePx: Int = 420): Bitmap? = runCatching {
        val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx)
        val bmp = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
        for (x in 0 until sizePx) {
            for (y in 0 until sizePx) {
                val isSet = bitMatrix.get(x, y)
                bmp.setPixel(x, y, if (isSet) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
            }
        }
        bmp
    }.getOrNull()
}
