/*
 * Ties a posted task to its view so that dispose asks view.handler to remove that task's
 * callbacks; the task object given here is the one passed to removeCallbacks.
 */
package ui.lifecycle;

import app.ui.composables.d2_2;
import app.ui.composables.r0_2;

/**
 * Removes the pending task from the view's handler when disposed.
 */
public final class HandlerCallbackDisposable implements r0_2 {
    public final HostView view;
    public final d2_2 task;

    public HandlerCallbackDisposable(HostView view, d2_2 task) {
        this.view = view;
        this.task = task;
    }

    @Override
    public final void dispose() {
        view.handler.removeCallbacks(task);
    }
}
