/*
 * Holds every settings key as a static constant in a class with no instance members; each constant
 * is built at class load from its string literal, either through the factory x4.f_2.c or directly
 * with the x4.d_2 constructor. The literal, not the Java field name, is the value passed to the
 * factory or constructor, so renaming a field leaves the passed name unchanged while editing a
 * literal changes it.
 */
package app.flow;

/**
 * Preference keys for the app's settings.
 */
public abstract class PreferenceKeys {
   /**
    * Uses the factory x4.f_2.c, as do selectedModel, deviceName, permissionMode, the failover
    * chain-order and max-attempts keys, autoSkillMode, workerProfile, the remote escalation
    * provider and model keys, and both theme keys.
    */
   public static final x4.d_2 selectedProvider = x4.f_2.c("selected_provider");
   public static final x4.d_2 selectedModel = x4.f_2.c("selected_model");
   /**
    * Uses the x4.d_2 constructor directly, like every key here that is not built by x4.f_2.c.
    */
   public static final x4.d_2 activeSkillIds = new x4.d_2("active_skill_ids");
   public static final x4.d_2 onboardingCompleted = new x4.d_2("onboarding_completed");
   public static final x4.d_2 deviceName = x4.f_2.c("device_name");
   public static final x4.d_2 permissionMode = x4.f_2.c("permission_mode");
   public static final x4.d_2 allowedTools = new x4.d_2("allowed_tools");
   public static final x4.d_2 bedrockMaxThinkingEnabled = new x4.d_2("bedrock_max_thinking_enabled");
   public static final x4.d_2 failoverEnabled = new x4.d_2("failover_enabled");
   public static final x4.d_2 failoverChainOrder = x4.f_2.c("failover_chain_order");
   public static final x4.d_2 failoverMaxAttempts = x4.f_2.c("failover_max_attempts");
   public static final x4.d_2 autoSkillMode = x4.f_2.c("auto_skill_mode");
   public static final x4.d_2 workerTrustedMode = new x4.d_2("worker_trusted_mode");
   public static final x4.d_2 workerProfile = x4.f_2.c("worker_profile");
   public static final x4.d_2 workerKeepModelLoaded = new x4.d_2("worker_keep_model_loaded");
   public static final x4.d_2 workerServerEnabled = new x4.d_2("worker_server_enabled");
   public static final x4.d_2 workerServerPort = new x4.d_2("worker_server_port");
   public static final x4.d_2 remoteEscalationEnabled = new x4.d_2("remote_escalation_enabled");
   public static final x4.d_2 remoteEscalationProvider = x4.f_2.c("remote_escalation_provider");
   public static final x4.d_2 remoteEscalationModel = x4.f_2.c("remote_escalation_model");
   public static final x4.d_2 localThinkingEnabled = new x4.d_2("local_thinking_enabled");
   public static final x4.d_2 localMtpEnabled = new x4.d_2("local_mtp_enabled");
   public static final x4.d_2 localMaxTokens = new x4.d_2("local_max_tokens");
   public static final x4.d_2 localLargeModelMode = new x4.d_2("local_large_model_mode");
   public static final x4.d_2 themeMode = x4.f_2.c("theme_mode");
   public static final x4.d_2 themeAccent = x4.f_2.c("theme_accent");
   public static final x4.d_2 floatingCapsuleEnabled = new x4.d_2("floating_capsule_enabled");
   public static final x4.d_2 maxTaskSteps = new x4.d_2("max_task_steps");
   public static final x4.d_2 blockedApps = new x4.d_2("blocked_apps");
   public static final x4.d_2 maxCloudSpendCents = new x4.d_2("max_cloud_spend_cents");
}
