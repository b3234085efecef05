/*
 * Gathers several unrelated helpers behind one class. The first is platform font loading: one
 * FontFamily is built per FontInfo array, later families are chained as fallbacks, and the style
 * closest to a requested bold/italic flag is picked. The rest are a heap-based timeout queue
 * served by a daemon watchdog thread, length-prefixed protocol name encoding, view-model provider
 * construction, a binary search over newline-separated data, and small interface hooks for
 * sockets, file sources and graph edges. Fonts flow from createTypeface through createFontFamily
 * for each entry, then findBestFont and styleDistance. scheduleTimeout adds to AsyncTimeout.queue
 * and awaitTimeout drains it; both treat index 1 of that one-based heap as the next node to expire
 * and share AsyncTimeout.condition to wake the waiter.
 */
package app.work2

import android.content.ContentResolver
import android.content.Context
import android.graphics.Typeface
import android.graphics.fonts.Font
import android.graphics.fonts.FontFamily
import android.graphics.fonts.FontStyle
import android.util.Log

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import app.core.Component
import app.core.Module
import app.core.Plugin
import app.events.EventListener
import app.files.FileAccessor
import app.files.FileSource
import app.fonts.FontInfo
import app.functions.NeighborsFunction
import app.graph.NodeGraph
import app.graph.model.Node
import app.http.Protocol
import app.io.AsyncTimeout
import app.io.Buffer
import app.io.ByteString
import app.io.Watchdog
import app.lifecycle.DefaultViewModelFactory
import app.lifecycle.ExtrasKey
import app.platform.AndroidSocketAdapter
import app.platform.SocketAdapter
import app.platform.SocketAdapterFactory
import app.storage.FileSourceFactory
import app.storage.LocalFileSource

import java.io.EOFException
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLSocket

