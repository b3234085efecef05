/*
 * Builds objects on demand for a dependency component. Each SwitchingProvider is bound to the
 * component it pulls from and to a pair of numbers, kind and index, which together select one
 * constructor call. When get is called, kind chooses between the group of application-wide
 * services, tools and shared clients and the group of screen view models. Index then chooses the
 * entry inside that group. Every dependency of the chosen object is fetched through other
 * providers held as fields of the same component, so one get can set off a chain of nested
 * constructions. The Android context and application both come from the component's contextModule.
 */
package app.di

import ai.daldedor.mobileclaw.data.db.AppDatabase
import ai.daldedor.mobileclaw.tools.ClawNotificationListener
import ai.daldedor.mobileclaw.worker.BackgroundDisplayManager
import ai.daldedor.mobileclaw.worker.CrewBackupManager
import ai.daldedor.mobileclaw.worker.FlowMemoryManager
import ai.daldedor.mobileclaw.worker.McpServerManager
import ai.daldedor.mobileclaw.worker.ScopedMemoryManager
import ai.daldedor.mobileclaw.worker.SpecialistAgentManager
import ai.daldedor.mobileclaw.worker.TailscaleFleetManager
import ai.daldedor.mobileclaw.worker.TaskHarnessManager
import ai.daldedor.mobileclaw.worker.WorkerHttpServer

import androidx.room.Room

import app.agent.AgentOrchestrator
import app.agent.ChatEngine
import app.agent.ClaudeApiClient
import app.agent.ConversationSummarizer
import app.agent.DreamStore
import app.agent.LocalModelRepository
import app.agent.ReplyDispatcher
import app.agent.ScheduleEngine
import app.agent.ToolAccessController
import app.agent.UsageFlowHolder

import app.channel.ChannelManager
import app.channel.DiscordChannel
import app.channel.EmailChannel
import app.channel.HttpClientConfig2
import app.channel.IrcChannel
import app.channel.MatrixChannel
import app.channel.SignalChannel
import app.channel.SlackChannel
import app.channel.SmsChannel
import app.channel.WebhookChannel

import app.chat2.ChatViewModel

import app.connector.AuthServiceHolder

import app.crew.agent.AgentTool
import app.crew.agent.AlarmTimerTool
import app.crew.agent.AppLauncherTool
import app.crew.agent.BrightnessTool
import app.crew.agent.CalendarTool
import app.crew.agent.CallLogTool
import app.crew.agent.ChannelTool
import app.crew.agent.ClipboardTool
import app.crew.agent.ContactsTool
import app.crew.agent.FileSystemTool
import app.crew.agent.FlashlightTool
import app.crew.agent.FleetTool
import app.crew.agent.HttpTool
import app.crew.agent.MediaControlTool
import app.crew.agent.MemoryTool
import app.crew.agent.McpServerTool
import app.crew.agent.NavigationTool
import app.crew.agent.NotificationTool
import app.crew.agent.OpenAiTool
import app.crew.agent.PhoneCallTool
import app.crew.agent.PhotoTool
import app.crew.agent.PlaybookTool
import app.crew.agent.ScheduleTool
import app.crew.agent.ScreenCaptureTool
import app.crew.agent.SessionHistoryTool
import app.crew.agent.SkillAuthorTool
import app.crew.agent.SmsTool
import app.crew.agent.SystemInfoTool
import app.crew.agent.TelegramTool
import app.crew.agent.Tool
import app.crew.agent.UiAutomationTool
import app.crew.agent.VaultMemoryTool
import app.crew.agent.VolumeTool
import app.crew.agent.WebBrowserTool

import app.dashboard.DashboardViewModel
import app.dashboard.ServiceViewModel
import app.agent.ui.AgentRepository
import app.flow.SettingsRepository
import app.onboarding.OnboardingViewModel
import app.chat2.TtsManager
import app.schedule.ScheduleViewModel
import app.skills.SkillsViewModel
import app.tools.ToolRegistry

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp

import java.util.Objects

import scan.SkillCatalog
import scan.SkillInstaller
import scan.SkillRegistry

/**
 * This is used internally by the generated component to provide singletons and view model
 * dependencies.
 */
