/*
 * Strategy that maps a jb.a0_2 count to an i.
 */
package ib;

public interface x0_2 {
    i a(jb.a0_2 count);
}
