/*
 * Turns a stored plugin name and handler label into a one-argument callable: the body of Ktor's
 * debug-report lambdas (io.ktor.server.application.debug). invoke casts its argument to
 * PluginsTrace and adds a trace element for the plugin to its event order: mode 0 a FINISHED
 * event, any other mode a STARTED event, returning the list's add result. A non-PluginsTrace
 * argument throws ClassCastException.
 */
package app.debug.trace;

import kotlin.jvm.functions.Function1;

import io.ktor.util.debug.plugins.PluginTraceElement;
import io.ktor.util.debug.plugins.PluginsTrace;

public final class PluginTraceInvoker implements Function1<Object, Object> {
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
                return ((PluginsTrace) trace).getEventOrder().add(new PluginTraceElement(pluginName, pluginLabel, PluginTraceElement.PluginEvent.FINISHED));
            default:
                String traceName = this.name;
                String traceLabel = this.label;
                return ((PluginsTrace) trace).getEventOrder().add(new PluginTraceElement(traceName, traceLabel, PluginTraceElement.PluginEvent.STARTED));
        }
    }
}
