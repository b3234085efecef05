/*
 * Zero-argument callable that reports through a k_2 callback driven by a t0_2 holder. Mode 0 reads
 * the holder's value as a ChatOption and passes it on. Any other mode passes null and then sets
 * the holder to Boolean.FALSE.
 */
package app.chat2;

import c8.a_2;
import c8.k_2;

import n7.b0_2;

import r1.t0_2;

public final class FlagResetAction implements a_2 {

    public final int mode;
    public final k_2 callback;

    public final t0_2 flag;

    public FlagResetAction(k_2 callback, t0_2 flag, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // In mode 0 the holder's value must be a ChatOption or null, or this cast throws
                // ClassCastException.
                ChatOption option = (ChatOption) this.flag.getValue();
                this.callback.invoke(option);
                break;
            default:
                // The callback receives null before the holder is cleared, so while it runs the
                // holder still has its old value.
                this.callback.invoke(null);
                Boolean value = Boolean.FALSE;
                this.flag.setValue(value);
                break;
        }
        return b0_2.a;
    }
}
