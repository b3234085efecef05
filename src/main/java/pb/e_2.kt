/*
 * A callable object for two arguments: invoke reads the first argument as a Long id and returns a
 * new j_2 built from that id, the nullable second argument and 0.
 */
package pb

import kotlin.jvm.internal.k_2

class e_2(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    k_2(arity, owner, name, signature, flags), (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val id = (p1 as Number).toLong()
        val prev = p2 as j_2?
        return j_2(id, prev, 0)
    }

    companion object {
        @JvmField
        val f = e_2(
            2, i::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1
        )
    }
}
