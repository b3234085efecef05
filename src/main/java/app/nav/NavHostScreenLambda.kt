/*
 * Draws destinations whose screens get a lambda that moves the shared NavHostController. The index
 * chooses onboarding, agent details or a generic screen, and each one gets its own exit action.
 */
package app.nav

import ai.daldedor.mobileclaw.ui.ChatRoute
import ai.daldedor.mobileclaw.ui.OnboardingRoute
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.agent.ui.AgentDetailsScreen
import app.onboarding.showOnboarding
import app.skills.ScreenComponents.showScreen

/**
 * Destinations whose screens leave themselves through the [NavHostController].
 */
internal class NavHostScreenLambda(
    private val navController: NavHostController,
    private val index: Int,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // NavGraphBuilderLambda uses index 0 for OnboardingRoute, 1 for CrewRoute and 2 for
        // SkillsRoute. Any index above 1 uses the last branch.
        when (index) {
            0 ->
                showOnboarding(
                    {
                        navController.navigate(ChatRoute) {
                            // Because inclusive is set, OnboardingRoute itself is popped. Chat
                            // becomes the root, so pressing back from chat never returns to
                            // onboarding.
                            popUpTo<OnboardingRoute> { inclusive = true }
                        }
                    },
                    null,
                )
            1 ->
                AgentDetailsScreen(
                    {
                        // Goes back to whatever destination is below this one on the back stack.
                        navController.popBackStack()
                    },
                    null,
                )
            else ->
                showScreen(
                    null,
                    {
                        // The exit action is the second argument here, not the first as in the
                        // branches above.
                        navController.popBackStack()
                    },
                )
        }
    }
}
