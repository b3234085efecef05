/*
 * An R8-merged holder: E the CheckCircle icon, w0 a string resource read through the composer's
 * LocalContext (stringResource for Java callers).
 */
package j8

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext

object f0_2 {
    @JvmStatic fun E(): ImageVector = Icons.Filled.CheckCircle
    @JvmField var b: ImageVector? = null

    @OptIn(InternalComposeApi::class)
    @JvmStatic
    fun w0(id: Int, composer: Composer): String = composer.consume(LocalContext).getString(id)
}
