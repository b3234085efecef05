/*
 * Holds the single shared SlotContent around PanelLambda.INSTANCE, which every StoreBackedContent
 * reuses.
 */
package app.content;

import app.slot.SlotContent;

public abstract class PanelLambdaHolder {
    public static final SlotContent panelLambda =
            new SlotContent(false, -1092249270, PanelLambda.INSTANCE);
}
