/*
 * The app's singleton component, written by hand as Hilt would generate it (no annotation processor
 * runs here). Each binding is a provider field named as SwitchingProvider reads it; a singleton is
 * DoubleCheck.provider(SwitchingProvider(this, index, 0)), so it is built once, on first use. The
 * database's two DAOs are read from the one database. The view models are built per view-model
 * component through SwitchingProvider's kind 1, reached by Hilt's view-model factory through the
 * activity component (ActivityC) that MainActivity hands out.
 */
package app.di

import ai.daldedor.mobileclaw.MobileClawApplication
import ai.daldedor.mobileclaw.agent.AgentService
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
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.agent.AgentOrchestrator
import app.agent.AgentServiceEntryPoint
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
import app.channel.IrcChannel
import app.channel.MatrixChannel
import app.channel.SignalChannel
import app.channel.SlackChannel
import app.channel.SmsChannel
import app.channel.WebhookChannel
import app.chat2.ChatViewModel
import app.chat2.TtsManager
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
import app.crew.agent.McpServerTool
import app.crew.agent.MediaControlTool
import app.crew.agent.MemoryTool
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
import app.agent.ui.AgentRepository
import app.dashboard.DashboardViewModel
import app.dashboard.ServiceViewModel
import app.dispatch.ChatDatabase
import app.dispatch.CheckpointStore
import app.flow.SettingsRepository
import app.onboarding.OnboardingViewModel
import app.schedule.ScheduleViewModel
import app.skills.SkillsViewModel
import app.tools.ToolRegistry
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import io.ktor.client.HttpClient
import scan.SkillCatalog
import scan.SkillInstaller
import scan.SkillRegistry

/**
 * Every binding is a lazily created provider. Nothing is built when the component is constructed,
 * only on a provider's first get(). The component doubles as the entry point AgentService is
 * injected through.
 */
class ApplicationComponent(val contextModule: ApplicationContextModule) : GeneratedComponent, AgentServiceEntryPoint {

    /** The application's @Inject field: the messaging channels (SwitchingProvider 64 to 71). */
    fun injectMobileClawApplication(application: MobileClawApplication) {
        // Each get() builds its channel on first use and then returns the cached instance. The
        // list order here is the order the application receives them in.
        application.channels = listOf(telegramChannel.get(), smsChannel.get(), emailChannel.get(), slackChannel.get(),
            matrixChannel.get(), webhookChannel.get(), signalChannel.get(), ircChannel.get())
    }

    /** AgentService's @Inject field, filled from the singletons. */
    override fun injectAgentService(agentService: AgentService) {
        // The service's runtime is the same orchestrator singleton every other consumer of
        // agentOrchestrator gets.
        agentService.agentRuntime = agentOrchestrator.get()
    }

    /**
     * Kind 0 with the given index selects which object SwitchingProvider builds. DoubleCheck
     * caches the first get() result, so each index yields one shared instance.
     */
    private fun <T : Any> singleton(index: Int): Provider<T> = DoubleCheck.provider<T>(SwitchingProvider<T>(this, index, 0))

