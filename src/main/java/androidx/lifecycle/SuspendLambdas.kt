/*
 * Suspending helpers that each hold a resource for one long or locked task: running a block while
 * a lifecycle stays at a state, streaming the animator duration scale, relaying an incoming chat
 * message, running a block in a priority-ordered mutation slot, and
 * re-emitting a snapshot-derived value. Every resource is taken first and released in a finally
 * block, so cancellation always cleans up.
 */
package androidx.lifecycle

import ai.daldedor.mobileclaw.channels.TgMessage
import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.provider.Settings
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.snapshots.Snapshot
import app.channel.DiscordChannel
import app.channel.Incoming
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Suspends until cancelled, keeping an observer on the lifecycle that starts and stops the block
// around the given state; the observer and any started job are released on exit.
internal suspend fun Lifecycle.repeatWhileAtLeast(
    state: Lifecycle.State,
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit,
) {
    // A destroyed lifecycle never moves again, so the function returns without registering an
    // observer.
    if (currentState === Lifecycle.State.DESTROYED) return

    val launchedJob = Ref.ObjectRef<Job?>()
    var observer: LifecycleObserver? = null
    try {
        // This lambda never resumes cont itself; it hands it to the observer, so the suspension
        // lasts until that observer or cancellation ends it.
        suspendCancellableCoroutine<Unit> { cont ->
            val startWorkEvent = Lifecycle.Event.upTo(state)
            val cancelWorkEvent = Lifecycle.Event.downFrom(state)
            val mutex = Mutex()
            val eventObserver = i0_2(startWorkEvent, launchedJob, scope, cancelWorkEvent, cont, mutex, block)
            observer = eventObserver
            addObserver(eventObserver)
        }
    } finally {
        // The job is cancelled here because no later lifecycle event will arrive to stop it once
        // the observer is removed.
        launchedJob.element?.cancel()
        observer?.let { removeObserver(it) }
    }
}

internal suspend fun FlowCollector<Float>.observeAnimatorScale(
    resolver: ContentResolver,
    uri: Uri,
    observer: ContentObserver,
    changes: Channel<Unit>,
    context: Context,
) {
    resolver.registerContentObserver(uri, false, observer)
    try {
        // Every change notification re-reads the current scale.
        for (change in changes) {
            // If the setting is absent, getFloat returns the default 1f, so collectors always
            // receive a number.
            val scale =
                Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
            emit(scale)
        }
    } finally {
        resolver.unregisterContentObserver(observer)
    }
}

// Appending a memory line is DreamStore.appendMemory (app/agent/DreamStore.kt).

internal suspend fun DiscordChannel.forwardTelegramMessage(
    msg: TgMessage,
    chatId: String,
    textRef: Ref.ObjectRef<String?>,
    extraRef: Ref.ObjectRef<String?>,
    extraInfo: String,
) {
    // A failure here must not stop the message from being forwarded.
    runCatching { sendTyping(chatId) }
    val name = msg.from?.firstName ?: "User"
    val manager = channelManager
    // chatId fills both the second and third slots, and msg.date is multiplied by 1000, so 1700
    // becomes 1700000.
    manager.receive(
        Incoming(
            "telegram",
            chatId,
            chatId,
            name,
            textRef.element,
            extraRef.element,
            extraInfo,
            msg.date * 1000L,
        ),
    )
}

internal suspend fun <R> p1.x_2.runMutation(
    scope: CoroutineScope,
    priority: v0.s0_2,
    block: suspend () -> R,
): R {
    val job = scope.coroutineContext[Job]!!
    val entry = p1.w_2(priority, job)

    // The loop retries whenever another caller swaps a between get and compareAndSet, and it
    // re-checks priority each time.
    while (true) {
        val currentEntry = a.get()

        if (currentEntry != null) {
            // A lower a is rejected, while an equal or higher one displaces the current entry and
            // cancels its b.
            if (entry.a < currentEntry.a) {
                throw CancellationException("Current mutation had a higher priority")
            }
        }

        if (a.compareAndSet(currentEntry, entry)) {
            currentEntry?.b?.cancel()
            break
        }
    }

    return b.withLock {
        try {
            block()
        } finally {
            // The slot is cleared only if it still holds this entry, so a newer entry installed
            // meanwhile stays in place.
            a.compareAndSet(entry, null)
        }
    }
}

internal suspend fun <T> FlowCollector<T>.emitSnapshotValues(block: () -> T) {
    // Only applied changes that touch objects read by the block trigger a re-read.
    val readSet = MutableScatterSet<Any>()
    val readObserver: (Any) -> Unit = { readSet.add(it) }
    val appliedChanges = Channel<Set<Any>>(Channel.UNLIMITED)
    val unregisterApplyObserver = Snapshot.registerApplyObserver { changed, _ ->
        appliedChanges.trySend(changed)
    }
    try {
        var lastValue = Snapshot.takeSnapshot(readObserver).run {
            try {
                enter(block)
            } finally {
                dispose()
            }
        }
        emit(lastValue)

        while (true) {
            var found = false
            var changedObjects = appliedChanges.receive()

            // Drain every pending change set before re-reading the block.
            while (true) {
                // Once any drained set overlaps readSet, found stays true, so a burst of applies
                // causes a single recompute.
                found = found || readSet.any { changedObjects.contains(it) }
                changedObjects = appliedChanges.tryReceive().getOrNull() ?: break
            }

            if (found) {
                // The read set is cleared first, so objects the block stops reading no longer
                // trigger work.
                readSet.clear()
                val newValue = Snapshot.takeSnapshot(readObserver).run {
                    try {
                        enter(block)
                    } finally {
                        dispose()
                    }
                }

                // A value equal to the previous one is not emitted again.
                if (newValue != lastValue) {
                    lastValue = newValue
                    emit(newValue)
                }
            }
        }
    } finally {
        unregisterApplyObserver.dispose()
    }
}
