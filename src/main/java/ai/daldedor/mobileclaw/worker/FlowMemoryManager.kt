/*
 * Flow Memory: the saved playbooks (named, recorded tool-step flows with an optional baseline
 * screenshot) in a StateFlow mirrored to a JSON file, keyword search over them, and a pixel
 * comparison of two screenshots for visual regression checks. Like the other crew managers, each
 * synchronized mutator publishes a new list and then rewrites the whole file.
 */
package ai.daldedor.mobileclaw.worker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@Singleton
class FlowMemoryManager @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    companion object {
        private const val TAG = "FlowMemory"
        /** Share of differing pixels above which a comparison counts as a regression. */
        private const val REGRESSION_PERCENT = 5.0
        /** Summed RGB difference above which two pixels count as different. */
        private const val PIXEL_TOLERANCE = 48
        private val json = Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
        }
    }

    private val storageFile = File(context.filesDir, "flow_playbooks.json")

    private val _playbooks = MutableStateFlow<List<FlowPlaybook>>(emptyList())
    val playbooks: StateFlow<List<FlowPlaybook>> = _playbooks.asStateFlow()

    init {
        load()
    }

    /**
     * Saves a playbook. A playbook of the same name (ignoring case) is replaced by the new steps
     * under its id, one version (runCount) up, keeping its baseline when no new one is given.
     */
    @Synchronized
    fun savePlaybook(
        displayName: String,
        agentName: String,
        anchorDescription: String,
        steps: List<RecordedStep>,
        baselineScreenshot: String? = null,
    ): FlowPlaybook {
        val existing = _playbooks.value.find { it.name.equals(displayName.trim(), ignoreCase = true) }
        val playbook = existing?.copy(
            agentName = agentName,
            promptPattern = anchorDescription,
            steps = steps,
            baselineScreenshotPath = baselineScreenshot ?: existing.baselineScreenshotPath,
            runCount = existing.runCount + 1,
        ) ?: FlowPlaybook(
            name = displayName.trim(),
            agentName = agentName,
            promptPattern = anchorDescription,
            steps = steps,
            baselineScreenshotPath = baselineScreenshot,
        )
        _playbooks.value = if (existing == null) _playbooks.value + playbook
        else _playbooks.value.map { if (it.id == existing.id) playbook else it }
        save()
        return playbook
    }

    @Synchronized
    fun deletePlaybook(id: String) {
        _playbooks.value = _playbooks.value.filter { it.id != id }
        save()
    }

    /**
     * A blank query returns every playbook. Otherwise each playbook scores one point per query word
     * found in its name, prompt pattern or step summaries; playbooks with no hit are left out and
     * the rest come best first.
     */
    fun findMatchingPlaybooks(query: String): List<FlowPlaybook> {
        val words = query.lowercase().split(Regex("\\W+")).filter { it.length > 1 }
        if (words.isEmpty()) return _playbooks.value
        return _playbooks.value
            .map { playbook ->
                val text = buildString {
                    append(playbook.name).append(' ').append(playbook.promptPattern)
                    playbook.steps.forEach { append(' ').append(it.toolName).append(' ').append(it.argsSummary) }
                }.lowercase()
                playbook to words.count { it in text }
            }
            .filter { it.second > 0 }
            .sortedByDescending { it.second }
            .map { it.first }
    }

    /**
     * Compares two screenshot files pixel by pixel (the current one scaled to the baseline's size
     * when they differ) and reports the share of pixels that changed.
     */
    fun compareScreenshots(baseline: String, current: String): VisualDiffResult {
        val base = BitmapFactory.decodeFile(baseline)
            ?: return VisualDiffResult(100.0, true, "Could not read baseline screenshot: $baseline")
        val decoded = BitmapFactory.decodeFile(current)
            ?: return VisualDiffResult(100.0, true, "Could not read current screenshot: $current")
        val now = if (decoded.width == base.width && decoded.height == base.height) decoded
        else Bitmap.createScaledBitmap(decoded, base.width, base.height, true)
        var changed = 0
        for (y in 0 until base.height) {
            for (x in 0 until base.width) {
                val a = base.getPixel(x, y)
                val b = now.getPixel(x, y)
                val delta = abs(Color.red(a) - Color.red(b)) + abs(Color.green(a) - Color.green(b)) +
                    abs(Color.blue(a) - Color.blue(b))
                if (delta > PIXEL_TOLERANCE) changed++
            }
        }
        val percent = changed * 100.0 / (base.width * base.height).coerceAtLeast(1)
        val regression = percent > REGRESSION_PERCENT
        val summary = if (regression) {
            "Visual regression: %.2f%% of pixels changed (threshold %.1f%%).".format(percent, REGRESSION_PERCENT)
        } else {
            "No visual regression: %.2f%% of pixels changed (threshold %.1f%%).".format(percent, REGRESSION_PERCENT)
        }
        return VisualDiffResult(percent, regression, summary)
    }

    private fun load() {
        if (!storageFile.exists()) return
        _playbooks.value = runCatching {
            json.decodeFromString(ListSerializer(FlowPlaybook.serializer()), storageFile.readText())
        }.getOrElse {
            Log.w(TAG, "Failed to parse flow_playbooks.json: ${it.message}")
            emptyList()
        }
    }

    private fun save() {
        runCatching {
            storageFile.writeText(json.encodeToString(ListSerializer(FlowPlaybook.serializer()), _playbooks.value))
        }.onFailure {
            Log.w(TAG, "Failed to write flow_playbooks.json: ${it.message}")
        }
    }
}
