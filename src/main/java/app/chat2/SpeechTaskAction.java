/*
 * Two-argument composable callback that renders one of two screens from captured arguments. Kind 0
 * calls ToolApprovals.showApprovalDialog, and kind 1 calls AgentScreensKt.AgentSettingsForm. Each
 * constructor fixes kind and fills the shared first, second and third fields with its own types,
 * which invoke later casts back. The composer comes from the first argument, and kotlin.Unit.INSTANCE is
 * returned either way.
 */
package app.chat2;

import ai.daldedor.mobileclaw.worker.SpecialistAgent;

import app.agent.ui.AgentScreensKt;

import c8.a_2;
import c8.k_2;
import c8.n_2;
import c8.s_2;

import java.io.Serializable;
import java.util.ArrayList;

import n7.e_2;

import r1.d_2;
import r1.o_2;

public final class SpeechTaskAction implements n_2 {
    public final int kind;
    public final Object first;

    public final Serializable second;
    public final Serializable third;
    public final a_2 action;

    public final e_2 callback;

    public final int flags;

    /**
     * Agent-form constructor. It sets kind 1, with first holding the agent and second and third
     * holding the two lists.
     */
    public SpeechTaskAction(SpecialistAgent agent, ArrayList firstList, ArrayList secondList, a_2 action, s_2 callback, int flags) {
        this.kind = 1;
        this.first = agent;
        this.second = firstList;
        this.third = secondList;
        this.action = action;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The kind fixed by the constructor decides how the shared fields are cast back. Each
        // branch depends on the matching constructor, or the casts throw ClassCastException.
        switch (this.kind) {
            case 0:
                ((Integer) changed).getClass();
                // This branch passes the constant 49 to d_2.V, and flags goes to
                // showApprovalDialog as its own argument.
                int changedFlags = d_2.V(49);
                ToolApprovals.showApprovalDialog((String) this.first, (String) this.second, (ChatViewModel2) this.third, (k_2) this.callback, this.action, this.flags, (o_2) composer, changedFlags);
                break;
            default:
                ((Integer) changed).getClass();
                // The low bit is forced on before d_2.V: flags 6 gives V(7), and flags 7 stays
                // V(7).
                int agentChangedFlags = d_2.V(this.flags | 1);
                AgentScreensKt.AgentSettingsForm((SpecialistAgent) this.first, (ArrayList) this.second, (ArrayList) this.third, this.action, (s_2) this.callback, (o_2) composer, agentChangedFlags);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Approval-form constructor. It sets kind 0, with first and second holding two strings, third
     * the ChatViewModel2 and callback a k_2.
     */
    public SpeechTaskAction(String first, String second, ChatViewModel2 viewModel, k_2 callback, a_2 action, int flags, int mask) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = viewModel;
        this.callback = callback;
        this.action = action;
        this.flags = flags;
    }
}
