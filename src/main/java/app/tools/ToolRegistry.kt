/*
 * The app's tool registry as the DI graph builds it (SwitchingProvider entry 59) for the chat's
 * view model. Nothing in the app reads a member of it yet; the tools themselves are the tool map
 * (entry 7). Not app.types.ToolRegistry, a static list holder of a library.
 */
package app.tools

import android.content.Context

class ToolRegistry(val context: Context)
