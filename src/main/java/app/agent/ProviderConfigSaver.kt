/*
 * Writes one provider-specific string into a DataStore edit. The key is chosen by type and
 * suffixed with the provider id.
 */
package app.agent

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

class ProviderConfigSaver(private val type: Int, private val providerId: String, private val value: String) {
    fun save(editor: MutablePreferences) {
        when (this.type) {
            0 -> {
                // For providerId "a", this writes key "model_path_a", replacing any earlier value.
                val key = stringPreferencesKey("model_path_${this.providerId}")
                editor[key] = this.value
            }
            else -> {
                val key = stringPreferencesKey("base_url_${this.providerId}")
                editor[key] = this.value
            }
        }
    }
}
