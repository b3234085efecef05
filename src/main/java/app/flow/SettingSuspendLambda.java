/*
 * Writes one boolean setting as a suspending two-argument function, with $r8$classId choosing
 * which of eleven keys a given instance writes. invoke takes a target object and a continuation,
 * create copies this instance with that target stored in L$0, and invokeSuspend passes a key from
 * PreferenceKeys together with the fixed $value to set on the target. The body has no suspension
 * point, so each call finishes inside invoke and returns Unit. $value and $r8$classId are final
 * and carried into every copy, and only L$0 differs between copies.
 */
package app.flow;

public final class SettingSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<java.lang.Object, java.lang.Object, java.lang.Object> {
    /**
     * Picks the branch in all three switch statements. Values 0 through 9 each name one key and
     * any other value falls to the default branch, for example 6 writes onboardingCompleted and 11
     * or -1 writes localThinkingEnabled.
     */
    public final int $r8$classId;

    /**
     * The boolean written on every run. It is fixed at construction, so writing the opposite value
     * takes a new instance.
     */
    public final boolean $value;

    /**
     * The target given to invoke or create. An instance built directly by the constructor has it
     * null, and invokeSuspend calls set on it, so the target has to be set through create first.
     */
    public java.lang.Object L$0;

    public SettingSuspendLambda(boolean value, kotlin.coroutines.Continuation continuation, int classId) {
        // Arity 2 matches Function2, whose two parameters are the target object and the
        // continuation.
        super(2, continuation);
        this.$r8$classId = classId;
        this.$value = value;
    }

    /**
     * Casts obj to MutablePreferences and obj2 to Continuation, so arguments of other types fail with
     * ClassCastException before any branch runs. Every case does the same thing: build a copy with
     * create, run it once with Unit as the incoming result, and return Unit. Dropping the value
     * from invokeSuspend works because that method always returns Unit.
     */
    @Override // kotlin.jvm.functions.Function2
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        int classId = this.$r8$classId;
        androidx.datastore.preferences.core.MutablePreferences settingWriter = (androidx.datastore.preferences.core.MutablePreferences) obj;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        switch (classId) {
            case 0:
                // The copy is run instead of this instance, so this lambda's own L$0 is left
                // untouched and it can be invoked again with another target.
                SettingSuspendLambda settingSuspendLambda = (SettingSuspendLambda) create(settingWriter, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                // Unit is not a failure Result, so the throwOnFailure check in invokeSuspend lets
                // the write go ahead.
                settingSuspendLambda.invokeSuspend(unit);
                return unit;
            case 1:
                SettingSuspendLambda settingSuspendLambda2 = (SettingSuspendLambda) create(settingWriter, continuation);
                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                settingSuspendLambda2.invokeSuspend(unit2);
                return unit2;
            case 2:
                SettingSuspendLambda settingSuspendLambda3 = (SettingSuspendLambda) create(settingWriter, continuation);
                kotlin.Unit unit3 = kotlin.Unit.INSTANCE;
                settingSuspendLambda3.invokeSuspend(unit3);
                return unit3;
            case 3:
                SettingSuspendLambda settingSuspendLambda4 = (SettingSuspendLambda) create(settingWriter, continuation);
                kotlin.Unit unit4 = kotlin.Unit.INSTANCE;
                settingSuspendLambda4.invokeSuspend(unit4);
                return unit4;
            case 4:
                SettingSuspendLambda settingSuspendLambda5 = (SettingSuspendLambda) create(settingWriter, continuation);
                kotlin.Unit unit5 = kotlin.Unit.INSTANCE;
                settingSuspendLambda5.invokeSuspend(unit5);
                return unit5;
            case 5:
                SettingSuspendLambda settingSuspendLambda6 = (SettingSuspendLambda) create(settingWriter, continuation);
                kotlin.Unit unit6 = kotlin.Unit.INSTANCE;
                settingSuspendLambda6.invokeSuspend(unit6);
                return unit6;
            case 6:
                SettingSuspendLambda settingSuspendLambda7 = (SettingSuspendLambda) create(settingWriter, continuation);
                kotlin.Unit unit7 = kotlin.Unit.INSTANCE;
                settingSuspendLambda7.invokeSuspend(unit7);
                return unit7;
            case 7:
                SettingSuspendLambda settingSuspendLambda8 = (SettingSuspendLambda) create(settingWriter, continuation);
                kotlin.Unit unit8 = kotlin.Unit.INSTANCE;
                settingSuspendLambda8.invokeSuspend(unit8);
                return unit8;
            case 8:
                SettingSuspendLambda settingSuspendLambda9 = (SettingSuspendLambda) create(settingWriter, continuation);
                kotlin.Unit unit9 = kotlin.Unit.INSTANCE;
                settingSuspendLambda9.invokeSuspend(unit9);
                return unit9;
            case 9:
                SettingSuspendLambda settingSuspendLambda10 = (SettingSuspendLambda) create(settingWriter, continuation);
                kotlin.Unit unit10 = kotlin.Unit.INSTANCE;
                settingSuspendLambda10.invokeSuspend(unit10);
                return unit10;
            default:
                SettingSuspendLambda settingSuspendLambda11 = (SettingSuspendLambda) create(settingWriter, continuation);
                kotlin.Unit unit11 = kotlin.Unit.INSTANCE;
                settingSuspendLambda11.invokeSuspend(unit11);
                return unit11;
        }
    }

