/*
 * Draws a small speaker icon whose shape and label depend on whether speech is active. While
 * speaking it shows a crossed-out speaker labeled "Stop speaking"; otherwise it shows a speaker
 * with sound waves labeled "Speak". Each vector is built from path coordinates the first time it
 * is needed and kept in a static field, so later calls only read the cached value. The icon is
 * drawn through w2_2.b with a size of 16 and a tint derived from the stored color value.
 */
package app.chat2;

import app.ui.compose.w2_2;

public final class SpeakToggleIcon implements c8.n_2 {
    /**
     * Color value stored as a long; it is passed to k2.r_2.b together with 0.6f to get the tint
     * that is drawn.
     */
    public final long getCrashErrors;
    /**
     * True while speaking; it selects both the vector and the content description.
     */
    public final boolean uiState;

    public SpeakToggleIcon(long tint, boolean speaking) {
        this.uiState = speaking;
        this.getCrashErrors = tint;
    }

    @Override
    public final Object invoke(Object composerObj, Object flags) {
        r1.o_2 composer = (r1.o_2) composerObj;
        // Drawing is skipped with composer.L() only when the low two bits of flags equal 2 and
        // composer.x() returns true; any other combination draws again.
        if ((((Integer) flags).intValue() & 3) != 2 || !composer.x()) {
            boolean speaking = this.uiState;
            p2.e_2 icon;
            if (speaking) {
                // Built once, then taken from the shared cache.
                icon = e8.a_2.a_3;
                if (icon == null) {
                    // This builder and the VolumeUp builder both pass true as the second argument,
                    // unlike the Stop builder in SendStopButton, which passes false.
                    p2.d_2 imageVectorBuilder = new p2.d_2("AutoMirrored.Filled.VolumeOff", true);
                    int defaultFill = p2.a0_2.a;
                    k2.m0_2 fill = new k2.m0_2(k2.r_2.b);
                    // This path starts from the point made by d.b_2.c(16.5f, 12.0f), while the
                    // other branch starts from an empty path and moves to (3, 9) first.
                    ac.e_2 path = d.b_2.c(16.5f, 12.0f);
                    path.h(0.0f, -1.77f, -1.02f, -3.29f, -2.5f, -4.03f);
                    path.s(2.21f);
                    path.l(2.45f, 2.45f);
                    path.h(0.03f, -0.2f, 0.05f, -0.41f, 0.05f, -0.63f);
                    path.f();
                    path.m(19.0f, 12.0f);
                    path.h(0.0f, 0.94f, -0.2f, 1.82f, -0.54f, 2.64f);
                    path.l(1.51f, 1.51f);
                    path.g(20.63f, 14.91f, 21.0f, 13.5f, 21.0f, 12.0f);
                    path.h(0.0f, -4.28f, -2.99f, -7.86f, -7.0f, -8.77f);
                    path.s(2.06f);
                    path.h(2.89f, 0.86f, 5.0f, 3.54f, 5.0f, 6.71f);
                    path.f();
                    path.m(4.27f, 3.0f);
                    path.k(3.0f, 4.27f);
                    path.k(7.73f, 9.0f);
                    path.k(3.0f, 9.0f);
                    path.s(6.0f);
                    path.j(4.0f);
                    path.l(5.0f, 5.0f);
                    path.s(-6.73f);
                    path.l(4.25f, 4.25f);
                    path.h(-0.67f, 0.52f, -1.42f, 0.93f, -2.25f, 1.18f);
                    path.s(2.06f);
                    path.h(1.38f, -0.31f, 2.63f, -0.95f, 3.69f, -1.81f);
                    path.k(19.73f, 21.0f);
                    path.k(21.0f, 19.73f);
                    path.l(-9.0f, -9.0f);
                    path.k(4.27f, 3.0f);
                    path.f();
                    path.m(12.0f, 4.0f);
                    path.k(9.91f, 6.09f);
                    path.k(12.0f, 8.18f);
                    path.k(12.0f, 4.0f);
                    path.f();
                    // The finished segment list and fill go to p2.d_2.a. The builder's b() result
                    // is then stored in e8.a_2.a_3, so the coordinate calls above run only while
                    // that field is null.
                    p2.d_2.a(imageVectorBuilder, path.g, fill);
                    icon = imageVectorBuilder.b();
                    e8.a_2.a_3 = icon;
                }
            } else {
                // This vector is cached in a different static field from the speaking icon, so the
                // two shapes never overwrite each other.
                icon = j6.y_2.a;
                if (icon == null) {
                    p2.d_2 imageVectorBuilder = new p2.d_2("AutoMirrored.Filled.VolumeUp", true);
                    int defaultFill = p2.a0_2.a;
                    k2.m0_2 fill = new k2.m0_2(k2.r_2.b);
                    ac.e_2 path = new ac.e_2(6, (byte) 0);
                    path.m(3.0f, 9.0f);
                    path.s(6.0f);
                    path.j(4.0f);
                    path.l(5.0f, 5.0f);
                    path.k(12.0f, 4.0f);
                    path.k(7.0f, 9.0f);
                    path.k(3.0f, 9.0f);
                    path.f();
                    path.m(16.5f, 12.0f);
                    path.h(0.0f, -1.77f, -1.02f, -3.29f, -2.5f, -4.03f);
                    path.s(8.05f);
                    path.h(1.48f, -0.73f, 2.5f, -2.25f, 2.5f, -4.02f);
                    path.f();
                    path.m(14.0f, 3.23f);
                    path.s(2.06f);
                    path.h(2.89f, 0.86f, 5.0f, 3.54f, 5.0f, 6.71f);
                    path.o(-2.11f, 5.85f, -5.0f, 6.71f);
                    path.s(2.06f);
                    path.h(4.01f, -0.91f, 7.0f, -4.49f, 7.0f, -8.77f);
                    path.o(-2.99f, -7.86f, -7.0f, -8.77f);
                    path.f();
                    p2.d_2.a(imageVectorBuilder, path.g, fill);
                    // The chained assignment stores the new vector in the cache and uses it for
                    // this call in one step.
                    icon = j6.y_2.a = imageVectorBuilder.b();
                }
            }
            // The same size and tint apply to both icons; only the vector and the label change.
            // For example, speaking false gives the VolumeUp vector with the label "Speak".
            float size = 16;
            w2_2.b(icon, speaking ? "Stop speaking" : "Speak", androidx.compose.foundation.layout.c_2.i(d2.n_2.a, size),
                    k2.r_2.b(0.6f, this.getCrashErrors), composer, 384, 0);
        } else {
            composer.L();
        }
        return kotlin.Unit.INSTANCE;
    }
}
