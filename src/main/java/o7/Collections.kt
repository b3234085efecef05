package o7

/** The merged kotlin.collections.CollectionsKt under its obfuscated name: l0 getOrNull, i0 firstOrNull, I0 singleOrNull. */
object p_2 {
    @JvmStatic fun l0(index: Int, list: List<*>): Any? = list.getOrNull(index)
    @JvmStatic fun i0(list: List<*>): Any? = list.firstOrNull()
    @JvmStatic fun I0(items: Iterable<*>): Any? = items.singleOrNull()
}
