/*
 * Draws one String label in a composable slot, and the variant chosen at construction decides what
 * text is shown and how. Most variants pass the label unchanged to TextComposables.text. Others
 * derive the text first (the part after the last slash, a glyph prefix, an Enter your prompt),
 * style it from values read through the composer, or hand the label to Heading or showText. invoke
 * unboxes the change flags, and every branch except 13 and 17 returns early without drawing when
 * the skip test passes. Every branch returns kotlin.Unit.INSTANCE.
 */
package app.agent.ui;

import util.HashUtils;

import app.skills.ScreenComponents;

import app.ui.SettingsScreenKt;

import app.ui.compose.AppColors;
import app.ui.compose.LocalAppColors;
import app.ui.compose.TextComposables;
import app.ui.compose.TypographyHolder;
import app.ui.compose.TypographyLocal;

import app.ui.lambda.StringUtils;

import c8.n_2;

import fonts.FontWeights;

import j3.j0_2;

import r1.d_2;
import r1.o_2;

public final class LabelComposable implements n_2 {
    public final int variant;
    public final String label;

    /**
     * The variant is the second argument in this overload. Values of 18 and above, and negative
     * values, all reach the default caption-style branch.
     */
    public LabelComposable(String label, int i) {
        this.variant = i;
        this.label = label;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        // The first argument must be an o_2 and the second an Integer. Anything else throws
        // ClassCastException before any branch runs, and a null second argument throws
        // NullPointerException on unboxing.
        o_2 composer = (o_2) composerObj;
        int unchanged = ((Integer) changed).intValue();
        switch (this.variant) {
            case 0:
                // Skips when nothing changed and the composer may skip.
                if ((unchanged & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                TextComposables.text(this.label, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return kotlin.Unit.INSTANCE;
            case 1:
                if ((unchanged & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                // The label is first passed to afterLast with "/" and with the whole label as its
                // third argument. That result then goes through truncate with 26 before it is
                // drawn.
                TextComposables.text(StringUtils.truncate(26, StringUtils.afterLast(this.label, "/", this.label)), null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return kotlin.Unit.INSTANCE;
            case 2:
                if ((unchanged & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                // Variants 2 to 5, 7, 9 and 14 to 16 repeat case 0 exactly: the label drawn with
                // null and zero for every optional argument.
                TextComposables.text(this.label, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return kotlin.Unit.INSTANCE;
            case 3:
                if ((unchanged & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                TextComposables.text(this.label, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return kotlin.Unit.INSTANCE;
            case 4:
                if ((unchanged & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                TextComposables.text(this.label, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return kotlin.Unit.INSTANCE;
            case 5:
                if ((unchanged & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                TextComposables.text(this.label, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return kotlin.Unit.INSTANCE;
            case 6:
                if ((unchanged & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                // Puts a fixed glyph and a space in front of the label through HashUtils.concat.
                TextComposables.text(HashUtils.concat("\u2715 ", this.label), null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return kotlin.Unit.INSTANCE;
            case 7:
                if ((unchanged & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                TextComposables.text(this.label, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return kotlin.Unit.INSTANCE;
            case 8:
                if ((unchanged & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                // String.concat throws NullPointerException if the label is null. A label of email
                // shows Enter your email.
                TextComposables.text("Enter your ".concat(this.label), null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return kotlin.Unit.INSTANCE;
            case 9:
                if ((unchanged & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                TextComposables.text(this.label, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return kotlin.Unit.INSTANCE;
            case 10:
                if ((unchanged & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                // Reads smallStyle and mutedTextColor through composer.k with
                // TypographyLocal.local and LocalAppColors.local, then passes them as the text
                // style and color. Case 12 does the same.
                j0_2 textStyle = ((TypographyHolder) composer.k(TypographyLocal.local)).smallStyle;
                long textColor = ((AppColors) composer.k(LocalAppColors.local)).mutedTextColor;
                TextComposables.text(this.label, null, textColor, 0L, null, null, 0L, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 65530);
                return kotlin.Unit.INSTANCE;
            case 11:
                if ((unchanged & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                FontWeights fontWeights = FontWeights.bold;
                // Only the font weight is set, to FontWeights.bold, and the label text itself is
                // unchanged.
                TextComposables.text(this.label, null, 0L, 0L, fontWeights, null, 0L, 0L, 0, false, 0, 0, null, composer, 196608, 0, 131038);
                return kotlin.Unit.INSTANCE;
            case 12:
                if ((unchanged & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                j0_2 textStyle2 = ((TypographyHolder) composer.k(TypographyLocal.local)).smallStyle;
                long textColor2 = ((AppColors) composer.k(LocalAppColors.local)).mutedTextColor;
                TextComposables.text(this.label, null, textColor2, 0L, null, null, 0L, 0L, 0, false, 0, 0, textStyle2, composer, 0, 0, 65530);
                return kotlin.Unit.INSTANCE;
            case 13:
                // There is no skip test here: the changed flags are ignored, and Heading always
                // receives the label with d_2.V(1) as its last argument.
                SettingsScreenKt.Heading(this.label, composer, d_2.V(1));
                return kotlin.Unit.INSTANCE;
            case 14:
                if ((unchanged & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                TextComposables.text(this.label, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return kotlin.Unit.INSTANCE;
            case 15:
                if ((unchanged & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                TextComposables.text(this.label, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return kotlin.Unit.INSTANCE;
            case 16:
                if ((unchanged & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                TextComposables.text(this.label, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return kotlin.Unit.INSTANCE;
            case 17:
                // Like case 13, this branch never checks the changed flags and always calls
                // showText with d_2.V(1).
                ScreenComponents.showText(this.label, composer, d_2.V(1));
                return kotlin.Unit.INSTANCE;
            default:
                if ((unchanged & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                // The default branch, reached by variant 18 and by any value outside 0 to 17,
                // draws the label with captionStyle from the typography read through the composer.
                j0_2 textStyle3 = ((TypographyHolder) composer.k(TypographyLocal.local)).captionStyle;
                TextComposables.text(this.label, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, textStyle3, composer, 0, 0, 65534);
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * In this overload the variant is taken from the third argument, not the second.
     */
    public LabelComposable(String label, int i, int i1) {
        this.variant = i1;
        this.label = label;
    }
}
