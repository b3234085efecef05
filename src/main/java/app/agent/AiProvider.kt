/*
 * The LLM providers the app can talk to: each with its id (stored as the selected provider, in the
 * failover chain and in the per-provider settings), name, API base URL and chat path, and the
 * models offered for it. The on-device provider's models are the model store's built-in models.
 * LlmProvider and providers.ProviderType are other names of this enum.
 */
package app.agent

typealias LlmProvider = AiProvider

@Suppress("UNCHECKED_CAST")
enum class AiProvider(
    @JvmField val id: String,
    val displayName: String,
    val defaultBaseUrl: String,
    val chatPath: String,
    val models: List<AiModel>,
    /** Served on the device (LocalChatProvider), not over HTTP. */
    val usesLocalEndpoint: Boolean = false,
) {
    ANTHROPIC("anthropic", "Anthropic", "https://api.anthropic.com", "/v1/messages", ModelCatalog.claudeModels as List<AiModel>),
    OPENAI("openai", "OpenAI", "https://api.openai.com", "/v1/chat/completions", ModelCatalog.openAiModels as List<AiModel>),

    /** Served through its Anthropic-compatible Messages endpoint (see ProviderRequestCall). */
    OPENROUTER(
        "openrouter", "OpenRouter", "https://openrouter.ai/api", "/v1/messages",
        listOf(AiModel("openrouter/auto", "Auto"), AiModel("qwen/qwen3-coder:free", "Qwen3 Coder (free)")),
    ),
    GOOGLE(
        "google", "Google Gemini", "https://generativelanguage.googleapis.com/v1beta/openai", "/chat/completions",
        listOf(AiModel("gemini-2.5-flash", "Gemini 2.5 Flash"), AiModel("gemini-2.5-pro", "Gemini 2.5 Pro")),
    ),
    DEEPSEEK(
        "deepseek", "DeepSeek", "https://api.deepseek.com", "/chat/completions",
        listOf(AiModel("deepseek-chat", "DeepSeek Chat"), AiModel("deepseek-reasoner", "DeepSeek Reasoner")),
    ),

    /** An OpenAI-compatible server of the user's (Node, Ollama, a VPS): it has no default URL or models. */
    CUSTOM("custom", "Custom", "", "/v1/chat/completions", emptyList()),
    LOCAL_GEMMA(
        "local-gemma", "On-device", "", "",
        LocalModelRepository.builtInModels.map { AiModel(it.id, it.displayName) },
        usesLocalEndpoint = true,
    );

    fun isLocal(): Boolean = usesLocalEndpoint

    /** The id under the name the settings pages use. */
    val key: String get() = id

    /** A server of the user's: the settings ask for its base URL and a model id. */
    val supportsBaseUrl: Boolean get() = defaultBaseUrl.isEmpty() && !usesLocalEndpoint
    val showsModelField: Boolean get() = supportsBaseUrl

    /** Left out of the provider pickers (none is). */
    val hidden: Boolean get() = false

    companion object {
        /** The provider with [id]; an unknown id gives ANTHROPIC. */
        fun findById(id: String): AiProvider = app.agent.findById(id)
    }
}
