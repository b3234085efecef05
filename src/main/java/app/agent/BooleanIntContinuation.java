/*
 * Suspend function of three arguments that pairs a Boolean with an int and returns a kotlin.Pair
 * without ever suspending.
 */
package app.agent;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class BooleanIntContinuation extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public boolean Z$0;
    public int I$0;

    public BooleanIntContinuation(int i, Continuation continuation) {
        super(i, continuation);
    }

    /**
     * Each call builds a fresh instance of arity 3 carrying the two values and runs its body at
     * once. Example: true and 7 yield Pair(true, 7). A null first argument fails on unboxing, and
     * any Number is accepted for the second, so a Long 5 becomes 5.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean booleanValue = (Boolean) obj;
        int intValue = ((Number) obj2).intValue();
        BooleanIntContinuation booleanIntContinuation = new BooleanIntContinuation(3, (Continuation) obj3);
        booleanIntContinuation.Z$0 = booleanValue;
        booleanIntContinuation.I$0 = intValue;
        return booleanIntContinuation.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z = this.Z$0;
        int i = this.I$0;
        CoroutineSingletons coroutineIntrinsics = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Boolean bool = z;
        Integer integer = new Integer(i);
        return new Pair(bool, integer);
    }
}
