/*
 * Maps a stored id string to one of three fixed worker profiles; each profile pairs a label and
 * description with an optional set of allowed tool names, where null lifts the restriction.
 */
package ai.daldedor.mobileclaw.worker

/**
 * Named tool profiles for the worker.
 * FULL enables every tool; the other profiles restrict the tool set.
 */
enum class WorkerProfile(
    val id: String,
    val displayName: String,
    val description: String,
    /** Tool names allowed in this profile; null means every enabled tool. */
    val allowedToolNames: Set<String>?,
) {
    UI_TESTER(
        id = "ui_tester",
        displayName = "UI Tester (6 tools)",
        description = "Fast app & website testing: UI taps, screenshots, app launcher, browser, HTTP, files",
        allowedToolNames = setOf("ui", "screen", "app", "web", "http", "files"),
    ),
    RELAY(
        id = "relay",
        displayName = "Relay Agent (7 tools)",
        description = "Notifications, files, clipboard, HTTP webhooks, Telegram/channels, system status",
        allowedToolNames = setOf("notifications", "files", "http", "clipboard", "telegram", "channel", "system"),
    ),
    FULL(
        id = "full",
        displayName = "Full Phone (All tools)",
        description = "All 29 Android tools enabled (slower on 4\u20136 GB RAM phones)",
        allowedToolNames = null,
    );

    companion object {
        /**
         * The id comparison is exact, so unknown, empty or differently cased ids fall back to
         * FULL, the unrestricted profile; for example, fromId("relay") gives RELAY but
         * fromId("Relay") gives FULL.
         */
        fun fromId(id: String): WorkerProfile =
            entries.firstOrNull { it.id == id } ?: FULL
    }
}
