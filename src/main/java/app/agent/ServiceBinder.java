/*
 * Declares an empty Binder subclass that adds no behaviour.
 */
package app.agent;

import android.os.Binder;

public final class ServiceBinder extends Binder {}
