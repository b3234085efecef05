package app.ui

import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The appearance card's chips: kind 2 the theme modes, kind 3 the accent colours; a tap stores the choice. */
class OptionChipsContent(val viewModel: AssistantViewModel, val selected: State<*>, val kind: Int) {
    @Composable
    operator fun invoke() {
        val options = if (kind == 2) listOf("System", "Light", "Dark") else listOf("Blue", "Purple", "Green", "Orange", "Red", "Teal")
        options.forEach { option ->
            FilterChip(
                selected = (selected.value as String).equals(option, ignoreCase = true),
                // NodeRequestCoroutine 13 stores the theme mode, 12 the accent.
                onClick = { viewModel.viewModelScope.launch(block = NodeRequestCoroutine(viewModel, option, if (kind == 2) 13 else 12)) },
                label = { Text(option) },
            )
        }
    }
}

typealias ViewModelSwitchHandler = SettingsCallback
