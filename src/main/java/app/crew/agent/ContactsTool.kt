/*
 * The "contacts" tool: finds contacts by name or by phone number in the device's contacts
 * provider. DeviceToolHandler runs the actions; the companion reads a contact's phones, e-mails
 * and note for it.
 */
package app.crew.agent

import android.content.ContentResolver
import android.content.Context
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.Data
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

class ContactsTool(val context: Context) : Tool {
    override val name = "contacts"
    override val description = "Search the device contacts. Actions: 'search' (by name) or 'get_by_number' (who has this phone number)."
    override val parameters = toolSchema(
        listOf("search", "get_by_number"),
        "query" to "string: Name or part of a name, for search.",
        "number" to "string: Phone number, for get_by_number.",
        "limit" to "integer: Most contacts to return (default 20).",
    )

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult = deviceCall(this, params)

    companion object {
        /** The contact's phone numbers; none are read when [hasPhone] is false. */
        fun queryPhones(resolver: ContentResolver, contactId: Long, hasPhone: Boolean): JsonArray =
            if (!hasPhone) JsonArray(emptyList())
            else JsonArray(column(resolver, contactId, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.NUMBER))

        fun queryEmails(resolver: ContentResolver, contactId: Long): JsonArray =
            JsonArray(column(resolver, contactId, CommonDataKinds.Email.CONTENT_ITEM_TYPE, CommonDataKinds.Email.ADDRESS))

        fun queryNote(resolver: ContentResolver, contactId: Long): String =
            column(resolver, contactId, CommonDataKinds.Note.CONTENT_ITEM_TYPE, CommonDataKinds.Note.NOTE)
                .joinToString("\n") { it.content }

        /** One data column of the contact's rows of one MIME type. */
        private fun column(resolver: ContentResolver, contactId: Long, mimeType: String, column: String): List<JsonPrimitive> =
            resolver.query(
                Data.CONTENT_URI, arrayOf(column),
                "${Data.CONTACT_ID} = ? AND ${Data.MIMETYPE} = ?", arrayOf(contactId.toString(), mimeType), null,
            )?.use { c -> buildList { while (c.moveToNext()) c.getString(0)?.let { add(JsonPrimitive(it)) } } } ?: emptyList()
    }
}
