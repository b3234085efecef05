/*
 * How well a local model fits the device's RAM, best first (callers sort by this order).
 */
package app.agent

enum class FitRating(val label: String) {
    PERFECT("Runs well"),
    OK("Runs, tight on memory"),
    WILL_THRASH("Too heavy: will thrash"),
}