    // Kind 0, in SwitchingProvider's index order.
    val settingsRepository: Provider<SettingsRepository> = singleton(0)
    /**
     * Each index must match the case SwitchingProvider builds for it. Moving or renumbering a
     * field here hands out the wrong object under the right type.
     */
    val authServiceHolder: Provider<AuthServiceHolder> = singleton(1)
    val agentOrchestrator: Provider<AgentOrchestrator> = singleton(2)
    val claudeApiClient: Provider<ClaudeApiClient> = singleton(3)
    val chatEngine: Provider<ChatEngine> = singleton(4)
    val toolAccessController: Provider<ToolAccessController> = singleton(5)
    val localModelRepository: Provider<LocalModelRepository> = singleton(6)
    /**
     * The tool map is a singleton too, so every holder of it, including ServiceViewModel, shares
     * the same tool instances.
     */
    val toolMap: Provider<Map<String, Tool>> = singleton(7)
    val smsToolProvider: Provider<SmsTool> = singleton(8)
    val callLogToolProvider: Provider<CallLogTool> = singleton(9)
    val contactsToolProvider: Provider<ContactsTool> = singleton(10)
    val calendarToolProvider: Provider<CalendarTool> = singleton(11)
    val notificationToolProvider: Provider<NotificationTool> = singleton(12)
    /**
     * This binding's type is ClawNotificationListener's companion object, not a listener instance.
     */
    val notificationCache: Provider<ClawNotificationListener.Companion> = singleton(13)
    val webBrowserToolProvider: Provider<WebBrowserTool> = singleton(14)
    /**
     * httpClient is one shared instance. The tools built from it, such as the web and Telegram
     * tools, use this same client.
     */
    val httpClient: Provider<HttpClient> = singleton(15)
    val skillAuthorToolProvider: Provider<SkillAuthorTool> = singleton(16)
    val skillInstaller: Provider<SkillInstaller> = singleton(17)
    val appLauncherToolProvider: Provider<AppLauncherTool> = singleton(18)
    val clipboardToolProvider: Provider<ClipboardTool> = singleton(19)
    val alarmTimerToolProvider: Provider<AlarmTimerTool> = singleton(20)
    val flashlightToolProvider: Provider<FlashlightTool> = singleton(21)
    val volumeToolProvider: Provider<VolumeTool> = singleton(22)
    val brightnessToolProvider: Provider<BrightnessTool> = singleton(23)
    val mediaControlToolProvider: Provider<MediaControlTool> = singleton(24)
    val systemInfoToolProvider: Provider<SystemInfoTool> = singleton(25)
    val uiAutomationToolProvider: Provider<UiAutomationTool> = singleton(26)
    val screenCaptureToolProvider: Provider<ScreenCaptureTool> = singleton(27)
    val fileSystemToolProvider: Provider<FileSystemTool> = singleton(28)
    val phoneCallToolProvider: Provider<PhoneCallTool> = singleton(29)
    val httpToolProvider: Provider<HttpTool> = singleton(30)
    val navigationToolProvider: Provider<NavigationTool> = singleton(31)
    val scheduleToolProvider: Provider<ScheduleTool> = singleton(32)
    val scheduleEngine: Provider<ScheduleEngine> = singleton(33)
    val openAiToolProvider: Provider<OpenAiTool> = singleton(34)
    val photoToolProvider: Provider<PhotoTool> = singleton(35)
    /**
     * Despite its name, this provider yields the TelegramTool singleton at index 36.
     */
    val telegramHttpClientHolderProvider: Provider<TelegramTool> = singleton(36)
    val memoryToolProvider: Provider<MemoryTool> = singleton(37)
    val dreamStore: Provider<DreamStore> = singleton(38)
    val channelToolProvider: Provider<ChannelTool> = singleton(39)
    val channelManagerProvider: Provider<ChannelManager> = singleton(40)
    val replyDispatcher: Provider<ReplyDispatcher> = singleton(41)
    val skillRegistry: Provider<SkillRegistry> = singleton(42)
    val subAgentToolProvider: Provider<AgentTool> = singleton(43)
    val specialistAgentManager: Provider<SpecialistAgentManager> = singleton(44)
    val mcpToolProvider: Provider<McpServerTool> = singleton(45)
    val mcpServerManager: Provider<McpServerManager> = singleton(46)
    val fleetToolProvider: Provider<FleetTool> = singleton(47)
    val fleetManager: Provider<TailscaleFleetManager> = singleton(48)
    val playbookToolProvider: Provider<PlaybookTool> = singleton(49)
    val flowMemoryManager: Provider<FlowMemoryManager> = singleton(50)
    val vaultMemoryToolProvider: Provider<VaultMemoryTool> = singleton(51)
    val scopedMemoryManager: Provider<ScopedMemoryManager> = singleton(52)
    val sessionHistoryToolProvider: Provider<SessionHistoryTool> = singleton(53)
    val appDatabase: Provider<AppDatabase> = singleton(54)
    val taskHarnessManager: Provider<TaskHarnessManager> = singleton(55)
    val usageFlowHolder: Provider<UsageFlowHolder> = singleton(56)
    val conversationSummarizer: Provider<ConversationSummarizer> = singleton(57)
    val ttsManager: Provider<TtsManager> = singleton(58)
    val toolRegistry: Provider<ToolRegistry> = singleton(59)
    val workerHttpServer: Provider<WorkerHttpServer> = singleton(60)
    val backgroundDisplayManager: Provider<BackgroundDisplayManager> = singleton(61)
    val crewBackupManager: Provider<CrewBackupManager> = singleton(62)
    val skillCatalog: Provider<SkillCatalog> = singleton(63)
    /**
     * Indices 64 to 71 are the channel providers, which injectMobileClawApplication reads in this
     * same order.
     */
    val telegramChannel: Provider<DiscordChannel> = singleton(64)
    val smsChannel: Provider<SmsChannel> = singleton(65)
    val emailChannel: Provider<EmailChannel> = singleton(66)
    val slackChannel: Provider<SlackChannel> = singleton(67)
    val matrixChannel: Provider<MatrixChannel> = singleton(68)
    val webhookChannel: Provider<WebhookChannel> = singleton(69)
    val signalChannel: Provider<SignalChannel> = singleton(70)
    val ircChannel: Provider<IrcChannel> = singleton(71)

