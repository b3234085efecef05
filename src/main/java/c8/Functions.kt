/* kotlin.jvm.functions.Function0..3 under their obfuscated names. */
package c8

typealias a_2<R> = () -> R
typealias k_2<P, R> = (P) -> R
typealias n_2<P1, P2, R> = (P1, P2) -> R
typealias o_2<A, B, C, R> = Function3<A, B, C, R>
