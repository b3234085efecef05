/*
 * Makes threads for callers such as executors: every thread gets the same name, the given runnable
 * and the configured daemon flag, and is not started here.
 */
package concurrent.threads;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory that gives every thread the same name and the configured daemon flag.
 */
public final class DaemonThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public DaemonThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        // Set before returning, because setDaemon throws once a thread is alive.
        thread.setDaemon(daemon);
        return thread;
    }
}
