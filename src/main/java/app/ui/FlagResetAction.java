/*
 * A no-argument callback that writes a Boolean into a shared MutableState, so Compose readers of
 * that state recompose. Variant 5 sets it to true, and every other variant, including unknown
 * ones, sets it to false.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagResetAction implements Function0 {
    public final int variant;
    public final MutableState flag;

    public FlagResetAction(MutableState mutableFlagState, int i) {
        this.variant = i;
        this.flag = mutableFlagState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.flag.setValue(Boolean.FALSE);
                break;
            case 1:
                this.flag.setValue(Boolean.FALSE);
                break;
            case 2:
                this.flag.setValue(Boolean.FALSE);
                break;
            case 3:
                this.flag.setValue(Boolean.FALSE);
                break;
            case 4:
                this.flag.setValue(Boolean.FALSE);
                break;
            // The only variant that sets the flag rather than clearing it.
            case 5:
                this.flag.setValue(Boolean.TRUE);
                break;
            default:
                this.flag.setValue(Boolean.FALSE);
                break;
        }
        return Unit.INSTANCE;
    }
}
