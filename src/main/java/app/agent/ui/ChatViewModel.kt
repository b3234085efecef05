/*
 * The chat view model and its approval choice and slash command under the names the settings and
 * dispatch files import; they are the app.chat2 classes.
 */
package app.agent.ui

typealias ChatViewModel = app.chat2.ChatViewModel
typealias Choice = app.chat2.ChatOption
typealias SlashCommand = app.chat2.SlashCommand
