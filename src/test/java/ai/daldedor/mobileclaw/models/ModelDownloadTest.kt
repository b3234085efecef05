/*
 * Tests model downloads in LocalModelRepository against a JDK HttpServer on a loopback port, which
 * replies with whatever the respond field holds. Each test sets a device profile with fakeDevice,
 * swaps respond, and then collects observeModelState to drive a download. It then reads the
 * outcome from downloadJobs and from the files in modelsDir. The cases are a success, a searched
 * model found again by a new repository, an HTTP error, a requirements check that blocks the
 * start, and a cancellation mid-transfer.
 */
package ai.daldedor.mobileclaw.models

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.agent.DownloadState
import app.agent.LocalModelRepository
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Downloads of qwen2.5-1.5b from a local server standing in for Hugging Face. */
@RunWith(RobolectricTestRunner::class)
class ModelDownloadTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val model = LocalModelRepository.builtInModels.first { it.id == "qwen2.5-1.5b" }
    /**
     * 64 KiB of repeating values, compared byte for byte after the download.
     */
    private val bytes = ByteArray(64 * 1024) { (it % 251).toByte() }
    /**
     * Each test replaces this; the handler calls whatever it holds when a request arrives.
     */
    private var respond: (HttpExchange) -> Unit = {}
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // exchange.use closes each exchange after respond returns, which ends the response.
        createContext("/") { exchange -> exchange.use { respond(it) } }
        start()
    }
    /**
     * The repository is pointed at the local server's URL as its base.
     */
    private val repo = LocalModelRepository(context, "http://127.0.0.1:${server.address.port}")
    /**
     * Where a finished download of the model is expected to land.
     */
    private val target = File(repo.modelsDir, model.fileName)

    @After fun stop() = server.stop(0)

    @Test fun downloadFromServerReachesDownloadedWithTheFileInPlace() = runBlocking {
        fakeDevice(context, repo, totalRamMb = 7600)
        var requested = ""
        // Records the request path, then sends all the bytes with their length declared.
        respond = { requested = it.requestURI.path; it.sendResponseHeaders(200, bytes.size.toLong()); it.responseBody.write(bytes) }

        // toList returns only once the flow completes, so the download has ended before the next
        // line runs.
        val states = repo.observeModelState(model.id).toList()
        // The request path is built as /{huggingFaceRepo}/resolve/main/{fileName}.
        assertEquals("/${model.huggingFaceRepo}/resolve/main/${model.fileName}", requested)
        assertTrue(states.first() is DownloadState.Downloading)
        assertEquals(DownloadState.Downloaded(target.absolutePath, bytes.size.toLong()), states.last())
        assertArrayEquals(bytes, target.readBytes())
        assertEquals(target.absolutePath, repo.resolveModelPath(model.id))
    }

    @Test fun searchedModelIsStillFoundAfterARestart() = runBlocking {
        fakeDevice(context, repo, totalRamMb = 7600)
        // A tree listing with one .litertlm file whose size matches the bytes served.
        val tree = """[{"type":"file","path":"tiny.litertlm","size":${bytes.size}}]""".toByteArray()
        // Paths ending in /tree/main get the listing; every other request, including the download,
        // gets the bytes.
        respond = { val body = if (it.requestURI.path.endsWith("/tree/main")) tree else bytes; it.sendResponseHeaders(200, body.size.toLong()); it.responseBody.write(body) }
        // single fails unless the search yields exactly one model.
        val found = repo.searchHuggingFace("org/tiny").getOrThrow().single()
        // Downloads the found model by collecting its state flow to the end.
        repo.observeModelState(found.id).toList()

        // A new store, as after a restart, has no search results but still finds and deletes the file.
        val restarted = LocalModelRepository(context, "http://127.0.0.1:${server.address.port}")
        // The new instance resolves the same file inside modelsDir; after deleteModel, it resolves
        // nothing.
        assertEquals(File(repo.modelsDir, "tiny.litertlm").absolutePath, restarted.resolveModelPath(found.id))
        restarted.deleteModel(found.id)
        assertNull(restarted.resolveModelPath(found.id))
    }

    @Test fun failedDownloadReachesErrorAndLeavesNoFile() = runBlocking {
        fakeDevice(context, repo, totalRamMb = 7600)
        // Status 404 with length -1 sends no body.
        respond = { it.sendResponseHeaders(404, -1) }

        // The flow throws instead of ending on an error state; the message carries the HTTP
        // status.
        val failure = runCatching { repo.observeModelState(model.id).toList() }.exceptionOrNull()
        assertEquals("Download failed: HTTP 404", failure?.message)
        // The error state is still kept in downloadJobs after the throw.
        assertEquals(DownloadState.Error("Download failed: HTTP 404"), repo.downloadJobs.getValue(model.id).value)
        // Nothing is left in modelsDir except the custom subdirectory.
        assertEquals(emptyList<String>(), repo.modelsDir.list()!!.filter { it != "custom" })
    }

    @Test fun requirementsAreCheckedBeforeAnyDownload() = runBlocking {
        // 100,000 blocks × 4096 bytes is 409,600,000 bytes, which is too little storage for this
        // model.
        fakeDevice(context, repo, totalRamMb = 7600, freeBlocks = 100_000) // 409 MB free
        assertTrue(repo.checkModelRequirements(model.id)!!.contains("storage"))
        val failure = runCatching { repo.observeModelState(model.id).toList() }.exceptionOrNull()
        // The flow throws IllegalStateException before any request, and no entry is created in
        // downloadJobs.
        assertTrue(failure is IllegalStateException)
        assertNull(repo.downloadJobs[model.id])

        fakeDevice(context, repo, totalRamMb = 2200) // qwen would thrash
        assertNotNull(repo.checkModelRequirements(model.id))
        // largeModelsEnabled lifts the RAM objection, so the check returns no message.
        repo.largeModelsEnabled = true
        assertNull(repo.checkModelRequirements(model.id))
    }

    @Test fun cancelledDownloadGoesBackToNotDownloaded() = runBlocking {
        fakeDevice(context, repo, totalRamMb = 7600)
        val rest = CountDownLatch(1)
        // Sends half the body and flushes it so the client sees progress, then blocks on the latch
        // before sending the rest.
        respond = {
            it.sendResponseHeaders(200, bytes.size.toLong())
            it.responseBody.write(bytes, 0, bytes.size / 2)
            it.responseBody.flush()
            rest.await()
            it.responseBody.write(bytes, bytes.size / 2, bytes.size / 2)
        }
        // Collects on the IO dispatcher in the background, so this coroutine stays free to poll
        // and cancel.
        val job = launch(Dispatchers.IO) { repo.observeModelState(model.id).collect {} }
        // True once the job's state is Downloading with progress above zero.
        fun started() = (repo.downloadJobs[model.id]?.value as? DownloadState.Downloading)?.progress?.let { it > 0f } == true
        val since = System.currentTimeMillis()
        // Polls in 10 ms steps for up to 10 seconds.
        while (!started() && System.currentTimeMillis() - since < 10_000) Thread.sleep(10)
        assertTrue(started())
        // Cancels while the server is still blocked in the middle of the body.
        job.cancel()
        // Releases the handler after the cancel, so its thread can finish and the server can stop.
        rest.countDown()
        // Waits for the collector to finish its cancellation before the state and files are
        // checked.
        job.join()

        assertEquals(DownloadState.NotDownloaded, repo.downloadJobs.getValue(model.id).value)
        assertFalse(target.exists() || File(repo.modelsDir, "${model.fileName}.tmp").exists())
    }
}
