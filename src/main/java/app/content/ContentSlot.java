/*
 * Session status entry that passes its navigator to the base class and keeps the given SlotContent
 * as its content callback.
 */
package app.content;

import app.function.QuadFunction;
import app.session.SessionStatus;
import app.slot.SlotContent;

public final class ContentSlot extends SessionStatus {
    public final QuadFunction content;

    public ContentSlot(ContentNavigator navigator, SlotContent content) {
        super(navigator);
        this.content = content;
    }
}
