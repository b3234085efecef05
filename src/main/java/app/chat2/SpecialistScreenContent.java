/*
 * Renders one of 30 small fixed pieces of UI: icons, icon-with-description pairs and text labels,
 * picked by an integer given at construction. Every call of invoke receives an r1.o_2 and an
 * Integer and follows the same shape. A bit test on the Integer plus a call to x() either leads to
 * L() or to drawing the selected content, and the same static value is returned in both cases.
 * Five bodies build a vector image the first time they run and store it in a static field owned by
 * another class, so later calls skip the build. There is no instance state besides classId.
 */
package app.chat2;

import ai.daldedor.mobileclaw.R;

import java.util.ArrayList;

import m8.n4_2;

import app.ui.compose.k7_2;
import app.ui.compose.w2_2;

/**
 * Implements the two-argument invoke of c8.n_2, so one class can stand in for many distinct
 * content bodies. Each instance is bound to exactly one body for its whole life because classId is
 * final.
 */
public final class SpecialistScreenContent implements c8.n_2 {
    // Selects which composable body this instance renders.
    public final int classId;

    /**
     * Accepts any int without a range check. Values 0 through 28 select their own case, and every
     * other value, including negatives and 29, falls to the default branch that renders
     * "Schedules".
     */
    public SpecialistScreenContent(int i) {
        this.classId = i;
    }

