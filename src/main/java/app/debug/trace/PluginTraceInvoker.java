/*
 * Turns a stored name and label into a one-argument callable. invoke casts its argument to
 * PluginsTrace and passes all three values to UtilsKt. Mode 0 calls UtilsKt.b, any other mode
 * calls UtilsKt.a, and the result comes back unchanged. A non-PluginsTrace argument throws
 * ClassCastException.
 */
package app.debug.trace;

import c8.k_2;

import io.ktor.server.application.debug.UtilsKt;
import io.ktor.util.debug.plugins.PluginsTrace;

public final class PluginTraceInvoker implements k_2 {
    public final int mode;

    public final String name;
    public final String label;

    public PluginTraceInvoker(int mode, String name, String label) {
        this.mode = mode;
        this.name = name;
        this.label = label;
    }

    @Override
    public final Object invoke(Object trace) {
        switch (this.mode) {
            case 0:
                String pluginName = this.name;
                String pluginLabel = this.label;
                return UtilsKt.b(pluginName, pluginLabel, (PluginsTrace) trace);
            default:
                String traceName = this.name;
                String traceLabel = this.label;
                return UtilsKt.a(traceName, traceLabel, (PluginsTrace) trace);
        }
    }
}
