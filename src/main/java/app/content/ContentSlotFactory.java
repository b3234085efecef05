/*
 * Slot factory that builds ContentSlot entries bound to one navigator and one SlotContent, and
 * sets up its base class with DefaultPolicy.
 */
package app.content;

import app.collections.DefaultPolicy;
import app.reflect.Registry;
import app.session.SessionStatus;
import app.session.SlotFactoryBase;
import app.slot.SlotContent;

public final class ContentSlotFactory extends SlotFactoryBase {
    public final ContentNavigator state;
    public final SlotContent slotContent;

    public ContentSlotFactory(ContentNavigator state, Registry typeRegistry, SlotContent slotContent) {
        super(state, typeRegistry, DefaultPolicy.INSTANCE);
        this.state = state;
        this.slotContent = slotContent;
    }

    @Override
    public final SessionStatus getCurrentSlot() {
        // Narrows the base slot to ContentSlot; a slot of any other type fails here with
        // ClassCastException.
        return (ContentSlot) super.getCurrentSlot();
    }

    @Override
    public final SessionStatus createSlot() {
        // Each call returns a new ContentSlot, and all of them share the same state and
        // slotContent.
        return new ContentSlot(state, slotContent);
    }
}
