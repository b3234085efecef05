/*
 * Renders one list item chosen by the case index. The item is held as an Object and cast per case:
 * a tool activity row (0), a chat message (1), a memory vault folder label (2) or a task run
 * report (any other). The int value has two roles: cases 0, 1 and 3 OR it with 1 and pass it
 * through r1.d_2.V as changed flags, while case 2 prints it beside the folder name.
 */
package app.chat2;

import ai.daldedor.mobileclaw.data.model.ChatMessage;
import ai.daldedor.mobileclaw.data.model.ToolActivity;
import ai.daldedor.mobileclaw.worker.MemoryVaultFolder;
import ai.daldedor.mobileclaw.worker.TaskRunReport;
import app.ui.SettingsScreenKt;
import app.ui.compose.k7_2;

public final class ItemLambda implements c8.n_2 {
    public final int getCrashErrors;
    public final int uiState;
    public final Object writeBits;

    public ItemLambda(int value, int caseIndex, Object item) {
        this.getCrashErrors = caseIndex;
        this.writeBits = item;
        this.uiState = value;
    }

    @Override
    public final Object invoke(Object composerObj, Object flags) {
        switch (this.getCrashErrors) {
            case 0:
                r1.o_2 composer = (r1.o_2) composerObj;
                ((Integer) flags).intValue();
                ChatMessageUiKt.ToolActivityRow((ToolActivity) this.writeBits, composer, r1.d_2.V(this.uiState | 1));
                break;
            case 1:
                r1.o_2 composer2 = (r1.o_2) composerObj;
                ((Integer) flags).intValue();
                ChatMessageUiKt.MessageItem((ChatMessage) this.writeBits, composer2, r1.d_2.V(this.uiState | 1));
                break;
            case 2:
                MemoryVaultFolder memoryVaultFolder = (MemoryVaultFolder) this.writeBits;
                r1.o_2 composer3 = (r1.o_2) composerObj;
                // Only this case can skip, and it does so only when the low two bits of flags are
                // 2 and composer3.x() is true.
                if ((((Integer) flags).intValue() & 3) == 2 && composer3.x()) {
                    composer3.L();
                } else {
                    // Example: a folder whose display name is "Notes" with uiState 3 shows the
                    // text "Notes (3)".
                    k7_2.b(memoryVaultFolder.getDisplayName() + " (" + this.uiState + ")", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer3, 0, 0, 131070);
                }
                break;
            default:
                r1.o_2 composer4 = (r1.o_2) composerObj;
                ((Integer) flags).intValue();
                SettingsScreenKt.showTaskReportItem((TaskRunReport) this.writeBits, composer4, r1.d_2.V(this.uiState | 1));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
