/*
 * Three-argument content callback shared through INSTANCE. Its invoke casts the arguments to
 * Session, Composer and Number, fails with ClassCastException on other types, and returns
 * Unit.INSTANCE.
 */
package app.content;

import app.core.Unit;
import app.function.ComposableLambda3;
import app.runtime.Composer;
import app.session.Session;

public final class PanelLambda implements ComposableLambda3 {

    @Override
    public final Object invoke(Object sessionValue, Object composerValue, Object changedValue) {
        Session it = (Session) sessionValue;
        Composer composer = (Composer) composerValue;
        ((Number) changedValue).intValue();
        return Unit.INSTANCE;
    }

    public static final PanelLambda INSTANCE = new PanelLambda();
}
