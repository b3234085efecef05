/*
 * Obfuscated DataStore name: the Preferences snapshot that SettingKeyMapper reads keys from.
 */
package x4

typealias SettingWriter = androidx.datastore.preferences.core.Preferences
