/*
 * Applies one preference edit to a settings writer, with the edit chosen by an integer variant
 * from 0 to 14 and its input taken from a single string. create clones the lambda with the same
 * variant and string and stores the writer it receives. invoke does the same and then runs the
 * body at once, and invokeSuspend reads the writer back and performs the edit. Variants 0 to 4
 * remove a model path key or update the allowedTools or blockedApps string sets, and variants 5
 * to 14 each overwrite one string preference. No branch suspends, so every call finishes before it
 * returns.
 */
package app.agent;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import app.flow.PreferenceKeys;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import java.util.Set;

/**
 * The template instance carries only the variant and the string. The writer is attached to each
 * copy by create, so running invokeSuspend on a template would find L$0 null.
 */
public final class ModelSettingsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the MutablePreferences writer passed to create; invokeSuspend casts it back before editing.
     */
    public Object L$0;
    /**
     * Selects the edit; it is fixed at construction and copied by create, which folds any value
     * outside 0 to 13 into 14.
     */
    public final int variant;
    /**
     * The string input of every edit; despite its name, it is written as a tool entry, app entry,
     * mode, device name, theme or profile value depending on variant.
     */
    public final String $modelId;

    public ModelSettingsCoroutine(String str, Continuation continuation, int i) {
        super(2, continuation);
        this.variant = i;
        this.$modelId = str;
    }

    /**
     * Copies this lambda with the same string and variant and attaches the argument as its writer
     * in L$0. The cases differ only in the variant number they pass on.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.variant) {
            case 0:
                ModelSettingsCoroutine modelSettingsCoroutine = new ModelSettingsCoroutine(this.$modelId, continuation, 0);
                modelSettingsCoroutine.L$0 = obj;
                return modelSettingsCoroutine;
            case 1:
                ModelSettingsCoroutine modelSettingsCoroutine2 = new ModelSettingsCoroutine(this.$modelId, continuation, 1);
                modelSettingsCoroutine2.L$0 = obj;
                return modelSettingsCoroutine2;
            case 2:
                ModelSettingsCoroutine modelSettingsCoroutine3 = new ModelSettingsCoroutine(this.$modelId, continuation, 2);
                modelSettingsCoroutine3.L$0 = obj;
                return modelSettingsCoroutine3;
            case 3:
                ModelSettingsCoroutine modelSettingsCoroutine4 = new ModelSettingsCoroutine(this.$modelId, continuation, 3);
                modelSettingsCoroutine4.L$0 = obj;
                return modelSettingsCoroutine4;
            case 4:
                ModelSettingsCoroutine modelSettingsCoroutine5 = new ModelSettingsCoroutine(this.$modelId, continuation, 4);
                modelSettingsCoroutine5.L$0 = obj;
                return modelSettingsCoroutine5;
            case 5:
                ModelSettingsCoroutine modelSettingsCoroutine6 = new ModelSettingsCoroutine(this.$modelId, continuation, 5);
                modelSettingsCoroutine6.L$0 = obj;
                return modelSettingsCoroutine6;
            case 6:
                ModelSettingsCoroutine modelSettingsCoroutine7 = new ModelSettingsCoroutine(this.$modelId, continuation, 6);
                modelSettingsCoroutine7.L$0 = obj;
                return modelSettingsCoroutine7;
            case 7:
                ModelSettingsCoroutine modelSettingsCoroutine8 = new ModelSettingsCoroutine(this.$modelId, continuation, 7);
                modelSettingsCoroutine8.L$0 = obj;
                return modelSettingsCoroutine8;
            case 8:
                ModelSettingsCoroutine modelSettingsCoroutine9 = new ModelSettingsCoroutine(this.$modelId, continuation, 8);
                modelSettingsCoroutine9.L$0 = obj;
                return modelSettingsCoroutine9;
            case 9:
                ModelSettingsCoroutine modelSettingsCoroutine10 = new ModelSettingsCoroutine(this.$modelId, continuation, 9);
                modelSettingsCoroutine10.L$0 = obj;
                return modelSettingsCoroutine10;
            case 10:
                ModelSettingsCoroutine modelSettingsCoroutine11 = new ModelSettingsCoroutine(this.$modelId, continuation, 10);
                modelSettingsCoroutine11.L$0 = obj;
                return modelSettingsCoroutine11;
            case 11:
                ModelSettingsCoroutine modelSettingsCoroutine12 = new ModelSettingsCoroutine(this.$modelId, continuation, 11);
                modelSettingsCoroutine12.L$0 = obj;
                return modelSettingsCoroutine12;
            case 12:
                ModelSettingsCoroutine modelSettingsCoroutine13 = new ModelSettingsCoroutine(this.$modelId, continuation, 12);
                modelSettingsCoroutine13.L$0 = obj;
                return modelSettingsCoroutine13;
            case 13:
                ModelSettingsCoroutine modelSettingsCoroutine14 = new ModelSettingsCoroutine(this.$modelId, continuation, 13);
                modelSettingsCoroutine14.L$0 = obj;
                return modelSettingsCoroutine14;
            // Any variant not matched above, negative ones included, yields a copy with variant
            // 14, which invokeSuspend also treats as its default, so the behaviour is unchanged.
            default:
                ModelSettingsCoroutine modelSettingsCoroutine15 = new ModelSettingsCoroutine(this.$modelId, continuation, 14);
                modelSettingsCoroutine15.L$0 = obj;
                return modelSettingsCoroutine15;
        }
    }

    /**
     * Runs the edit with a writer and a continuation: it builds a fresh copy through create and
     * drives that copy's body immediately, with Unit as the resumed value.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        // The first argument must be a MutablePreferences writer and the second the caller's continuation;
        // other types throw ClassCastException before create runs.
        MutablePreferences settingWriter = (MutablePreferences) obj;
        Continuation continuation = (Continuation) obj2;
        // All fifteen cases perform the same steps; the switch only repeats them per variant.
        switch (i) {
            case 0:
                // The body's own return value is discarded and Unit is returned. Every branch of
                // invokeSuspend returns Unit without suspending, so nothing is lost.
                ModelSettingsCoroutine modelSettingsCoroutine = (ModelSettingsCoroutine) create(settingWriter, continuation);
                Unit unit = Unit.INSTANCE;
                modelSettingsCoroutine.invokeSuspend(unit);
                return unit;
            case 1:
                ModelSettingsCoroutine modelSettingsCoroutine2 = (ModelSettingsCoroutine) create(settingWriter, continuation);
                Unit unit2 = Unit.INSTANCE;
                modelSettingsCoroutine2.invokeSuspend(unit2);
                return unit2;
            case 2:
                ModelSettingsCoroutine modelSettingsCoroutine3 = (ModelSettingsCoroutine) create(settingWriter, continuation);
                Unit unit3 = Unit.INSTANCE;
                modelSettingsCoroutine3.invokeSuspend(unit3);
                return unit3;
            case 3:
                ModelSettingsCoroutine modelSettingsCoroutine4 = (ModelSettingsCoroutine) create(settingWriter, continuation);
                Unit unit4 = Unit.INSTANCE;
                modelSettingsCoroutine4.invokeSuspend(unit4);
                return unit4;
            case 4:
                ModelSettingsCoroutine modelSettingsCoroutine5 = (ModelSettingsCoroutine) create(settingWriter, continuation);
                Unit unit5 = Unit.INSTANCE;
                modelSettingsCoroutine5.invokeSuspend(unit5);
                return unit5;
            case 5:
                ModelSettingsCoroutine modelSettingsCoroutine6 = (ModelSettingsCoroutine) create(settingWriter, continuation);
                Unit unit6 = Unit.INSTANCE;
                modelSettingsCoroutine6.invokeSuspend(unit6);
                return unit6;
            case 6:
                ModelSettingsCoroutine modelSettingsCoroutine7 = (ModelSettingsCoroutine) create(settingWriter, continuation);
                Unit unit7 = Unit.INSTANCE;
                modelSettingsCoroutine7.invokeSuspend(unit7);
                return unit7;
            case 7:
                ModelSettingsCoroutine modelSettingsCoroutine8 = (ModelSettingsCoroutine) create(settingWriter, continuation);
                Unit unit8 = Unit.INSTANCE;
                modelSettingsCoroutine8.invokeSuspend(unit8);
                return unit8;
            case 8:
                ModelSettingsCoroutine modelSettingsCoroutine9 = (ModelSettingsCoroutine) create(settingWriter, continuation);
                Unit unit9 = Unit.INSTANCE;
                modelSettingsCoroutine9.invokeSuspend(unit9);
                return unit9;
            case 9:
                ModelSettingsCoroutine modelSettingsCoroutine10 = (ModelSettingsCoroutine) create(settingWriter, continuation);
                Unit unit10 = Unit.INSTANCE;
                modelSettingsCoroutine10.invokeSuspend(unit10);
                return unit10;
            case 10:
                ModelSettingsCoroutine modelSettingsCoroutine11 = (ModelSettingsCoroutine) create(settingWriter, continuation);
                Unit unit11 = Unit.INSTANCE;
                modelSettingsCoroutine11.invokeSuspend(unit11);
                return unit11;
            case 11:
                ModelSettingsCoroutine modelSettingsCoroutine12 = (ModelSettingsCoroutine) create(settingWriter, continuation);
                Unit unit12 = Unit.INSTANCE;
                modelSettingsCoroutine12.invokeSuspend(unit12);
                return unit12;
            case 12:
                ModelSettingsCoroutine modelSettingsCoroutine13 = (ModelSettingsCoroutine) create(settingWriter, continuation);
                Unit unit13 = Unit.INSTANCE;
                modelSettingsCoroutine13.invokeSuspend(unit13);
                return unit13;
            case 13:
                ModelSettingsCoroutine modelSettingsCoroutine14 = (ModelSettingsCoroutine) create(settingWriter, continuation);
                Unit unit14 = Unit.INSTANCE;
                modelSettingsCoroutine14.invokeSuspend(unit14);
                return unit14;
            default:
                ModelSettingsCoroutine modelSettingsCoroutine15 = (ModelSettingsCoroutine) create(settingWriter, continuation);
                Unit unit15 = Unit.INSTANCE;
                modelSettingsCoroutine15.invokeSuspend(unit15);
                return unit15;
        }
    }

    /**
     * Performs the edit for this copy's variant on the writer stored in L$0 and returns Unit. Each
     * branch first hands the incoming value to ResultKt.throwOnFailure before it touches the writer.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.variant;
        // Fallback when a set preference is missing: if get yields null for a key, the update starts
        // from this empty set.
        Set set = EmptySet.INSTANCE;
        Unit unit = Unit.INSTANCE;
        String str = this.$modelId;
        // L$0 holding anything other than a MutablePreferences fails here with ClassCastException.
        MutablePreferences settingWriter = (MutablePreferences) this.L$0;
        switch (i) {
            case 0:
                CoroutineSingletons coroutineIntrinsics = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // The key name is built per model; for example, the string "m1" gives the key
                // "model_path_m1".
                Preferences.Key<String> modelPathKey = PreferencesKeys.stringKey("model_path_" + str);
                settingWriter.remove(modelPathKey);
                return unit;
            case 1:
                CoroutineSingletons coroutineIntrinsics2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Read-modify-write of allowedTools: the current set, or an empty one, is
                // combined with the string by SetsKt.plus and written back whole.
                Set tools = (Set) settingWriter.get(PreferenceKeys.allowedTools);
                // Example: with allowedTools unset and the string "web", plus is applied to an empty
                // set and "web", and that result becomes the stored set.
                settingWriter.set(PreferenceKeys.allowedTools, SetsKt.plus(tools != null ? tools : set, str));
                return unit;
            case 2:
                CoroutineSingletons coroutineIntrinsics3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Set blockedApps = (Set) settingWriter.get(PreferenceKeys.blockedApps);
                // Same pattern for blockedApps, except the string first goes through StringsKt.trim
                // and is turned into a String before it is combined.
                settingWriter.set(PreferenceKeys.blockedApps, SetsKt.plus(blockedApps != null ? blockedApps : set, StringsKt.trim(str).toString()));
                return unit;
            case 3:
                CoroutineSingletons coroutineIntrinsics4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Set tools2 = (Set) settingWriter.get(PreferenceKeys.allowedTools);
                // Mirrors variant 1 on allowedTools but uses SetsKt.minus instead of plus; an absent set
                // again starts empty.
                settingWriter.set(PreferenceKeys.allowedTools, SetsKt.minus(tools2 != null ? tools2 : set, str));
                return unit;
            case 4:
                CoroutineSingletons coroutineIntrinsics5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Set blockedApps2 = (Set) settingWriter.get(PreferenceKeys.blockedApps);
                // Mirrors variant 2 on blockedApps with minus, but the string goes in as given,
                // without the trim step that variant 2 applies.
                settingWriter.set(PreferenceKeys.blockedApps, SetsKt.minus(blockedApps2 != null ? blockedApps2 : set, str));
                return unit;
            case 5:
                CoroutineSingletons coroutineIntrinsics6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Variants 5 to 14 each overwrite one string preference through set with the input;
                // only the key written changes between them.
                settingWriter.set(PreferenceKeys.autoSkillMode, str);
                return unit;
            case 6:
                CoroutineSingletons coroutineIntrinsics7 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                settingWriter.set(PreferenceKeys.deviceName, str);
                return unit;
            case 7:
                CoroutineSingletons coroutineIntrinsics8 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                settingWriter.set(PreferenceKeys.permissionMode, str);
                return unit;
            case 8:
                CoroutineSingletons coroutineIntrinsics9 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Variants 8 and 9 store the trimmed form of the string rather than the raw
                // input, as variant 2 does.
                settingWriter.set(PreferenceKeys.remoteEscalationModel, StringsKt.trim(str).toString());
                return unit;
            case 9:
                CoroutineSingletons coroutineIntrinsics10 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                settingWriter.set(PreferenceKeys.remoteEscalationProvider, StringsKt.trim(str).toString());
                return unit;
            case 10:
                CoroutineSingletons coroutineIntrinsics11 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Variant 10 takes the string unchanged as the selected model.
                settingWriter.set(PreferenceKeys.selectedModel, str);
                return unit;
            case 11:
                CoroutineSingletons coroutineIntrinsics12 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                settingWriter.set(PreferenceKeys.selectedProvider, str);
                return unit;
            case 12:
                CoroutineSingletons coroutineIntrinsics13 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                settingWriter.set(PreferenceKeys.themeAccent, str);
                return unit;
            case 13:
                CoroutineSingletons coroutineIntrinsics14 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                settingWriter.set(PreferenceKeys.themeMode, str);
                return unit;
            default:
                CoroutineSingletons coroutineIntrinsics15 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Reached for variant 14 and for any other value, which matches the fallback in
                // create.
                settingWriter.set(PreferenceKeys.workerProfile, str);
                return unit;
        }
    }
}
