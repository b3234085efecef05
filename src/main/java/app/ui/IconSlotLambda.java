/*
 * Supplies one of two composable slot bodies over a ConnectorConfig, chosen by variant. Variant 0
 * passes the config's name, with the composer, to o1.k7_2.b. Any other variant turns the config's
 * icon string into an icon value and passes it, the name and a size of 24 to o1.w2_2.b. Both
 * bodies first check the Compose changed flags and skip when nothing needs redrawing. Three icons
 * are built from path data on first use and kept in static fields, so later calls and every other
 * instance reuse the same object instead of rebuilding it. The call always returns Unit.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import app.connector.ConnectorConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Implements Function2 so it can be passed where a (Composer, Int) slot is expected; one class
 * serves both slots through variant.
 */
public final class IconSlotLambda implements Function2 {
    /**
     * 0 selects the name slot; every other value selects the icon slot, since the switch in invoke
     * has only case 0 and default.
     */
    public final int variant;
    /**
     * Its name and icon are read each time invoke runs, not when this object is built.
     */
    public final ConnectorConfig state;

    public IconSlotLambda(ConnectorConfig connectorConfig, int i) {
        this.variant = i;
        this.state = connectorConfig;
    }

    /**
     * composerArg must be a Composer and changedArg a boxed Integer; either cast throws
     * ClassCastException otherwise.
     */
    public final Object invoke(Object composerArg, Object changedArg) {
        p2.e_2 icon;
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                // In the Compose changed mask, low two bits equal to 2 mean the caller reported no
                // change. Together with getSkipping() this skips the whole group and keeps its
                // earlier output. Any other bit pattern, or a composer that cannot skip, draws
                // again.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // The name is the only value taken from the config here; the other arguments
                    // are constants, apart from FontWeight.Medium and the composer.
                    o1.k7_2.b(this.state.name, null, 0L, 0L, androidx.compose.ui.text.font.FontWeight.Companion.getMedium(), null, 0L, 0L, 0, false, 0, 0, null, composer, 196608, 0, 131038);
                    break;
                }
            default:
                Composer iconComposer = (Composer) composerArg;
                int iconChangedFlags = ((Integer) changedArg).intValue();
                // Same skip test as the name slot, applied to this slot's own flags.
                if ((iconChangedFlags & 3) == 2 && iconComposer.getSkipping()) {
                    iconComposer.skipToGroupEnd();
                    break;
                } else {
                    // A Java switch on a String calls hashCode on it, so a null icon throws
                    // NullPointerException. Any name not listed falls through to the default case.
                    switch (this.state.icon) {
                        case "calendar_today":
                            // ab.a_2.b is a process-wide cache: null means the calendar icon has
                            // not been built yet. Without this check the path would be rebuilt on
                            // every recomposition.
                            if (ab.a_2.b == null) {
                                p2.d_2 calendarBuilder = new p2.d_2("Filled.CalendarToday", false);
                                int calendarDefault = p2.a0_2.a;
                                k2.m0_2 calendarBrush = new k2.m0_2(k2.r_2.b);
                                // All three built icons use the same constructor arguments for
                                // their path object and the same brush made from k2.r_2.b. They
                                // differ only in path data and in the name given to the builder.
                                ac.e_2 calendarPath = new ac.e_2(6, (byte) 0);
                                calendarPath.m(20.0f, 3.0f);
                                calendarPath.j(-1.0f);
                                calendarPath.k(19.0f, 1.0f);
                                calendarPath.j(-2.0f);
                                calendarPath.s(2.0f);
                                calendarPath.k(7.0f, 3.0f);
                                calendarPath.k(7.0f, 1.0f);
                                calendarPath.k(5.0f, 1.0f);
                                calendarPath.s(2.0f);
                                calendarPath.k(4.0f, 3.0f);
                                calendarPath.h(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                                calendarPath.s(16.0f);
                                calendarPath.h(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                                calendarPath.j(16.0f);
                                calendarPath.h(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                                calendarPath.k(22.0f, 5.0f);
                                calendarPath.h(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                                calendarPath.f();
                                calendarPath.m(20.0f, 21.0f);
                                calendarPath.k(4.0f, 21.0f);
                                calendarPath.k(4.0f, 8.0f);
                                calendarPath.j(16.0f);
                                calendarPath.s(13.0f);
                                calendarPath.f();
                                // calendarPath.g and the brush are handed to p2.d_2.a before
                                // calendarBuilder.b() is called, and b()'s result is what gets
                                // cached and shown.
                                p2.d_2.a(calendarBuilder, calendarPath.g, calendarBrush);
                                p2.e_2 calendarIcon = calendarBuilder.b();
                                // Stored before use, so every later call from any instance takes
                                // the else branch.
                                ab.a_2.b = calendarIcon;
                                icon = calendarIcon;
                                break;
                            } else {
                                icon = ab.a_2.b;
                                break;
                            }
                        case "send":
                            // These icons come from static helpers on other classes rather than
                            // being built here; each call's return value becomes icon.
                            icon = ad.j_2.z();
                            break;
                        case "email":
                            // Same build-once pattern as the calendar icon, cached in e8.a_2.c.
                            if (e8.a_2.c == null) {
                                p2.d_2 emailBuilder = new p2.d_2("Filled.Email", false);
                                int emailDefault = p2.a0_2.a;
                                k2.m0_2 emailBrush = new k2.m0_2(k2.r_2.b);
                                ac.e_2 emailPath = new ac.e_2(6, (byte) 0);
                                emailPath.m(20.0f, 4.0f);
                                emailPath.k(4.0f, 4.0f);
                                emailPath.h(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f);
                                emailPath.k(2.0f, 18.0f);
                                emailPath.h(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                                emailPath.j(16.0f);
                                emailPath.h(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                                emailPath.k(22.0f, 6.0f);
                                emailPath.h(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                                emailPath.f();
                                emailPath.m(20.0f, 8.0f);
                                emailPath.l(-8.0f, 5.0f);
                                emailPath.l(-8.0f, -5.0f);
                                emailPath.k(4.0f, 6.0f);
                                emailPath.l(8.0f, 5.0f);
                                emailPath.l(8.0f, -5.0f);
                                emailPath.s(2.0f);
                                emailPath.f();
                                p2.d_2.a(emailBuilder, emailPath.g, emailBrush);
                                p2.e_2 emailIcon = emailBuilder.b();
                                e8.a_2.c = emailIcon;
                                icon = emailIcon;
                                break;
                            } else {
                                icon = e8.a_2.c;
                                break;
                            }
                        case "code":
                            icon = p5.w_2.m();
                            break;
                        case "chat":
                            icon = e8.a_2.v();
                            break;
                        case "smart_toy":
                            icon = j6.y_2.w();
                            break;
                        case "edit_note":
                            icon = ad.j_2.v();
                            break;
                        case "music_note":
                            // Same build-once pattern, cached in k8.e_2.c.
                            if (k8.e_2.c == null) {
                                p2.d_2 musicBuilder = new p2.d_2("Filled.MusicNote", false);
                                int musicDefault = p2.a0_2.a;
                                k2.m0_2 musicBrush = new k2.m0_2(k2.r_2.b);
                                ac.e_2 musicPath = new ac.e_2(6, (byte) 0);
                                musicPath.m(12.0f, 3.0f);
                                musicPath.s(10.55f);
                                musicPath.h(-0.59f, -0.34f, -1.27f, -0.55f, -2.0f, -0.55f);
                                musicPath.h(-2.21f, 0.0f, -4.0f, 1.79f, -4.0f, 4.0f);
                                musicPath.o(1.79f, 4.0f, 4.0f, 4.0f);
                                musicPath.o(4.0f, -1.79f, 4.0f, -4.0f);
                                musicPath.r(7.0f);
                                musicPath.j(4.0f);
                                musicPath.r(3.0f);
                                musicPath.j(-6.0f);
                                musicPath.f();
                                p2.d_2.a(musicBuilder, musicPath.g, musicBrush);
                                p2.e_2 musicIcon = musicBuilder.b();
                                k8.e_2.c = musicIcon;
                                icon = musicIcon;
                                break;
                            } else {
                                icon = k8.e_2.c;
                                break;
                            }
                        // Fallback for any icon name not matched above.
                        default:
                            icon = ab.a_2.u();
                            break;
                    }
                    // The config name goes with the icon, along with a modifier built from
                    // d2.n_2.a and 24. The last value is field a of whatever the composer reads
                    // for the composition local o1.e1_2.a, so it is looked up again at each
                    // redraw.
                    o1.w2_2.b(icon, this.state.name, androidx.compose.foundation.layout.c_2.i(d2.n_2.a, 24), ((o1.c1_2) iconComposer.consume(o1.e1_2.a)).a, iconComposer, 384, 0);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
