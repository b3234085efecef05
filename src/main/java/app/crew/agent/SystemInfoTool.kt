/*
 * The "system" tool: battery, storage, memory, network and device facts as JSON. act holds the
 * body that stood as branch 8 of androidx.lifecycle.q_2.
 */
package app.crew.agent

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.os.StatFs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class SystemInfoTool(val context: Context) : Tool {
    override val name = "system"
    override val description = "Device status. Actions: 'battery', 'storage', 'memory', 'network', 'device' or 'all'."
    override val parameters = toolSchema(listOf("battery", "storage", "memory", "network", "device", "all"))

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        val action = params.text("action") ?: return ErrorResult("Missing required parameter: action")
        return withContext(Dispatchers.IO) { act(action) }
    }

    fun act(action: String): ToolResult = run {
        val tool = this@SystemInfoTool
        // A single action returns that section's JSON as a string, while "all" nests every
        // section as a JSON object under its own key.
        when (action) {
            "battery" -> TelegramSuccess(tool.batteryInfo().toString())
            "storage" -> TelegramSuccess(tool.storageInfo().toString())
            "memory" -> TelegramSuccess(tool.memoryInfo().toString())
            "network" -> TelegramSuccess(tool.networkInfo().toString())
            "device" -> TelegramSuccess(tool.deviceInfo().toString())
            "all" -> {
                val row = buildJsonObject {
                    put("battery", tool.batteryInfo())
                    put("storage", tool.storageInfo())
                    put("memory", tool.memoryInfo())
                    put("network", tool.networkInfo())
                    put("device", tool.deviceInfo())
                }
                TelegramSuccess(row.toString())
            }
            else -> ErrorResult("Unknown action: " + action + ".")
        }
    }

    fun batteryInfo(): JsonObject {
        // The battery broadcast is sticky: registering no receiver returns its last value.
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = battery?.getIntExtra(BatteryManager.EXTRA_SCALE, 100) ?: 100
        val status = battery?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        return buildJsonObject {
            put("percent", if (level < 0 || scale <= 0) -1 else level * 100 / scale)
            put("charging", status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL)
            put("plugged", (battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0)
            put("temperature_c", (battery?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10.0)
        }
    }

    fun storageInfo(): JsonObject {
        val stat = StatFs(context.filesDir.path)
        return buildJsonObject {
            put("total_bytes", stat.totalBytes)
            put("free_bytes", stat.availableBytes)
        }
    }

    fun memoryInfo(): JsonObject {
        val info = ActivityManager.MemoryInfo()
        context.getSystemService(ActivityManager::class.java)?.getMemoryInfo(info)
        return buildJsonObject {
            put("total_bytes", info.totalMem)
            put("available_bytes", info.availMem)
            put("low_memory", info.lowMemory)
        }
    }

    fun networkInfo(): JsonObject {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val caps = connectivity?.getNetworkCapabilities(connectivity.activeNetwork)
        return buildJsonObject {
            put("connected", caps != null)
            put("type", when {
                caps == null -> "none"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "other"
            })
            put("metered", connectivity?.isActiveNetworkMetered ?: false)
        }
    }

    fun deviceInfo(): JsonObject = buildJsonObject {
        put("manufacturer", Build.MANUFACTURER)
        put("model", Build.MODEL)
        put("android_version", Build.VERSION.RELEASE)
        put("sdk", Build.VERSION.SDK_INT)
    }
}
