/*
 * Maps a settings page name to its composable, for use as the content lambda of an AnimatedContent
 * whose target state is that name. Most pages take only the view model. Pages that navigate get a
 * remembered action keyed on pageState, so the same action object survives recomposition until the
 * state holder changes. Each remembered call sits in its own when branch, so Compose keeps their
 * cached values apart.
 */
package app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.agent.AiProvider
import app.ui.compose.PermissionHelper
import app.ui.compose.ToolMode

/** Content of one settings page; unknown page names fall back to the main page. */
fun settingsPageContent(
    pageState: MutableState<String>,
    viewModel: AssistantViewModel,
    helper: PermissionHelper,
    providerState: State<AiProvider>,
    apiKeyState: State<String>,
    modelsState: State<List<ProviderTokenState>>,
    connectorsState: State<List<Connector>>,
    modeState: State<ToolMode>,
    selectedState: State<String>,
    permissionsState: State<Set<String>>,
    dataState: MutableState<Boolean>,
): @Composable AnimatedContentScope.(String) -> Unit = { page ->
    when (page) {
        "main" -> {
            // Each State's value is read here, so this content recomposes when any of them change.
            MainSettingsPage(
                providerState.value,
                apiKeyState.value,
                modelsState.value,
                connectorsState.value,
                modeState.value,
                selectedState.value,
                remember(pageState) { PageSelectAction(pageState, 5) },
            )
        }
        "provider" -> {
            InputActionHandler(
                viewModel,
                providerState.value,
                apiKeyState.value,
                modelsState.value,
                remember(pageState) { PageSelectAction(pageState, 6) },
            )
        }
        "data" -> {
            // Remembered with no key, so the action is built once and kept while the data page
            // stays shown.
            DataSection(
                remember { FlagResetAction(dataState, 5) },
            )
        }
        "permissions" -> {
            PermissionModeSection(
                viewModel,
                modeState.value,
                permissionsState.value,
            )
        }
        "connectors" -> {
            DividerLabel(
                viewModel,
                connectorsState.value,
                helper,
            )
        }
        "local-models" -> {
            ModelsSection(viewModel)
        }
        "customization" -> {
            SettingsPanel(viewModel)
        }
        "advanced" -> {
            HeaderLabel(viewModel)
        }
        "device" -> {
            SettingsTab(viewModel, selectedState.value)
        }
        "memory-vaults" -> {
            MemorySection(viewModel)
        }
        "fleet" -> {
            FleetSection(viewModel)
        }
        "worker-mode" -> {
            // The worker-mode page reuses the full SettingsContent screen, which collects its own
            // state from the view model.
            SettingsContent(viewModel)
        }
        "preflight" -> {
            // Gets the provider page's "open on-device models" action.
            ModelSectionLabel(
                viewModel,
                remember(pageState) { PageSelectAction(pageState, 6) },
            )
        }
        "reports" -> {
            ShowReportsScreen(viewModel)
        }
        "about" -> {
            AboutSection()
        }
        else -> {
            // Any unrecognized name renders the main page; only the kind number passed to
            // PageSelectAction differs from the "main" branch.
            MainSettingsPage(
                providerState.value,
                apiKeyState.value,
                modelsState.value,
                connectorsState.value,
                modeState.value,
                selectedState.value,
                remember(pageState) { PageSelectAction(pageState, 7) },
            )
        }
    }
}
