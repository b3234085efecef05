package app.launch

/** Text handed to the app from outside (a share or launch intent), taken once by the screen that shows it. */
object PendingInput {
    @Volatile
    @JvmStatic
    var pendingText: String? = null
}
