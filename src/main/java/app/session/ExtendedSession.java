/*
 * Interface joining s8.c_2 with SessionComponents and adding no members of its own.
 */
package app.session;

import s8.c_2;

public interface ExtendedSession extends c_2, SessionComponents {
}
