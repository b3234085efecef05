/*
 * Builds a table from MessageRole ordinals to small branch numbers once, when the class is first
 * loaded, and publishes it in the static field.
 */
package app.chat2;

import ai.daldedor.mobileclaw.data.model.MessageRole;

public abstract class MessageRoleMap {
    public static final int[] $SwitchMap$app$chat2$ChatMode;

    static {
        int[] modeMapping = new int[ChatMode.values().length];
        try {
            modeMapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ChatMode mode = ChatMode.NONE;
            modeMapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ChatMode mode = ChatMode.NONE;
            modeMapping[0] = 3;
        } catch (NoSuchFieldError e) {}
        // USER maps to 1, ASSISTANT to 2, SYSTEM to 3 and TOOL to 4; any other ordinal
        // stays 0.
        int[] roleMapping = new int[MessageRole.values().length];
        // Each assignment has its own NoSuchFieldError catch, so a constant missing at run time
        // leaves only its own slot at 0 while the rest are still filled.
        try {
            roleMapping[MessageRole.USER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            roleMapping[MessageRole.ASSISTANT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            roleMapping[MessageRole.SYSTEM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            roleMapping[MessageRole.TOOL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat2$ChatMode = roleMapping;
    }
}
