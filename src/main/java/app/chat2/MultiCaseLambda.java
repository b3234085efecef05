/*
 * Packs eight composable bodies into one class, picked by the case index: a conversation row, the
 * chat message list, a schedule edit section, two settings toggle rows, a provider action button,
 * a skills menu slot and a scan-result action card. Four Object fields carry the arguments, and
 * their meaning changes with the case, so each case casts them to the types it needs. Cases 1, 5
 * and 6 can skip after checking the flags and composer; the others always call through with fixed
 * changed-flag values.
 */
package app.chat2;

import ai.daldedor.mobileclaw.data.db.ConversationEntity;
import android.content.Context;
import app.agent.AiProvider;
import app.agent.ui.BranchedAction;
import app.schedule.ScheduleComposables;
import app.schedule.ScheduleItemUi;
import app.skills.ScreenComponents;
import app.skills.SkillsMenuContent;
import app.ui.AssistantViewModel;
import app.ui.SettingsScreenKt;
import app.work.update.MultiCaseAction;
import java.util.ArrayList;
import java.util.List;
import app.ui.compose.h5_2;
import scan.ScanResult;

public final class MultiCaseLambda implements c8.n_2 {
    public final int getCrashErrors;
    public final Object cachedTimeoutFlow;
    public final Object getMarginADAPT;
    public final Object uiState;
    public final Object writeBits;

    /**
     * Puts the state into getMarginADAPT; case 1 reads the message list from that slot.
     */
    public MultiCaseLambda(Object first, Object second, Object third, r1.t0_2 state, int caseIndex) {
        this.getCrashErrors = caseIndex;
        this.cachedTimeoutFlow = first;
        this.uiState = second;
        this.writeBits = third;
        this.getMarginADAPT = state;
    }

