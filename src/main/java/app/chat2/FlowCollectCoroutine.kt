/*
 * Suspends while animating the DrawerState: kind 2 opens the drawer and every other kind closes
 * it, returning once the animation settles.
 */
package app.chat2

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

class FlowCollectCoroutine(
    private val flow: DrawerState,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        when (kind) {
            0 -> flow.close()
            1 -> flow.close()
            2 -> flow.open()
            3 -> flow.close()
            else -> flow.close()
        }
    }

}