class SwitchingProvider<T : Any>(
  val component: ApplicationComponent,
  val index: Int,
  val kind: Int
) : i7.d_2<T> {
  /**
   * get builds and returns a new object on every call, and nothing in this method caches it. The
   * result is cast to T with no runtime check because T is erased. A provider created with an
   * index that does not match its T therefore fails only later, with a ClassCastException where
   * the caller uses the value.
   */
  @Suppress("UNCHECKED_CAST", "USELESS_CAST")
  override fun `get`(): T {
        // kind 0 selects the services, tools and shared clients. Any other kind value selects the
        // view model table below, so kind acts as a two-way switch rather than a range.
        when (kind) {
          // Index numbers in this branch belong to kind 0 only. They must stay in step with the
          // indices the component passes when it creates providers. An index with no entry reaches
          // the else branch and throws an AssertionError that carries that index.
          0 -> return (
              when (index) {
              // SettingsRepository needs only the context. Most other entries below take it as a
              // dependency, reaching it through component.settingsRepository.
              0 -> SettingsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(
                  component.contextModule))
              // AuthServiceHolder is given the settings repository, so resolving it also resolves
              // component.settingsRepository first.
              1 -> AuthServiceHolder(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.settingsRepository.get())
              // The orchestrator's seven arguments are resolved left to right before its
              // constructor runs. For example, claudeApiClient needs chatEngine,
              // localModelRepository and settingsRepository, and chatEngine needs
              // toolAccessController. One call here can therefore reach the component fields
              // behind entries 3, 4, 5 and 6. toolMap alone pulls in every tool listed in entry 7.
              2 -> AgentOrchestrator(component.claudeApiClient.get(),
                  component.toolMap.get(), component.settingsRepository.get(),
                  component.toolAccessController.get(), component.specialistAgentManager.get(),
                  component.taskHarnessManager.get(), component.scopedMemoryManager.get())
              // ClaudeApiClient is built from the chat engine and the local model repository. Both
              // of these take the context, so it cannot be created until they can.
              3 -> ClaudeApiClient(component.chatEngine.get(), component.localModelRepository.get(),
                  component.settingsRepository.get())
              4 -> ChatEngine(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.settingsRepository.get(), component.toolAccessController.get())
              5 -> ToolAccessController(component.settingsRepository.get())
              6 -> LocalModelRepository(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              // The tool map is built from this fixed list of providers and keyed by each tool's
              // name through associateBy. If two tools report the same name, the later one in the
              // list replaces the earlier one, so list order decides which survives. The map keeps
              // list order when iterated. Every provider here, including
              // telegramHttpClientHolderProvider, must yield a Tool for the typed listOf to accept
              // it.
              7 -> listOf<Tool>(component.smsToolProvider.get(), component.callLogToolProvider.get(),
                  component.contactsToolProvider.get(), component.calendarToolProvider.get(),
                  component.notificationToolProvider.get(),
                  component.webBrowserToolProvider.get(), component.skillAuthorToolProvider.get(),
                  component.appLauncherToolProvider.get(), component.clipboardToolProvider.get(),
                  component.alarmTimerToolProvider.get(), component.flashlightToolProvider.get(),
                  component.volumeToolProvider.get(), component.brightnessToolProvider.get(),
                  component.mediaControlToolProvider.get(), component.systemInfoToolProvider.get(),
                  component.uiAutomationToolProvider.get(),
                  component.screenCaptureToolProvider.get(), component.fileSystemToolProvider.get(),
                  component.phoneCallToolProvider.get(), component.httpToolProvider.get(),
                  component.navigationToolProvider.get(), component.scheduleToolProvider.get(),
                  component.openAiToolProvider.get(), component.photoToolProvider.get(),
                  component.telegramHttpClientHolderProvider.get(),
                  component.memoryToolProvider.get(), component.channelToolProvider.get(),
                  component.subAgentToolProvider.get(), component.mcpToolProvider.get(),
                  component.fleetToolProvider.get(), component.playbookToolProvider.get(),
                  component.vaultMemoryToolProvider.get(),
                  component.sessionHistoryToolProvider.get()).associateBy { it.name }
              // Entries 8 to 11, like most tools below, take only the context. Each becomes a
              // value in the entry 7 map through its own component provider.
              8 -> SmsTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              9 -> CallLogTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              10 -> ContactsTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              11 -> CalendarTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              12 -> NotificationTool(component.notificationCache.get())
              // This entry returns the companion object of ClawNotificationListener rather than a
              // new instance. Every call therefore yields the same object.
              13 -> ClawNotificationListener.Companion
              // WebBrowserTool shares component.httpClient with HttpTool, OpenAiTool,
              // TelegramTool, the MCP and fleet managers, ChannelManager and most channels.
              14 -> WebBrowserTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.httpClient.get())
              // Creates a Ktor HttpClient on the OkHttp engine, with HttpClientConfig2(8) passed
              // as its configuration block. A Ktor client holds engine resources until it is
              // closed.
              15 -> HttpClient(OkHttp, HttpClientConfig2(8))
              16 -> SkillAuthorTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.settingsRepository.get(), component.skillInstaller.get())
              17 -> SkillInstaller(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              18 -> AppLauncherTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              19 -> ClipboardTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              20 -> AlarmTimerTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              21 -> FlashlightTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              22 -> VolumeTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              23 -> BrightnessTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              24 -> MediaControlTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              25 -> SystemInfoTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              26 -> UiAutomationTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              27 -> ScreenCaptureTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              28 -> FileSystemTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              29 -> PhoneCallTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              // HttpTool and TelegramTool are the tools that receive authServiceHolder in addition
              // to the shared HTTP client.
              30 -> HttpTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.authServiceHolder.get(), component.httpClient.get())
              31 -> NavigationTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              32 -> ScheduleTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.scheduleEngine.get())
              // ScheduleEngine reaches both ScheduleTool and ScheduleViewModel through
              // component.scheduleEngine.
              33 -> ScheduleEngine(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              34 -> OpenAiTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.httpClient.get(), component.settingsRepository.get())
              35 -> PhotoTool(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              36 -> TelegramTool(component.httpClient.get(),
                  component.authServiceHolder.get())
              37 -> MemoryTool(component.dreamStore.get())
              38 -> DreamStore(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              // the channel manager is handed over lazily; an already lazy provider is reused as is
              39 -> ChannelTool(DoubleCheck.lazy<ChannelManager>(component.channelManagerProvider),
                  ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              // ChannelManager is given the tool map from entry 7, whose list includes
              // channelToolProvider. ChannelTool in entry 39 receives the manager only through a
              // lazy wrapper, so building it does not require a ChannelManager to exist yet.
              40 -> ChannelManager(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.claudeApiClient.get(), component.settingsRepository.get(),
                  component.replyDispatcher.get(), component.httpClient.get(),
                  component.toolMap.get(), component.toolAccessController.get())
              // ReplyDispatcher is built from the skill registry, settings and dream store.
              // ChannelManager and ChatViewModel both obtain it through
              // component.replyDispatcher.
              41 -> ReplyDispatcher(component.skillRegistry.get(), component.settingsRepository.get(),
                  component.dreamStore.get())
              42 -> SkillRegistry(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.settingsRepository.get())
              43 -> AgentTool(component.claudeApiClient.get(), component.settingsRepository.get(),
                  component.specialistAgentManager.get())
              44 -> SpecialistAgentManager(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              45 -> McpServerTool(component.mcpServerManager.get())
              46 -> McpServerManager(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.httpClient.get())
              47 -> FleetTool(component.fleetManager.get())
              48 -> TailscaleFleetManager(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.httpClient.get())
              49 -> PlaybookTool(component.flowMemoryManager.get())
              50 -> FlowMemoryManager(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              51 -> VaultMemoryTool(component.scopedMemoryManager.get(),
                  component.specialistAgentManager.get())
              52 -> ScopedMemoryManager(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              // SessionHistoryTool receives pageDao and historyDao as plain component properties,
              // not through get. They are whatever values the component holds when this entry
              // runs.
              53 -> SessionHistoryTool(component.pageDao, component.historyDao)
              // Opens the Room database file named "androidclaw.db" with AppDatabase.MIGRATION
              // registered. If the stored schema version needs an upgrade that no registered
              // migration covers, Room fails when the database is opened instead of silently
              // resetting it. Each call builds a separate RoomDatabase object.
              54 -> Room.databaseBuilder(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  AppDatabase::class.java, "androidclaw.db")
                  .addMigrations(AppDatabase.MIGRATION)
                  .build()
              55 -> TaskHarnessManager(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              // UsageFlowHolder takes no arguments, so it is the only entry that needs neither the
              // context nor another provider.
              56 -> UsageFlowHolder()
              57 -> ConversationSummarizer(component.claudeApiClient.get(),
                  component.settingsRepository.get())
              58 -> TtsManager(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              59 -> ToolRegistry(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              // WorkerHttpServer depends on the orchestrator, chat engine and specialist agent
              // manager. AgentRepository and DashboardViewModel receive it through
              // component.workerHttpServer.
              60 -> WorkerHttpServer(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.agentOrchestrator.get(), component.settingsRepository.get(),
                  component.chatEngine.get(), component.specialistAgentManager.get())
              61 -> BackgroundDisplayManager(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
              // CrewBackupManager receives the same five component fields that feed the tools in
              // entries 43 to 52: specialist agents, scoped memory, flow memory, MCP servers and
              // fleet.
              62 -> CrewBackupManager(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.specialistAgentManager.get(), component.scopedMemoryManager.get(),
                  component.flowMemoryManager.get(), component.mcpServerManager.get(),
                  component.fleetManager.get())
              63 -> SkillCatalog(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.skillRegistry.get())
              // Channels 64 to 69 are constructed first and then given their manager by assigning
              // channelManager inside apply. The manager is therefore set only after the
              // constructor finishes, so a channel's constructor or init blocks cannot use it.
              // apply returns the channel itself.
              64 -> DiscordChannel(component.authServiceHolder.get(), component.httpClient.get(),
                  ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.settingsRepository.get()).apply {
                this.channelManager = component.channelManagerProvider.get()
              }
              65 -> SmsChannel(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)).apply {
                this.channelManager = component.channelManagerProvider.get()
              }
              66 -> EmailChannel(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)).apply {
                this.channelManager = component.channelManagerProvider.get()
              }
              67 -> SlackChannel(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.authServiceHolder.get(), component.httpClient.get()).apply {
                this.channelManager = component.channelManagerProvider.get()
              }
              68 -> MatrixChannel(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.authServiceHolder.get(), component.httpClient.get()).apply {
                this.channelManager = component.channelManagerProvider.get()
              }
              69 -> WebhookChannel(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.authServiceHolder.get(), component.httpClient.get()).apply {
                this.channelManager = component.channelManagerProvider.get()
              }
              // also returns the SignalChannel unchanged; it is handed the manager like 64 to 69.
              70 -> SignalChannel(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.authServiceHolder.get(), component.httpClient.get()).also {
                it.channelManager = component.channelManagerProvider.get()
              }
              // IrcChannel follows the same pattern as entry 70.
              71 -> IrcChannel(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.authServiceHolder.get(), component.httpClient.get()).also {
                it.channelManager = component.channelManagerProvider.get()
              }
              else -> throw AssertionError(index)
              }) as T
          else -> return (
              when (index) {
              // View model indices have their own numbering, separate from kind 0.
              // ChatViewModel is the only entry given the Application from
              // provideApplication instead of a Context. Like SessionHistoryTool, it reads pageDao
              // and historyDao directly.
              0 -> ChatViewModel(
                      ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.contextModule),
                      component.agentOrchestrator.get(), component.replyDispatcher.get(),
                      component.pageDao, component.historyDao, component.settingsRepository.get(),
                      component.usageFlowHolder.get(), component.conversationSummarizer.get(),
                      component.ttsManager.get(), component.toolAccessController.get(),
                      component.skillInstaller.get(), component.toolRegistry.get())
              // OnboardingViewModel shares chatEngine and localModelRepository with ClaudeApiClient,
              // so the model screen and the API client are built from the same component fields.
              1 -> OnboardingViewModel(component.chatEngine.get(), component.localModelRepository.get(),
                  component.settingsRepository.get())
              2 -> AgentRepository(component.specialistAgentManager.get(),
                  component.settingsRepository.get(), component.workerHttpServer.get(),
                  component.localModelRepository.get(), component.taskHarnessManager.get(),
                  component.scopedMemoryManager.get())
              // Index 4 appears before 3, but when matches by value, so source order does not
              // change which object is built. ServiceViewModel calls
              // channelManagerProvider.get() directly, so creating it resolves the ChannelManager
              // eagerly, unlike ChannelTool.
              4 -> ServiceViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                  component.settingsRepository.get(), component.authServiceHolder.get(),
                  component.skillRegistry.get(), component.toolMap.get(),
                  component.channelManagerProvider.get())
              3 -> ScheduleViewModel(component.scheduleEngine.get())
              // Left for later: no class or screen takes (settings, skill registry) yet.
              // 5 -> GuardrailsViewModel(component.settingsRepository.get(),
              //     component.skillRegistry.get())
              // DashboardViewModel has the widest dependency set: fourteen provider get calls plus
              // the two DAO properties. Through toolMap, creating it also resolves every tool in
              // entry 7.
              6 -> DashboardViewModel(component.settingsRepository.get(),
                  component.pageDao, component.historyDao,
                  component.toolAccessController.get(), component.authServiceHolder.get(),
                  component.toolMap.get(), component.localModelRepository.get(),
                  component.chatEngine.get(), component.workerHttpServer.get(),
                  component.backgroundDisplayManager.get(), component.mcpServerManager.get(),
                  component.taskHarnessManager.get(), component.fleetManager.get(),
                  component.flowMemoryManager.get(), component.scopedMemoryManager.get(),
                  component.crewBackupManager.get())
              // SkillsViewModel is the highest view model index. A new view model needs its own
              // index in this table, matched by the index the component passes with a kind other
              // than 0.
              7 -> SkillsViewModel(component.skillCatalog.get(), component.skillRegistry.get(),
                  component.settingsRepository.get(), component.skillInstaller.get())
              else -> throw AssertionError(index)
              }) as T
        }
    }
}
