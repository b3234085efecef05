/*
 * The app's tool registry (issue 9 writes it whole). Only what the chat view model's constructor
 * needs stands here until then.
 */
package app.tools

import android.content.Context

class ToolRegistry(val context: Context)
