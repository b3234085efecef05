package n7

/** kotlin.Unit under its obfuscated name: b0_2.a is the instance. */
object b0_2 {
    @JvmField val a: Unit = Unit
}
