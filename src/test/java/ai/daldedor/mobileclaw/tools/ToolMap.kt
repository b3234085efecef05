package ai.daldedor.mobileclaw.tools

import ai.daldedor.mobileclaw.data.db.AppDatabase
import android.content.Context
import androidx.room.Room
import app.agent.DreamStore
import app.channel.HttpClientConfig2
import app.connector.AuthServiceHolder
import app.crew.agent.AlarmTimerTool
import app.crew.agent.AppLauncherTool
import app.crew.agent.BrightnessTool
import app.crew.agent.CalendarTool
import app.crew.agent.CallLogTool
import app.crew.agent.ClipboardTool
import app.crew.agent.ContactsTool
import app.crew.agent.FileSystemTool
import app.crew.agent.FlashlightTool
import app.crew.agent.HttpTool
import app.crew.agent.MediaControlTool
import app.crew.agent.MemoryTool
import app.crew.agent.NavigationTool
import app.crew.agent.NotificationTool
import app.crew.agent.OpenAiTool
import app.crew.agent.PhoneCallTool
import app.crew.agent.PhotoTool
import app.crew.agent.ScreenCaptureTool
import app.crew.agent.SessionHistoryTool
import app.crew.agent.SkillAuthorTool
import app.crew.agent.SmsTool
import app.crew.agent.SystemInfoTool
import app.crew.agent.Tool
import app.crew.agent.ToolResult
import app.crew.agent.UiAutomationTool
import app.crew.agent.VolumeTool
import app.crew.agent.WebBrowserTool
import app.flow.SettingsRepository
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import scan.SkillInstaller

/** The app's objects as app/di/SwitchingProvider.kt builds them (entries 1, 7–38, 53, 54) for the tools under test. */
class ToolGraph(val context: Context) {
    val settings = SettingsRepository(context)
    val httpClient = HttpClient(OkHttp, HttpClientConfig2(8))
    val authServiceHolder = AuthServiceHolder(context, settings)
    val database: AppDatabase = Room.databaseBuilder(context, AppDatabase::class.java, "androidclaw.db")
        .addMigrations(AppDatabase.MIGRATION).build()

    val tools: Map<String, Tool> = listOf<Tool>(
        SmsTool(context), CallLogTool(context), ContactsTool(context), CalendarTool(context),
        NotificationTool(ClawNotificationListener.Companion), WebBrowserTool(context, httpClient),
        SkillAuthorTool(context, settings, SkillInstaller(context)), AppLauncherTool(context), ClipboardTool(context),
        AlarmTimerTool(context), FlashlightTool(context), VolumeTool(context), BrightnessTool(context),
        MediaControlTool(context), SystemInfoTool(context), UiAutomationTool(context), ScreenCaptureTool(context),
        FileSystemTool(context), PhoneCallTool(context), HttpTool(context, authServiceHolder, httpClient),
        NavigationTool(context), OpenAiTool(context, httpClient, settings), PhotoTool(context),
        MemoryTool(DreamStore(context)), SessionHistoryTool(database.conversationDao(), database.chatMessageDao()),
    ).associateBy { it.name }

    /** One call of the named tool, with string arguments (JsonElement values pass as they are). */
    fun call(tool: String, vararg args: Pair<String, Any>): ToolResult = runBlocking {
        tools.getValue(tool).resolve(args.associate { (k, v) -> k to (v as? JsonElement ?: JsonPrimitive(v.toString())) })
    }

    fun close() {
        httpClient.close()
        database.close()
    }
}
