/*
 * Two-argument composable callback that draws a "major/minor" label through k7_2.b when q_2.D0
 * does not accept the captured text, and draws nothing otherwise. The label is built from the two
 * ints, not from text: major 3 and minor 10 give "3/10". Style and color come from values read
 * through composer.k with q7_2.a and e1_2.a.
 */
package app.chat2;

import app.ui.lambda.q_2;

import c8.n_2;

import j3.j0_2;

import app.ui.compose.c1_2;
import app.ui.compose.e1_2;
import app.ui.compose.k7_2;
import app.ui.compose.p7_2;
import app.ui.compose.q7_2;

import r1.o_2;

public final class LabelText implements n_2 {
    public final String text;
    public final int major;

    public final int minor;

    public LabelText(String text, int major, int minor) {
        this.text = text;
        this.major = major;
        this.minor = minor;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        o_2 composer = (o_2) composerArg;
        // When the low two bits of changed equal 2 and composer.x() returns true, the body is
        // bypassed and only composer.L() runs.
        if ((((Integer) changed).intValue() & 3) != 2 || !composer.x()) {
            if (!q_2.D0(this.text)) {
                // Each branch opens with Q under its own constant and closes with p(false), so the
                // calls stay paired whichever branch runs.
                composer.Q(-1437840228);
                String label = this.major + "/" + this.minor;
                j0_2 style = ((p7_2) composer.k(q7_2.a)).o;
                k7_2.b(label, null, ((c1_2) composer.k(e1_2.a)).s, 0L, null, null, 0L, 0L, 0, false, 0, 0, style, composer, 0, 0, 65530);
                composer.p(false);
            } else {
                composer.Q(-1437599420);
                composer.p(false);
            }
        } else {
            composer.L();
        }
        return kotlin.Unit.INSTANCE;
    }
}
