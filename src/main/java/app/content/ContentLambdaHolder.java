/*
 * Holds one shared SlotContent that wraps StatefulContentLambda.INSTANCE under a fixed key.
 */
package app.content;

import app.slot.SlotContent;

public abstract class ContentLambdaHolder {
    public static final SlotContent contentLambda =
            new SlotContent(false, 127448943, StatefulContentLambda.INSTANCE);
}
