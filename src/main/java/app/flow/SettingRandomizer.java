/*
 * Builds a two-argument block that takes a MutablePreferences and writes one setting chosen by variant,
 * using seed clamped by RangesKt.coerceIn to a pair of bounds. invoke
 * is the entry point: it calls create to make a fresh instance that carries the writer in input,
 * then runs that instance's invokeSuspend at once with Unit. invokeSuspend never suspends; each
 * branch makes exactly one write and returns Unit. Variants 0 to 3 pick fixed keys, and every
 * other value falls through to the worker port branch.
 */
package app.flow;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.MutablePreferences;

/**
 * Suspend block that writes one setting per variant, with the captured value clamped to that key's range.
 */
public final class SettingRandomizer extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Set only by create; on an instance built directly through the constructor it stays null, and
    * invokeSuspend would then fail at the write.
    */
   public Object input;

   /**
    * Selects the key invokeSuspend writes: 0 failover attempts, 1 local token limit, 2 cloud spend
    * cap, 3 task steps, anything else worker port.
    */
   public final int variant;

   /**
    * Passed unchanged to every coerceIn call and copied into each instance create makes.
    */
   public final int seed;

   public SettingRandomizer(final int seed, final Continuation $completion, final int variant) {
      // The 2 matches the two arguments invoke accepts; note the constructor takes seed before
      // completion and variant last.
      super(2, $completion);
      this.variant = variant;
      this.seed = seed;
   }

   @Override
   public final Continuation create(final Object value, final Continuation completion) {
      // Every branch copies seed, keeps the variant and stores value as input; the default branch
      // fixes the variant to 4, so variant 9 yields an instance with variant 4, which
      // invokeSuspend still sends to the port branch.
      switch (variant) {
         case 0: {
            final SettingRandomizer continuation = new SettingRandomizer(seed, completion, 0);
            continuation.input = value;
            return (Continuation) continuation;
         }
         case 1: {
            final SettingRandomizer continuation = new SettingRandomizer(seed, completion, 1);
            continuation.input = value;
            return (Continuation) continuation;
         }
         case 2: {
            final SettingRandomizer continuation = new SettingRandomizer(seed, completion, 2);
            continuation.input = value;
            return (Continuation) continuation;
         }
         case 3: {
            final SettingRandomizer continuation = new SettingRandomizer(seed, completion, 3);
            continuation.input = value;
            return (Continuation) continuation;
         }
         default: {
            final SettingRandomizer continuation = new SettingRandomizer(seed, completion, 4);
            continuation.input = value;
            return (Continuation) continuation;
         }
      }
   }

   @Override
   public final Object invoke(final Object p1, final Object p2) {
      // All branches act the same: p1 must be a MutablePreferences and p2 a Continuation or the casts
      // throw; the new instance runs synchronously with Unit as prior result, and its return value
      // is dropped in favour of Unit.
      switch (variant) {
         case 0: {
            SettingRandomizer continuation = (SettingRandomizer)this.create((MutablePreferences)p1, (Continuation)p2);
            Unit v = Unit.INSTANCE;
            continuation.invokeSuspend(v);
            return v;
         }
         case 1: {
            SettingRandomizer continuation = (SettingRandomizer)this.create((MutablePreferences)p1, (Continuation)p2);
            Unit v = Unit.INSTANCE;
            continuation.invokeSuspend(v);
            return v;
         }
         case 2: {
            SettingRandomizer continuation = (SettingRandomizer)this.create((MutablePreferences)p1, (Continuation)p2);
            Unit v = Unit.INSTANCE;
            continuation.invokeSuspend(v);
            return v;
         }
         case 3: {
            SettingRandomizer continuation = (SettingRandomizer)this.create((MutablePreferences)p1, (Continuation)p2);
            Unit v = Unit.INSTANCE;
            continuation.invokeSuspend(v);
            return v;
         }
         default: {
            SettingRandomizer continuation = (SettingRandomizer)this.create((MutablePreferences)p1, (Continuation)p2);
            Unit v = Unit.INSTANCE;
            continuation.invokeSuspend(v);
            return v;
         }
      }
   }

   @Override
   public final Object invokeSuspend(final Object $result) {
      // Read once before the switch so every branch writes through the writer that create stored.
      final MutablePreferences it = (MutablePreferences) this.input;
      switch (variant) {
         case 0: {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows if the prior result holds a failure, so nothing is written after a failed
            // step; the Unit passed by invoke gets through.
            ResultKt.throwOnFailure($result);
            // Unlike the other branches this one writes the number as a String, so this key
            // receives text, for example "2", while the rest receive a boxed Integer.
            it.set(PreferenceKeys.failoverMaxAttempts, String.valueOf(RangesKt.coerceIn(seed, 1, 2)));
            return Unit.INSTANCE;
         }
         case 1: {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure($result);
            Preferences.Key<String> provider = PreferenceKeys.selectedProvider;
            Preferences.Key<Integer> key = PreferenceKeys.localMaxTokens;
            // Token limit bounds are 1,024 and 16,384; the int is boxed before write.
            int value = RangesKt.coerceIn(seed, 1_024, 16_384);
            it.set(key, new Integer(value));
            return Unit.INSTANCE;
         }
         case 2: {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure($result);
            Preferences.Key<String> provider = PreferenceKeys.selectedProvider;
            Preferences.Key<Integer> key = PreferenceKeys.maxCloudSpendCents;
            // Lower bound 0 makes this the only branch whose range includes zero.
            int value = RangesKt.coerceIn(seed, 0, 1_000);
            it.set(key, new Integer(value));
            return Unit.INSTANCE;
         }
         case 3: {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure($result);
            Preferences.Key<String> provider = PreferenceKeys.selectedProvider;
            Preferences.Key<Integer> key = PreferenceKeys.maxTaskSteps;
            // Task step bounds are 5 and 100.
            int value = RangesKt.coerceIn(seed, 5, 100);
            it.set(key, new Integer(value));
            return Unit.INSTANCE;
         }
         default: {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure($result);
            Preferences.Key<String> provider = PreferenceKeys.selectedProvider;
            Preferences.Key<Integer> key = PreferenceKeys.workerServerPort;
            // Upper bound 65,535 is the largest TCP port number; 1,024 is the lower bound.
            int value = RangesKt.coerceIn(seed, 1_024, 65_535);
            it.set(key, new Integer(value));
            return Unit.INSTANCE;
         }
      }
   }
}
