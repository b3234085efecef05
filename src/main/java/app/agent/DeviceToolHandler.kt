/*
 * Turns one agent tool call (a tool object, an action name and a map of JSON arguments) into
 * Android work and packs the outcome as a ToolResult. handle picks a per-tool method from the
 * tool's runtime type. That method branches on the action string, reads its arguments, and then
 * uses a content provider, a system service, a settings table or an activity intent. Answers are
 * encoded as JSON strings inside SuccessResult, or as messages inside ErrorResult. Calendar add,
 * file write and delete, and SMS send run in two passes: without an __confirmed argument equal to
 * true they only return a ConfirmationResult describing the change, and the change happens when
 * the call is repeated with that flag. Nothing is kept between calls; each method works only from
 * the constructor values and the tool's context.
 */
package app.agent

import ai.daldedor.mobileclaw.data.model.StructuredToolError
import ai.daldedor.mobileclaw.tools.AlarmReceiver
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.provider.AlarmClock
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.Settings
import android.provider.Telephony
import android.telephony.SmsManager
import android.util.Log
import app.crew.agent.AlarmTimerTool
import app.crew.agent.AppLauncherTool
import app.crew.agent.BrightnessTool
import app.crew.agent.CalendarTool
import app.crew.agent.ClipboardTool
import app.crew.agent.ContactsTool
import app.crew.agent.ErrorResult
import app.crew.agent.FileSystemTool
import app.crew.agent.PhotoTool
import app.crew.agent.SmsTool
import app.crew.agent.SuccessResult
import app.crew.agent.ToolResult
import app.crew.agent.VolumeTool
import app.crew.agent.ConfirmationResult
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Holds a single call. tool is any object, matched by type in handle. action selects a branch
 * inside the matching handler. args holds the call's JSON values keyed by parameter name.
 * Arguments are read only when a branch needs them, so a missing optional key takes its default,
 * and a missing required key ends the branch with an ErrorResult naming the parameter.
 */
