/*
 * Builds a list of at most two ids from a provider picked in the UI and the ids already held in
 * pendingItems, then hands that list to a new ViewModelTask that is passed with the view model's
 * scope to fb.f0_2.A.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public final class SendMessageAction implements kotlin.jvm.functions.Function1 {
    public final app.ui.AssistantViewModel viewModel;
    /**
     * Its value must be a List, since both branches cast getValue() to List before reading from
     * it.
     */
    public final androidx.compose.runtime.State pendingItems;

    public SendMessageAction(app.ui.AssistantViewModel viewModel, androidx.compose.runtime.State pendingItems, int type) {
        super();
        this.mode = type;
        this.viewModel = viewModel;
        this.pendingItems = pendingItems;
    }

    @java.lang.Override()
    public final java.lang.Object invoke(java.lang.Object p1) {
        app.agent.AiProvider provider = (app.agent.AiProvider) p1;
        switch (mode) {
            // Mode 0 puts the chosen provider first, any other mode puts it after the current first entry.
            case 0: {
                ArrayList<java.lang.String> ids = new ArrayList<>();
                if (provider != null) {
                    ids.add(provider.id);
                }
                // Only index 1 of the current list survives here, so with pendingItems [a, b] and
                // provider p the result is [p, b]; a null provider or a null from l0 drops that
                // slot, giving [b] or [p].
                java.lang.String second = (java.lang.String) kotlin.collections.CollectionsKt.getOrNull((List) this.pendingItems.getValue(), 1);
                if (second != null) {
                    ids.add(second);
                }
                fb.f0_2.A(androidx.lifecycle.ViewModelKt.getViewModelScope(this.viewModel), null, null, new app.actions.ViewModelTask(this.viewModel, ids, null, 6), 3);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                ArrayList<java.lang.String> ids = new ArrayList<>();
                // Here index 0 is kept instead, so [a, b] with provider p gives [a, p], and
                // whatever sat at index 1 is discarded.
                java.lang.String first = (java.lang.String) kotlin.collections.CollectionsKt.getOrNull((List) this.pendingItems.getValue(), 0);
                if (first != null) {
                    ids.add(first);
                }
                if (provider != null) {
                    ids.add(provider.id);
                }
                // Both branches build the task the same way, with null and 6 as its last two
                // arguments; only the order of ids differs.
                fb.f0_2.A(androidx.lifecycle.ViewModelKt.getViewModelScope(this.viewModel), null, null, new app.actions.ViewModelTask(this.viewModel, ids, null, 6), 3);
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    public final int mode;
}
