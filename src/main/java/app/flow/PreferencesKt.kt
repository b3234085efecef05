/*
 * Gives every Context access to one Preferences DataStore stored under the name user_preferences.
 */
package app.flow

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "user_preferences"
)
