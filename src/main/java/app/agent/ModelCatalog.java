/*
 * Lists the hosted models offered for selection, each as an identifier paired with a display name,
 * in two fixed groups.
 */
package app.agent;

import java.util.List;

/**
 * Static catalogs of AI models available in the app.
 */
public abstract class ModelCatalog {
    /**
     * Each AiModel takes the identifier first and the display label second.
     */
    public static final List claudeModels = kotlin.collections.CollectionsKt.listOf(new AiModel[]{new AiModel("claude-sonnet-4-6", "Claude Sonnet 4.6"),
            new AiModel("claude-haiku-4-5", "Claude Haiku 4.5"), new AiModel("claude-opus-4-6", "Claude Opus 4.6")});
    public static final List openAiModels = kotlin.collections.CollectionsKt.listOf(new AiModel[]{new AiModel("gpt-5.4", "GPT-5.4"),
            new AiModel("gpt-5.4-mini", "GPT-5.4 Mini"), new AiModel("gpt-5.4-nano", "GPT-5.4 Nano"),
            new AiModel("gpt-4.1", "GPT-4.1"), new AiModel("gpt-4.1-mini", "GPT-4.1 Mini"), new AiModel("gpt-4o", "GPT-4o"),
            new AiModel("o3-mini", "o3-mini")});
}
