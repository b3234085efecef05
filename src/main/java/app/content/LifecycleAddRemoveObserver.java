/*
 * Keeps a Session in a shared list in step with lifecycle events. The item is added on ON_START
 * and removed on ON_STOP, and when enabled is set it is also added on every event before the stop
 * check.
 */
package app.content;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.session.Session;

import java.util.List;

public final class LifecycleAddRemoveObserver implements LifecycleEventObserver {
    public final boolean enabled;
    public final List items;
    public final Session item;

    public LifecycleAddRemoveObserver(boolean enabled, List items, Session item) {
        this.enabled = enabled;
        this.items = items;
        this.item = item;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event state) {
        final boolean enabled = this.enabled;
        final List items = this.items;
        final Session item = this.item;
        // The contains checks keep duplicates out of the list. With enabled set, an ON_STOP event
        // adds the item here and then removes it below, so the item ends up absent.
        if (enabled && !items.contains(item)) {
            items.add(item);
        }
        if (state == Lifecycle.Event.ON_START && !items.contains(item)) {
            items.add(item);
        }
        if (state == Lifecycle.Event.ON_STOP) {
            items.remove(item);
        }
    }
}