    /** The conversations and the messages, from the one database. */
    val pageDao: CheckpointStore get() = appDatabase.get().conversationDao()
    /**
     * Each access calls appDatabase.get(), so the first DAO read builds the database. Both DAOs
     * then come from that single database instance.
     */
    val historyDao: ChatDatabase get() = appDatabase.get().chatMessageDao()

    /** Kind 1: the view models Hilt's factory may build, each with its SwitchingProvider index. */
    private val viewModelIndices: Map<Class<out ViewModel>, Int> = mapOf(
        ChatViewModel::class.java to 0, OnboardingViewModel::class.java to 1, AgentRepository::class.java to 2,
        ScheduleViewModel::class.java to 3, ServiceViewModel::class.java to 4, DashboardViewModel::class.java to 6,
        SkillsViewModel::class.java to 7,
    )
    /**
     * Every view-model class is marked true. The factory uses this key set to decide which classes
     * it may create. DashboardViewModel here is the AssistantViewModel class under another name,
     * and no class maps to index 5.
     */
    private val hiltViewModelKeys: Map<Class<*>, Boolean> = viewModelIndices.mapValues { true }

    /** The activity's component: where Hilt's view-model factories find the keys and the builder. */
    inner class ActivityC : GeneratedComponent, DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {
        /**
         * Each call creates a new internal factory with a new builder. The key map passed in is
         * the same one every time.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(hiltViewModelKeys, ViewModelCBuilder())
        /**
         * The keys returned here must cover every class in getHiltViewModelMap, since both come
         * from viewModelIndices.
         */
        override fun getViewModelKeys(): Map<Class<*>, Boolean> = hiltViewModelKeys
        override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = ViewModelCBuilder()
    }

    inner class ViewModelCBuilder : ViewModelComponentBuilder {
        /**
         * The SavedStateHandle and lifecycle are accepted and ignored. The builder returns itself
         * so calls can be chained, and view models built through it get neither object from here.
         */
        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this
        /**
         * Each build returns a new ViewModelC, so every view model gets its own component.
         */
        override fun build(): ViewModelComponent = ViewModelC()
    }

    /** One per view model: a fresh provider per view-model class. */
    inner class ViewModelC : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        /**
         * The map is rebuilt on each call. Its providers use kind 1 and are not wrapped in
         * DoubleCheck, so unlike the singletons, each get() asks SwitchingProvider for the view
         * model again.
         */
        override fun getHiltViewModelMap(): Map<Class<*>, javax.inject.Provider<ViewModel>> =
            viewModelIndices.mapValues { (_, index) -> SwitchingProvider<ViewModel>(this@ApplicationComponent, index, 1) }
        /**
         * No view model here takes assisted arguments, so the assisted map is empty.
         */
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
    }
}
