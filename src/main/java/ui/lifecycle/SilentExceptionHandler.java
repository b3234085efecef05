/*
 * Registers with the superclass using a0_2.f and makes handleException a no-op, so any exception
 * routed here is dropped with no logging or rethrow.
 */
package ui.lifecycle;

import app.ui.composables.a0_2;
import app.ui.composables.b0_2;
import r7.h_2;

/**
 * Exception handler that ignores every exception it receives.
 */
public final class SilentExceptionHandler extends r7.a_2 implements b0_2 {
    private volatile Object _preHandler = this;

    public SilentExceptionHandler() {
        super(a0_2.f);
    }

    @Override
    public final void handleException(h_2 context, Throwable exception) {
        // Intentionally does nothing.
    }
}
