/*
 * Session status entry that always uses the shared panel lambda as its content and creates its own
 * new Store for each instance.
 */
package app.content;

import app.session.SessionObserver;
import app.session.SessionStatus;
import app.slot.SlotContent;
import app.store.Store;

public final class StoreBackedContent extends SessionStatus implements SessionObserver {
    public final Store store;
    public final SlotContent content;

    public StoreBackedContent(DialogNavigator state) {
        super(state);
        this.content = PanelLambdaHolder.panelLambda;
        this.store = new Store();
    }
}
