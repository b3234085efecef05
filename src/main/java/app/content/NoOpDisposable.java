/*
 * Remember observer whose dispose call does nothing, for values that need no cleanup.
 */
package app.content;

import app.runtime.RememberObserver;

public final class NoOpDisposable implements RememberObserver {
    @Override
    public final void dispose() {}
}
