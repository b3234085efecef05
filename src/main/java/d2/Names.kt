package d2

import androidx.compose.ui.Modifier

/** Modifier.Companion under its obfuscated name. */
object n_2 {
    @JvmField val a: Modifier = Modifier
}
