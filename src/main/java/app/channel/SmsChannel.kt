/*
 * The SMS channel: text messages the phone receives (SMS_RECEIVED, the parts of a long message
 * joined) go to the manager, and replies are sent with the SmsManager, split into parts as needed.
 */
package app.channel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Telephony
import android.telephony.SmsManager
import android.telephony.SmsMessage
import android.util.Log
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch

class SmsChannel(private val context: Context) : BaseChannel(context, "sms", null) {
    private var receiver: BroadcastReceiver? = null

    override suspend fun start() {
        running = true
        if (receiver != null) return
        receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                val parts = Telephony.Sms.Intents.getMessagesFromIntent(intent) ?: return
                for ((from, pieces) in parts.filter { it.originatingAddress != null }.groupBy { it.originatingAddress!! }) {
                    val text = pieces.joinToString("") { it.messageBody ?: "" }
                    remember(from)
                    scope.launch { channelManager.receive(Incoming("sms", from, from, from, text, null, "text", pieces.first().timestampMillis)) }
                }
            }
        }.also {
            ContextCompat.registerReceiver(context, it, IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION), ContextCompat.RECEIVER_EXPORTED)
        }
    }

    override suspend fun sendMessage(target: String, text: String, extra: String?): Boolean = try {
        @Suppress("DEPRECATION")
        val sms = SmsManager.getDefault()
        // A text longer than one message goes in the parts the SmsManager divides it into for its encoding.
        val count = SmsMessage.calculateLength(text, false)[0]
        if (count > 1) sms.sendMultipartTextMessage(target, null, sms.divideMessage(text), null, null)
        else sms.sendTextMessage(target, null, text, null, null)
        true
    } catch (e: Exception) {
        Log.w("SmsChannel", "Sending to $target failed: ${e.message}")
        false
    }

    override fun stop() {
        super.stop()
        receiver?.let { context.unregisterReceiver(it) }
        receiver = null
    }
}
