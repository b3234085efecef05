package z0

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** SpacerKt under its obfuscated name: a(modifier, composer) is Spacer(modifier). */
object b_2 {
    @Composable
    fun a(modifier: Modifier, composer: Any?) = Spacer(modifier)
}