    @Override
    public final Object invoke(Object composerObj, Object flags) {
        switch (this.getCrashErrors) {
            case 0:
                r1.o_2 composer0 = (r1.o_2) composerObj;
                ((Integer) flags).intValue();
                ChatScreen.ConversationItem((ConversationEntity) this.cachedTimeoutFlow, (c8.a_2) this.uiState, (c8.a_2) this.writeBits, (d2.q_2) this.getMarginADAPT, composer0, r1.d_2.V(1));
                break;
            case 1:
                r1.o_2 composer = (r1.o_2) composerObj;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.x()) {
                    // The message list is read from the state in getMarginADAPT each time this
                    // body runs, so the list passed on is the current value.
                    List list = (List) ((r1.c2_2) this.getMarginADAPT).getValue();
                    // The | operators, unlike ||, evaluate every check, so each composer call runs
                    // on every pass whatever the earlier results.
                    boolean changed = composer.h(this.cachedTimeoutFlow) | composer.h(this.uiState) | composer.f(this.writeBits);
                    Object remembered = composer.G();
                    r1.o0_2 empty = r1.l_2.a;
                    // A new MultiCaseAction is built and written back with a0 only when an input
                    // changed or G() returned the r1.l_2.a marker; otherwise the object from G()
                    // is used as the click action.
                    if (changed || remembered == empty) {
                        remembered = new MultiCaseAction((ChatViewModel) this.cachedTimeoutFlow, (kb.d_2) this.uiState, (o1.w1_2) this.writeBits, 3);
                        composer.a0(remembered);
                    }
                    c8.a_2 clickAction = (c8.a_2) remembered;
                    boolean changed2 = composer.h(this.cachedTimeoutFlow) | composer.h(this.uiState) | composer.f(this.writeBits);
                    Object remembered2 = composer.G();
                    if (changed2 || remembered2 == empty) {
                        remembered2 = new io.ktor.client.plugins.cache.a_2((ChatViewModel) this.cachedTimeoutFlow, (kb.d_2) this.uiState, (o1.w1_2) this.writeBits, 6);
                        composer.a0(remembered2);
                    }
                    c8.k_2 function1 = (c8.k_2) remembered2;
                    // The third callback depends only on the ChatViewModel, so only that value is
                    // checked before ChatActionHandler is rebuilt.
                    boolean changed3 = composer.h(this.cachedTimeoutFlow);
                    Object remembered3 = composer.G();
                    if (changed3 || remembered3 == empty) {
                        remembered3 = new ChatActionHandler((ChatViewModel) this.cachedTimeoutFlow, 0);
                        composer.a0(remembered3);
                    }
                    ChatScreen.MessageList(list, clickAction, function1, (c8.k_2) remembered3, null, composer, 0);
                } else {
                    composer.L();
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                r1.o_2 composer3 = (r1.o_2) composerObj;
                ((Integer) flags).intValue();
                ScheduleComposables.editSection((ScheduleItemUi) this.cachedTimeoutFlow, (c8.a_2) this.uiState, (c8.k_2) this.getMarginADAPT, (c8.a_2) this.writeBits, composer3, r1.d_2.V(1));
                break;
            case 3:
                r1.o_2 composer4 = (r1.o_2) composerObj;
                ((Integer) flags).intValue();
                SettingsScreenKt.ToggleRow((String) this.cachedTimeoutFlow, (String) this.uiState, (ArrayList) this.writeBits, (c8.k_2) this.getMarginADAPT, composer4, r1.d_2.V(7));
                break;
            case 4:
                r1.o_2 composer5 = (r1.o_2) composerObj;
                ((Integer) flags).intValue();
                SettingsScreenKt.showToggleRow((String) this.cachedTimeoutFlow, (String) this.uiState, (String) this.writeBits, (c8.k_2) this.getMarginADAPT, composer5, r1.d_2.V(55));
                break;
            case 5:
                AssistantViewModel assistantViewModel = (AssistantViewModel) this.cachedTimeoutFlow;
                AiProvider aiProvider = (AiProvider) this.uiState;
                r1.c2_2 textState = (r1.t0_2) this.writeBits;
                r1.t0_2 otherState = (r1.t0_2) this.getMarginADAPT;
                r1.o_2 composer6 = (r1.o_2) composerObj;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer6.x()) {
                    // enabled is the negation of isBlank applied to the current text, so the
                    // button's enabled flag follows the text state.
                    boolean enabled = !kotlin.text.StringsKt.isBlank((String) textState.getValue());
                    // The provider is compared by its ordinal, so switching to another provider
                    // constant rebuilds the BranchedAction with the new provider.
                    boolean changed4 = composer6.h(assistantViewModel) | composer6.d(aiProvider.ordinal());
                    Object remembered4 = composer6.G();
                    if (changed4 || remembered4 == r1.l_2.a) {
                        remembered4 = new BranchedAction((Object) assistantViewModel, (Object) aiProvider, (Object) textState, (Object) otherState, 6);
                        composer6.a0(remembered4);
                    }
                    h5_2.j((c8.a_2) remembered4, null, enabled, null, null, null, SettingsScreenKt.lambda62, composer6, 805306368, 506);
                } else {
                    composer6.L();
                }
                return kotlin.Unit.INSTANCE;
            case 6:
                r1.o_2 composer7 = (r1.o_2) composerObj;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer7.x()) {
                    // The skills menu content is built with key 289281386 from the two states, the
                    // callback and the Context, and is passed with ScreenComponents.retrySlot to
                    // o1.u_2.b.
                    o1.u_2.b(ScreenComponents.retrySlot, null, null, z1.f_2.b(289281386, new SkillsMenuContent((r1.t0_2) this.cachedTimeoutFlow, (c8.a_2) this.uiState, (Context) this.writeBits, (r1.t0_2) this.getMarginADAPT), composer7), 0.0f, null, null, composer7, 3078, 246);
                } else {
                    composer7.L();
                }
                return kotlin.Unit.INSTANCE;
            default:
                r1.o_2 composer8 = (r1.o_2) composerObj;
                ((Integer) flags).intValue();
                // Argument order differs from field order: the ScanResult in getMarginADAPT goes
                // second, ahead of the two callbacks in uiState and writeBits.
                ScreenComponents.showActionCard((String) this.cachedTimeoutFlow, (ScanResult) this.getMarginADAPT, (c8.a_2) this.uiState, (c8.a_2) this.writeBits, composer8, r1.d_2.V(1));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * The fifth int argument is ignored. The four Objects go in order into cachedTimeoutFlow,
     * uiState, writeBits and getMarginADAPT.
     */
    public MultiCaseLambda(Object first, Object second, Object third, Object fourth, int i, int caseIndex) {
        this.getCrashErrors = caseIndex;
        this.cachedTimeoutFlow = first;
        this.uiState = second;
        this.writeBits = third;
        this.getMarginADAPT = fourth;
    }

    /**
     * Fixes case 7 and, unlike the general constructors, puts the ScanResult into getMarginADAPT
     * and the two callbacks into uiState and writeBits, the slots the default branch reads.
     */
    public MultiCaseLambda(String str, ScanResult scanResult, c8.a_2 clickAction, c8.a_2 clickAction2, int i) {
        this.getCrashErrors = 7;
        this.cachedTimeoutFlow = str;
        this.getMarginADAPT = scanResult;
        this.uiState = clickAction;
        this.writeBits = clickAction2;
    }

    /**
     * Fixes case 2 and places the c8.k_2 callback into getMarginADAPT, which case 2 passes as
     * editSection's third argument.
     */
    public MultiCaseLambda(ScheduleItemUi scheduleItemUi, c8.a_2 clickAction, c8.k_2 function1, c8.a_2 clickAction2, int i) {
        this.getCrashErrors = 2;
        this.cachedTimeoutFlow = scheduleItemUi;
        this.uiState = clickAction;
        this.getMarginADAPT = function1;
        this.writeBits = clickAction2;
    }
}
