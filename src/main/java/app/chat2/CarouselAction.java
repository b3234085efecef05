/*
 * Zero-argument callable that steps a selection index through the list held in a c2_2. It then
 * passes a new SelectVoiceCoroutine, with the scope, to fb.f0_2.A. Mode 0 steps backward and any
 * other mode steps forward, both wrapping around the ends. An empty list leaves the index alone
 * and creates no coroutine.
 */
package app.chat2;

import app.tools.g0_2;

import c8.a_2;

import java.util.List;

import kb.d_2;

import n7.b0_2;

import r1.c2_2;
import r1.x0_2;

public final class CarouselAction implements a_2 {
    public final int mode;
    public final g0_2 launcher;

    public final d_2 scope;

    public final c2_2 items;
    public final x0_2 index;

    public CarouselAction(d_2 scope, c2_2 items, x0_2 index, g0_2 launcher, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.items = items;
        this.index = index;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                c2_2 previousItems = this.items;
                // The emptiness check also guards the modulo below, which would throw
                // ArithmeticException for size 0.
                if (!((List) previousItems.getValue()).isEmpty()) {
                    x0_2 previousIndex = this.index;
                    // Adding the size before the modulo keeps the result non-negative. With size 4
                    // and index 0, (0 - 1 + 4) % 4 gives 3, the last item.
                    previousIndex.h(((previousIndex.g() - 1) + ((List) previousItems.getValue()).size()) % ((List) previousItems.getValue()).size());
                    // The coroutine receives final int 0 here and 1 in the forward branch.
                    fb.f0_2.A(this.scope, null, null, new SelectVoiceCoroutine(this.launcher, previousItems, this.index, null, 0), 3);
                }
                return b0_2.a;
            default:
                c2_2 nextItems = this.items;
                if (!((List) nextItems.getValue()).isEmpty()) {
                    x0_2 nextIndex = this.index;
                    // Wraps past the end: with size 4 and index 3, (3 + 1) % 4 gives 0.
                    nextIndex.h((nextIndex.g() + 1) % ((List) nextItems.getValue()).size());
                    fb.f0_2.A(this.scope, null, null, new SelectVoiceCoroutine(this.launcher, nextItems, this.index, null, 1), 3);
                }
                return b0_2.a;
        }
    }
}
