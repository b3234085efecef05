package r1

/** androidx.compose.runtime.MutableState / State under their obfuscated names. */
typealias t0_2<T> = androidx.compose.runtime.MutableState<T>
typealias c2_2<T> = androidx.compose.runtime.State<T>
