/*
 * The option groups of the settings' chip rows: how much the model thinks before answering and
 * how its reasoning is shown.
 */
package app.settings

enum class ThinkingLevel(val id: String, val label: String) {
    OFF("off", "Off"),
    LOW("low", "Low"),
    MEDIUM("medium", "Medium"),
    HIGH("high", "High"),
}

enum class ReasoningOption(val id: String, val label: String) {
    HIDDEN("hidden", "Hidden"),
    SUMMARY("summary", "Summary"),
    FULL("full", "Full"),
}
