package app.launcher

/** The activity launcher a settings page registers for an Intent (the connectors' OAuth sign-in). */
typealias IntentLauncher = androidx.activity.result.ActivityResultLauncher<android.content.Intent>
