/*
 * Predicate over the element under a node's session cursor, usable anywhere a (ResolvedNode) ->
 * Boolean is expected. The two shared instances let callers pass a filter without allocating one.
 */
package nav.filter

import app.refiner.ResolvedNode
import app.refiner.Group
import app.refiner.Leaf

/**
 * Tests the current element of a node: mode 0 matches a Leaf whose parent is a Group,
 * any other mode matches a Leaf or a Group.
 */
class DestinationFilter(val mode: Int) : Function1<ResolvedNode, Boolean> {
    companion object {
        /** Matches a Leaf whose parent is a Group */
        @JvmField
        val nestedFilter: DestinationFilter = DestinationFilter(0)

        /** Matches any Leaf or Group */
        @JvmField
        val leafFilter: DestinationFilter = DestinationFilter(1)
    }

    override fun invoke(node: ResolvedNode): Boolean {
        return when (mode) {
            0 -> {
                val cursor = node.session().current()
                // Both checks must pass, so a Leaf at top level or under a Leaf is rejected.
                cursor is Leaf && cursor.parent() is Group
            }
            else -> {
                val cursor = node.session().current()
                cursor is Leaf || cursor is Group
            }
        }
    }
}