class TypefaceCompatApi29Impl : ExtrasKey, FileSourceFactory, Component, Module, Plugin, EventListener,
    NeighborsFunction, SocketAdapterFactory {
    /**
     * True only when the socket's runtime class sits under one fixed package prefix; classes in
     * any other package do not match.
     */
    override fun isConscryptSocket(socket: SSLSocket): Boolean {
        return socket.javaClass.name.startsWith("com.google.android.gms.org.conscrypt.")
    }

    /**
     * Walks up the superclass chain from the socket's runtime class until it finds a class whose
     * simple name is OpenSSLSocketImpl, then wraps that class; reaching the top of the hierarchy
     * without a match throws AssertionError, not NoSuchMethodException.
     */
    @Throws(NoSuchMethodException::class)
    override fun getOpenSslDelegate(socket: SSLSocket): SocketAdapter {
        val socketClass = socket.javaClass
        var cls: Class<*> = socketClass
        while (cls.simpleName != "OpenSSLSocketImpl") {
            cls = cls.superclass
                ?: throw AssertionError("No OpenSSLSocketImpl superclass of socket of type $socketClass")
        }
        return AndroidSocketAdapter(cls)
    }

    /**
     * Wraps the path in a File without checking that it exists; the accessor is passed through
     * unchanged.
     */
    override fun createFileSource(path: String, fileAccesser: FileAccessor): FileSource {
        return LocalFileSource(File(path), fileAccesser)
    }

    /**
     * Looks up the node in the shared NodeGraph.edges; obj must be a Node, since the cast throws
     * for anything else, null included.
     */
    override fun getIterable(obj: Any?): Iterable<*>? {
        return NodeGraph.edges.get(obj as Node) as Iterable<*>?
    }

    override fun onStart() {
    }

    override fun onEvent(
        event: Int,
        params: Any?
    ) {
    }

    /**
     * The primary family comes from fontPathsList[0], and later entries become custom fallbacks in
     * list order; every entry must be an Array<FontInfo>. Returns null when the primary family
     * yields no font or when anything throws; an empty list fails on index 0 and is logged.
     */
    fun createTypeface(
        context: Context,
        fontPathsList: List<*>,
        weight: Int
    ): Typeface? {
        val contentResolver = context.contentResolver
        return try {
            val first = fontPathsList[0] as Array<FontInfo>
            val family = createFontFamily(first, contentResolver) ?: return null
            val customFallbackBuilder = Typeface.CustomFallbackBuilder(family)
            // For a one-element list this range is empty, so no fallback is added; a fallback
            // family that loads no font is skipped rather than failing the whole typeface.
            for (i in 1..fontPathsList.lastIndex) {
                val fallbackFamily =
                    createFontFamily(fontPathsList[i] as Array<FontInfo>, contentResolver)
                if (fallbackFamily != null) {
                    customFallbackBuilder.addCustomFallback(fallbackFamily)
                }
            }
            // The style comes from the primary family only: the weight flag picks the closest font
            // there, and that font's style is applied to the built typeface.
            val bestFont = findBestFont(family, weight)
            customFallbackBuilder.setStyle(bestFont.style).build()
        } catch (e: Exception) {
            Log.w("TypefaceCompatApi29Impl", "Font load failed", e)
            null
        }
    }

    companion object {
        /**
         * Opens each FontInfo's uri read-only and adds one Font per non-null descriptor; the first
         * font seeds the builder, because FontFamily.Builder is created from a font. An
         * IOException on one entry is logged and the loop moves on, and null is returned when no
         * font was added. array and contentResolver must be non-null.
         */
        @JvmStatic
        fun createFontFamily(
            array: Array<FontInfo>?,
            contentResolver: ContentResolver?
        ): FontFamily? {
            var builder: FontFamily.Builder? = null
            for (info in array!!) {
                try {
                    val openFileDescriptor =
                        contentResolver!!.openFileDescriptor(info.uri, "r", null)
                    if (openFileDescriptor != null) {
                        try {
                            val font = Font.Builder(openFileDescriptor)
                                .setWeight(info.weight)
                                .setSlant(if (info.italic) 1 else 0)
                                .setTtcIndex(info.ttcIndex)
                                .build()
                            if (builder == null) {
                                builder = FontFamily.Builder(font)
                            } else {
                                builder.addFont(font)
                            }
                        } catch (e: Throwable) {
                            try {
                                openFileDescriptor.close()
                            } catch (closeError: Throwable) {
                                e.addSuppressed(closeError)
                            }
                            throw e
                        }
                    }
                    // On success the descriptor is closed only after build() has returned.
                    openFileDescriptor?.close()
                } catch (e: IOException) {
                    Log.w("TypefaceCompatApi29Impl", "Font load failed", e)
                }
            }
            return builder?.build()
        }

        /**
         * Bit 0 of i asks for weight 700 instead of 400 and bit 1 asks for italic; each font is
         * scored by styleDistance, the lowest score wins, and ties keep the earlier font. For i=3
         * against fonts 400 upright, 700 upright and 400 italic, the scores are 5, 2 and 3, so the
         * 700 upright font is returned.
         */
        @JvmStatic
        fun findBestFont(fontFamily: FontFamily?, i: Int): Font {
            val fontStyle = FontStyle(if (i and 1 != 0) 700 else 400, if (i and 2 != 0) 1 else 0)
            var font = fontFamily!!.getFont(0)
            var styleDistance = styleDistance(fontStyle, font.style)
            for (i2 in 1 until fontFamily.size) {
                val font2 = fontFamily.getFont(i2)
                val styleDistance2 = styleDistance(fontStyle, font2.style)
                if (styleDistance2 < styleDistance) {
                    font = font2
                    styleDistance = styleDistance2
                }
            }
            return font
        }

        /**
         * Each 100 of weight gap costs 1 point, truncated by integer division, and any slant
         * mismatch costs 2. So 400 vs 700 gives 3 and 400 vs 450 gives 0, and a wrong slant
         * outweighs a 100 gap but not a 300 gap.
         */
        @JvmStatic
        fun styleDistance(
            fontStyle: FontStyle,
            fontStyle2: FontStyle
        ): Int {
            val abs = Math.abs(fontStyle.weight - fontStyle2.weight) / 100
            val slant = if (fontStyle.slant == fontStyle2.slant) 0 else 2
            return abs + slant
        }

        /**
         * Computes the node's absolute deadline, then pushes the node onto the shared heap. The
         * first call also sets the AsyncTimeout.watchdog marker and starts a daemon Watchdog
         * thread, which does not by itself keep the process alive.
         */
        @JvmStatic
        fun scheduleTimeout(timeout: AsyncTimeout) {
            if (AsyncTimeout.watchdog == null) {
                AsyncTimeout.watchdog = AsyncTimeout()
                val watchdog = Watchdog("Okio Watchdog")
                watchdog.isDaemon = true
                watchdog.start()
            }
            val nanoTime = System.nanoTime()
            val timeoutNanos = timeout.timeoutNanos
            val hasDeadline = timeout.hasDeadline
            // With both a timeout and a deadline, the sooner one wins: at now=1000,
            // timeoutNanos=500 and deadline 1200, min(500, 200)+1000 gives 1200. A node with
            // neither fails with AssertionError.
            if (timeoutNanos != 0L && hasDeadline) {
                timeout.deadlineNanoTime = Math.min(timeoutNanos, timeout.deadline() - nanoTime) + nanoTime
            } else if (timeoutNanos != 0L) {
                timeout.deadlineNanoTime = nanoTime + timeoutNanos
            } else {
                if (!hasDeadline) {
                    throw AssertionError()
                }
                timeout.deadlineNanoTime = timeout.deadline()
            }
            // Insert the node into the heap, growing its array when full.
            val queue = AsyncTimeout.queue
            // The heap is one-based, so the new node's slot equals the new size; when that slot
            // would be past the array's end, the array doubles first, e.g. length 8 grows to 16
            // when size reaches 8.
            val size = queue.size + 1
            queue.size = size
            val array = queue.array
            if (size == array.size) {
                val grown = arrayOfNulls<AsyncTimeout>(size * 2)
                array.copyInto(grown)
                queue.array = grown
            }
            queue.siftUp(size, timeout)
            // awaitTimeout waits on index 1, so the waiter is woken only when the new node becomes
            // the head and may need a shorter wait.
            if (timeout.index == 1) {
                AsyncTimeout.condition.signal()
            }
        }

        /**
         * Drops HTTP_1_0 and maps the rest to their protocol strings, keeping input order and any
         * duplicates.
         */
        @JvmStatic
        fun protocolNames(protocols: List<Protocol>): ArrayList<String> {
            val list = arrayListOf<Protocol>()
            for (protocol in protocols) {
                if (protocol != Protocol.HTTP_1_0) {
                    list.add(protocol)
                }
            }
            val names = ArrayList<String>(list.size)
            for (item in list) {
                names.add(item.protocol)
            }
            return names
        }

        /**
         * Gives the watchdog loop one of three results: the expired head, removed from the heap
         * with state set to 2; the AsyncTimeout.watchdog marker when the queue stayed empty for a
         * full idle period; or null when it only waited and the caller must check again.
         */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): AsyncTimeout? {
            // Get the next eligible node.
            val queue = AsyncTimeout.queue
            val node = queue.array[1]
            if (node == null) {
                val startNanos = System.nanoTime()
                AsyncTimeout.condition.await(
                    AsyncTimeout.IDLE_TIMEOUT_MILLIS,
                    TimeUnit.MILLISECONDS
                )
                // Both checks are needed: a node may have been scheduled during the wait, or a
                // signal may have ended the wait early, and either case returns null instead of
                // the idle marker.
                return if (queue.array[1] == null && (System.nanoTime() - startNanos >= AsyncTimeout.IDLE_TIMEOUT_NANOS)) {
                    AsyncTimeout.watchdog // The idle timeout elapsed.
                } else {
                    null // The situation has changed.
                }
            }
            val waitNanos = node.deadlineNanoTime - System.nanoTime()

            // The head of the queue hasn't timed out yet. Await that.
            if (waitNanos > 0L) {
                AsyncTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }

            // The head of the queue has timed out. Remove it.
            queue.remove(node)
            node.state = 2
            return node
        }

        /**
         * Writes each kept name as one length byte followed by its UTF-8 text, back to back with
         * no separator, so a 3-character name becomes 4 bytes; the length byte is the String's
         * character count.
         */
        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            val buffer = Buffer()
            for (protocol in protocolNames(protocols)) {
                buffer.writeByte(protocol.length)
                buffer.writeUtf8(protocol)
            }
            return buffer.readByteArray(buffer.size)
        }

        /**
         * Uses the owner's default factory and creation extras when the owner provides them,
         * otherwise DefaultViewModelFactory.INSTANCE and CreationExtras.Empty. The extras depend
         * on the owner alone, so a custom factory passed in is still paired with the owner's
         * default extras.
         */
        @JvmStatic
        fun createViewModelProvider(
            owner: ViewModelStoreOwner,
            factory: ViewModelProvider.Factory =
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelProviderFactory
                } else {
                    DefaultViewModelFactory.INSTANCE
                }
        ): ViewModelProvider {
            val defaultCreationExtras =
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            return ViewModelProvider(owner.viewModelStore, factory, defaultCreationExtras)
        }

        /**
         * Binary search over newline-separated entries in [data], comparing each entry
         * against the dot-joined [options] starting at [optionIndex].
         */
        @JvmStatic
        fun selectOption(
            data: ByteString,
            options: Array<ByteString>,
            optionIndex: Int
        ): String? {
            // data must hold sorted lines, and every line, the last included, must be non-empty
            // and end in a newline byte, because the end scan starts one byte in and stops only at
            // a newline. The key bytes are compared as unsigned values, and the search narrows the
            // range [dataOffset, limit).
            var limit = data.size()
            var dataOffset = 0
            while (dataOffset < limit) {
                // Move back to the start of the entry around the midpoint.
                var scanOrSelect = (dataOffset + limit) / 2
                // Steps back to the newline before the midpoint, or to -1 at the start of data, so
                // lineStart is the first byte of that line.
                while (scanOrSelect > -1 && data.getByte(scanOrSelect) != 10.toByte()) {
                    scanOrSelect--
                }
                val lineStart = scanOrSelect + 1
                var length = 1
                var pos: Int
                // Finds the terminating newline; stringLimit is then the line's length without it.
                while (true) {
                    pos = lineStart + length
                    if (data.getByte(pos) == 10.toByte()) break
                    length++
                }
                val stringLimit = pos - lineStart
                var ss = optionIndex
                var expectDot = false
                var optionByte = 0
                var byteIndex = 0
                var compareResult: Int
                // Walks the key and the line together. Between options a dot is emitted without
                // consuming an option byte, which is why optionByte is set to -1: the shared
                // increment then brings it back to 0. The walk stops at the first differing byte,
                // at the line's end, or after the last option.
                while (true) {
                    val b: Int
                    if (expectDot) {
                        b = 46
                        expectDot = false
                    } else {
                        b = options[ss].getByte(optionByte).toInt() and 0xff
                    }
                    val c = data.getByte(lineStart + byteIndex).toInt() and 0xff
                    compareResult = b - c
                    if (compareResult != 0) break
                    byteIndex++
                    optionByte++
                    if (byteIndex == stringLimit) break
                    if (options[ss].size() != optionByte) continue
                    if (ss == options.size - 1) break
                    ss++
                    optionByte = -1
                    expectDot = true
                }
                // A negative difference means the key sorts before this line, so the search
                // continues to its left at limit = scanOrSelect; a positive one continues after
                // the line's newline.
                if (compareResult >= 0) {
                    if (compareResult > 0) {
                        dataOffset = pos + 1
                        continue
                    }
                    // After a shared prefix, lengths decide: more key bytes left means the line is
                    // a prefix of the key, so search right; fewer means search left; equal means a
                    // match. Example: key b.c over data "a\nb.c\nd\n" starts at byte 4, backs up
                    // to line b.c, matches all 3 bytes with 0 left on both sides, and returns
                    // "b.c".
                    val lineBytesLeft = stringLimit - byteIndex
                    var optionBytesLeft = options[ss].size() - optionByte
                    for (i in ss + 1 until options.size) {
                        optionBytesLeft += options[i].size()
                    }
                    if (optionBytesLeft >= lineBytesLeft) {
                        if (optionBytesLeft <= lineBytesLeft) {
                            return data.substring(lineStart, stringLimit + lineStart).string(Charsets.UTF_8)
                        }
                        dataOffset = pos + 1
                        continue
                    }
                }
                limit = scanOrSelect
            }
            return null
        }

        /**
         * Adds bit 64 whenever bit 2 is set and leaves other input unchanged: 2 becomes 66, 3
         * becomes 67, and 1 stays 1.
         */
        @JvmStatic
        fun getApplicationWindowPermissionFlags(permissionFlags: Int): Int {
            return if ((permissionFlags and 2) != 0) permissionFlags or 64 else permissionFlags
        }
    }
}
