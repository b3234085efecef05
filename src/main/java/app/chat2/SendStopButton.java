/*
 * Holds two unrelated composable bodies, selected by which constructor built the object. Case 0
 * draws the send/stop icon: a cached square Stop vector with a theme color while running, and
 * otherwise the icon from ad.j_2.z(), tinted by whether there is input or an attachment. Case 1
 * renders a button through h5_2.j, using the stored click callback, the enabled flag and content
 * from ActionButtonContent.
 */
package app.chat2;

import app.schedule.ActionButtonContent;

import java.util.ArrayList;

import app.ui.compose.h5_2;
import app.ui.compose.w2_2;

public final class SendStopButton implements c8.n_2 {
    public final int getCrashErrors;
    /**
     * Holds an r1.t0_2 in case 0 and a c8.a_2 in case 1. invoke casts it to match the case, so
     * each constructor and its case index must stay paired.
     */
    public final Object cachedTimeoutFlow;
    public final boolean uiState;
    public final boolean writeBits;

    public SendStopButton(boolean running, boolean hasInput, r1.t0_2 attachmentState) {
        this.getCrashErrors = 0;
        this.uiState = running;
        this.writeBits = hasInput;
        this.cachedTimeoutFlow = attachmentState;
    }

    @Override
    public final Object invoke(Object composerObj, Object flags) {
        r1.o_2 composer;
        switch (this.getCrashErrors) {
            case 0:
                // The attachment's value is read only when not running and writeBits is false,
                // because the && in the tint choice stops earlier otherwise.
                r1.c2_2 attachment = (r1.t0_2) this.cachedTimeoutFlow;
                r1.o_2 composer2 = (r1.o_2) composerObj;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer2.x()) {
                    boolean running = this.uiState;
                    String str = running ? "Stop" : "Send";
                    p2.e_2 stop;
                    if (running) {
                        // Built once, then taken from the shared cache.
                        stop = k8.e_2.d_3;
                        if (stop == null) {
                            p2.d_2 imageVectorBuilder = new p2.d_2("Filled.Stop", false);
                            int defaultFill = p2.a0_2.a;
                            k2.m0_2 fill = new k2.m0_2(k2.r_2.b);
                            ArrayList nodes = new ArrayList<>(32);
                            nodes.add(new p2.l_2(6.0f, 6.0f));
                            nodes.add(new p2.p_2(12.0f));
                            nodes.add(new p2.t_2(12.0f));
                            nodes.add(new p2.j_2(6.0f));
                            nodes.add(p2.h_2.b);
                            p2.d_2.a(imageVectorBuilder, nodes, fill);
                            stop = imageVectorBuilder.b();
                            k8.e_2.d_3 = stop;
                        }
                    } else {
                        stop = ad.j_2.z();
                    }
                    long tint;
                    if (running) {
                        composer2.Q(-285133072);
                        tint = ((o1.c1_2) composer2.k(o1.e1_2.a)).w;
                        composer2.p(false);
                    } else if (!this.writeBits && (AttachmentState) attachment.getValue() == null) {
                        composer2.Q(-285127458);
                        tint = k2.r_2.b(0.38f, ((o1.c1_2) composer2.k(o1.e1_2.a)).s);
                        composer2.p(false);
                    } else {
                        composer2.Q(-285129902);
                        tint = ((o1.c1_2) composer2.k(o1.e1_2.a)).a;
                        composer2.p(false);
                    }
                    // The label is "Stop" or "Send", matching the icon chosen from running.
                    w2_2.b(stop, str, null, tint, composer2, 0, 4);
                } else {
                    composer2.L();
                }
                return kotlin.Unit.INSTANCE;
            default:
                composer = (r1.o_2) composerObj;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.x()) {
                    // The content lambda is built with key 298415951 and wraps writeBits; uiState
                    // is passed as the third argument, the enabled position of the second
                    // constructor.
                    h5_2.j((c8.a_2) this.cachedTimeoutFlow, null, this.uiState, null, null, null, z1.f_2.b(298415951, new ActionButtonContent(this.writeBits, 0), composer), composer, 805306368, 506);
                } else {
                    composer.L();
                }
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    public SendStopButton(c8.a_2 onClick, boolean enabled, boolean option) {
        this.getCrashErrors = 1;
        this.cachedTimeoutFlow = onClick;
        this.uiState = enabled;
        this.writeBits = option;
    }
}
