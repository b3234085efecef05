/*
 * A zero-argument supplier: index 0 yields the style's alpha, and any other index yields the style
 * itself.
 */
package app.ui.style

import kotlin.jvm.internal.Lambda

class StyleSupplier(val style: Brush, val index: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        when (index) {
            0 -> return style.alpha
            else -> return style
        }
    }
}
