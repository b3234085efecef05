/*
 * Draws the screen for a navigation destination chosen by a fixed index. NavGraphBuilderLambda
 * creates one instance per route, so one class serves several destinations.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.chat2.ChatScreen
import app.dashboard.ServiceScreen
import app.schedule.ScheduleScreen
import app.ui.PageScreen

internal class NavScreenLambda(
    private val index: Int,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Index 3 is registered for SettingsRoute. It has no branch of its own, so it falls
        // through to PageScreen, as any other index would.
        when (index) {
            0 -> ChatScreen(null)
            1 -> ServiceScreen(null)
            2 -> ScheduleScreen()
            else -> PageScreen(null)
        }
    }
}
