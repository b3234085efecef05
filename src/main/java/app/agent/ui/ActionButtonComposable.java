/*
 * Wraps a ClickAction in a composable that shows a button or a section, with the variant choosing
 * which. Variants 0, 1, 2 and 4 build a text button with a different content slot each, 5 builds a
 * filled button, and any value above 5 or below 0 builds an outlined button. Variant 3 hands the
 * action to SettingsScreenKt.StorageSection. All button branches run the same skip test on the
 * changed flags before drawing, and every branch returns kotlin.Unit.INSTANCE.
 */
package app.agent.ui;

import app.schedule.ScheduleComposables;

import app.skills.ScreenComponents;

import app.ui.SettingsScreenKt;

import app.ui.compose.ButtonComposables;

import c8.ClickAction;

import c8.n_2;

import r1.d_2;
import r1.o_2;

import slots.SlotContent;

public final class ActionButtonComposable implements n_2 {
    public final int variant;
    public final ClickAction action;

    /**
     * The variant comes from i and selects the branch in invoke; for example, 5 gives the filled
     * button.
     */
    public ActionButtonComposable(ClickAction clickAction, int i, byte b) {
        this.variant = i;
        this.action = clickAction;
    }

    /**
     * Always sets variant 3 whatever int is passed, so an object made here always renders
     * StorageSection.
     */
    public ActionButtonComposable(int i, ClickAction clickAction) {
        this.variant = 3;
        this.action = clickAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer = (o_2) obj;
        switch (this.variant) {
            case 0:
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                // The button content comes from StyleTokens.styleSlot19 here, styleSlot14 in case
                // 1, ScheduleComposables.DefaultFabLambda in case 2 and
                // SettingsScreenKt.buttonContent in case 4. The other arguments are the same in
                // all four.
                ButtonComposables.textButton(this.action, null, false, null, null, null, StyleTokens.styleSlot19, composer, 805306368, 510);
                return kotlin.Unit.INSTANCE;
            case 1:
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                ButtonComposables.textButton(this.action, null, false, null, null, null, StyleTokens.styleSlot14, composer, 805306368, 510);
                return kotlin.Unit.INSTANCE;
            case 2:
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                ButtonComposables.textButton(this.action, null, false, null, null, null, ScheduleComposables.DefaultFabLambda, composer, 805306368, 510);
                return kotlin.Unit.INSTANCE;
            case 3:
                // This branch never reads the changed argument and has no skip test; it passes
                // d_2.V(7) as the last argument to StorageSection.
                int changedFlags = d_2.V(7);
                SettingsScreenKt.StorageSection(this.action, composer, changedFlags);
                return kotlin.Unit.INSTANCE;
            case 4:
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                SlotContent slotContent = SettingsScreenKt.buttonContent;
                ButtonComposables.textButton(this.action, null, false, null, null, null, slotContent, composer, 805306368, 510);
                return kotlin.Unit.INSTANCE;
            case 5:
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                ButtonComposables.filledButton(this.action, null, false, null, null, null, null, null, ScreenComponents.fieldSlot, composer, 805306368, 510);
                return kotlin.Unit.INSTANCE;
            default:
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                ButtonComposables.outlinedButton(this.action, null, false, null, null, null, null, ScreenComponents.helperSlot, composer, 805306368, 510);
                return kotlin.Unit.INSTANCE;
        }
    }
}
