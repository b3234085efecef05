/*
 * Tags a payload with a kind: 0 holds a WorkClock, and 1 holds a possibly null ValueSource.
 */
package app.work.update

import sources.ValueSource
import workapi.WorkClock

class ValueHolder private constructor(
    @JvmField val kind: Int,
    @JvmField val value: Any?,
) {
    constructor(clock: WorkClock) : this(kind = 0, value = clock)

    constructor(provider: ValueSource?) : this(kind = 1, value = provider)
}
