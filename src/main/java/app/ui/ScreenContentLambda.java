/*
 * Captures the arguments for SettingsScreenKt.ModelCard and replays them each time it is invoked
 * as a (Composer, Int) function, so the card can be redrawn later with the same inputs.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.agent.DownloadState;
import app.agent.LocalModelInfo;
import app.agent.ModelFitAssessment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    /**
     * Holds the LocalModelInfo, which goes first to ModelCard; scaffold and topBar likewise hold
     * the ModelFitAssessment and the DownloadState.
     */
    public final LocalModelInfo bottomBar;
    public final boolean enabled;
    /**
     * The four callbacks reach ModelCard in first, second, third, fourth order, matching the
     * constructor.
     */
    public final Function0 onClickFirst;
    public final Function0 onClickFourth;
    public final Function0 onClickSecond;
    public final Function0 onClickThird;
    public final ModelFitAssessment scaffold;
    public final DownloadState topBar;

    public ScreenContentLambda(LocalModelInfo localModelInfo, ModelFitAssessment modelFitAssessment, DownloadState downloadState, boolean enabled, Function0 onClickFirst, Function0 onClickSecond, Function0 onClickThird, Function0 onClickFourth, int i) {
        this.bottomBar = localModelInfo;
        this.scaffold = modelFitAssessment;
        this.topBar = downloadState;
        this.enabled = enabled;
        this.onClickFirst = onClickFirst;
        this.onClickSecond = onClickSecond;
        this.onClickThird = onClickThird;
        this.onClickFourth = onClickFourth;
    }

    /**
     * The incoming changed value is never read; a fixed flag value passed through
     * updateChangedFlags is used instead. obj must be a Composer or the cast throws.
     */
    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        SettingsScreenKt.ModelCard(this.bottomBar, this.scaffold, this.topBar, this.enabled, this.onClickFirst, this.onClickSecond, this.onClickThird, this.onClickFourth, composer, RecomposeScopeImplKt.updateChangedFlags(513));
        return Unit.INSTANCE;
    }
}
