/*
 * Downloads a catalogued local model's file over HTTP as a cold flow of progress fractions,
 * mirroring each value into the store's shared per-model DownloadState. Nothing runs until the
 * flow is collected, and each collection starts a fresh download. Bytes go to a .tmp file that
 * replaces the target only after the stream ends, and then the model is recorded in the store. On
 * failure the temporary file is deleted and the state is set to NotDownloaded on cancellation or
 * to Error otherwise, and the exception is rethrown.
 */
package app.agent

import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import okhttp3.Request

/**
 * A [flow]-backed download emitting progress 0.0..1.0.
 */
class ModelDownloadFlow(
    private val store: LocalModelRepositoryImpl,
    private val modelId: String,
) {
    fun download(): Flow<Float> = flow {
        // Unknown ids and failed requirement checks throw before any download state is created or
        // changed.
        val model = store.getAllModels().find { it.id == modelId }
            ?: throw IllegalArgumentException("Unknown model: $modelId")

        // A non-null result is the reason the model cannot be downloaded.
        store.checkModelRequirements(modelId)?.let { reason ->
            throw IllegalStateException(reason)
        }

        // Reuses this model's existing state flow so its observers see this run's progress; if
        // there is no entry, one is created starting at NotDownloaded.
        val state = store.downloadJobs.getOrPut(modelId) {
            MutableStateFlow(DownloadState.NotDownloaded)
        }
        state.value = DownloadState.Downloading(0f)
        emit(0f)

        val targetFileName = store.fileNameFor(model)
        val targetFile = File(store.modelsDir, targetFileName)
        val tmpFile = File(store.modelsDir, "$targetFileName.tmp")

        try {
            val url = "${store.huggingFaceBaseUrl}/${model.huggingFaceRepo}/resolve/main/${model.fileName}"
            val requestBuilder = Request.Builder()
                .url(url)
                .header("User-Agent", "MyLocalCrew/1.2.12")
            // The Authorization header is sent only when a non-blank token is stored.
            if (!store.token.isBlank()) {
                requestBuilder.header("Authorization", "Bearer ${store.token}")
            }
            val response = store.client.value.newCall(requestBuilder.build()).execute()

            if (!response.isSuccessful) {
                val code = response.code
                val message = when (code) {
                    // 401 and 403 get a message pointing at the token setting, while other
                    // non-success codes report only the code.
                    401, 403 -> "HTTP $code — gated model requires a free Hugging Face Read Token above"
                    else -> "Download failed: HTTP $code"
                }
                response.close()
                throw Exception(message)
            }

            val body = response.body ?: throw Exception("Empty response body")
            // Falls back to the catalogue size when the server reports no length (contentLength
            // gives -1) or zero.
            val totalBytes = body.contentLength().takeIf { it > 0 }
                ?: model.fileSizeBytes
            var downloadedBytes = 0L

            body.source().inputStream().use { input ->
                tmpFile.outputStream().use { output ->
                    val buffer = ByteArray(16384)
                    var bytesRead: Int
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        output.write(buffer, 0, bytesRead)
                        downloadedBytes += bytesRead
                        // Example: 8,192 bytes of a 32,768-byte file gives 0.25, and the clamp
                        // holds progress at 1.0 if more bytes arrive than expected.
                        val progress = (downloadedBytes.toFloat() / totalBytes).coerceIn(0f, 1f)
                        state.value = DownloadState.Downloading(progress)
                        emit(progress)
                    }
                }
            }

            if (tmpFile.exists()) {
                // The old target is deleted first so the renamed temporary file can take its
                // place.
                targetFile.delete()
                tmpFile.renameTo(targetFile)
            }

            state.value = DownloadState.Downloaded(
                localPath = targetFile.absolutePath,
                fileSizeBytes = targetFile.length(),
            )

            store.putLocalModelEntry(modelId, targetFile.absolutePath)

            // The final 1f comes only after the state is Downloaded and the store entry is
            // written.
            emit(1f)
        } catch (e: CancellationException) {
            tmpFile.delete()
            state.value = DownloadState.NotDownloaded
            throw e
        } catch (e: Exception) {
            tmpFile.delete()
            state.value = DownloadState.Error(e.message ?: "Download failed")
            throw e
        }
    }
}
