/*
 * Pairs a label resource id and a route with one icon per selection state.
 */
package app.nav

import app.ui.compose.IconResource

data class BottomNavItem(
    val labelResId: Int,
    val route: Any,
    val selectedIcon: IconResource,
    val unselectedIcon: IconResource,
)
