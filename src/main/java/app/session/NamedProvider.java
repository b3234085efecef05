/*
 * Extends n0_2 with one getName accessor returning a String.
 */
package app.session;

import s8.n0_2;

public interface NamedProvider extends n0_2 {
    String getName();
}
