/*
 * Draws the onboarding screen. Two cards show whether the accessibility service and the
 * battery-optimization exemption are granted, and two buttons hand control to OnboardingAction.
 * Both cards open system settings through one launcher. When that screen returns, refreshKey
 * changes and both permission checks run again. The status line at the top comes from the view
 * model's events flow.
 */
package app.onboarding

import ai.daldedor.mobileclaw.tools.ClawAccessibilityService

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import app.agent.AiProvider

@Composable
fun showOnboarding(onOnboardingComplete: () -> Unit, viewModel: OnboardingViewModel? = null) {
    // The navigation passes null: the view model then comes from Hilt.
    val viewModel = viewModel ?: hiltViewModel()
    val context = LocalContext.current
    val step = remember { mutableIntStateOf(0) }
    // Bumped whenever a system settings screen returns, so permission checks run again
    val refreshKey = remember { mutableIntStateOf(0) }
    val downloadState by viewModel.state.collectAsState()
    val statusMessage by viewModel.events.collectAsState()
    // The result code is ignored because the user may have changed a permission in settings either
    // way. Only the return itself matters.
    val settingsLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        refreshKey.intValue++
    }
    // This runs only when refreshKey changes. The secure setting lists enabled services by
    // component name. A match on the flattened component name or on the bare class name counts,
    // ignoring case. A missing setting is read as empty, which means not enabled.
    val accessibilityEnabled = remember(refreshKey.intValue) {
        val serviceName = ComponentName(context, ClawAccessibilityService::class.java).flattenToString()
        val enabledServices = Settings.Secure.getString(context.contentResolver, "enabled_accessibility_services") ?: ""
        enabledServices.contains(serviceName, ignoreCase = true) ||
            enabledServices.contains("ClawAccessibilityService", ignoreCase = true)
    }
    val batteryUnrestricted = remember(refreshKey.intValue) {
        val manager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        // If the power service cannot be obtained, this reports true, so the battery card shows as
        // already done.
        manager?.isIgnoringBatteryOptimizations(context.packageName) ?: true
    }
    val selectedProvider = remember { mutableStateOf(AiProvider.OPENROUTER) }
    val apiKey = remember { mutableStateOf("") }
    Scaffold(content = { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding).verticalScroll(rememberScrollState()).padding(24.dp)) {
            // This line appears only after the view model posts a message. A null value hides it.
            statusMessage?.let { Text(text = it) }
            ProviderCardContent(
                title = "Accessibility service",
                description = "Lets the assistant read and operate other apps.",
                selected = accessibilityEnabled,
                actionLabel = "Open settings",
                onAction = { settingsLauncher.launch(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)) }
            )
            ProviderCardContent(
                title = "Battery optimization",
                description = "Keeps the assistant running in the background.",
                selected = batteryUnrestricted,
                actionLabel = "Open settings",
                onAction = { settingsLauncher.launch(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)) }
            )
            // Kind 1 starts local model setup, which may download a model before it calls
            // onOnboardingComplete.
            Button(onClick = OnboardingAction(viewModel, onOnboardingComplete, 1)) {
                Text(text = "Use on-device model")
            }
            // Or a cloud provider: pick it, paste its API key and connect.
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                AiProvider.entries.filter { !it.isLocal() && it != AiProvider.CUSTOM }.forEach { provider ->
                    FilterChip(selectedProvider.value == provider, { selectedProvider.value = provider }, { Text(provider.displayName) })
                }
            }
            OutlinedTextField(apiKey.value, { apiKey.value = it }, label = { Text("API key") }, singleLine = true)
            Button(onClick = { viewModel.saveApiKey(selectedProvider.value, apiKey.value, onOnboardingComplete) }) {
                Text(text = "Connect ${selectedProvider.value.displayName}")
            }
            // Kind 0 only marks onboarding completed and then calls onOnboardingComplete.
            Button(onClick = OnboardingAction(viewModel, onOnboardingComplete, 0)) {
                Text(text = "Skip")
            }
        }
    })
}
