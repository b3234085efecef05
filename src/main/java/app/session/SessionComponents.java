/*
 * Declares getters for a store, timer, NamedProvider and file store, on top of s8.k_2 and s8.x_2.
 */
package app.session;

import fc.l_2;
import s8.k_2;
import s8.x_2;
import t9.g_2;
import x9.b_2;

public interface SessionComponents extends k_2, x_2 {
    b_2 getStore();

    g_2 getTimer();

    NamedProvider getNameProvider();

    l_2 getFileStore();
}