    /**
     * Casts obj to r1.o_2 and unboxes obj2 as an Integer on every branch. A wrong argument type
     * throws ClassCastException, and a null obj2 throws NullPointerException during unboxing,
     * before any content is drawn. The result is always kotlin.Unit.INSTANCE, so callers can read nothing
     * from it about which branch ran.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The switch reads the final classId, so repeated calls on one instance always take the
        // same branch. Only the arguments decide between drawing and skipping.
        switch (this.classId) {
            case 0:
                r1.o_2 composer = (r1.o_2) obj;
                // Only the low two bits of the Integer matter here. For example, 6 & 3 = 2 and 2 &
                // 3 = 2, so x() is consulted; 7 & 3 = 3 and 1 & 3 = 1, so content is drawn without
                // calling x(). Because && short-circuits, x() is never called unless the bits
                // equal 2.
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.x()) {
                    // Reached only when the bits equal 2 and x() returns true. L() is called
                    // instead of emitting the icon, and nothing else in this branch runs.
                    composer.L();
                } else {
                    // Draws the icon returned by a.a_2.r() with the description "Previous input".
                    // It passes c_2.i applied to d2.n_2.a with 18, and a value k2.r_2.b derives
                    // from 0.5f and field q of the o1.c1_2 that composer.k(o1.e1_2.a) returns.
                    // Because that lookup goes through the composer, the value is read fresh on
                    // every draw rather than cached.
                    w2_2.b(a.a_2.r(), "Previous input", androidx.compose.foundation.layout.c_2.i(d2.n_2.a, 18), k2.r_2.b(0.5f, ((o1.c1_2) composer.k(o1.e1_2.a)).q), composer, 432, 0);
                }
                // Every branch returns this same static value, whether it drew content or called
                // L().
                return kotlin.Unit.INSTANCE;
            case 1:
                r1.o_2 composer2 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer2.x()) {
                    composer2.L();
                } else {
                    // Mirrors case 0 in every argument except the icon source, s2.c_2.A(), and the
                    // description "Next input". A change to sizing or to the 0.5f derivation must
                    // be made in both cases to keep the pair matching.
                    w2_2.b(s2.c_2.A(), "Next input", androidx.compose.foundation.layout.c_2.i(d2.n_2.a, 18), k2.r_2.b(0.5f, ((o1.c1_2) composer2.k(o1.e1_2.a)).q), composer2, 432, 0);
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                r1.o_2 composer3 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer3.x()) {
                    composer3.L();
                } else {
                    // Unlike cases 0 and 1, the third argument is null and the fourth is field s
                    // of the looked-up o1.c1_2 used directly, with trailing ints 48 and 4.
                    w2_2.b(qc.g_2.B(), "Attach file", null, ((o1.c1_2) composer3.k(o1.e1_2.a)).s, composer3, 48, 4);
                }
                return kotlin.Unit.INSTANCE;
            case 3:
                r1.o_2 composer4 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer4.x()) {
                    composer4.L();
                } else {
                    // The label text comes from the string resource chat_camera, resolved through
                    // j8.f0_2.w0 with this composer, so it follows the resource table rather than
                    // a literal. All optional slots are null, zero or false.
                    k7_2.b(j8.f0_2.w0(R.string.chat_camera, composer4), null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer4, 0, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            case 4:
                r1.o_2 composer5 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer5.x()) {
                    composer5.L();
                } else {
                    // The static field ad.j_2.d serves as a lazy cache. When it is non-null, the
                    // whole build below is skipped and the stored vector is drawn.
                    p2.e_2 imageVector = ad.j_2.d;
                    if (imageVector == null) {
                        // Runs only on the first draw, or whenever the static field is null. The
                        // builder is named "Filled.CameraAlt" and given false as its second
                        // argument.
                        p2.d_2 imageVectorBuilder = new p2.d_2("Filled.CameraAlt", false);
                        int defaultSize = p2.a0_2.a;
                        k2.m0_2 colorState = new k2.m0_2(k2.r_2.b);
                        // The first path is assembled as an explicit node list (one p2.l_2, one
                        // p2.r_2 and two p2.n_2) rather than through ac.e_2. The capacity of 32 is
                        // only an initial size.
                        ArrayList arrayList = new ArrayList<>(32);
                        arrayList.add(new p2.l_2(12.0f, 12.0f));
                        arrayList.add(new p2.r_2(-3.2f, 0.0f));
                        arrayList.add(new p2.n_2(6.4f));
                        arrayList.add(new p2.n_2(-6.4f));
                        // Hands the node list and its own k2.m0_2 to p2.d_2.a, which must happen
                        // before the second path is added so both go into the same builder in
                        // order.
                        p2.d_2.a(imageVectorBuilder, arrayList, colorState);
                        // A fresh k2.m0_2 is made for the second path rather than reusing
                        // colorState, so each path added to the builder gets its own instance.
                        k2.m0_2 colorState2 = new k2.m0_2(k2.r_2.b);
                        // The path builder is constructed directly here; cases 10, 12 and 24
                        // instead obtain theirs from d.b_2.c with a starting coordinate pair.
                        ac.e_2 pathBuilder2 = new ac.e_2(6, (byte) 0);
                        pathBuilder2.m(9.0f, 2.0f);
                        pathBuilder2.k(7.17f, 4.0f);
                        pathBuilder2.k(4.0f, 4.0f);
                        pathBuilder2.h(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        pathBuilder2.s(12.0f);
                        pathBuilder2.h(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        pathBuilder2.j(16.0f);
                        pathBuilder2.h(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        pathBuilder2.k(22.0f, 6.0f);
                        pathBuilder2.h(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                        pathBuilder2.j(-3.17f);
                        pathBuilder2.k(15.0f, 2.0f);
                        pathBuilder2.k(9.0f, 2.0f);
                        // f() ends the first subpath, and the m() that follows opens a second one.
                        // Both subpaths live in the same ac.e_2 and are handed over together
                        // through its g list.
                        pathBuilder2.f();
                        pathBuilder2.m(12.0f, 17.0f);
                        pathBuilder2.h(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f);
                        pathBuilder2.o(2.24f, -5.0f, 5.0f, -5.0f);
                        pathBuilder2.o(5.0f, 2.24f, 5.0f, 5.0f);
                        pathBuilder2.o(-2.24f, 5.0f, -5.0f, 5.0f);
                        pathBuilder2.f();
                        // Passes the builder's accumulated g list, not the ac.e_2 itself, so every
                        // command added above must precede this call.
                        p2.d_2.a(imageVectorBuilder, pathBuilder2.g, colorState2);
                        // b() produces the finished p2.e_2, which is both drawn below and stored
                        // for later calls.
                        imageVector = imageVectorBuilder.b();
                        // The stored value lives in a static field of ad.j_2, so it is shared by
                        // every SpecialistScreenContent instance and by any other reader of that
                        // field, not just this case.
                        ad.j_2.d = imageVector;
                    }
                    // Draws the cached or newly built vector with a null description and null
                    // third argument, trailing ints 48 and 12. The same call shape is used by
                    // cases 6, 8, 10 and 12.
                    w2_2.b(imageVector, null, null, 0L, composer5, 48, 12);
                }
                return kotlin.Unit.INSTANCE;
            case 5:
                r1.o_2 composer6 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer6.x()) {
                    composer6.L();
                } else {
                    // Same call as case 3 except the resource is chat_gallery.
                    k7_2.b(j8.f0_2.w0(R.string.chat_gallery, composer6), null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer6, 0, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            case 6:
                r1.o_2 composer7 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer7.x()) {
                    composer7.L();
                } else {
                    // Same build-once pattern as case 4, cached in n4_2.c under the name
                    // "Filled.Image". This time there is a single ac.e_2 path instead of a node
                    // list plus a path.
                    p2.e_2 imageVector2 = n4_2.c;
                    if (imageVector2 == null) {
                        p2.d_2 imageVectorBuilder2 = new p2.d_2("Filled.Image", false);
                        int defaultSize2 = p2.a0_2.a;
                        k2.m0_2 colorState3 = new k2.m0_2(k2.r_2.b);
                        ac.e_2 pathBuilder3 = new ac.e_2(6, (byte) 0);
                        pathBuilder3.m(21.0f, 19.0f);
                        pathBuilder3.r(5.0f);
                        pathBuilder3.h(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                        pathBuilder3.i(5.0f);
                        pathBuilder3.h(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        pathBuilder3.s(14.0f);
                        pathBuilder3.h(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        pathBuilder3.j(14.0f);
                        pathBuilder3.h(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        pathBuilder3.f();
                        pathBuilder3.m(8.5f, 13.5f);
                        pathBuilder3.l(2.5f, 3.01f);
                        pathBuilder3.k(14.5f, 12.0f);
                        pathBuilder3.l(4.5f, 6.0f);
                        pathBuilder3.i(5.0f);
                        pathBuilder3.l(3.5f, -4.5f);
                        // Closes the second subpath. The path therefore holds two closed shapes
                        // added to the builder in one p2.d_2.a call.
                        pathBuilder3.f();
                        p2.d_2.a(imageVectorBuilder2, pathBuilder3.g, colorState3);
                        imageVector2 = imageVectorBuilder2.b();
                        // Once set, later case 6 draws never rebuild, even on a different
                        // instance.
                        n4_2.c = imageVector2;
                    }
                    w2_2.b(imageVector2, null, null, 0L, composer7, 48, 12);
                }
                return kotlin.Unit.INSTANCE;
            case 7:
                r1.o_2 composer8 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer8.x()) {
                    composer8.L();
                } else {
                    // A literal "Copy" label with 6 in the slot where case 3 passes 0; the other
                    // trailing values match case 3.
                    k7_2.b("Copy", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer8, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            case 8:
                r1.o_2 composer9 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer9.x()) {
                    composer9.L();
                } else {
                    // Cached in field b of qc.g_2, the same class whose B() method supplies the
                    // icon in case 2. The field and the method are separate members.
                    p2.e_2 imageVector3 = qc.g_2.b;
                    if (imageVector3 == null) {
                        p2.d_2 imageVectorBuilder3 = new p2.d_2("Filled.ContentCopy", false);
                        int defaultSize3 = p2.a0_2.a;
                        k2.m0_2 colorState4 = new k2.m0_2(k2.r_2.b);
                        ac.e_2 pathBuilder4 = new ac.e_2(6, (byte) 0);
                        pathBuilder4.m(16.0f, 1.0f);
                        pathBuilder4.k(4.0f, 1.0f);
                        pathBuilder4.h(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        pathBuilder4.s(14.0f);
                        pathBuilder4.j(2.0f);
                        pathBuilder4.k(4.0f, 3.0f);
                        pathBuilder4.j(12.0f);
                        pathBuilder4.k(16.0f, 1.0f);
                        pathBuilder4.f();
                        pathBuilder4.m(19.0f, 5.0f);
                        pathBuilder4.k(8.0f, 5.0f);
                        pathBuilder4.h(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        pathBuilder4.s(14.0f);
                        pathBuilder4.h(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        pathBuilder4.j(11.0f);
                        pathBuilder4.h(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        pathBuilder4.k(21.0f, 7.0f);
                        pathBuilder4.h(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                        pathBuilder4.f();
                        pathBuilder4.m(19.0f, 21.0f);
                        pathBuilder4.k(8.0f, 21.0f);
                        pathBuilder4.k(8.0f, 7.0f);
                        pathBuilder4.j(11.0f);
                        pathBuilder4.s(14.0f);
                        // This path holds three subpaths, each ended by f() before the next m(),
                        // all submitted in one p2.d_2.a call.
                        pathBuilder4.f();
                        p2.d_2.a(imageVectorBuilder3, pathBuilder4.g, colorState4);
                        imageVector3 = imageVectorBuilder3.b();
                        qc.g_2.b = imageVector3;
                    }
                    w2_2.b(imageVector3, null, null, 0L, composer9, 48, 12);
                }
                return kotlin.Unit.INSTANCE;
            case 9:
                r1.o_2 composer10 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer10.x()) {
                    composer10.L();
                } else {
                    // Literal "Retry" label with the same argument shape as "Copy".
                    k7_2.b("Retry", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer10, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            case 10:
                r1.o_2 composer11 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer11.x()) {
                    composer11.L();
                } else {
                    // Cached in s2.c_2.d_3, a field of the same class whose A() feeds case 1,
                    // under the name "Filled.Refresh".
                    p2.e_2 imageVector4 = s2.c_2.d_3;
                    if (imageVector4 == null) {
                        p2.d_2 imageVectorBuilder4 = new p2.d_2("Filled.Refresh", false);
                        int defaultSize4 = p2.a0_2.a;
                        k2.m0_2 colorState5 = new k2.m0_2(k2.r_2.b);
                        // The path builder comes from d.b_2.c with a starting coordinate pair
                        // instead of new ac.e_2(6, (byte) 0), so the first command here is the g()
                        // call, not an m().
                        ac.e_2 pathBuilder5 = d.b_2.c(17.65f, 6.35f);
                        pathBuilder5.g(16.2f, 4.9f, 14.21f, 4.0f, 12.0f, 4.0f);
                        pathBuilder5.h(-4.42f, 0.0f, -7.99f, 3.58f, -7.99f, 8.0f);
                        pathBuilder5.o(3.57f, 8.0f, 7.99f, 8.0f);
                        pathBuilder5.h(3.73f, 0.0f, 6.84f, -2.55f, 7.73f, -6.0f);
                        pathBuilder5.j(-2.08f);
                        pathBuilder5.h(-0.82f, 2.33f, -3.04f, 4.0f, -5.65f, 4.0f);
                        pathBuilder5.h(-3.31f, 0.0f, -6.0f, -2.69f, -6.0f, -6.0f);
                        pathBuilder5.o(2.69f, -6.0f, 6.0f, -6.0f);
                        pathBuilder5.h(1.66f, 0.0f, 3.14f, 0.69f, 4.22f, 1.78f);
                        pathBuilder5.k(13.0f, 11.0f);
                        pathBuilder5.j(7.0f);
                        pathBuilder5.r(4.0f);
                        pathBuilder5.l(-2.35f, 2.35f);
                        pathBuilder5.f();
                        p2.d_2.a(imageVectorBuilder4, pathBuilder5.g, colorState5);
                        imageVector4 = imageVectorBuilder4.b();
                        s2.c_2.d_3 = imageVector4;
                    }
                    w2_2.b(imageVector4, null, null, 0L, composer11, 48, 12);
                }
                return kotlin.Unit.INSTANCE;
            case 11:
                r1.o_2 composer12 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer12.x()) {
                    composer12.L();
                } else {
                    // Literal "Share" label with the same argument shape as "Copy".
                    k7_2.b("Share", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer12, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            case 12:
                r1.o_2 composer13 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer13.x()) {
                    composer13.L();
                } else {
                    // Cached in e8.a_2.e under the name "Filled.Share", built from one d.b_2.c
                    // path closed once by f().
                    p2.e_2 imageVector5 = e8.a_2.e;
                    if (imageVector5 == null) {
                        p2.d_2 imageVectorBuilder5 = new p2.d_2("Filled.Share", false);
                        int defaultSize5 = p2.a0_2.a;
                        k2.m0_2 colorState6 = new k2.m0_2(k2.r_2.b);
                        ac.e_2 pathBuilder6 = d.b_2.c(18.0f, 16.08f);
                        pathBuilder6.h(-0.76f, 0.0f, -1.44f, 0.3f, -1.96f, 0.77f);
                        pathBuilder6.k(8.91f, 12.7f);
                        pathBuilder6.h(0.05f, -0.23f, 0.09f, -0.46f, 0.09f, -0.7f);
                        pathBuilder6.o(-0.04f, -0.47f, -0.09f, -0.7f);
                        pathBuilder6.l(7.05f, -4.11f);
                        pathBuilder6.h(0.54f, 0.5f, 1.25f, 0.81f, 2.04f, 0.81f);
                        pathBuilder6.h(1.66f, 0.0f, 3.0f, -1.34f, 3.0f, -3.0f);
                        pathBuilder6.o(-1.34f, -3.0f, -3.0f, -3.0f);
                        pathBuilder6.o(-3.0f, 1.34f, -3.0f, 3.0f);
                        pathBuilder6.h(0.0f, 0.24f, 0.04f, 0.47f, 0.09f, 0.7f);
                        pathBuilder6.k(8.04f, 9.81f);
                        pathBuilder6.g(7.5f, 9.31f, 6.79f, 9.0f, 6.0f, 9.0f);
                        pathBuilder6.h(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f);
                        pathBuilder6.o(1.34f, 3.0f, 3.0f, 3.0f);
                        pathBuilder6.h(0.79f, 0.0f, 1.5f, -0.31f, 2.04f, -0.81f);
                        pathBuilder6.l(7.12f, 4.16f);
                        pathBuilder6.h(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f);
                        pathBuilder6.h(0.0f, 1.61f, 1.31f, 2.92f, 2.92f, 2.92f);
                        pathBuilder6.h(1.61f, 0.0f, 2.92f, -1.31f, 2.92f, -2.92f);
                        pathBuilder6.o(-1.31f, -2.92f, -2.92f, -2.92f);
                        pathBuilder6.f();
                        p2.d_2.a(imageVectorBuilder5, pathBuilder6.g, colorState6);
                        imageVector5 = imageVectorBuilder5.b();
                        e8.a_2.e = imageVector5;
                    }
                    w2_2.b(imageVector5, null, null, 0L, composer13, 48, 12);
                }
                return kotlin.Unit.INSTANCE;
            case 13:
                r1.o_2 composer14 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer14.x()) {
                    composer14.L();
                } else {
                    // Literal "Delete" label with the same argument shape as "Copy".
                    k7_2.b("Delete", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer14, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            case 14:
                r1.o_2 composer15 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer15.x()) {
                    composer15.L();
                } else {
                    // Uses ya.f_2.v(), the same icon source as case 25, but passes a null
                    // description and trailing ints 48 and 12 instead of a description and a theme
                    // field.
                    w2_2.b(ya.f_2.v(), null, null, 0L, composer15, 48, 12);
                }
                return kotlin.Unit.INSTANCE;
            case 15:
                r1.o_2 composer16 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer16.x()) {
                    composer16.L();
                } else {
                    // Differs from the other literal labels by passing FontWeight.Bold in the fifth slot,
                    // along with 196614 and 131038 as trailing ints. The default branch uses the
                    // identical shape for "Schedules".
                    k7_2.b("My Local Crew", null, 0L, 0L, androidx.compose.ui.text.font.FontWeight.Companion.getBold(), null, 0L, 0L, 0, false, 0, 0, null, composer16, 196614, 0, 131038);
                }
                return kotlin.Unit.INSTANCE;
            case 16:
                r1.o_2 composer17 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer17.x()) {
                    composer17.L();
                } else {
                    // Literal "Hire Specialist Bot" label with the same argument shape as "Copy".
                    k7_2.b("Hire Specialist Bot", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer17, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            case 17:
                r1.o_2 composer18 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer18.x()) {
                    composer18.L();
                } else {
                    // The only branch that calls o1.u_2.b. It passes n.a_2.a first, nulls and 0.0f
                    // in between, and trailing ints 6 and 254.
                    o1.u_2.b(n.a_2.a, null, null, null, 0.0f, null, null, composer18, 6, 254);
                }
                return kotlin.Unit.INSTANCE;
            case 18:
                r1.o_2 composer19 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer19.x()) {
                    composer19.L();
                } else {
                    // Cases 18 through 22 each emit one literal string with the same argument
                    // shape as "Copy", differing only in text.
                    k7_2.b("Bot Name (e.g., Blender Ops)", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer19, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            case 19:
                r1.o_2 composer20 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer20.x()) {
                    composer20.L();
                } else {
                    k7_2.b("Role Title (e.g., 3D Asset Coordinator)", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer20, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            case 20:
                r1.o_2 composer21 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer21.x()) {
                    composer21.L();
                } else {
                    k7_2.b("What should this specialist handle?", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer21, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            case 21:
                r1.o_2 composer22 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer22.x()) {
                    composer22.L();
                } else {
                    k7_2.b("Emoji Icon", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer22, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            case 22:
                r1.o_2 composer23 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer23.x()) {
                    composer23.L();
                } else {
                    k7_2.b("Custom Instructions (optional)", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer23, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            case 23:
                r1.o_2 composer24 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer24.x()) {
                    composer24.L();
                } else {
                    // Draws the icon from bb.s_2.z() with the description "Hire Specialist",
                    // trailing ints 48 and 12.
                    w2_2.b(bb.s_2.z(), "Hire Specialist", null, 0L, composer24, 48, 12);
                }
                return kotlin.Unit.INSTANCE;
            case 24:
                r1.o_2 composer25 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer25.x()) {
                    composer25.L();
                } else {
                    // Cached in p5.w_2.h under the name "Filled.Psychology", built from a node
                    // list followed by an ac.e_2 path.
                    p2.e_2 imageVector6 = p5.w_2.h;
                    if (imageVector6 == null) {
                        p2.d_2 imageVectorBuilder6 = new p2.d_2("Filled.Psychology", false);
                        int defaultSize6 = p2.a0_2.a;
                        k2.m0_2 colorState7 = new k2.m0_2(k2.r_2.b);
                        // As in case 4, the first path is a hand-built node list of capacity 32,
                        // here made of p2.l_2, p2.o_2, two p2.s_2 and p2.m_2.
                        ArrayList arrayList2 = new ArrayList<>(32);
                        arrayList2.add(new p2.l_2(13.0f, 8.57f));
                        arrayList2.add(new p2.o_2(-0.79f, 0.0f, -1.43f, 0.64f, -1.43f, 1.43f));
                        arrayList2.add(new p2.s_2(0.64f, 1.43f, 1.43f, 1.43f));
                        arrayList2.add(new p2.s_2(1.43f, -0.64f, 1.43f, -1.43f));
                        arrayList2.add(new p2.m_2(13.79f, 8.57f, 13.0f, 8.57f));
                        // Unlike the other nodes, p2.h_2.b is a shared static instance appended
                        // last rather than created with new.
                        arrayList2.add(p2.h_2.b);
                        p2.d_2.a(imageVectorBuilder6, arrayList2, colorState7);
                        k2.m0_2 colorState8 = new k2.m0_2(k2.r_2.b);
                        // The second path starts from d.b_2.c with a coordinate pair. It uses its
                        // own k2.m0_2 from the line above and holds two subpaths separated by f()
                        // and m().
                        ac.e_2 pathBuilder7 = d.b_2.c(13.0f, 3.0f);
                        pathBuilder7.g(9.25f, 3.0f, 6.2f, 5.94f, 6.02f, 9.64f);
                        pathBuilder7.k(4.1f, 12.2f);
                        pathBuilder7.g(3.85f, 12.53f, 4.09f, 13.0f, 4.5f, 13.0f);
                        pathBuilder7.i(6.0f);
                        pathBuilder7.s(3.0f);
                        pathBuilder7.h(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        pathBuilder7.j(1.0f);
                        pathBuilder7.s(3.0f);
                        pathBuilder7.j(7.0f);
                        pathBuilder7.s(-4.68f);
                        pathBuilder7.h(2.36f, -1.12f, 4.0f, -3.53f, 4.0f, -6.32f);
                        pathBuilder7.g(20.0f, 6.13f, 16.87f, 3.0f, 13.0f, 3.0f);
                        pathBuilder7.f();
                        pathBuilder7.m(16.0f, 10.0f);
                        pathBuilder7.h(0.0f, 0.13f, -0.01f, 0.26f, -0.02f, 0.39f);
                        pathBuilder7.l(0.83f, 0.66f);
                        pathBuilder7.h(0.08f, 0.06f, 0.1f, 0.16f, 0.05f, 0.25f);
                        pathBuilder7.l(-0.8f, 1.39f);
                        pathBuilder7.h(-0.05f, 0.09f, -0.16f, 0.12f, -0.24f, 0.09f);
                        pathBuilder7.l(-0.99f, -0.4f);
                        pathBuilder7.h(-0.21f, 0.16f, -0.43f, 0.29f, -0.67f, 0.39f);
                        pathBuilder7.k(14.0f, 13.83f);
                        pathBuilder7.h(-0.01f, 0.1f, -0.1f, 0.17f, -0.2f, 0.17f);
                        pathBuilder7.j(-1.6f);
                        pathBuilder7.h(-0.1f, 0.0f, -0.18f, -0.07f, -0.2f, -0.17f);
                        pathBuilder7.l(-0.15f, -1.06f);
                        pathBuilder7.h(-0.25f, -0.1f, -0.47f, -0.23f, -0.68f, -0.39f);
                        pathBuilder7.l(-0.99f, 0.4f);
                        pathBuilder7.h(-0.09f, 0.03f, -0.2f, 0.0f, -0.25f, -0.09f);
                        pathBuilder7.l(-0.8f, -1.39f);
                        pathBuilder7.h(-0.05f, -0.08f, -0.03f, -0.19f, 0.05f, -0.25f);
                        pathBuilder7.l(0.84f, -0.66f);
                        pathBuilder7.g(10.01f, 10.26f, 10.0f, 10.13f, 10.0f, 10.0f);
                        pathBuilder7.h(0.0f, -0.13f, 0.02f, -0.27f, 0.04f, -0.39f);
                        pathBuilder7.k(9.19f, 8.95f);
                        pathBuilder7.h(-0.08f, -0.06f, -0.1f, -0.16f, -0.05f, -0.26f);
                        pathBuilder7.l(0.8f, -1.38f);
                        pathBuilder7.h(0.05f, -0.09f, 0.15f, -0.12f, 0.24f, -0.09f);
                        pathBuilder7.l(1.0f, 0.4f);
                        pathBuilder7.h(0.2f, -0.15f, 0.43f, -0.29f, 0.67f, -0.39f);
                        pathBuilder7.l(0.15f, -1.06f);
                        pathBuilder7.g(12.02f, 6.07f, 12.1f, 6.0f, 12.2f, 6.0f);
                        pathBuilder7.j(1.6f);
                        pathBuilder7.h(0.1f, 0.0f, 0.18f, 0.07f, 0.2f, 0.17f);
                        pathBuilder7.l(0.15f, 1.06f);
                        pathBuilder7.h(0.24f, 0.1f, 0.46f, 0.23f, 0.67f, 0.39f);
                        pathBuilder7.l(1.0f, -0.4f);
                        pathBuilder7.h(0.09f, -0.03f, 0.2f, 0.0f, 0.24f, 0.09f);
                        pathBuilder7.l(0.8f, 1.38f);
                        pathBuilder7.h(0.05f, 0.09f, 0.03f, 0.2f, -0.05f, 0.26f);
                        pathBuilder7.l(-0.85f, 0.66f);
                        pathBuilder7.g(15.99f, 9.73f, 16.0f, 9.86f, 16.0f, 10.0f);
                        pathBuilder7.f();
                        p2.d_2.a(imageVectorBuilder6, pathBuilder7.g, colorState8);
                        imageVector6 = imageVectorBuilder6.b();
                        p5.w_2.h = imageVector6;
                    }
                    // Passes c_2.i with 16 over d2.n_2.a, where cases 0 and 1 pass 18. The
                    // trailing ints become 432 and 8 because this third argument is supplied.
                    w2_2.b(imageVector6, null, androidx.compose.foundation.layout.c_2.i(d2.n_2.a, 16), 0L, composer25, 432, 8);
                }
                return kotlin.Unit.INSTANCE;
            case 25:
                r1.o_2 composer26 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer26.x()) {
                    composer26.L();
                } else {
                    // Same icon source as case 14, but with the description "Remove specialist"
                    // and field w of the looked-up o1.c1_2 as the fourth argument, trailing ints
                    // 48 and 4.
                    w2_2.b(ya.f_2.v(), "Remove specialist", null, ((o1.c1_2) composer26.k(o1.e1_2.a)).w, composer26, 48, 4);
                }
                return kotlin.Unit.INSTANCE;
            case 26:
                r1.o_2 composer27 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer27.x()) {
                    composer27.L();
                } else {
                    // "blank = default" is only label text; no branch here checks or substitutes a
                    // value.
                    k7_2.b("Primary Model ID (blank = default)", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer27, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            case 27:
                r1.o_2 composer28 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer28.x()) {
                    composer28.L();
                } else {
                    k7_2.b("Escalation Model ID", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer28, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            case 28:
                r1.o_2 composer29 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer29.x()) {
                    composer29.L();
                } else {
                    // A literal hint string with the same argument shape as "Copy"; nothing in
                    // this class reads or validates what it names.
                    k7_2.b("e.g. anthropic/claude-sonnet-4-6", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer29, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            // Catches 29 and every value outside 0 through 28, so an unexpected classId still
            // draws something instead of throwing.
            default:
                r1.o_2 composer30 = (r1.o_2) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer30.x()) {
                    composer30.L();
                } else {
                    // Identical in shape to case 15, with FontWeight.Bold and ints 196614 and 131038,
                    // differing only in the text "Schedules".
                    k7_2.b("Schedules", null, 0L, 0L, androidx.compose.ui.text.font.FontWeight.Companion.getBold(), null, 0L, 0L, 0, false, 0, 0, null, composer30, 196614, 0, 131038);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
