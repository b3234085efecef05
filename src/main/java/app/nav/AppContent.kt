/*
 * The activity's content inside the theme: the navigation host over the seven routes and the
 * bottom bar of the six top-level screens. The app starts on onboarding until onboarding is
 * complete, then on chat; the bar is hidden while onboarding shows.
 */
package app.nav

import ai.daldedor.mobileclaw.R
import ai.daldedor.mobileclaw.ui.ChatRoute
import ai.daldedor.mobileclaw.ui.CrewRoute
import ai.daldedor.mobileclaw.ui.CronRoute
import ai.daldedor.mobileclaw.ui.DevicesRoute
import ai.daldedor.mobileclaw.ui.OnboardingRoute
import ai.daldedor.mobileclaw.ui.SettingsRoute
import ai.daldedor.mobileclaw.ui.SkillsRoute
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.Devices
import androidx.compose.material.icons.outlined.Extension
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.flow.SettingsRepository
import kotlinx.coroutines.flow.first

/**
 * The bar's entries in left-to-right order; each holds the label string resource, the route object
 * that serves both as the navigate target and as the class tested for selection, and the filled
 * and outlined icons for the selected and unselected states.
 */
private val bottomNavItems = listOf(
    BottomNavItem(R.string.nav_chat, ChatRoute, Icons.AutoMirrored.Filled.Chat, Icons.AutoMirrored.Outlined.Chat),
    BottomNavItem(R.string.nav_crew, CrewRoute, Icons.Filled.Groups, Icons.Outlined.Groups),
    BottomNavItem(R.string.nav_cron, CronRoute, Icons.Filled.Schedule, Icons.Outlined.Schedule),
    BottomNavItem(R.string.nav_devices, DevicesRoute, Icons.Filled.Devices, Icons.Outlined.Devices),
    BottomNavItem(R.string.nav_skills, SkillsRoute, Icons.Filled.Extension, Icons.Outlined.Extension),
    BottomNavItem(R.string.nav_settings, SettingsRoute, Icons.Filled.Settings, Icons.Outlined.Settings),
)

/**
 * Reads onboardingCompleted only once, through produceState keyed on prefs, so a later change of
 * the flag does not move the start destination, while a different prefs instance restarts the read
 * from null.
 */
@Composable
fun AppContent(prefs: SettingsRepository) {
    // The start destination is fixed by the first read; nothing is drawn until it is known.
    val onboarded by produceState<Boolean?>(null, prefs) { value = prefs.onboardingCompleted.first() }
    // While the read is pending, the composable returns with nothing drawn, and setting the
    // produced value brings a recomposition past this line; for example, the first frame sees null
    // and returns, then a read of false gives startOnChat false and the host starts on
    // OnboardingRoute.
    val startOnChat = onboarded ?: return
    // Created only once the start is known, then remembered across recompositions, so the back
    // stack survives them.
    val navController = rememberNavController()
    // Observing the top entry recomposes the scaffold on each navigation, which keeps the bar's
    // visibility and selection in step with the back stack.
    val entry by navController.currentBackStackEntryAsState()
    // Null before the host has put its first entry on the stack; the bar is hidden then, as it is
    // on onboarding.
    val destination = entry?.destination
    Scaffold(
        bottomBar = {
            if (destination != null && !destination.hasRoute(OnboardingRoute::class)) {
                NavigationBar {
                    for (item in bottomNavItems) {
                        // hierarchy walks from the current destination up through its parent
                        // graphs, so a tab also shows as selected while a destination nested under
                        // its route is on top; the test compares route classes, not instances.
                        val selected = destination.hierarchy.any { it.hasRoute(item.route::class) }
                        // The same selected flag chooses the filled or outlined icon, and a click
                        // navigates to the item's route with the options NavGraphBuilderLambda
                        // gives for index 0.
                        NavigationBarItem(
                            selected = selected,
                            onClick = { navController.navigate(item.route, NavGraphBuilderLambda(navController, 0)) },
                            icon = { Icon(if (selected) item.selectedIcon else item.unselectedIcon, contentDescription = null) },
                            label = { Text(stringResource(item.labelResId)) },
                        )
                    }
                }
            }
        },
    ) { padding ->
        NavHost(
            navController = navController,
            startDestination = if (startOnChat) ChatRoute else OnboardingRoute,
            modifier = Modifier.padding(padding),
            builder = NavGraphBuilderLambda(navController, 3),
        )
    }
}
