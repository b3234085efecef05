package app.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.agent.AiProvider
import app.ui.compose.PermissionHelper
import app.ui.compose.ToolMode
import app.ui.transitions.PageTransitionSpec

/** Scaffold body that animates between the settings pages selected by [pageState]. */
fun settingsScaffoldContent(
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
): @Composable (PaddingValues) -> Unit = { innerPadding ->
    val page = pageState.value
    AnimatedContent(
        targetState = page,
        modifier = Modifier.padding(innerPadding),
        transitionSpec = remember { PageTransitionSpec(4) },
        label = "settings_page",
        content = settingsPageContent(
            pageState,
            viewModel,
            helper,
            providerState,
            apiKeyState,
            modelsState,
            connectorsState,
            modeState,
            selectedState,
            permissionsState,
            dataState,
        ),
    )
}
