/*
 * How tool calls are approved, stored by name under the permission_mode setting. The settings
 * screen shows the names as chips and the label in its summary row; the chat /bypass command
 * switches between BYPASS_ALL and DEFAULT. ToolAccessController applies the mode.
 */
package app.agent

enum class ToolApprovalMode(val label: String) {
    /** Only the default tools run unasked; every other tool asks for confirmation. */
    ASK("Ask"),

    /** Tools on the allowlist (and the default tools) run unasked; the rest ask. */
    ALLOWLIST("Allowlist"),

    /** Every tool runs without asking. */
    BYPASS_ALL("Bypass all");

    companion object {
        /** The mode used when none, or an unknown name, is stored. */
        val DEFAULT = ASK
    }
}
