/*
 * Checks under Robolectric that the app's package name and string resources load, including a
 * formatted string whose two integer arguments fill its placeholders.
 */
package ai.daldedor.mobileclaw

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The host loads the app's manifest and resources. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test fun appStringsResolve() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("ai.daldedor.mobileclaw", context.packageName)
        assertEquals("MobileClaw", context.getString(R.string.app_name))
        // 3 and 5 fill the subtitle's two format arguments in order, so a resource that swaps or
        // drops them fails here.
        assertEquals("3 of 5 connected", context.getString(R.string.settings_connectors_subtitle, 3, 5))
    }
}
