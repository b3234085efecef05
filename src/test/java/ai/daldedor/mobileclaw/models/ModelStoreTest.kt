/*
 * Checks LocalModelRepository's listing, device assessment, custom import and deletion, and fit
 * ratings under Robolectric. fakeDevice, shared with ModelDownloadTest, sets total and available
 * RAM through the ActivityManager shadow and sets free space for modelsDir through ShadowStatFs.
 * detectDeviceCapability reads those values back. Imported models are copied into customDir and
 * recorded in the app's DataStore under a model_path_ key, which deleteModel removes.
 */
package ai.daldedor.mobileclaw.models

import ai.daldedor.mobileclaw.clearSettings
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import app.agent.DeviceCapability
import app.agent.FitRating
import app.agent.LocalModelRepository
import app.flow.dataStore
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs

/** Gives the device [totalRamMb] of RAM and [freeBlocks] free 4096-byte blocks where models are stored. */
internal fun fakeDevice(context: Context, repo: LocalModelRepository, totalRamMb: Long, freeBlocks: Int = 5_000_000) {
    // Total RAM is totalRamMb × 1,000,000 bytes, with half of it available; 7600 gives 3800 MB
    // available.
    val memory = ActivityManager.MemoryInfo().apply { totalMem = totalRamMb * 1_000_000; availMem = totalMem / 2 }
    shadowOf(context.getSystemService(ActivityManager::class.java)).setMemoryInfo(memory)
    // Block count, free blocks and available blocks for modelsDir are all set to freeBlocks.
    ShadowStatFs.registerStats(repo.modelsDir, freeBlocks, freeBlocks, freeBlocks)
}

@RunWith(RobolectricTestRunner::class)
class ModelStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>().also { clearSettings(it) }
    private val repo = LocalModelRepository(context)

    @Test fun listsBuiltInModelsWithTheTopPickForTheDevice() {
        fakeDevice(context, repo, totalRamMb = 7600)
        val capability = repo.detectDeviceCapability()
        // 7600 MB total, 3800 MB available, and 5,000,000 blocks × 4096 bytes = 20,480,000,000
        // bytes, which is 20480 MB of storage.
        assertEquals(DeviceCapability(35, 7600, 3800, 20480), capability)
        val top = repo.getAllModels().filter { LocalModelRepository.assess(it, capability).isTopPick }.map { it.id }
        assertEquals(listOf("gemma-4-e4b"), top)
    }

    @Test fun importedFileIsListedResolvedRecordedAndDeleted() = runBlocking {
        val picked = File(context.cacheDir, "tiny.litertlm").apply { writeBytes(ByteArray(1000) { 7 }) }
        // Imports from a file Uri; getOrThrow fails the test if the import fails.
        val model = repo.importCustomModel(Uri.fromFile(picked)).getOrThrow()
        // The id is "custom:" followed by the file name without its extension.
        assertEquals("custom:tiny", model.id)
        assertTrue(model in repo.getAllModels())
        val path = File(repo.customDir, "tiny.litertlm").absolutePath
        assertEquals(path, repo.resolveModelPath("custom:tiny"))
        // The DataStore key under which the import's path is recorded.
        val entry = stringPreferencesKey("model_path_custom:tiny")
        assertEquals(path, context.dataStore.data.first()[entry])

        // Deletion clears the resolved path, the listing entry and the DataStore record.
        repo.deleteModel("custom:tiny")
        assertNull(repo.resolveModelPath("custom:tiny"))
        assertFalse(repo.getAllModels().any { it.id == "custom:tiny" })
        assertNull(context.dataStore.data.first()[entry])

        val notAModel = File(context.cacheDir, "notes.txt").apply { writeText("x") }
        // A file named notes.txt is refused.
        assertTrue(repo.importCustomModel(Uri.fromFile(notAModel)).isFailure)
    }

    @Test fun fitRatingFollowsTheShareOfRamAModelNeeds() {
        val qwen = LocalModelRepository.builtInModels.first { it.id == "qwen2.5-1.5b" } // needs 2000 MB
        // Only total RAM varies here; the other capability values are 0.
        fun ratingOn(totalRamMb: Long) = LocalModelRepository.assess(qwen, DeviceCapability(35, totalRamMb, 0, 0)).rating
        // 2000 / 3077 is 64.998%, at or under 65%, so PERFECT; 2000 / 3076 is 65.02%, so OK.
        assertEquals(FitRating.PERFECT, ratingOn(3077)) // 65%
        assertEquals(FitRating.OK, ratingOn(3076))
        // 2000 / 2353 is 84.998%, so OK; 2000 / 2352 is 85.03%, so WILL_THRASH.
        assertEquals(FitRating.OK, ratingOn(2353)) // 85%
        assertEquals(FitRating.WILL_THRASH, ratingOn(2352))
        // Nothing runs well on 2 GB: the lightest model is recommended.
        assertEquals("qwen2.5-1.5b", LocalModelRepository.recommendModelId(DeviceCapability(35, 2000, 0, 0)))
    }
}
