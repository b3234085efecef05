/*
 * Both lookups need more than a name: classifiers also take a location, and descriptors take a
 * FlagConstants kind filter plus a c8.k_2 name filter.
 */
package resolve.scope;

import java.util.Collection;

/**
 * Looks up classifiers by name and contributed descriptors by kind and name filter.
 */
public interface ScopeProvider {

    s8.h_2 getClassifier(w9.e_2 name, a9.a_2 location);

    Collection getContributedDescriptors(FlagConstants kindFilter, c8.k_2 nameFilter);
}
