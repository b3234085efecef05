/*
 * The settings screen's dismiss action and two of its slots, chosen by kind: 9 the clear-data
 * dialog's cancel button, 10 the top bar (the page's title, with a back arrow off the main page).
 */
package state

import ai.daldedor.mobileclaw.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

typealias StateAction = app.ui.FlagResetAction

/**
 * One class serves two slots, and kind decides what state must hold: a Boolean visibility flag for
 * kind 9, the current page name for any other kind. Both casts are unchecked, so a state of the
 * wrong type is not caught here.
 */
class StateSlotContent(val state: MutableState<*>, val kind: Int) {
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        if (kind == 9) {
            // Cancel only sets the dialog's flag to false, which closes the clear-data dialog
            // without clearing anything.
            TextButton(onClick = { (state as MutableState<Boolean>).value = false }) {
                Text(stringResource(R.string.settings_cancel))
            }
        } else {
            // Every kind other than 9 draws the top bar. Known page names map to string resources,
            // and any other name goes to app.ui.pageTitle.
            val page = state as MutableState<String>
            TopAppBar(
                title = {
                    Text(
                        when (page.value) {
                            "device" -> stringResource(R.string.settings_device)
                            "provider" -> stringResource(R.string.settings_ai_provider)
                            "connectors" -> stringResource(R.string.settings_connectors)
                            "data" -> stringResource(R.string.settings_data_storage)
                            "about" -> stringResource(R.string.settings_about)
                            "permissions" -> stringResource(R.string.settings_permissions)
                            "main" -> stringResource(R.string.settings_title)
                            else -> app.ui.pageTitle(page.value)
                        },
                    )
                },
                navigationIcon = {
                    if (page.value != "main") {
                        // Back sets the page to "main". The next recomposition then shows the main
                        // title and drops this button, because the arrow is drawn only off the
                        // main page.
                        IconButton(onClick = { page.value = "main" }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                        }
                    }
                },
            )
        }
    }
}
