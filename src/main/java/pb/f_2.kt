/*
 * A function object for two arguments: invoke casts p1 to Number and p2 to a nullable j_2, then
 * returns j_2(id, prev, 0). A p1 that is not a Number throws ClassCastException.
 */
package pb

import kotlin.jvm.internal.k_2

class f_2(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    k_2(arity, owner, name, signature, flags), (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val id = (p1 as Number).toLong()
        val prev = p2 as j_2?
        return j_2(id, prev, 0)
    }

    companion object {
        @JvmField
        val f = f_2(
            2, i::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1
        )
    }
}
