/*
 * Runs an off-screen virtual display whose frames feed a small preview bitmap and optional PNG
 * snapshots. start builds a handler thread, an ImageReader and a VirtualDisplay drawing into the
 * reader's surface, then publishes the display id and running flag. Each frame arrives on the
 * handler thread, where it is either dropped by the time throttle or scaled into a thumbnail by
 * captureThumb. stop tears down those same objects and clears every flow, and start may be called
 * again afterwards.
 */
package ai.daldedor.mobileclaw.worker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Owns the off-screen display for background specialists. A single
 * VirtualDisplay is created on start and kept until [stop].
 *
 * Frames from the display are copied from the image plane into a downscaled
 * ARGB_8888 thumbnail for [previewFrame], throttled to ~5 fps. A decode
 * failure simply skips that frame.
 */
@Singleton
class BackgroundDisplayManager @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    companion object {
        private const val DISPLAY_NAME = "MyLocalCrew-Background"
        private const val FRAME_INTERVAL_MS = 200L // ~5 fps
        private const val TAG = "BackgroundDisplay"
    }

    private val _isRunning = MutableStateFlow(false)
    val isRunning: StateFlow<Boolean> = _isRunning.asStateFlow()

    private val _displayId = MutableStateFlow<Int?>(null)
    val displayId: StateFlow<Int?> = _displayId.asStateFlow()

    /** Latest captured frame thumbnail for the specialist emulator panel. */
    private val _previewFrame = MutableStateFlow<Bitmap?>(null)
    val previewFrame: StateFlow<Bitmap?> = _previewFrame.asStateFlow()

    private var thread: HandlerThread? = null
    private var handler: Handler? = null
    private var reader: ImageReader? = null
    private var virtualDisplay: VirtualDisplay? = null
    /**
     * Uptime of the last frame that was turned into a thumbnail. Only the handler thread reads or
     * writes it.
     */
    private var lastFrameAt = 0L

    /**
     * Snapshot the latest off-screen frame thumbnail as a PNG in the cache
     * directory and return its absolute path. Null while no frame has been
     * captured yet or when writing fails.
     */
    fun saveLatestFramePng(): String? {
        // Uses whichever thumbnail is current at call time. After stop, this is null until a new
        // frame arrives.
        val bmp = _previewFrame.value ?: return null
        val dir = java.io.File(context.cacheDir, "bg_screens").apply { mkdirs() }
        val file = java.io.File(dir, "bg_${System.currentTimeMillis()}.png")
        return runCatching {
            // PNG is lossless, so the quality argument of 90 has no effect on the output.
            file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 90, it) }
            file.absolutePath
        }.getOrNull()
    }

    @Synchronized
    fun start(width: Int = 720, height: Int = 1280, dpi: Int = 240): Boolean {
        // Repeated calls while running return true without building a second display.
        if (_isRunning.value) return true
        return try {
            val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            val t = HandlerThread("crew-bg-display").apply { start() }.also { thread = it }
            val h = Handler(t.looper)
            val ir = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2).also { reader = it }

            // OWN_CONTENT_ONLY keeps the display from mirroring other displays, so it shows only
            // content placed on it directly.
            val vd = displayManager.createVirtualDisplay(
                DISPLAY_NAME,
                width,
                height,
                dpi,
                ir.surface,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION or
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
            ).also { virtualDisplay = it }

            ir.setOnImageAvailableListener({ r ->
                val now = SystemClock.uptimeMillis()
                // A throttled frame must still be acquired and closed. Otherwise the reader's two
                // buffers stay full and no further frames arrive.
                if (now - lastFrameAt < FRAME_INTERVAL_MS) {
                    runCatching { r.acquireLatestImage()?.close() }
                    return@setOnImageAvailableListener
                }
                lastFrameAt = now
                captureThumb(r, width, height)
            }, h)

            handler = h
            // Consumers rely on this being non-null only while the display is running.
            _displayId.value = vd.display.displayId
            _isRunning.value = true
            Log.i(TAG, "Background VirtualDisplay started (displayId=${vd.display.displayId}, ${width}x${height})")
            true
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start Background VirtualDisplay: ${e.message}", e)
            // Resets every field and flow to the stopped state, so a later start is not blocked by
            // a half-set running flag.
            stop()
            false
        }
    }

    @Synchronized
    fun stop() {
        // Detaching the listener first keeps a frame callback from touching the reader after it is
        // closed.
        runCatching { reader?.setOnImageAvailableListener(null, null) }
        runCatching { virtualDisplay?.release() }
        runCatching { reader?.close() }
        // quitSafely lets any messages already queued on the handler thread finish before the
        // thread exits.
        runCatching { thread?.quitSafely() }
        virtualDisplay = null
        reader = null
        handler = null
        thread = null
        _displayId.value = null
        // Dropping the thumbnail here makes saveLatestFramePng return null once stopped.
        _previewFrame.value = null
        _isRunning.value = false
        Log.i(TAG, "Background VirtualDisplay stopped")
    }

    /**
     * Copy the newest off-screen frame into a small ARGB_8888 thumbnail for
     * previewFrame. Wrapped so a decode failure skips the frame rather than
     * throwing.
     */
    private fun captureThumb(r: ImageReader, vdWidth: Int, vdHeight: Int) {
        val image = runCatching { r.acquireLatestImage() }.getOrNull() ?: return
        try {
            val plane = image.planes[0]
            val rowStride = plane.rowStride
            val pixelStride = plane.pixelStride
            // This is the padded row width in pixels. For example, a rowStride of 2944 bytes with
            // a pixelStride of 4 gives 736 pixels, which is then cropped back to 720.
            val rowPadding = rowStride / pixelStride

            // Copy the full padded row width, since the buffer includes stride padding.
            var src = Bitmap.createBitmap(rowPadding, vdHeight, Bitmap.Config.ARGB_8888)
            src.copyPixelsFromBuffer(plane.buffer)

            // Trim the over-wide padded bitmap to the visible width.
            if (rowPadding != vdWidth) {
                val cropped = Bitmap.createBitmap(src, 0, 0, vdWidth, vdHeight)
                src.recycle()
                src = cropped
            }

            val thumbWidth = 360
            // The multiplication happens before the division, so the integer result keeps the
            // aspect ratio. For example, 1280 × 360 / 720 gives 640.
            val thumbHeight = (vdHeight * thumbWidth / vdWidth).coerceAtLeast(1)
            val thumb = Bitmap.createScaledBitmap(src, thumbWidth, thumbHeight, true)
            // createScaledBitmap can return the source itself when no scaling is needed, and
            // recycling it then would destroy the published thumbnail.
            if (thumb !== src) src.recycle()
            _previewFrame.value = thumb
        } catch (e: Exception) {
            // Any failure here just drops one frame.
            Log.w(TAG, "Frame capture skipped: ${e.message}")
        } finally {
            image.close()
        }
    }
}
