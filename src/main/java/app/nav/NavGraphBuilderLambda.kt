/*
 * One class has two roles, picked by index. Indexes 0 to 2 set up a NavOptionsBuilder for
 * switching between top-level destinations. Any other index registers the seven routes on a
 * NavGraphBuilder. The receiver is cast to the type that the index implies, so a wrong pairing
 * throws ClassCastException.
 */
package app.nav

import ai.daldedor.mobileclaw.ui.ChatRoute
import ai.daldedor.mobileclaw.ui.CrewRoute
import ai.daldedor.mobileclaw.ui.CronRoute
import ai.daldedor.mobileclaw.ui.DevicesRoute
import ai.daldedor.mobileclaw.ui.OnboardingRoute
import ai.daldedor.mobileclaw.ui.SettingsRoute
import ai.daldedor.mobileclaw.ui.SkillsRoute
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.composable

internal class NavGraphBuilderLambda(
    private val navController: NavHostController,
    private val index: Int,
) : Function1<Any, Unit> {
    override fun invoke(receiver: Any) {
        when (index) {
            0, 1, 2 -> {
                // The three indexes share identical options, so every top-level destination is
                // navigated to the same way.
                val options = receiver as NavOptionsBuilder
                // Go back to the start destination keeping its state, and reuse the target if it is on top.
                options.popUpTo(navController.graph.findStartDestination().id) {
                    // The state of the popped destinations is saved, so restoreState can bring it
                    // back when that destination is chosen again.
                    saveState = true
                }
                // If the target is already on top, no duplicate copy of it is pushed.
                options.launchSingleTop = true
                options.restoreState = true
            }
            else -> {
                val graph = receiver as NavGraphBuilder
                // Onboarding, crew and skills get NavHostScreenLambda, because their screens need
                // the controller to leave. The other routes only draw content.
                graph.composable<OnboardingRoute> { NavHostScreenLambda(navController, 0)(this, it) }
                graph.composable<ChatRoute> { NavScreenLambda(0)(this, it) }
                graph.composable<CrewRoute> { NavHostScreenLambda(navController, 1)(this, it) }
                graph.composable<DevicesRoute> { NavScreenLambda(1)(this, it) }
                graph.composable<SkillsRoute> { NavHostScreenLambda(navController, 2)(this, it) }
                graph.composable<CronRoute> { NavScreenLambda(2)(this, it) }
                graph.composable<SettingsRoute> { NavScreenLambda(3)(this, it) }
            }
        }
    }
}
