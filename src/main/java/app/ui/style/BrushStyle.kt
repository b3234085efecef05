/*
 * Holds only an alpha. Its color always comes from the default palette background, it never has a
 * shader, and two instances are equal whenever their alphas match.
 */
package app.ui.style

import graphics.DefaultPalette
import graphics.Shader
import graphics.ShaderSource

class BrushStyle(runtime: ShaderSource?, override val alpha: Float) : Brush {

    override val colorValue: Long get() = DefaultPalette.bg
    override val shader: Shader? get() = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false
        // Float.compareTo is used rather than ==, so two NaN alphas count as equal while 0.0 and
        // -0.0 do not.
        if (alpha.compareTo(other.alpha) != 0) return false
        return true
    }

    // The brush value is not kept, so the hash comes from the alpha alone.
    override fun hashCode(): Int {
        return alpha.hashCode()
    }

    override fun toString(): String {
        return "BrushStyle(value=null, alpha=$alpha)"
    }
}
