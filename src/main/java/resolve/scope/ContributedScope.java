/*
 * Adds name sets and by-name lookups of contributed functions and variables to ScopeProvider; the
 * two lookups take different location types, a9.a_2 and a9.c_2.
 */
package resolve.scope;

import java.util.Collection;
import java.util.Set;

public interface ContributedScope extends ScopeProvider {

    ScopeKind DEFAULT = ScopeKind.DEFAULT;
    Set getFunctionNames();

    Collection getContributedFunctions(w9.e_2 name, a9.a_2 location);
    Collection getContributedVariables(w9.e_2 name, a9.c_2 location);
    Set getVariableNames();

    Set getClassifierNames();
}
