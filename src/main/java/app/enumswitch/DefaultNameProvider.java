/*
 * Singleton NamedProvider whose getName returns the simple class name, "DefaultNameProvider", read
 * by reflection on each call.
 */
package app.enumswitch;

import app.session.NamedProvider;

public final class DefaultNameProvider implements NamedProvider {

    public static final DefaultNameProvider INSTANCE = new DefaultNameProvider();

    @Override
    public final String getName() {
        return DefaultNameProvider.class.getSimpleName();
    }
}
