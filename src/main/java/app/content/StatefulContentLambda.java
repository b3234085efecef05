/*
 * Stateless content callback shared through INSTANCE. Its invoke casts the four arguments to
 * ContentScope, Session, Composer and Number, so a wrong argument type fails with
 * ClassCastException, and then returns Unit.INSTANCE.
 */
package app.content;

import app.core.Unit;
import app.function.QuadFunction;
import app.layout.ContentScope;
import app.runtime.Composer;
import app.session.Session;

public final class StatefulContentLambda implements QuadFunction {

    @Override
    public final Object invoke(Object scopeValue, Object sessionValue, Object composerValue, Object changedValue) {
        ContentScope contentScope = (ContentScope) scopeValue;
        Session it = (Session) sessionValue;
        Composer composer = (Composer) composerValue;
        ((Number) changedValue).intValue();
        return Unit.INSTANCE;
    }

    public static final StatefulContentLambda INSTANCE = new StatefulContentLambda();
}
