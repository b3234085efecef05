/*
 * Zero-argument callable over two t0_2 holders and an x0_2. Mode 0 flips the enabled Boolean and,
 * only when it becomes false, blanks the text and calls state.h(0). Any other mode forces enabled
 * to false and always does the same blanking.
 */
package app.chat2;

import c8.a_2;

import n7.b0_2;

import r1.t0_2;
import r1.x0_2;

public final class ToggleAction implements a_2 {
    public final int mode;
    public final t0_2 enabled;

    public final t0_2 text;
    public final x0_2 state;

    public ToggleAction(t0_2 enabled, t0_2 text, x0_2 state, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.text = text;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                t0_2 toggle = this.enabled;
                // The holder must contain a non-null Boolean, or unboxing throws
                // NullPointerException.
                toggle.setValue(Boolean.valueOf(!((Boolean) toggle.getValue()).booleanValue()));
                // The value just written is read back, so clearing happens only on a true-to-false
                // flip. From false the toggle becomes true and the text is kept.
                if (!((Boolean) toggle.getValue()).booleanValue()) {
                    this.text.setValue("");
                    this.state.h(0);
                }
                return b0_2.a;
            default:
                this.enabled.setValue(Boolean.FALSE);
                this.text.setValue("");
                this.state.h(0);
                return b0_2.a;
        }
    }
}