    /**
     * Returns a new instance with the same $value and class id, with obj stored in L$0 and
     * continuation as its completion.
     */
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final kotlin.coroutines.Continuation create(java.lang.Object obj, kotlin.coroutines.Continuation<?> continuation) {
        // Cases 0 to 9 copy the id one to one, so a copy selects the same key as its source.
        switch (this.$r8$classId) {
            case 0:
                SettingSuspendLambda settingSuspendLambda = new SettingSuspendLambda(this.$value, continuation, 0);
                settingSuspendLambda.L$0 = obj;
                return settingSuspendLambda;
            case 1:
                SettingSuspendLambda settingSuspendLambda2 = new SettingSuspendLambda(this.$value, continuation, 1);
                settingSuspendLambda2.L$0 = obj;
                return settingSuspendLambda2;
            case 2:
                SettingSuspendLambda settingSuspendLambda3 = new SettingSuspendLambda(this.$value, continuation, 2);
                settingSuspendLambda3.L$0 = obj;
                return settingSuspendLambda3;
            case 3:
                SettingSuspendLambda settingSuspendLambda4 = new SettingSuspendLambda(this.$value, continuation, 3);
                settingSuspendLambda4.L$0 = obj;
                return settingSuspendLambda4;
            case 4:
                SettingSuspendLambda settingSuspendLambda5 = new SettingSuspendLambda(this.$value, continuation, 4);
                settingSuspendLambda5.L$0 = obj;
                return settingSuspendLambda5;
            case 5:
                SettingSuspendLambda settingSuspendLambda6 = new SettingSuspendLambda(this.$value, continuation, 5);
                settingSuspendLambda6.L$0 = obj;
                return settingSuspendLambda6;
            case 6:
                SettingSuspendLambda settingSuspendLambda7 = new SettingSuspendLambda(this.$value, continuation, 6);
                settingSuspendLambda7.L$0 = obj;
                return settingSuspendLambda7;
            case 7:
                SettingSuspendLambda settingSuspendLambda8 = new SettingSuspendLambda(this.$value, continuation, 7);
                settingSuspendLambda8.L$0 = obj;
                return settingSuspendLambda8;
            case 8:
                SettingSuspendLambda settingSuspendLambda9 = new SettingSuspendLambda(this.$value, continuation, 8);
                settingSuspendLambda9.L$0 = obj;
                return settingSuspendLambda9;
            case 9:
                SettingSuspendLambda settingSuspendLambda10 = new SettingSuspendLambda(this.$value, continuation, 9);
                settingSuspendLambda10.L$0 = obj;
                return settingSuspendLambda10;
            // This branch always uses 10 rather than copying the id, so an id of 42 yields a copy
            // with id 10. Both ids reach the default branch of invokeSuspend, so the key written
            // is the same.
            default:
                SettingSuspendLambda settingSuspendLambda11 = new SettingSuspendLambda(this.$value, continuation, 10);
                settingSuspendLambda11.L$0 = obj;
                return settingSuspendLambda11;
        }
    }

    /**
     * Does the write in a single step. A failure Result in obj is rethrown before set is called, so
     * no key is written in that case; otherwise the key for the current id and $value go to set and
     * Unit is returned.
     */
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        int classId = this.$r8$classId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The cast happens before the switch, so an L$0 that is not a MutablePreferences fails here for every
        // id, while a null L$0 passes the cast and fails only at the set call.
        androidx.datastore.preferences.core.MutablePreferences settingWriter = (androidx.datastore.preferences.core.MutablePreferences) this.L$0;
        // Stores $value under the key selected by $r8$classId.
        switch (classId) {
            case 0:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineIntrinsics = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                // Must stay ahead of the write so that a failed resume never stores $value.
                kotlin.ResultKt.throwOnFailure(obj);
                // Example: an instance with id 0 and $value true passes floatingCapsuleEnabled and
                // true to set.
                settingWriter.set(app.flow.PreferenceKeys.floatingCapsuleEnabled, this.$value);
                return unit;
            case 1:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineIntrinsics2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                settingWriter.set(app.flow.PreferenceKeys.workerTrustedMode, this.$value);
                return unit;
            case 2:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineIntrinsics3 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                settingWriter.set(app.flow.PreferenceKeys.workerServerEnabled, this.$value);
                return unit;
            case 3:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineIntrinsics4 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                settingWriter.set(app.flow.PreferenceKeys.workerKeepModelLoaded, this.$value);
                return unit;
            case 4:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineIntrinsics5 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                settingWriter.set(app.flow.PreferenceKeys.localMtpEnabled, this.$value);
                return unit;
            case 5:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineIntrinsics6 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                settingWriter.set(app.flow.PreferenceKeys.localLargeModelMode, this.$value);
                return unit;
            case 6:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineIntrinsics7 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                settingWriter.set(app.flow.PreferenceKeys.onboardingCompleted, this.$value);
                return unit;
            case 7:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineIntrinsics8 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                settingWriter.set(app.flow.PreferenceKeys.remoteEscalationEnabled, this.$value);
                return unit;
            case 8:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineIntrinsics9 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                settingWriter.set(app.flow.PreferenceKeys.failoverEnabled, this.$value);
                return unit;
            case 9:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineIntrinsics10 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                settingWriter.set(app.flow.PreferenceKeys.bedrockMaxThinkingEnabled, this.$value);
                return unit;
            // Reached for id 10 and for any id outside 0 to 9, including negative ones.
            default:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineIntrinsics11 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                settingWriter.set(app.flow.PreferenceKeys.localThinkingEnabled, this.$value);
                return unit;
        }
    }
}
