package ai.daldedor.mobileclaw

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.flow.dataStore
import kotlinx.coroutines.runBlocking

/** The settings' DataStore is one per process and outlives a test: each test that reads settings starts from none. */
fun clearSettings(context: Context) = runBlocking { context.dataStore.edit { it.clear() } }
