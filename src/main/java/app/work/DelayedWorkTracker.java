/*
 * Groups the scheduler, the work updater and the logger used for delayed work, together with a
 * runnables map that starts empty; TAG is computed once, when the class loads, through
 * LogTags.tagFor.
 */
package app.work;

import app.work.common.LogTags;
import app.work.common.Logger;
import app.work.update.WorkUpdater;

import java.util.HashMap;

public final class DelayedWorkTracker {
    public static final String TAG = LogTags.tagFor("DelayedWorkTracker");
    public final Logger logger;
    public final Scheduler scheduler;
    public final WorkUpdater workTimer;
    public final HashMap runnables;

    public DelayedWorkTracker(Scheduler scheduler, WorkUpdater workTimer, Logger logger) {
        this.scheduler = scheduler;
        this.workTimer = workTimer;
        this.logger = logger;
        this.runnables = new HashMap();
    }
}
