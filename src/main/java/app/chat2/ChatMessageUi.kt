package app.chat2

import androidx.compose.runtime.MutableState

/** The name MessageCopyAction closes a chat row's menu by; ChatScreen's setMenuState does it. */
fun setMenuExpanded(state: MutableState<in Boolean>, expanded: Boolean) = setMenuState(state, expanded)
