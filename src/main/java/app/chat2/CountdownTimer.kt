/*
 * Counts down a fixed 60-second span in 100 ms steps. It writes the seconds left and a progress
 * fraction that falls from 1 to 0 into Compose state, then calls onFinished once when the seconds
 * reach zero.
 */
package app.chat2

import android.os.SystemClock
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class CountdownTimer(
    private val onFinished: () -> Unit,
    private val remainingSeconds: MutableState<Int>,
    private val progress: MutableFloatState
) {
    suspend fun run() {
        val startTime = SystemClock.uptimeMillis()
        val durationMs = 60_000L

        // Nothing left to count down: finish without waiting
        if (remainingSeconds.value <= 0) {
            onFinished.invoke()
            return
        }

        while (true) {
            delay(100)
            val elapsed = SystemClock.uptimeMillis() - startTime
            val fraction = (elapsed.toFloat() / durationMs.toFloat()).coerceIn(0f, 1f)

            progress.floatValue = 1f - fraction

            // Integer division truncates, so 59,950 ms left gives 59 and anything under 1,000 ms
            // gives 0, which ends the loop.
            remainingSeconds.value = ((durationMs - elapsed) / 1000).toInt().coerceAtLeast(0)

            if (remainingSeconds.value <= 0) {
                onFinished.invoke()
                break
            }
        }
    }
}
