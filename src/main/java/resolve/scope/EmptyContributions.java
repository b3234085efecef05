/*
 * Shared contributor whose function, variable and classifier name sets are all the one x_2.f
 * instance, so every query gets the same set.
 */
package resolve.scope;

import java.util.Set;

import o7.x_2;

public final class EmptyContributions extends ScopeContributorBase {

    public static final EmptyContributions INSTANCE = new EmptyContributions();

    @Override
    public final Set getFunctionNames()  {
        return x_2.f;
    }

    @Override
    public final Set getVariableNames()  {
        return x_2.f;
    }

    @Override
    public final Set getClassifierNames()  {
        return x_2.f;
    }
}