internal class DeviceToolHandler(
    private val tool: Any,
    private val action: String,
    private val args: Map<String, JsonElement>,
) {
    /** Runs the action on the tool this handler was made for. */
    fun handle(): ToolResult = when (tool) {
        is ContactsTool -> handleContacts(tool)
        is CalendarTool -> handleCalendar(tool)
        is PhotoTool -> handlePhotos(tool)
        is AlarmTimerTool -> handleAlarm(tool)
        is FileSystemTool -> handleFiles(tool)
        is SmsTool -> handleSms(tool)
        is BrightnessTool -> handleBrightness(tool)
        is VolumeTool -> handleVolume(tool)
        is ClipboardTool -> handleClipboard(tool)
        is AppLauncherTool -> handleApps(tool)
        else -> ErrorResult("No device handler for ${tool::class.simpleName}")
    }

    /**
     * Answers two lookups against the contacts provider: a name search and a reverse lookup by
     * phone number. Both build each contact's JSON from the row's id and name, plus phones, emails
     * and note fetched through ContactsTool's helpers with the same resolver and contact id.
     */
    private fun handleContacts(tool: ContactsTool): ToolResult {
        val ctx = tool.context
        val args = this.args
        return when (action) {
            "search" -> {
                val query = args["query"]?.jsonPrimitive?.contentOrNull
                    ?: return ErrorResult("Missing required parameter: query")
                // limit caps how many matching rows are turned into JSON. The cursor may hold
                // more, but the loop stops at limit, so a limit of 0 or below returns an empty
                // array.
                val limit = args["limit"]?.jsonPrimitive?.int ?: 20

                val resolver = ctx.contentResolver
                // The query text goes in through a bound argument, not spliced into the SQL. It is
                // matched anywhere in DISPLAY_NAME by LIKE, so % and _ inside it still act as
                // wildcards; for example, "J_n" matches both "Jan" and "Jon". A null cursor means
                // the provider could not be queried at all.
                val cursor = resolver.query(
                    ContactsContract.Contacts.CONTENT_URI,
                    arrayOf(
                        ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER,
                    ),
                    "${ContactsContract.Contacts.DISPLAY_NAME} LIKE ?",
                    arrayOf("%$query%"),
                    ContactsContract.Contacts.DISPLAY_NAME + " ASC",
                ) ?: return ErrorResult("Failed to query contacts")

                val results = buildList {
                    // cursor.use closes the cursor whether the loop ends normally or throws, so
                    // the provider resource never outlives this branch.
                    cursor.use { c ->
                        var count = 0
                        while (c.moveToNext() && count < limit) {
                            // Columns are read by their position in the projection above: 0 is the
                            // id, 1 the display name and 2 HAS_PHONE_NUMBER. Reordering that array
                            // requires changing these indexes to match.
                            val id = c.getLong(0)
                            val name = c.getString(1) ?: ""
                            // HAS_PHONE_NUMBER is an integer flag; any value above zero counts as
                            // true and is handed to queryPhones.
                            val hasPhone = c.getInt(2) > 0

                            add(
                                buildJsonObject {
                                    put("id", id)
                                    put("name", name)
                                    put("phones", ContactsTool.queryPhones(resolver, id, hasPhone))
                                    put("emails", ContactsTool.queryEmails(resolver, id))
                                    put("note", ContactsTool.queryNote(resolver, id))
                                },
                            )
                            count++
                        }
                    }
                }
                // The result is always a JSON array of contact objects, and it is empty rather
                // than an error when nothing matched.
                SuccessResult(JsonArray(results).toString())
            }
            "get_by_number" -> {
                val number = args["number"]?.jsonPrimitive?.contentOrNull
                    ?: return ErrorResult("Missing required parameter: number")

                val resolver = ctx.contentResolver
                // The phone lookup URI takes the number as its last path segment. Uri.encode
                // escapes characters such as spaces, "#" or "/", so the whole number reaches the
                // provider as one segment instead of being read as URI syntax.
                val uri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(number),
                )
                val cursor = resolver.query(
                    uri,
                    arrayOf(
                        ContactsContract.PhoneLookup._ID,
                        ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ),
                    null,
                    null,
                    null,
                ) ?: return ErrorResult("Failed to perform phone lookup")

                // Only the first matching row is reported, even when several contacts share the
                // number.
                cursor.use { c ->
                    if (c.moveToFirst()) {
                        val id = c.getLong(0)
                        val name = c.getString(1) ?: ""
                        SuccessResult(
                            buildJsonObject {
                                put("found", true)
                                put("id", id)
                                put("name", name)
                                // hasPhone is passed as true here because the row was found by a
                                // phone number in the first place.
                                put("phones", ContactsTool.queryPhones(resolver, id, true))
                                put("emails", ContactsTool.queryEmails(resolver, id))
                                put("note", ContactsTool.queryNote(resolver, id))
                            }.toString(),
                        )
                    } else {
                        // A miss is a SuccessResult with found set to false and the number echoed
                        // back. That keeps "no such contact" apart from a failed query, which
                        // returns an ErrorResult earlier.
                        SuccessResult(
                            buildJsonObject {
                                put("found", false)
                                put("number", number)
                                put("message", "No contact found for this number")
                            }.toString(),
                        )
                    }
                }
            }
            else -> ErrorResult("Unknown action: $action. Must be 'search' or 'get_by_number'.")
        }
    }

    /**
     * Reads events in a time window and, after confirmation, inserts a new event. All times are
     * epoch milliseconds passed straight to the calendar provider.
     */
    private fun handleCalendar(tool: CalendarTool): ToolResult {
        val ctx = tool.context
        val args = this.args
        return when (action) {
            "events" -> {
                val startMs = args["start"]?.jsonPrimitive?.long
                    ?: return ErrorResult("Missing required parameter: start")
                val endMs = args["end"]?.jsonPrimitive?.long
                    ?: return ErrorResult("Missing required parameter: end")

                val resolver = ctx.contentResolver
                // Only DTSTART is tested, inclusively on both ends, with the bounds bound as
                // strings. An event that began before start but is still running is therefore left
                // out. For example, with start 1000 and end 2000, events starting at 1000 and at
                // 2000 are returned and one starting at 999 is not.
                val cursor = resolver.query(
                    CalendarContract.Events.CONTENT_URI,
                    arrayOf(
                        CalendarContract.Events._ID,
                        CalendarContract.Events.TITLE,
                        CalendarContract.Events.DTSTART,
                        CalendarContract.Events.DTEND,
                        CalendarContract.Events.EVENT_LOCATION,
                        CalendarContract.Events.DESCRIPTION,
                    ),
                    "${CalendarContract.Events.DTSTART} >= ? AND ${CalendarContract.Events.DTSTART} <= ?",
                    arrayOf(startMs.toString(), endMs.toString()),
                    CalendarContract.Events.DTSTART + " ASC",
                ) ?: return ErrorResult("Failed to query calendar events")

                val results = buildList {
                    cursor.use { c ->
                        while (c.moveToNext()) {
                            add(
                                buildJsonObject {
                                    put("id", c.getLong(0))
                                    // A null title, location or description becomes an empty
                                    // string, so every event object carries all six keys.
                                    put("title", c.getString(1) ?: "")
                                    put("dtstart", c.getLong(2))
                                    put("dtend", c.getLong(3))
                                    put("location", c.getString(4) ?: "")
                                    put("description", c.getString(5) ?: "")
                                },
                            )
                        }
                    }
                }
                SuccessResult(JsonArray(results).toString())
            }
            "add" -> {
                val title = args["title"]?.jsonPrimitive?.contentOrNull
                    ?: return ErrorResult("Missing required parameter: title")
                val dtstart = args["dtstart"]?.jsonPrimitive?.long
                    ?: return ErrorResult("Missing required parameter: dtstart")
                val dtend = args["dtend"]?.jsonPrimitive?.long
                    ?: return ErrorResult("Missing required parameter: dtend")
                val location = args["location"]?.jsonPrimitive?.contentOrNull ?: ""
                val description = args["description"]?.jsonPrimitive?.contentOrNull ?: ""
                val calendarId = args["calendar_id"]?.jsonPrimitive?.long
                // The string content of __confirmed is parsed strictly. A JSON true and the string
                // "true" both have content "true" and confirm, while "True", "yes" or 1 do not, so
                // any other value leads to the preview branch.
                val confirmed = args["__confirmed"]?.jsonPrimitive?.contentOrNull?.toBooleanStrictOrNull() == true

                if (confirmed) {
                    val resolver = ctx.contentResolver

                    // Find calendar ID if not provided
                    val targetCalId = calendarId ?: run {
                        // When calendar_id is missing, the first row with IS_PRIMARY = 1 is used,
                        // then the first row of any calendar in provider order. The return inside
                        // run exits handleCalendar itself, so with no calendars on the device
                        // nothing is inserted.
                        var defaultId: Long? = null
                        // Query primary calendar
                        val calCursor = resolver.query(
                            CalendarContract.Calendars.CONTENT_URI,
                            arrayOf(CalendarContract.Calendars._ID),
                            "${CalendarContract.Calendars.IS_PRIMARY} = 1",
                            null,
                            null,
                        )
                        // calCursor can be null when the provider is unavailable; the ?. call then
                        // skips straight to the fallback query.
                        calCursor?.use { c ->
                            if (c.moveToFirst()) {
                                defaultId = c.getLong(0)
                            }
                        }

                        if (defaultId == null) {
                            // Fallback to any calendar
                            val anyCal = resolver.query(
                                CalendarContract.Calendars.CONTENT_URI,
                                arrayOf(CalendarContract.Calendars._ID),
                                null,
                                null,
                                null,
                            )
                            anyCal?.use { c ->
                                if (c.moveToFirst()) {
                                    defaultId = c.getLong(0)
                                }
                            }
                        }
                        defaultId ?: return ErrorResult("No calendar found on device")
                    }

                    val values = ContentValues().apply {
                        put(CalendarContract.Events.CALENDAR_ID, targetCalId)
                        put(CalendarContract.Events.TITLE, title)
                        put(CalendarContract.Events.DTSTART, dtstart)
                        put(CalendarContract.Events.DTEND, dtend)
                        put(CalendarContract.Events.EVENT_LOCATION, location)
                        put(CalendarContract.Events.DESCRIPTION, description)
                        // The calendar provider requires EVENT_TIMEZONE on event inserts. The
                        // device's default zone id is supplied, while dtstart and dtend stay
                        // absolute millisecond instants.
                        put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                    }

                    // Insert failures are returned as an ErrorResult instead of propagating out of
                    // handle. This includes the SecurityException thrown when calendar write
                    // access is not granted.
                    try {
                        val uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values)
                        if (uri != null) {
                            // The new event's id is the last path segment of the returned URI; for
                            // example, a URI ending in /events/42 reports 42.
                            SuccessResult("Event created with ID: ${uri.lastPathSegment}")
                        } else {
                            ErrorResult("Failed to insert calendar event")
                        }
                    } catch (e: Exception) {
                        ErrorResult("Failed to insert calendar event: ${e.message}")
                    }
                } else {
                    // In the preview branch nothing is written. A random UUID travels with the
                    // description, and start and end appear as raw millisecond numbers. Empty
                    // location and description lines are omitted, and trim drops the newline left
                    // by the final appendLine.
                    val checkpointId = UUID.randomUUID().toString()
                    val desc = buildString {
                        appendLine("Add calendar event:")
                        appendLine("  Title: $title")
                        appendLine("  Start: $dtstart")
                        appendLine("  End: $dtend")
                        if (location.isNotEmpty()) appendLine("  Location: $location")
                        if (description.isNotEmpty()) appendLine("  Description: $description")
                    }
                    ConfirmationResult(desc.trim(), checkpointId)
                }
            }
            else -> ErrorResult("Unknown action: $action. Must be 'events' or 'add'.")
        }
    }

    /**
     * Searches and describes images in the shared MediaStore images collection and opens a share
     * sheet for one of them. Photo ids are strings both in arguments and in results.
     */
    private fun handlePhotos(tool: PhotoTool): ToolResult {
        val ctx = tool.context
        val args = this.args
        return when (action) {
            "search" -> {
                val query = args["query"]?.jsonPrimitive?.contentOrNull
                val since = args["since"]?.jsonPrimitive?.contentOrNull
                // limit is parsed with toIntOrNull, so a missing or non-numeric value falls back
                // to 10 instead of failing the call.
                val limit = args["limit"]?.jsonPrimitive?.contentOrNull?.toIntOrNull() ?: 10

                // since is epoch milliseconds given as text. A value that does not parse as a long
                // is ignored rather than reported, and the search then runs without a date filter.
                val sinceMillis = since?.toLongOrNull()

                // The WHERE parts and their arguments are added in the same order, so each ? pairs
                // with its value. Query "cat" alone gives DISPLAY_NAME LIKE ? with "%cat%"; adding
                // since 5000 appends AND DATE_ADDED >= ? with "5". With neither, both stay null
                // and all images are candidates, newest first.
                val selectionParts = mutableListOf<String>()
                if (query != null) {
                    selectionParts += "${MediaStore.Images.Media.DISPLAY_NAME} LIKE ?"
                }
                if (sinceMillis != null) {
                    selectionParts += "${MediaStore.Images.Media.DATE_ADDED} >= ?"
                }
                val selection = selectionParts.joinToString(" AND ").ifEmpty { null }

                val selectionArgs = buildList {
                    if (query != null) add("%$query%")
                    // Integer division drops the sub-second part: since 5999 becomes 5, so images
                    // added during second 5 are still included.
                    if (sinceMillis != null) add((sinceMillis / 1000).toString()) // DATE_ADDED is in seconds
                }.toTypedArray().ifEmpty { null }

                // Any provider exception, such as a SecurityException when media read access is
                // missing, becomes an ErrorResult.
                try {
                    val cursor = ctx.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATE_ADDED,
                            MediaStore.Images.Media.SIZE,
                            MediaStore.Images.Media.DATA,
                        ),
                        selection,
                        selectionArgs,
                        "${MediaStore.Images.Media.DATE_ADDED} DESC",
                    ) ?: return ErrorResult("Failed to query photos")

                    val results =
                        buildList {
                            cursor.use { c ->
                                var count = 0
                                while (c.moveToNext() && count < limit) {
                                    add(
                                        buildJsonObject {
                                            // Ids are emitted as strings so they can be passed
                                            // back unchanged as the id argument of get_info or
                                            // share.
                                            put("id", c.getLong(0).toString())
                                            put("displayName", c.getString(1) ?: "")
                                            // The dateTaken value is DATE_ADDED, which is stored
                                            // in seconds, scaled to milliseconds: 5 becomes 5000,
                                            // matching the unit of the since argument.
                                            put("dateTaken", c.getLong(2) * 1000)
                                            put("size", c.getLong(3))
                                            put("path", c.getString(4) ?: "")
                                        },
                                    )
                                    count++
                                }
                            }
                        }
                    SuccessResult(JsonArray(results).toString())
                } catch (e: Exception) {
                    ErrorResult("Photo search failed: ${e.message}")
                }
            }
            "get_info" -> {
                val idStr =
                    args["id"]?.jsonPrimitive?.contentOrNull ?: return ErrorResult("Missing required parameter: id")

                try {
                    val cursor = ctx.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATE_ADDED,
                            MediaStore.Images.Media.DATE_MODIFIED,
                            MediaStore.Images.Media.SIZE,
                            MediaStore.Images.Media.WIDTH,
                            MediaStore.Images.Media.HEIGHT,
                            MediaStore.Images.Media.MIME_TYPE,
                            MediaStore.Images.Media.DATA,
                        ),
                        "${MediaStore.Images.Media._ID} = ?",
                        arrayOf(idStr),
                        null,
                    ) ?: return ErrorResult("Failed to query photo info")

                    cursor.use { c ->
                        if (c.moveToFirst()) {
                            SuccessResult(
                                buildJsonObject {
                                    put("id", c.getLong(0).toString())
                                    put("displayName", c.getString(1) ?: "")
                                    // DATE_ADDED and DATE_MODIFIED are both scaled from seconds to
                                    // milliseconds, the same way as in search.
                                    put("dateAdded", c.getLong(2) * 1000)
                                    put("dateModified", c.getLong(3) * 1000)
                                    put("size", c.getLong(4))
                                    put("width", c.getInt(5))
                                    put("height", c.getInt(6))
                                    put("mimeType", c.getString(7) ?: "")
                                    put("path", c.getString(8) ?: "")
                                }.toString(),
                            )
                        } else {
                            // Unlike the contacts lookup, a missing photo is an ErrorResult rather
                            // than a success with a not-found flag.
                            ErrorResult("Photo not found with ID: $idStr")
                        }
                    }
                } catch (e: Exception) {
                    ErrorResult("Failed to get photo info: ${e.message}")
                }
            }
            "share" -> {
                val idStr =
                    args["id"]?.jsonPrimitive?.contentOrNull ?: return ErrorResult("Missing required parameter: id")

                try {
                    // The shared URI is the external images collection with the id appended; for
                    // example, id 42 ends in /42. This branch does not query the provider, so it
                    // reports success once the chooser starts, whatever the id points at.
                    val contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idStr)

                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "image/*"
                        putExtra(Intent.EXTRA_STREAM, contentUri)
                        // The read-URI grant lets the receiving app open this one content URI
                        // without holding media access itself.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    // The chooser is a separate Intent, so it needs its own
                    // FLAG_ACTIVITY_NEW_TASK; starting an activity from a non-Activity context
                    // without that flag throws.
                    val chooser = Intent.createChooser(shareIntent, "Share Photo").apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    ctx.startActivity(chooser)
                    SuccessResult("Share sheet opened for photo ID: $idStr")
                } catch (e: Exception) {
                    ErrorResult("Failed to share photo: ${e.message}")
                }
            }
            else -> ErrorResult("Unknown action: $action. Must be 'search', 'get_info', or 'share'.")
        }
    }

    /**
     * Handles three actions: set_alarm schedules an alarm through AlarmManager that fires
     * AlarmReceiver, set_timer starts a countdown through the clock app's timer intent, and
     * show_alarms opens the clock app's alarm list.
     */
    private fun handleAlarm(tool: AlarmTimerTool): ToolResult {
        val ctx = tool.context
        val args = this.args
        return when (action) {
            "set_alarm" -> {
                val hour = args["hour"]?.jsonPrimitive?.int
                    ?: return ErrorResult("Missing required parameter: hour")
                val minute = args["minute"]?.jsonPrimitive?.int
                    ?: return ErrorResult("Missing required parameter: minute")
                // A missing or blank label becomes "Alarm". In set_timer, by contrast, an empty
                // label just leaves out the message extra.
                val label = args["label"]?.jsonPrimitive?.contentOrNull?.takeIf { !it.isBlank() } ?: "Alarm"

                // Validation happens before anything is scheduled; for example, 24:00 or 07:60 is
                // refused here.
                if (hour !in 0..23 || minute !in 0..59) {
                    return ErrorResult("Hour must be 0-23 and minute must be 0-59.")
                }

                val alarmManager: AlarmManager = tool.alarmManagerProvider()
                    ?: return ErrorResult("AlarmManager unavailable on this device.")

                val sdk = Build.VERSION.SDK_INT
                // From API S (Android 12), exact alarms need user-granted access. Without it, the
                // call returns a StructuredToolError serialized to JSON, carrying an error kind,
                // the permission name, a user-facing message and the settings action that opens
                // the grant screen. Older releases skip this check.
                if (sdk >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                    Log.w("AlarmTimerTool", "alarm_blocked_no_exact_alarm_permission: api=$sdk")
                    val error = StructuredToolError(
                        "permission_denied",
                        "android.permission.SCHEDULE_EXACT_ALARM",
                        "Exact alarm permission is required to set alarms from chat. Open Settings \u2192 Apps \u2192 MobileClaw \u2192 Alarms & reminders to grant it, then ask me again.",
                        "android.settings.REQUEST_SCHEDULE_EXACT_ALARM",
                    )
                    return ErrorResult(error.toJsonString())
                }

                // Next occurrence of hour:minute, tomorrow if that time has already passed today
                val now = Calendar.getInstance()
                val trigger = now.clone() as Calendar
                trigger.set(Calendar.HOUR_OF_DAY, hour)
                trigger.set(Calendar.MINUTE, minute)
                trigger.set(Calendar.SECOND, 0)
                trigger.set(Calendar.MILLISECOND, 0)
                // At 08:15:20, a request for 07:30 gives 07:30 today, which is not after now, so a
                // day is added. A request for 08:15 at that same moment also moves to tomorrow,
                // because seconds and milliseconds were zeroed.
                if (trigger.timeInMillis <= now.timeInMillis) {
                    // Adding to DAY_OF_YEAR rolls over month and year ends; for example, 31
                    // December moves to 1 January.
                    trigger.add(Calendar.DAY_OF_YEAR, 1)
                }
                val triggerAt = trigger.timeInMillis
                // The request code packs the time: 07:30 gives 730 and 23:59 gives 2359, and
                // notif_id reuses it. An equal action, component and code make an equal
                // PendingIntent, so scheduling 07:30 again refreshes the label under
                // FLAG_UPDATE_CURRENT, and setAlarmClock replaces the earlier 07:30 alarm rather
                // than adding a second one.
                val requestCode = hour * 100 + minute

                val fireIntent = Intent(ctx, AlarmReceiver::class.java)
                fireIntent.setAction("ai.daldedor.mobileclaw.ACTION_ALARM_FIRE")
                fireIntent.putExtra("label", label)
                fireIntent.putExtra("notif_id", requestCode)
                // Android 12 and later require every PendingIntent to declare its mutability,
                // hence FLAG_IMMUTABLE. FLAG_UPDATE_CURRENT lets a repeat call overwrite the
                // extras.
                val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                val broadcast = PendingIntent.getBroadcast(ctx, requestCode, fireIntent, flags)
                // The system opens this intent when the user taps the upcoming-alarm information;
                // here it is the app's own launch intent.
                val showIntent = PendingIntent.getActivity(
                    ctx,
                    requestCode,
                    ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!,
                    flags,
                )

                try {
                    // setAlarmClock sets an exact alarm that the system displays as the user's
                    // next alarm and lets fire even in idle modes.
                    alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(triggerAt, showIntent), broadcast)
                    Log.i(
                        "AlarmTimerTool",
                        "alarm_scheduled: trigger=$triggerAt label=$label hour=$hour min=$minute",
                    )
                    SuccessResult(
                        String.format(
                            "Alarm scheduled for %02d:%02d (%s). It will trigger a high-priority alarm ",
                            hour,
                            minute,
                            label,
                        ) + "notification at that time. Tip: ensure MobileClaw notifications are enabled and Do-Not-Disturb is configured to allow alarms, otherwise the sound may be muted. View your next alarm in the lockscreen or status-bar alarm chip.",
                    )
                } catch (e: SecurityException) {
                    // A SecurityException is reported in the same structured shape as the check
                    // above, with the exception text folded into the message. Any other exception
                    // becomes a plain message.
                    Log.w("AlarmTimerTool", "alarm_security_exception: ${e.message}")
                    val error = StructuredToolError(
                        "permission_denied",
                        "android.permission.SCHEDULE_EXACT_ALARM",
                        "Cannot set exact alarm: ${e.message ?: "device denied"}. Open Settings \u2192 Apps \u2192 MobileClaw \u2192 Alarms & reminders to verify access.",
                        "android.settings.REQUEST_SCHEDULE_EXACT_ALARM",
                    )
                    ErrorResult(error.toJsonString())
                } catch (e: Exception) {
                    ErrorResult("Failed to schedule alarm: ${e.message}")
                }
            }
            "set_timer" -> {
                val seconds = args["seconds"]?.jsonPrimitive?.int
                    ?: return ErrorResult("Missing required parameter: seconds")
                val label = args["label"]?.jsonPrimitive?.contentOrNull ?: ""

                try {
                    // Hands the countdown to whichever app handles ACTION_SET_TIMER, with
                    // EXTRA_SKIP_UI asking it not to show its own screen. seconds is passed
                    // unchanged. If no app handles the intent, startActivity throws and the catch
                    // returns an ErrorResult.
                    val intent = Intent(AlarmClock.ACTION_SET_TIMER).apply {
                        putExtra(AlarmClock.EXTRA_LENGTH, seconds)
                        if (label.isNotEmpty()) {
                            putExtra(AlarmClock.EXTRA_MESSAGE, label)
                        }
                        putExtra(AlarmClock.EXTRA_SKIP_UI, true)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    ctx.startActivity(intent)
                    SuccessResult("Timer set for ${seconds}s${if (label.isNotEmpty()) " ($label)" else ""}")
                } catch (e: Exception) {
                    ErrorResult("Failed to set timer: ${e.message}")
                }
            }
            "show_alarms" -> {
                try {
                    val intent = Intent(AlarmClock.ACTION_SHOW_ALARMS).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    ctx.startActivity(intent)
                    SuccessResult("Opened alarms view.")
                } catch (e: Exception) {
                    // The exception text is dropped; the message instead tells the assistant what
                    // to say to the user.
                    ErrorResult("Cannot open the alarms view from chat. Tell the user: open the Clock app on the device to see existing alarms.")
                }
            }
            else -> ErrorResult("Unknown action: $action. Must be 'set_alarm', 'set_timer', or 'show_alarms'.")
        }
    }

    /**
     * Lists, reads, describes, deletes and writes files. Every path is first turned into a File by
     * tool.resolvePath and passed to tool.isAllowed before any disk access, so those two calls
     * decide which paths are reachable. Delete and write go through the confirmation pass; the
     * other actions act at once.
     */
    private fun handleFiles(tool: FileSystemTool): ToolResult {
        val args = this.args
        return when (action) {
            "list" -> {
                // path is optional for list, and a null value is handed to resolvePath as it is.
                val pathStr = args["path"]?.jsonPrimitive?.contentOrNull
                val dir = tool.resolvePath(pathStr)

                // Checks run in a fixed order (allowed, exists, is a directory), so a disallowed
                // path is refused without revealing whether it exists.
                if (!tool.isAllowed(dir)) {
                    return ErrorResult("Access denied: path outside allowed directories.")
                }

                if (!dir.exists()) {
                    return ErrorResult("Directory not found: ${dir.path}")
                }

                if (!dir.isDirectory) {
                    return ErrorResult("Not a directory: ${dir.path}")
                }

                // Directories sort before files, because false orders before true on !isDirectory,
                // and names then compare lowercased. For example, c.txt, folder b and A.txt come
                // out as b, A.txt, c.txt. listFiles returns null on an I/O error, and that case is
                // treated as an empty directory.
                val files =
                    dir.listFiles()?.sortedWith(
                        compareBy<File> { !it.isDirectory }.thenBy { it.name.lowercase() },
                    ) ?: emptyList()

                val results =
                    buildList {
                        files.forEach { f ->
                            add(
                                buildJsonObject {
                                    put("name", f.name)
                                    put("type", if (f.isDirectory) "directory" else "file")
                                    // Directories report size 0 rather than a length.
                                    put("size", if (f.isFile) f.length() else 0L)
                                },
                            )
                        }
                    }
                // The result is the directory path, a newline, then the JSON array, so unlike most
                // results here it is not a single JSON document.
                SuccessResult(JsonArray(results).let { "${dir.path}:\n$it" })
            }
            "read" -> {
                val pathStr =
                    args["path"]?.jsonPrimitive?.contentOrNull ?: return ErrorResult("Missing required parameter: path")
                val file = tool.resolvePath(pathStr)

                if (!tool.isAllowed(file)) {
                    return ErrorResult("Access denied: path outside allowed directories.")
                }

                if (!file.exists()) {
                    return ErrorResult("File not found: ${file.path}")
                }

                if (!file.isFile) {
                    return ErrorResult("Not a file: ${file.path}")
                }

                val size = file.length()
                // The size check uses the file length before reading: a 10,240-byte file is read,
                // while a 10,241-byte file is refused.
                if (size > 10_240) {
                    return ErrorResult("File too large ($size bytes). Max 10KB.")
                }

                // readText decodes the bytes as UTF-8, and invalid sequences come back as
                // replacement characters.
                val content = file.readText()
                SuccessResult(content)
            }
            "info" -> {
                val pathStr =
                    args["path"]?.jsonPrimitive?.contentOrNull ?: return ErrorResult("Missing required parameter: path")
                val file = tool.resolvePath(pathStr)

                if (!tool.isAllowed(file)) {
                    return ErrorResult("Access denied: path outside allowed directories.")
                }

                if (!file.exists()) {
                    return ErrorResult("File not found: ${file.path}")
                }

                // info does not require a regular file, so directories are described too. The
                // timestamp uses the device's default time zone, and Locale.US keeps the digits
                // ASCII.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

                SuccessResult(
                    buildJsonObject {
                        // canonicalPath resolves ".." and symbolic links, so the reported path can
                        // differ from the one requested.
                        put("path", file.canonicalPath)
                        put("name", file.name)
                        put("type", if (file.isDirectory) "directory" else "file")
                        put("size", file.length())
                        put("modified", sdf.format(Date(file.lastModified())))
                        put("readable", file.canRead())
                        put("writable", file.canWrite())
                    }.toString(),
                )
            }
            "delete" -> {
                val pathStr =
                    args["path"]?.jsonPrimitive?.contentOrNull ?: return ErrorResult("Missing required parameter: path")
                val file = tool.resolvePath(pathStr)

                if (!tool.isAllowed(file)) {
                    return ErrorResult("Access denied: path outside allowed directories.")
                }

                if (!file.exists()) {
                    return ErrorResult("File not found: ${file.path}")
                }

                val confirmed = args["__confirmed"]?.jsonPrimitive
                    ?.contentOrNull?.toBooleanStrictOrNull() == true
                if (confirmed) {
                    // Directories go through deleteRecursively, which can return false after
                    // removing part of the tree; files use a single delete.
                    val deleted = if (file.isDirectory) file.deleteRecursively() else file.delete()
                    if (deleted) {
                        SuccessResult("Deleted ${file.path}")
                    } else {
                        ErrorResult("Failed to delete ${file.path}")
                    }
                } else {
                    // Checkpoint ids here carry a file_delete_ prefix, unlike the bare UUIDs used
                    // by calendar and SMS.
                    val checkpointId = "file_delete_${UUID.randomUUID()}"
                    ConfirmationResult("Delete ${file.path}? (${file.length()} bytes)", checkpointId)
                }
            }
            "write" -> {
                val pathStr =
                    args["path"]?.jsonPrimitive?.contentOrNull ?: return ErrorResult("Missing required parameter: path")
                val content =
                    args["content"]?.jsonPrimitive?.contentOrNull ?: return ErrorResult("Missing required parameter: content")
                val file = tool.resolvePath(pathStr)

                if (!tool.isAllowed(file)) {
                    return ErrorResult("Access denied: path outside allowed directories.")
                }

                val confirmed = args["__confirmed"]?.jsonPrimitive?.contentOrNull?.toBooleanStrictOrNull() == true
                if (confirmed) {
                    // Missing parent directories are created first. writeText then replaces any
                    // existing content, encoded as UTF-8.
                    file.parentFile?.mkdirs()
                    file.writeText(content)
                    SuccessResult("Wrote ${content.length} chars to ${file.path}")
                } else {
                    val checkpointId = "file_write_${UUID.randomUUID()}"
                    // The preview shows at most the first 200 characters, with "..." only when
                    // text was cut. A 250-character body shows 200 characters plus "...", while a
                    // 200-character body shows in full with no suffix.
                    val truncated = content.take(200)
                    val suffix = if (content.length > 200) "..." else ""
                    ConfirmationResult(
                        "Write ${content.length} chars to ${file.path}?\nPreview: $truncated$suffix",
                        checkpointId,
                    )
                }
            }
            else -> ErrorResult("Unknown action: $action")
        }
    }

    /**
     * Reads messages from the SMS provider and, after confirmation, sends one through SmsManager.
     */
    private fun handleSms(tool: SmsTool): ToolResult {
        val ctx = tool.context
        val args = this.args
        return when (action) {
            "search" -> {
                val since = args["since"]?.jsonPrimitive?.long
                val from = args["from"]?.jsonPrimitive?.contentOrNull
                val limit = args["limit"]?.jsonPrimitive?.int ?: 20

                val resolver = ctx.contentResolver
                val selectionParts = mutableListOf<String>()
                val argsList = mutableListOf<String>()

                // since is compared with the provider's date column as it is, with no unit change,
                // and the test is strict: since 1000 excludes a message dated exactly 1000. from
                // matches any part of the address, so "555" finds "+1 555 0100".
                if (since != null) {
                    selectionParts += "date > ?"
                    argsList += since.toString()
                }
                if (from != null) {
                    selectionParts += "address LIKE ?"
                    argsList += "%$from%"
                }

                val selection = if (selectionParts.isNotEmpty()) {
                    selectionParts.joinToString(" AND ")
                } else {
                    null
                }
                val selectionArgs = if (argsList.isNotEmpty()) argsList.toTypedArray() else null

                // Rows come newest first, so limit keeps the most recent matches.
                val cursor = resolver.query(
                    Telephony.Sms.CONTENT_URI,
                    arrayOf(
                        Telephony.Sms.ADDRESS,
                        Telephony.Sms.BODY,
                        Telephony.Sms.DATE,
                        Telephony.Sms.TYPE,
                        Telephony.Sms.READ,
                    ),
                    selection,
                    selectionArgs,
                    Telephony.Sms.DATE + " DESC",
                ) ?: return ErrorResult("Failed to query SMS content provider")

                val results = buildList {
                    cursor.use { c ->
                        var count = 0
                        while (c.moveToNext() && count < limit) {
                            add(
                                buildJsonObject {
                                    put("address", c.getString(0) ?: "")
                                    put("body", c.getString(1) ?: "")
                                    put("date", c.getLong(2))
                                    val typeCode = c.getInt(3)
                                    // Each known type code maps to a name, and any code outside
                                    // these six becomes "unknown".
                                    val typeName = when (typeCode) {
                                        Telephony.Sms.MESSAGE_TYPE_INBOX -> "inbox"
                                        Telephony.Sms.MESSAGE_TYPE_SENT -> "sent"
                                        Telephony.Sms.MESSAGE_TYPE_DRAFT -> "draft"
                                        Telephony.Sms.MESSAGE_TYPE_OUTBOX -> "outbox"
                                        Telephony.Sms.MESSAGE_TYPE_FAILED -> "failed"
                                        Telephony.Sms.MESSAGE_TYPE_QUEUED -> "queued"
                                        else -> "unknown"
                                    }
                                    put("type", typeName)
                                    // A message counts as read only when the column holds exactly
                                    // 1.
                                    put("read", c.getInt(4) == 1)
                                },
                            )
                            count++
                        }
                    }
                }
                SuccessResult(JsonArray(results).toString())
            }
            "send" -> {
                val to = args["to"]?.jsonPrimitive?.contentOrNull
                    ?: return ErrorResult("Missing required parameter: to")
                val body = args["body"]?.jsonPrimitive?.contentOrNull
                    ?: return ErrorResult("Missing required parameter: body")
                val confirmed = args["__confirmed"]?.jsonPrimitive
                    ?.contentOrNull?.toBooleanStrictOrNull() == true

                if (confirmed) {
                    try {
                        val smsManager =
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                                ctx.getSystemService(SmsManager::class.java)!!
                            } else {
                                @Suppress("DEPRECATION")
                                SmsManager.getDefault()
                            }

                        // divideMessage splits the body into pieces that each fit one message. A
                        // single piece goes out as one text message, and more as a multipart
                        // message. No sent or delivery intents are passed, so success here means
                        // the message was handed to the system, not that it arrived.
                        val parts = smsManager.divideMessage(body)
                        if (parts.size == 1) {
                            smsManager.sendTextMessage(to, null, body, null, null)
                        } else {
                            smsManager.sendMultipartTextMessage(to, null, parts, null, null)
                        }
                        SuccessResult("SMS sent to $to")
                    } catch (e: Exception) {
                        ErrorResult("Failed to send SMS: ${e.message}")
                    }
                } else {
                    val checkpointId = UUID.randomUUID().toString()
                    // The preview quotes the full body and recipient exactly as they will be sent.
                    val desc = "Send SMS to $to:\n\"$body\""
                    ConfirmationResult(desc, checkpointId)
                }
            }
            else -> ErrorResult("Unknown action: $action. Must be 'search' or 'send'.")
        }
    }

    /**
     * Reads and changes screen brightness through Settings.System, translating between the stored
     * 0-255 level and the 0-100 percentage used in arguments and results.
     */
    private fun handleBrightness(tool: BrightnessTool): ToolResult {
        val ctx = tool.context
        val args = this.args
        return when (action) {
            "get" -> {
                try {
                    // When the setting is absent, 128 is assumed, and the mode defaults to manual.
                    val brightens = Settings.System.getInt(
                        ctx.contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS,
                        128,
                    )
                    val modeValue = Settings.System.getInt(
                        ctx.contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                    )

                    // Normalize brightness 0-255 to 0-100 percentage
                    val percentage = (brightens * 100) / 255
                    // Integer math truncates: a stored 128 gives 12800 / 255 = 50, and 255 gives
                    // 100. coerceIn keeps out-of-range stored values within 0-100.
                    val clamped = percentage.coerceIn(0, 100)
                    val isAuto = modeValue == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC

                    SuccessResult(
                        buildJsonObject {
                            put("brightness", clamped)
                            put("auto_brightness", isAuto)
                        }.toString(),
                    )
                } catch (e: Exception) {
                    ErrorResult("Failed to get brightness: ${e.message}")
                }
            }
            "set" -> {
                val level = args["level"]?.jsonPrimitive?.int
                    ?: return ErrorResult("Missing required parameter: level")
                try {
                    val targetPercentage = level.coerceIn(0, 100)
                    // Level 150 is clamped to 100 and stored as 255. Level 50 becomes 12750 / 100
                    // = 127, so a later get reads 12700 / 255 = 49, not 50.
                    val targetRaw = (targetPercentage * 255) / 100

                    // Manual mode is written first so the stored level takes effect instead of
                    // being overridden by adaptive brightness. Writing Settings.System needs
                    // write-settings access, and a refusal surfaces as an exception caught below.
                    Settings.System.putInt(
                        ctx.contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                    )
                    Settings.System.putInt(
                        ctx.contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS,
                        targetRaw.coerceIn(0, 255),
                    )
                    SuccessResult("Brightness set to $level%.")
                } catch (e: Exception) {
                    ErrorResult("Failed to set brightness: ${e.message}")
                }
            }
            "auto" -> {
                // enabled must parse strictly as true or false; any other value is reported as a
                // missing parameter.
                val enabled = args["enabled"]?.jsonPrimitive?.contentOrNull
                    ?.toBooleanStrictOrNull()
                    ?: return ErrorResult("Missing required parameter: enabled (true/false)")
                try {
                    val modeValue = if (enabled) {
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                    } else {
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                    }
                    Settings.System.putInt(
                        ctx.contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        modeValue,
                    )
                    SuccessResult("Auto-brightness ${if (enabled) "enabled" else "disabled"}.")
                } catch (e: Exception) {
                    ErrorResult("Failed to toggle auto-brightness: ${e.message}")
                }
            }
            else -> ErrorResult("Unknown action: $action. Must be 'get', 'set', or 'auto'.")
        }
    }

    /**
     * Reports four audio streams as percentages and sets one of them. The argument names media,
     * ring, alarm and notification map to AudioManager stream constants, and reads are converted
     * to percentages by VolumeTool.getVolumePercent.
     */
    private fun handleVolume(tool: VolumeTool): ToolResult {
        val ctx = tool.context
        val args = this.args
        return when (action) {
            "get" -> {
                try {
                    val audioManager = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val media = VolumeTool.getVolumePercent(audioManager, AudioManager.STREAM_MUSIC)
                    val ring = VolumeTool.getVolumePercent(audioManager, AudioManager.STREAM_RING)
                    val alarm = VolumeTool.getVolumePercent(audioManager, AudioManager.STREAM_ALARM)
                    val notification = VolumeTool.getVolumePercent(audioManager, AudioManager.STREAM_NOTIFICATION)

                    SuccessResult(
                        buildJsonObject {
                            put("media", media)
                            put("ring", ring)
                            put("alarm", alarm)
                            put("notification", notification)
                        }.toString(),
                    )
                } catch (e: Exception) {
                    ErrorResult("Failed to get volume: ${e.message}")
                }
            }
            "set" -> {
                val streamStr =
                    args["stream"]?.jsonPrimitive?.contentOrNull ?: return ErrorResult("Missing required parameter: stream")
                val level = args["level"]?.jsonPrimitive?.int
                    ?: return ErrorResult("Missing required parameter: level")

                // An unrecognised stream name gives null from the when. The elvis turns that null
                // into an ErrorResult before any audio call is made.
                val streamType = when (streamStr) {
                    "media" -> AudioManager.STREAM_MUSIC
                    "ring" -> AudioManager.STREAM_RING
                    "alarm" -> AudioManager.STREAM_ALARM
                    "notification" -> AudioManager.STREAM_NOTIFICATION
                    else -> null
                } ?: return ErrorResult("Unknown stream: $streamStr. Must be 'media', 'ring', 'alarm', or 'notification'.")

                try {
                    val audioManager = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val maxIndex = audioManager.getStreamMaxVolume(streamType)
                    val targetPercentage = level.coerceIn(0, 100)
                    // The percentage becomes a stream index by integer division against that
                    // stream's own maximum. With a maximum of 15, 50% gives 7 and 99% gives 14, so
                    // only 100% reaches the top step.
                    val targetIndex = (targetPercentage * maxIndex) / 100

                    // Flags 0 means no volume panel is shown and no feedback sound is played.
                    audioManager.setStreamVolume(streamType, targetIndex.coerceIn(0, maxIndex), 0)
                    SuccessResult("$streamStr volume set to $level%.")
                } catch (e: Exception) {
                    ErrorResult("Failed to set volume: ${e.message}")
                }
            }
            else -> ErrorResult("Unknown action: $action. Must be 'get' or 'set'.")
        }
    }

    /**
     * Reads the first item of the primary clip as text, and replaces the primary clip with plain
     * text.
     */
    private fun handleClipboard(tool: ClipboardTool): ToolResult {
        val ctx = tool.context
        val args = this.args
        return when (action) {
            "read" -> {
                try {
                    val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // An empty clipboard is a success with has_content false and empty text, not
                    // an error.
                    if (!clipboard.hasPrimaryClip()) {
                        return SuccessResult(
                            buildJsonObject {
                                put("has_content", false)
                                put("text", "")
                            }.toString(),
                        )
                    }
                    val clip = clipboard.primaryClip
                    // Only item 0 is read. coerceToText turns non-text items such as URIs into
                    // text. A null clip or item falls back to an empty string while has_content
                    // still reports true.
                    val text = clip?.getItemAt(0)?.coerceToText(ctx)?.toString() ?: ""
                    SuccessResult(
                        buildJsonObject {
                            put("has_content", true)
                            put("text", text)
                        }.toString(),
                    )
                } catch (e: Exception) {
                    ErrorResult("Failed to read clipboard: ${e.message}")
                }
            }
            "write" -> {
                val text =
                    args["text"]?.jsonPrimitive?.contentOrNull ?: return ErrorResult("Missing required parameter: text")
                try {
                    val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip's label is a fixed string, and only the text argument carries
                    // content.
                    val clip = ClipData.newPlainText("MobileClaw", text)
                    clipboard.setPrimaryClip(clip)
                    SuccessResult("Text copied to clipboard.")
                } catch (e: Exception) {
                    ErrorResult("Failed to write clipboard: ${e.message}")
                }
            }
            else -> ErrorResult("Unknown action: $action. Must be 'read' or 'write'.")
        }
    }

    /**
     * Lists launchable apps, launches one by package name, and shares text either to a named app
     * or through the system chooser.
     */
    private fun handleApps(tool: AppLauncherTool): ToolResult {
        val ctx = tool.context
        val args = this.args
        return when (action) {
            "list_apps" -> {
                val packageManager = ctx.packageManager
                // ACTION_MAIN with CATEGORY_LAUNCHER matches the activities a home-screen launcher
                // would show. There is one entry per ResolveInfo, so an app with several such
                // activities appears more than once.
                val intent = Intent(Intent.ACTION_MAIN, null).apply {
                    addCategory(Intent.CATEGORY_LAUNCHER)
                }
                val resolveInfos: List<ResolveInfo> =
                    packageManager.queryIntentActivities(intent, 0)
                val apps =
                    buildJsonArray {
                        // Sorting compares lowercased labels, so "camera" and "Calendar" order
                        // alphabetically regardless of case. Each label is loaded once for sorting
                        // and again for output.
                        resolveInfos.sortedBy {
                            it.loadLabel(packageManager).toString().lowercase()
                        }.forEach { info ->
                            val packageName = info.activityInfo.packageName
                            val name = info.loadLabel(packageManager).toString()
                            add(
                                buildJsonObject {
                                    put("packageName", packageName)
                                    put("appName", name)
                                },
                            )
                        }
                    }
                SuccessResult(apps.toString())
            }
            "launch" -> {
                val packageName = args["package_name"]?.jsonPrimitive?.contentOrNull
                    ?: return ErrorResult("Missing required parameter: package_name")

                val packageManager = ctx.packageManager
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry.
                val intent = packageManager.getLaunchIntentForPackage(packageName)
                    ?: return ErrorResult("App not found or not launchable: $packageName")

                try {
                    // FLAG_ACTIVITY_NEW_TASK is needed whenever ctx is not an Activity, because
                    // the app starts in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ctx.startActivity(intent)
                    SuccessResult("Launched $packageName")
                } catch (e: Exception) {
                    ErrorResult("Failed to launch $packageName: ${e.message}")
                }
            }
            "share_text" -> {
                val text =
                    args["text"]?.jsonPrimitive?.contentOrNull ?: return ErrorResult("Missing required parameter: text")
                val packageName = args["package_name"]?.jsonPrimitive?.contentOrNull

                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, text)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // With package_name, the intent is pinned to that app and started directly. If
                    // that app cannot receive text/plain sends, startActivity throws and the catch
                    // reports it. Without package_name, the chooser lets the user pick.
                    if (packageName != null) {
                        setPackage(packageName)
                    }
                }

                try {
                    if (packageName != null) {
                        ctx.startActivity(shareIntent)
                    } else {
                        val chooser = Intent.createChooser(shareIntent, "Share via").apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        ctx.startActivity(chooser)
                    }
                    // Success means the intent was started, not that the text was actually shared.
                    SuccessResult("Share intent sent.")
                } catch (e: Exception) {
                    ErrorResult("Failed to share text: ${e.message}")
                }
            }
            else -> ErrorResult("Unknown action: $action. Must be 'list_apps', 'launch', or 'share_text'.")
        }
    }
}
