/*
 * Supplies the button content of the installed and error dialogs: invoke receives the composer and
 * the changed mask, and the stored kind picks the branch. Either branch bypasses its body when the
 * low two bits of changed equal 2 and composer.x() is true. Otherwise it remembers an ImportAction
 * for the view model and draws an h5_2.b button with a shared label slot from ScreenComponents.
 */
package app.skills;

import n7.b0_2;

import app.ui.compose.h5_2;

/**
 * Confirm button of the installed ({@code kind} 0) and error dialogs.
 */
public final class ContentLambda implements c8.n_2 {
    /**
     * kind 0 gives the installed button; any other value falls to the default branch and draws the
     * error button.
     */
    public final int kind;
    public final SkillsViewModel viewModel;

    public ContentLambda(SkillsViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        b0_2 unit = b0_2.a;
        SkillsViewModel skillsViewModel = this.viewModel;
        switch (kind) {
            case 0:
                r1.o_2 composer = (r1.o_2) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    // The action is rebuilt when composer.h reports a changed view model or the
                    // value read back is the r1.l_2.a sentinel; it is kind 4 here and kind 5 in
                    // the error branch.
                    boolean changed = composer.h(skillsViewModel);
                    Object action = composer.G();
                    if (changed || action == r1.l_2.a) {
                        action = new ImportAction(skillsViewModel, 4);
                        composer.a0(action);
                    }
                    h5_2.b((c8.a_2) action,
                            null, false, null, null, null, null, null, ScreenComponents.installedButtonLabel,
                            composer, 805306368, 510);
                }
                // The same b0_2.a value is returned from both branches, whether or not the body
                // ran.
                return unit;
            default:
                r1.o_2 composer2 = (r1.o_2) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer2.x()) {
                    composer2.L();
                } else {
                    boolean changed2 = composer2.h(skillsViewModel);
                    Object action2 = composer2.G();
                    if (changed2 || action2 == r1.l_2.a) {
                        action2 = new ImportAction(skillsViewModel, 5);
                        composer2.a0(action2);
                    }
                    h5_2.b((c8.a_2) action2,
                            null, false, null, null, null, null, null, ScreenComponents.errorButtonLabel,
                            composer2, 805306368, 510);
                }
                return unit;
        }
    }
}
