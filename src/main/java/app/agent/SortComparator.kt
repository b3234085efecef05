/*
 * Orders directory entries or search results. Type 0 sorts files by name ignoring case, type 1
 * sorts by exact name in reverse, and any other type puts higher-scoring matches first.
 */
package app.agent

import java.io.File
import java.util.Comparator

class SortComparator : Comparator<Any> {
    val sortType: Int

    constructor(sortType: Int) {
        this.sortType = sortType
    }

    override fun compare(a: Any, b: Any): Int {
        when (sortType) {
            // Types 0 and 1 require both arguments to be File, and other types require
            // SearchMatch; any other argument fails the cast.
            0 -> return (a as File).name.lowercase().compareTo((b as File).name.lowercase())
            1 -> return compareValues((b as File).name, (a as File).name)
            else -> return (b as SearchMatch).score.compareTo((a as SearchMatch).score)
        }
    }
}
