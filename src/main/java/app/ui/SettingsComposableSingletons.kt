package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Fixed button contents of the settings cards. */
object SettingsComposableSingletons {
    val accessibilityButtonContent: @Composable RowScope.() -> Unit = { Text("Open Settings") }
}
