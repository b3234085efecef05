package bb

/** The merged kotlin.text.StringsKt under its obfuscated name: D0 isBlank, j1 trim, g1 take, q0 contains (ignoring case). */
object q_2 {
    @JvmStatic fun D0(s: CharSequence): Boolean = s.isBlank()
    @JvmStatic fun j1(s: CharSequence): CharSequence = s.trim()
    @JvmStatic fun g1(n: Int, s: String): String = s.take(n)
    @JvmStatic fun q0(s: CharSequence, other: CharSequence): Boolean = s.contains(other, ignoreCase = true)
}
