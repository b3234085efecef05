/*
 * Builds the top part of the chat screen: an app bar, a status indicator, an empty-chat hint and a
 * conversation sheet, stacked in one column. The caller owns all state, and this code only reads
 * it, except for the sheet holders. The same showSheet, sheetQuery and sheetTab objects go to both
 * the app bar actions and the sheet, so a change made in one shows up in the other on the next
 * recomposition. The drawer is opened through the passed scope because opening it is a suspending
 * call.
 */
package app.chat2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatContent(
    title: State<String>,
    scope: kotlinx.coroutines.CoroutineScope,
    drawerState: DrawerState,
    showSheet: MutableState<Boolean>,
    sheetQuery: MutableState<String>,
    sheetTab: MutableIntState,
    status: androidx.compose.runtime.State<ChatStatus>,
    isVisible: androidx.compose.runtime.State<Boolean>,
    hasMessages: androidx.compose.runtime.State<Boolean>,
    conversations: State<List<String>>,
    listState: LazyListState
) {
    Column {
        TopAppBar(
            title = { Text(text = title.value) },
            navigationIcon = {
                IconButton(onClick = { scope.launch { drawerState.open() } }) {
                    Icon(Icons.Default.Menu, contentDescription = "Open conversations")
                }
            },
            actions = { ChatTopBarActions(showSheet = showSheet, sheetQuery = sheetQuery, sheetTab = sheetTab) },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surface,
                titleContentColor = MaterialTheme.colorScheme.onSurface
            )
        )

        StatusIndicator(status = status.value, isVisible = isVisible.value, modifier = null)
        
        // The hint shows only while hasMessages is false, and it slides and fades out once the
        // first message exists.
        AnimatedVisibility(visible = !hasMessages.value, enter = slideInVertically() + fadeIn(), exit = slideOutVertically() + fadeOut()) {
            EmptyChatHint()
        }
        
        AnimatedVisibility(visible = showSheet.value, enter = slideInVertically() + fadeIn(), exit = slideOutVertically() + fadeOut()) {
            // The sheet receives the mutable holders themselves rather than their values, so it
            // can change the query and the tab and can hide itself by writing false to showSheet.
            ConversationSheet(
                query = sheetQuery,
                conversations = conversations.value,
                scope = scope,
                listState = listState,
                showSheet = showSheet,
                selectedTab = sheetTab
            )
        }
    }
}
