/*
 * Forwards a stored modifier to one of three composable functions chosen by the case index: 0
 * draws the typing indicator, 1 the thinking indicator, and any other value the schedule screen's
 * empty state.
 */
package app.chat2;

import app.schedule.ScheduleComposables;

public final class StateActionLambda implements c8.n_2 {
    public final int getCrashErrors;
    public final d2.q_2 uiState;

    /**
     * The middle int argument is not stored, so only the modifier and the case index affect
     * behavior.
     */
    public StateActionLambda(d2.q_2 modifier, int i, int caseIndex) {
        this.getCrashErrors = caseIndex;
        this.uiState = modifier;
    }

    @Override
    public final Object invoke(Object composerObj, Object flags) {
        d2.q_2 modifier;
        switch (this.getCrashErrors) {
            case 0:
                r1.o_2 composer = (r1.o_2) composerObj;
                ((Integer) flags).intValue();
                int changedFlags = r1.d_2.V(1);
                modifier = this.uiState;
                ChatScreen.TypingIndicator(modifier, composer, changedFlags);
                break;
            case 1:
                r1.o_2 composer2 = (r1.o_2) composerObj;
                ((Integer) flags).intValue();
                int changedFlags2 = r1.d_2.V(1);
                modifier = this.uiState;
                ChatScreen.ThinkingIndicator(modifier, composer2, changedFlags2);
                break;
            default:
                r1.o_2 composer3 = (r1.o_2) composerObj;
                ((Integer) flags).intValue();
                int changedFlags3 = r1.d_2.V(1);
                modifier = this.uiState;
                ScheduleComposables.emptyState(modifier, composer3, changedFlags3);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
