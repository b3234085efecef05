/*
 * Draws a button label: kind 0 shows "Update" or "Create", and any other kind shows "Active
 * Default" or "Use This Model", with isUpdate choosing between the two.
 */
package app.schedule

import app.ui.compose.k7_2
import r1.o_2
import z0.a1_2

/**
 * Label of a TextButton (kind 0) or of a Button (other kinds).
 */
class ActionButtonContent(
    val isUpdate: Boolean,
    val kind: Int,
) : (a1_2, o_2, Int) -> Unit {
    /**
     * When changedFlags masked with 0x11 equals 0x10 and composer.x() returns true, composer.L()
     * is called and no text is drawn; both kinds follow this rule.
     */
    override fun invoke(
        scope: a1_2,
        composer: o_2,
        changedFlags: Int,
    ) {
        when (kind) {
            0 -> {
                // TextButton content
                if (changedFlags and 0x11 == 0x10 && composer.x()) {
                    composer.L()
                } else {
                    // The trailing 131070 goes with the run of default-looking arguments before
                    // composer.
                    k7_2.b(
                        if (isUpdate) "Update" else "Create",
                        null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }

            else -> {
                // Button content
                if (changedFlags and 0x11 == 0x10 && composer.x()) {
                    composer.L()
                } else {
                    k7_2.b(
                        if (isUpdate) "Active Default" else "Use This Model",
                        null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
        }
    }
}
