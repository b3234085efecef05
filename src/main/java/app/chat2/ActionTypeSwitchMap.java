/*
 * Builds at class load a table indexed by ActionType ordinal that maps SEND_MESSAGE to 1 and
 * SWITCH_MODEL to 2 for use as switch case numbers. Every other constant's slot stays 0.
 */
package app.chat2;

import ai.daldedor.mobileclaw.data.model.ActionType;

public abstract class ActionTypeSwitchMap {
    public static final int[] $SwitchMap$ai$daldedor$mobileclaw$data$model$ActionType;

    static {
        int[] mapping = new int[ActionType.values().length];
        try {
            // Each entry has its own try, so a NoSuchFieldError skips only that slot and the rest
            // are still filled.
            mapping[ActionType.SEND_MESSAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ActionType.SWITCH_MODEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ai$daldedor$mobileclaw$data$model$ActionType = mapping;
    }
}
