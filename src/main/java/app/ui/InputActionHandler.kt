/*
 * Every kind gives fb.f0_2.A a job object together with androidx.lifecycle.q0_2.g(viewModel).
 * inputState holds a String in kind 0 and a Boolean in the other kinds, which are set to false.
 */
package app.ui

// kind 0 submits the trimmed package name; the other kinds start a view model job and reset the flag state.
class InputActionHandler(
    @JvmField val viewModel: ClientSession,
    @JvmField val inputState: r1.t0_2<Any?>,
    @JvmField val kind: Int,
) : c8.a_2<Any?> {
    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                val inputState = this.inputState
                // When isBlank is true for the input, no job is built and the text stays in
                // place.
                if (!(inputState.value as String).isBlank()) {
                    val packageName = (inputState.value as String).trim().toString()
                    val viewModel = this.viewModel
                    fb.f0_2.A(androidx.lifecycle.q0_2.g(viewModel), null, null,
                            PackageActionJob(viewModel, packageName, null, 0), 3)
                    // The field is cleared only after the PackageActionJob has been handed to
                    // fb.f0_2.A.
                    inputState.value = ""
                }
                return Unit
            }
            1 -> {
                val viewModel = this.viewModel
                // Kind 1 uses androidx.lifecycle.h0_2 with kind 21, while the fallback uses
                // ViewModelFlagJob with true and kind 9. Both then reset the flag to false.
                fb.f0_2.A(androidx.lifecycle.q0_2.g(viewModel), null, null, androidx.lifecycle.h0_2(viewModel, null, 21), 3)
                this.inputState.value = false
            }
            else -> {
                val viewModel = this.viewModel
                fb.f0_2.A(androidx.lifecycle.q0_2.g(viewModel), null, null, ViewModelFlagJob(viewModel, true, null, 9), 3)
                this.inputState.value = false
            }
        }
        return Unit
    }
}
