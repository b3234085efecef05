package app.actions

/** Hands a fixed option to a selection listener (kind 18). */
class SelectCallback(val kind: Int, val onChange: (String) -> Unit, val option: String) : () -> Unit {
    override fun invoke() = onChange(option)
}
