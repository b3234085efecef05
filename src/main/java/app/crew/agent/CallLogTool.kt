/*
 * The "call_log" tool: lists the device's recent calls, newest first, optionally only incoming,
 * outgoing or missed ones and only after a time. query holds the body that stood as branch 5 of
 * androidx.lifecycle.q_2.
 */
package app.crew.agent

import android.content.Context
import android.provider.CallLog
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

class CallLogTool(val context: Context) : Tool {
    override val name = "call_log"
    override val description = "Read the call history, newest first: number, name, type, date and duration of each call."
    override val parameters = toolSchema(
        emptyList(),
        "type" to "string: INCOMING, OUTGOING, MISSED or ALL (default).",
        "since" to "integer: Only calls after this time, epoch milliseconds.",
        "limit" to "integer: Most calls to return (default 20).",
    )

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult = withContext(Dispatchers.IO) { query(params) }

    fun query(params: Map<*, *>): ToolResult = run {
        val call = this@CallLogTool
        // A missing "type" means no type filter and a missing "limit" means 20, but a
        // "limit" that is not an integer makes jsonPrimitive.int throw instead of using
        // the default.
        val typeElement = params.get("type") as JsonElement?
        val type = typeElement?.jsonPrimitive?.content ?: "ALL"
        val sinceElement = params.get("since") as JsonElement?
        val since: Long? = sinceElement?.let { it.jsonPrimitive.longOrNull }
        val limitElement = params.get("limit") as JsonElement?
        val limit = if (limitElement != null) limitElement.jsonPrimitive.int else 20
        val resolver = call.context.getContentResolver()
        val selections = ArrayList<String>()
        val selectionArgs = ArrayList<String>()
        // Type names are uppercased, so "missed" and "MISSED" both select type 3; any
        // other value, "ALL" included, adds no type condition.
        val str = type.uppercase(Locale.ROOT)
        when (str) {
            "INCOMING" -> {
                selections.add("type = ?")
                selectionArgs.add(1.toString())
            }
            "OUTGOING" -> {
                selections.add("type = ?")
                selectionArgs.add(2.toString())
            }
            "MISSED" -> {
                selections.add("type = ?")
                selectionArgs.add(3.toString())
            }
            else -> {}
        }
        // The date bound is strict, so a call whose date equals since is left out.
        if (since != null) {
            selections.add("date > ?")
            selectionArgs.add(since.toString())
        }
        // For example, type "missed" with since 1000 gives the selection "type = ? AND
        // date > ?" with args ["3", "1000"]; with neither set, both stay null and the
        // provider returns every call.
        val selection = if (selections.isNotEmpty()) selections.joinToString(" AND ") else null
        val args = if (selectionArgs.isNotEmpty()) selectionArgs.toArray(arrayOfNulls<String>(0)) else null
        // The projection order fixes the column indexes read below (0 number, 1 name, 2
        // type, 3 date, 4 duration), and rows come back newest first.
        val cursor = resolver.query(CallLog.Calls.CONTENT_URI, arrayOf("number", "name", "type", "date", "duration"), selection, args, "date DESC")
        if (cursor == null) {
            ErrorResult("Failed to query call log content provider")
        } else {
            val rows = ArrayList<JsonElement>()
            var count = 0
            // use closes the cursor even when reading a row throws.
            cursor.use {
                val cursor = it
                // moveToNext is checked before the count, so at most limit rows are
                // emitted, and a limit of zero or less yields an empty array.
                while (cursor.moveToNext() && count < limit) {
                    // Codes outside 1 to 6 are reported as UNKNOWN rather than failing.
                    val typeName = when (cursor.getInt(2)) {
                        1 -> "INCOMING"
                        2 -> "OUTGOING"
                        3 -> "MISSED"
                        4 -> "VOICEMAIL"
                        5 -> "REJECTED"
                        6 -> "BLOCKED"
                        else -> "UNKNOWN"
                    }
                    val row = buildJsonObject {
                        // A null number or name becomes an empty string, so every row has
                        // the same keys with string values.
                        put("number", JsonPrimitive(cursor.getString(0) ?: ""))
                        put("name", JsonPrimitive(cursor.getString(1) ?: ""))
                        put("type", JsonPrimitive(typeName))
                        put("date", JsonPrimitive(cursor.getLong(3)))
                        put("duration", JsonPrimitive(cursor.getLong(4)))
                    }
                    rows.add(row)
                    count++
                }
            }
            // All rows are returned as a single JSON array string inside a
            // TelegramSuccess.
            TelegramSuccess(JsonArray(rows).toString())
        }
    }
}
