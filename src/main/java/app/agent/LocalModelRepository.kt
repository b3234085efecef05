/*
 * The on-device model store. It lists the built-in models plus those found on Hugging Face and
 * those imported by the user, reads the device's RAM and storage and rates each model's fit,
 * resolves a model id to its file, downloads (ModelDownloadFlow), imports and deletes model files,
 * and records each file under model_path_<id> in the app's preferences. Downloaded files live in
 * files/models, imported ones in files/models/custom as <name>.litertlm with the id custom:<name>.
 */
package app.agent

import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.StatFs
import android.provider.OpenableColumns
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.MutablePreferences
import app.flow.dataStore
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/** The store's download code (ModelDownloadFlow) names it so. */
typealias LocalModelRepositoryImpl = LocalModelRepository

class LocalModelRepository(
    val context: Context,
    val huggingFaceBaseUrl: String = "https://huggingface.co",
) {
    val modelsDir: File = File(context.filesDir, "models").apply { mkdirs() }
    val customDir: File = File(modelsDir, "custom").apply { mkdirs() }

    /** Each model's latest download state, shared by every download and observer of that model. */
    val downloadJobs: MutableMap<String, MutableStateFlow<DownloadState>> = ConcurrentHashMap()

    /** Hugging Face read token for gated repositories; blank sends none. */
    @Volatile
    var token: String = ""

    /** When set, models rated WILL_THRASH may still be downloaded. */
    @Volatile
    var largeModelsEnabled: Boolean = false

    val client: Lazy<OkHttpClient> = lazy { OkHttpClient() }

    /** Models found by [searchHuggingFace] that are not built in. */
    private val discoveredModels = CopyOnWriteArrayList<LocalModelInfo>()

    fun getAllModels(): List<LocalModelInfo> {
        val custom = customDir.listFiles(LiteRtModelFilter()).orEmpty().sortedBy { it.name }.map { file ->
            val name = file.name.dropLast(".litertlm".length)
            val sizeMb = file.length() / MB
            LocalModelInfo(
                id = "custom:$name", displayName = name, huggingFaceRepo = "", fileName = file.name,
                fileSizeBytes = file.length(), workingRamMb = estimateWorkingRamMb(file.length()),
                requiredStorageMb = sizeMb, tierLabel = "Imported", isSideLoaded = true,
            )
        }
        return builtInModels + discoveredModels + custom
    }

    /** The local file name of a model: the last segment of its path in the repository. */
    fun fileNameFor(model: LocalModelInfo): String = model.fileName.substringAfterLast('/')

    /**
     * The file name under [modelsDir] of a listed model, or of a Hugging Face model ("hf:" id) that
     * a search found before the last restart; null for any other id.
     */
    private fun localFileName(modelId: String): String? =
        getAllModels().firstOrNull { it.id == modelId }?.let(::fileNameFor)
            ?: modelId.takeIf { it.startsWith("hf:") }?.substringAfterLast('/')

    /** The model's file when it is present and not empty, else null. */
    fun resolveModelPath(modelId: String): String? {
        val file = if (modelId.startsWith("custom:")) {
            File(customDir, modelId.removePrefix("custom:") + ".litertlm")
        } else {
            File(modelsDir, localFileName(modelId) ?: return null)
        }
        return if (file.isFile && file.length() > 0) file.absolutePath else null
    }

    fun detectDeviceCapability(): DeviceCapability {
        val memory = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memory)
        val storage = StatFs(modelsDir.path)
        return DeviceCapability(Build.VERSION.SDK_INT, memory.totalMem / MB, memory.availMem / MB, storage.availableBytes / MB)
    }

    /** Why the model can't be downloaded on this device, or null when it can. */
    fun checkModelRequirements(modelId: String): String? {
        val model = getAllModels().firstOrNull { it.id == modelId } ?: return "Unknown model: $modelId"
        val capability = detectDeviceCapability()
        if (capability.availableStorageMb < model.requiredStorageMb) {
            return "Needs ${model.requiredStorageMb} MB of free storage; ${capability.availableStorageMb} MB free"
        }
        if (!largeModelsEnabled && rate(model, capability) == FitRating.WILL_THRASH) {
            return "${model.displayName} needs ~${model.workingRamMb} MB of RAM; this device has " +
                "${capability.totalRamMb} MB. Enable large models to download it anyway."
        }
        return null
    }

    /**
     * Downloads the model, emitting its state after each step: Downloading(progress) and at last
     * Downloaded. The flow fails with the download's exception (the state is then Error).
     */
    fun observeModelState(modelId: String): Flow<DownloadState> =
        ModelDownloadFlow(this, modelId).download()
            .map { downloadJobs.getValue(modelId).value }
            .flowOn(Dispatchers.IO)

    suspend fun putLocalModelEntry(modelId: String, path: String) {
        context.dataStore.edit { ProviderConfigSaver(0, modelId, path).save(it) }
    }

    suspend fun removeLocalModelEntry(modelId: String) {
        @Suppress("UNCHECKED_CAST")
        context.dataStore.edit(ModelSettingsCoroutine(modelId, null, 0) as suspend (MutablePreferences) -> Unit)
    }

    /** Copies a picked .litertlm file into the custom models directory and records it. */
    @JvmName("importCustomModel")
    suspend fun importCustomModel(uri: Uri): Result<LocalModelInfo> = withContext(Dispatchers.IO) {
        runCatching {
            val name = displayName(uri) ?: throw IOException("Cannot read the file's name")
            require(name.endsWith(".litertlm", ignoreCase = true)) { "Only .litertlm model files can be imported" }
            val target = File(customDir, name.substringAfterLast('/').dropLast(".litertlm".length) + ".litertlm")
            val input = context.contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $name")
            try {
                input.use { source -> target.outputStream().use { source.copyTo(it) } }
            } catch (e: Exception) {
                target.delete()
                throw e
            }
            if (target.length() == 0L) {
                target.delete()
                throw IOException("$name is empty")
            }
            val model = getAllModels().first { it.id == "custom:" + target.name.dropLast(".litertlm".length) }
            putLocalModelEntry(model.id, target.absolutePath)
            model
        }
    }

    private fun displayName(uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment

    /**
     * Lists the .litertlm files of the repository named by an "org/repo" query, or of
     * litert-community's repositories matching any other query, adding the ones not built in to
     * [getAllModels].
     */
    @JvmName("searchHuggingFace")
    suspend fun searchHuggingFace(query: String): Result<List<LocalModelInfo>> = withContext(Dispatchers.IO) {
        runCatching {
            val repos = if ('/' in query.trim()) {
                listOf(query.trim())
            } else {
                val url = "$huggingFaceBaseUrl/api/models".toHttpUrl().newBuilder()
                    .addQueryParameter("author", "litert-community").addQueryParameter("search", query.trim()).build()
                getJson(url.toString()).jsonArray.map { it.jsonObject.getValue("id").jsonPrimitive.content }
            }
            val found = repos.flatMap { repo ->
                getJson("$huggingFaceBaseUrl/api/models/$repo/tree/main").jsonArray.map { it.jsonObject }
                    .filter { it["type"]?.jsonPrimitive?.content == "file" }
                    .filter { it.getValue("path").jsonPrimitive.content.endsWith(".litertlm", ignoreCase = true) }
                    .map { file ->
                        val path = file.getValue("path").jsonPrimitive.content
                        val size = file["size"]?.jsonPrimitive?.long ?: 0L
                        LocalModelInfo(
                            id = "hf:$repo/$path", displayName = path.substringAfterLast('/').dropLast(".litertlm".length),
                            huggingFaceRepo = repo, fileName = path, fileSizeBytes = size,
                            workingRamMb = estimateWorkingRamMb(size), requiredStorageMb = size / MB + 500,
                            tierLabel = "Hugging Face",
                        )
                    }
            }.filter { model -> builtInModels.none { it.huggingFaceRepo == model.huggingFaceRepo && it.fileName == model.fileName } }
            found.filter { model -> discoveredModels.none { it.id == model.id } }.forEach { discoveredModels.add(it) }
            found
        }
    }

    private fun getJson(url: String): JsonElement {
        val request = Request.Builder().url(url)
        if (token.isNotBlank()) request.header("Authorization", "Bearer $token")
        client.value.newCall(request.build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            return Json.parseToJsonElement(response.body.string())
        }
    }

    /** Deletes the model's file (and any partial download) and its record. */
    suspend fun deleteModel(modelId: String): Unit = withContext(Dispatchers.IO) {
        // Ids prefixed with "custom:" take the else path. For example, "custom:foo"
        // deletes foo.litertlm under customDir.
        if (!modelId.startsWith("custom:")) {
            val dir = modelsDir
            // If no model matches the id and it is not a Hugging Face id, Unit is returned
            // without deleting any file or calling removeLocalModelEntry.
            val fileName = localFileName(modelId) ?: return@withContext
            File(dir, fileName).delete()
            // The partially written ".tmp" file is removed as well as the finished one.
            File(dir, "$fileName.tmp").delete()
            // The id's state flow, if one exists, is reset to NotDownloaded but stays in
            // downloadJobs; the custom path removes its entry instead.
            val state = downloadJobs[modelId]
            if (state != null) {
                state.value = DownloadState.NotDownloaded
            }
            removeLocalModelEntry(modelId)
        } else {
            val name = modelId.removePrefix("custom:")
            File(customDir, name + ".litertlm").delete()
            downloadJobs.remove(modelId)
            removeLocalModelEntry(modelId)
        }
    }

    companion object {
        private const val MB = 1_000_000L

        val builtInModels: List<LocalModelInfo> = listOf(
            LocalModelInfo(
                id = "qwen2.5-1.5b", displayName = "Qwen2.5 1.5B Instruct",
                huggingFaceRepo = "litert-community/Qwen2.5-1.5B-Instruct",
                fileName = "Qwen2.5-1.5B-Instruct_multi-prefill-seq_q8_ekv4096.litertlm",
                fileSizeBytes = 1_600_000_000L, workingRamMb = 2000, requiredStorageMb = 2100, tierLabel = "Compact",
                realisticCapabilities = "Short answers and simple tool calls; weak at long reasoning.",
                speedHint = "~15–25 tok/s on GPU",
            ),
            LocalModelInfo(
                id = "gemma-4-e2b", displayName = "Gemma 4 E2B",
                huggingFaceRepo = "litert-community/gemma-4-E2B-it-litert-lm", fileName = "gemma-4-E2B-it.litertlm",
                fileSizeBytes = 2_600_000_000L, workingRamMb = 3200, requiredStorageMb = 3100, tierLabel = "Mid-range",
                isGated = true,
            ),
            LocalModelInfo(
                id = "gemma-4-e4b", displayName = "Gemma 4 E4B",
                huggingFaceRepo = "litert-community/gemma-4-E4B-it-litert-lm", fileName = "gemma-4-E4B-it.litertlm",
                fileSizeBytes = 3_700_000_000L, workingRamMb = 4800, requiredStorageMb = 4200, tierLabel = "High-RAM",
                realisticCapabilities = "Multi-step phone tasks, summaries and reliable tool calls.",
                speedHint = "~6–12 tok/s on GPU", isGated = true,
            ),
            LocalModelInfo(
                id = "phi-4-mini", displayName = "Phi-4 Mini Instruct",
                huggingFaceRepo = "litert-community/Phi-4-mini-instruct",
                fileName = "Phi-4-mini-instruct_multi-prefill-seq_q8_ekv4096.litertlm",
                fileSizeBytes = 3_900_000_000L, workingRamMb = 5200, requiredStorageMb = 4400, tierLabel = "High-RAM",
                realisticCapabilities = "Reasoning, maths and code in short contexts.",
                speedHint = "~5–10 tok/s on GPU",
            ),
        )

        /** RAM a model of this file size takes while running: the weights plus a working margin. */
        private fun estimateWorkingRamMb(fileSizeBytes: Long): Long = fileSizeBytes / MB * 5 / 4 + 300

        /** Up to 65% of total RAM runs well, up to 85% runs tight, more thrashes. */
        private fun rate(model: LocalModelInfo, capability: DeviceCapability): FitRating = when {
            model.workingRamMb * 100 <= capability.totalRamMb * 65 -> FitRating.PERFECT
            model.workingRamMb * 100 <= capability.totalRamMb * 85 -> FitRating.OK
            else -> FitRating.WILL_THRASH
        }

        /** The heaviest built-in model that runs well, else the lightest. */
        fun recommendModelId(capability: DeviceCapability): String =
            builtInModels.filter { rate(it, capability) == FitRating.PERFECT }.maxByOrNull { it.workingRamMb }?.id
                ?: builtInModels.minBy { it.workingRamMb }.id

        fun assess(model: LocalModelInfo, capability: DeviceCapability): ModelFitAssessment {
            val rating = rate(model, capability)
            return ModelFitAssessment(
                rating = rating,
                estimatedWorkingRamMb = model.workingRamMb,
                estimatedSpeedLabel = if (rating == FitRating.WILL_THRASH) "Very slow: swaps out of memory" else model.speedHint,
                realisticCapabilities = model.realisticCapabilities,
                recommendedContextCap = when {
                    rating == FitRating.PERFECT && capability.totalRamMb >= 11500 -> 16384
                    rating == FitRating.PERFECT -> 8192
                    rating == FitRating.OK -> 4096
                    else -> 2048
                },
                isTopPick = model.id == recommendModelId(capability),
            )
        }

        /**
         * Boxes the direct return of a suspend member that returns a Result, as its continuation
         * hands it on (Java can't name Result's boxing method).
         */
        @JvmStatic
        fun boxResult(value: Any?): Any = Result.success(value)
    }
}
