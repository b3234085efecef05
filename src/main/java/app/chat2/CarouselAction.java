/*
 * Zero-argument callable that steps a selection index through the list held in a c2_2. It then
 * launches a new SelectVoiceCoroutine in the scope. Mode 0 steps backward and any
 * other mode steps forward, both wrapping around the ends. An empty list leaves the index alone
 * and creates no coroutine.
 */
package app.chat2;

import androidx.compose.foundation.lazy.LazyListState;

import kotlin.jvm.functions.Function0;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.State;

public final class CarouselAction implements Function0<Unit> {
    public final int mode;
    public final LazyListState launcher;

    public final CoroutineScope scope;

    public final State items;
    public final MutableIntState index;

    public CarouselAction(CoroutineScope scope, State items, MutableIntState index, LazyListState launcher, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.items = items;
        this.index = index;
        this.launcher = launcher;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0:
                State previousItems = this.items;
                // The emptiness check also guards the modulo below, which would throw
                // ArithmeticException for size 0.
                if (!((List) previousItems.getValue()).isEmpty()) {
                    MutableIntState previousIndex = this.index;
                    // Adding the size before the modulo keeps the result non-negative. With size 4
                    // and index 0, (0 - 1 + 4) % 4 gives 3, the last item.
                    previousIndex.setIntValue(((previousIndex.getIntValue() - 1) + ((List) previousItems.getValue()).size()) % ((List) previousItems.getValue()).size());
                    // The coroutine receives final int 0 here and 1 in the forward branch.
                    kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SelectVoiceCoroutine(this.launcher, previousItems, this.index, 0));
                }
                return Unit.INSTANCE;
            default:
                State nextItems = this.items;
                if (!((List) nextItems.getValue()).isEmpty()) {
                    MutableIntState nextIndex = this.index;
                    // Wraps past the end: with size 4 and index 3, (3 + 1) % 4 gives 0.
                    nextIndex.setIntValue((nextIndex.getIntValue() + 1) % ((List) nextItems.getValue()).size());
                    kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SelectVoiceCoroutine(this.launcher, nextItems, this.index, 1));
                }
                return Unit.INSTANCE;
        }
    }
}
