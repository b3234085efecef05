/*
 * Zero-argument callable over two t0_2 holders and an x0_2. Mode 0 flips the enabled Boolean and,
 * only when it becomes false, blanks the text and calls state.h(0). Any other mode forces enabled
 * to false and always does the same blanking.
 */
package app.chat2;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

public final class ToggleAction implements Function0<Unit> {
    public final int mode;
    public final MutableState enabled;

    public final MutableState text;
    public final MutableIntState state;

    public ToggleAction(MutableState enabled, MutableState text, MutableIntState state, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.text = text;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0:
                MutableState toggle = this.enabled;
                // The holder must contain a non-null Boolean, or unboxing throws
                // NullPointerException.
                toggle.setValue(Boolean.valueOf(!((Boolean) toggle.getValue()).booleanValue()));
                // The value just written is read back, so clearing happens only on a true-to-false
                // flip. From false the toggle becomes true and the text is kept.
                if (!((Boolean) toggle.getValue()).booleanValue()) {
                    this.text.setValue("");
                    this.state.setIntValue(0);
                }
                return Unit.INSTANCE;
            default:
                this.enabled.setValue(Boolean.FALSE);
                this.text.setValue("");
                this.state.setIntValue(0);
                return Unit.INSTANCE;
        }
    }
}
