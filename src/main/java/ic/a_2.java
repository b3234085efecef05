/*
 * Obfuscated name of OkHttp's okhttp3.internal.concurrent.Task, whose runOnce the compiled tasks
 * name a: it runs the task once and returns the delay in nanoseconds before the next run, or -1
 * to run no more.
 */
package ic;

public abstract class a_2 extends okhttp3.internal.concurrent.Task {
    public a_2(String name, boolean cancelable) {
        super(name, cancelable);
    }

    public abstract long a();

    @Override
    public final long runOnce() {
        return a();
    }
}
