/*
 * The settings view model, in the plainest form the crew panel's settings card needs (its settings
 * repository). Issue 14 writes the whole class; this file gives way to it.
 */
package app.ui

import androidx.lifecycle.ViewModel
import app.flow.SettingsRepository

class AssistantViewModel(@JvmField val settingsRepository: SettingsRepository) : ViewModel()
