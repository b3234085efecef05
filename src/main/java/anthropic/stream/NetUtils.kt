/*
 * Stateless helpers for a streaming client: they scan stream parts, map small integer codes to
 * flags or names, build and run Ktor HTTP statements, assemble kotlinx JSON trees from mutable
 * maps and lists, join strings, throw null-check errors and close resources. No state is shared,
 * so calls can come in any order.
 */
package anthropic.stream

import android.content.res.TypedArray
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.e0_2
import kotlin.jvm.internal.r_2
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import model.StreamPart
import reflection.ReflectedProperty
import serializers.FloatPair
import serializers.JsonMapBuilder
import json.serializers.JsonPrimitives
import text.StringHelpers

object NetUtils {
    @JvmStatic
    fun anyMatchesKind(list: Collection<StreamPart>): Int {
        // Returns 1 as soon as any part reports kind 1, otherwise 2; an empty collection yields 2,
        // and kinds [2, 1, 3] return 1 at the second part.
        for (part in list) {
            if (part.kind() == 1) {
                return 1
            }
        }
        return 2
    }

    @JvmStatic
    fun isOptionalType(type: Int): Boolean {
        // Codes 1 and 2 give false and 3 and 4 give true; any other code throws
        // NullPointerException instead of falling back to a default.
        return when (type) {
            1 -> false
            2 -> false
            3 -> true
            4 -> true
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun newPair(x: Float, y: Float): FloatPair {
        val pair = FloatPair(6, 0.toByte())
        pair.add(x, y)
        return pair
    }

    @JvmStatic
    fun buildStatement(builder: HttpRequestBuilder, method: HttpMethod, client: HttpRequestBuilder, engine: HttpClient): HttpStatement {
        // Only builder receives the method; the returned statement wraps client with engine and is
        // not executed here, so the caller runs it.
        builder.method = method
        return HttpStatement(client, engine)
    }

    @JvmStatic
    fun createFunctionReference(owner: Class<*>, name: String, signature: String, flags: Int, factory: e0_2): ReflectedProperty {
        // The four describing values are wrapped together and handed to factory, whose result is
        // returned.
        return factory.f(r_2(owner, name, signature, flags))
    }

    @JvmStatic
    suspend fun executeRequest(engine: HttpClient, builder: HttpRequestBuilder): Any? {
        return HttpStatement(builder, engine).execute()
    }

    @JvmStatic
    suspend fun setMethodAndExecute(outer: HttpRequestBuilder, method: HttpMethod, inner: HttpRequestBuilder, engine: HttpClient): Any? {
        // The method is set on outer before inner runs, so it takes effect only when both refer to
        // the same builder.
        outer.method = method
        return HttpStatement(inner, engine).execute()
    }

    @JvmStatic
    fun putJsonArray(value: ArrayList<JsonElement>, map: LinkedHashMap<String, JsonElement>, key: String): Any? {
        // Returns the value previously stored under key, or null if there was none.
        return map.put(key, JsonArray(value))
    }

    @JvmStatic
    fun formatPair(index: Int, size: Int, tag: String, separator: String): String {
        // For example, formatPair(2, 5, "item ", " of ") gives "item 2 of 5".
        return tag + index + separator + size
    }

    @JvmStatic
    fun concatLong(value: Long, tag: String): String {
        return tag + value
    }

    @JvmStatic
    fun appendIntAndString(sb: StringBuilder, value: Int, suffix: String): String {
        // This mutates the caller's builder; the returned string is a snapshot that later appends
        // don't change.
        sb.append(value)
        sb.append(suffix)
        return sb.toString()
    }

    @JvmStatic
    fun appendTwoStrings(sb: StringBuilder, prefix: String, suffix: String): String {
        sb.append(prefix)
        sb.append(suffix)
        return sb.toString()
    }

    @JvmStatic
    fun appendClassName(factory: e0_2, type: Class<*>, sb: StringBuilder): String {
        sb.append(factory.b(type))
        return sb.toString()
    }

    @JvmStatic
    fun buildString(value: Int, prefix: String, suffix: String): StringBuilder {
        // For example, buildString(3, "[", "]") yields a builder holding "[3]" that stays open for
        // further appends.
        return StringBuilder(prefix).append(value).append(suffix)
    }

    @JvmStatic
    fun putJsonObject(map: LinkedHashMap<String, JsonElement>, value: JsonMapBuilder, key: String): LinkedHashMap<String, JsonElement> {
        // The finished map becomes one object under key, and a fresh empty map is returned so the
        // caller can fill the next object.
        value.put(key, JsonObject(map))
        return LinkedHashMap()
    }

    @JvmStatic
    fun addElementAndCreateArray(field: String, value: String, array: ArrayList<JsonElement>, item: ArrayList<JsonElement>): JsonArray {
        // The string becomes an element of array, while the returned JsonArray wraps item.
        val element = JsonPrimitives.fromString(field)
        array.add(element)
        return JsonArray(item)
    }

    @JvmStatic
    fun requireNonNull(value: Int, block: String) {
        // Zero signals the missing value; any other number returns without effect.
        if (value == 0) {
            val e = NullPointerException(Intrinsics.h(block))
            // Drops the stack frames that belong to Intrinsics, so the trace begins nearer the
            // caller.
            Intrinsics.sanitizeStackTrace(e, Intrinsics::class.java.name)
            throw e
        }
    }

    @JvmStatic
    @Throws(Exception::class)
    fun closeResource(resource: AutoCloseable?) {
        if (resource is AutoCloseable) {
            resource.close()
            return
        }
        if (resource is ExecutorService) {
            // The shared common ForkJoinPool is never shut down, and an executor that has already
            // terminated is left as it is.
            if (resource != ForkJoinPool.commonPool() && !resource.isTerminated) {
                resource.shutdown()
                // Wait for termination; on the first interrupt force a shutdown and restore the flag afterwards.
                var interrupted = false
                while (true) {
                    try {
                        // Waits in one-day slices and keeps looping until the executor reports
                        // termination.
                        val terminated = resource.awaitTermination(1, TimeUnit.DAYS)
                        if (terminated) break
                    } catch (e: InterruptedException) {
                        if (!interrupted) {
                            // shutdownNow runs only on the first interrupt; later interrupts just
                            // keep waiting.
                            resource.shutdownNow()
                            interrupted = true
                        }
                    }
                }
                if (interrupted) {
                    // Restores the interrupt flag that the loop swallowed, so callers can still
                    // see the interruption.
                    Thread.currentThread().interrupt()
                }
            }
            return
        }
        if (resource is TypedArray) {
            resource.recycle()
            return
        }
        // Any other value, including null, ends here.
        throw IllegalArgumentException()
    }

    @JvmStatic
    fun addTwoJsonElements(field: String, furtherField: String, array: ArrayList<JsonElement>, value: String, furtherValue: String) {
        // Only field and value are stored, in that order; field "a" and value "b" append "a" then
        // "b".
        val element = JsonPrimitives.fromString(field)
        array.add(element)
        val furtherElement = JsonPrimitives.fromString(value)
        array.add(furtherElement)
    }

    @JvmStatic
    fun addJsonObject(map: LinkedHashMap<String, JsonElement>, value: ArrayList<JsonElement>) {
        val obj = JsonObject(map)
        value.add(obj)
    }

    @JvmStatic
    fun requireNotNullWithMessage(value: Int, message: String) {
        if (value == 0) {
            // The message is built from the given name and a fixed suffix, for example "token must
            // not be null".
            val e = NullPointerException(StringHelpers.concat(message, " must not be null"))
            Intrinsics.sanitizeStackTrace(e, Intrinsics::class.java.name)
            throw e
        }
    }

    @JvmStatic
    fun jsonTypeName(code: Int): String {
        // Codes 1 to 6 map to JSON kind names; any other code throws NullPointerException.
        return when (code) {
            1 -> "OBJECT"
            2 -> "LIST"
            3 -> "NUMBER"
            4 -> "BOOLEAN"
            5 -> "NULL"
            6 -> "STRING"
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun formatName(code: Int): String {
        // Unknown codes return the text "null", not a null reference.
        return when (code) {
            1 -> "JSON"
            2 -> "CONF"
            3 -> "PROPERTIES"
            else -> "null"
        }
    }
}
