/*
 * The chat view model under the name app/work/update imports; it is app.chat2.ChatViewModel.
 */
package chat

typealias ChatViewModel = app.chat2.ChatViewModel
