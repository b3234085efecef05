/*
 * Holds every settings key as a static constant in a class with no instance members; each constant
 * is built at class load from its string literal, either through PreferencesKeys.stringKey or directly
 * with the Preferences.Key constructor. The literal, not the Java field name, is the value passed to the
 * factory or constructor, so renaming a field leaves the passed name unchanged while editing a
 * literal changes it.
 */
package app.flow;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import java.util.Set;

/**
 * Preference keys for the app's settings.
 */
public abstract class PreferenceKeys {
   /**
    * Uses PreferencesKeys.stringKey, as do selectedModel, deviceName, permissionMode, the failover
    * chain-order and max-attempts keys, autoSkillMode, workerProfile, the remote escalation
    * provider and model keys, and both theme keys.
    */
   public static final Preferences.Key<String> selectedProvider = PreferencesKeys.stringKey("selected_provider");
   public static final Preferences.Key<String> selectedModel = PreferencesKeys.stringKey("selected_model");
   /**
    * Uses the Preferences.Key constructor directly, like every key not built by stringKey.
    */
   public static final Preferences.Key<Set<String>> activeSkillIds = new Preferences.Key<>("active_skill_ids");
   public static final Preferences.Key<Boolean> onboardingCompleted = new Preferences.Key<>("onboarding_completed");
   public static final Preferences.Key<String> deviceName = PreferencesKeys.stringKey("device_name");
   public static final Preferences.Key<String> permissionMode = PreferencesKeys.stringKey("permission_mode");
   public static final Preferences.Key<Set<String>> allowedTools = new Preferences.Key<>("allowed_tools");
   public static final Preferences.Key<Boolean> bedrockMaxThinkingEnabled = new Preferences.Key<>("bedrock_max_thinking_enabled");
   public static final Preferences.Key<Boolean> failoverEnabled = new Preferences.Key<>("failover_enabled");
   public static final Preferences.Key<String> failoverChainOrder = PreferencesKeys.stringKey("failover_chain_order");
   public static final Preferences.Key<String> failoverMaxAttempts = PreferencesKeys.stringKey("failover_max_attempts");
   public static final Preferences.Key<String> autoSkillMode = PreferencesKeys.stringKey("auto_skill_mode");
   public static final Preferences.Key<Boolean> workerTrustedMode = new Preferences.Key<>("worker_trusted_mode");
   public static final Preferences.Key<String> workerProfile = PreferencesKeys.stringKey("worker_profile");
   public static final Preferences.Key<Boolean> workerKeepModelLoaded = new Preferences.Key<>("worker_keep_model_loaded");
   public static final Preferences.Key<Boolean> workerServerEnabled = new Preferences.Key<>("worker_server_enabled");
   public static final Preferences.Key<Integer> workerServerPort = new Preferences.Key<>("worker_server_port");
   public static final Preferences.Key<Boolean> remoteEscalationEnabled = new Preferences.Key<>("remote_escalation_enabled");
   public static final Preferences.Key<String> remoteEscalationProvider = PreferencesKeys.stringKey("remote_escalation_provider");
   public static final Preferences.Key<String> remoteEscalationModel = PreferencesKeys.stringKey("remote_escalation_model");
   public static final Preferences.Key<Boolean> localThinkingEnabled = new Preferences.Key<>("local_thinking_enabled");
   public static final Preferences.Key<Boolean> localMtpEnabled = new Preferences.Key<>("local_mtp_enabled");
   public static final Preferences.Key<Integer> localMaxTokens = new Preferences.Key<>("local_max_tokens");
   public static final Preferences.Key<Boolean> localLargeModelMode = new Preferences.Key<>("local_large_model_mode");
   public static final Preferences.Key<String> themeMode = PreferencesKeys.stringKey("theme_mode");
   public static final Preferences.Key<String> themeAccent = PreferencesKeys.stringKey("theme_accent");
   public static final Preferences.Key<Boolean> floatingCapsuleEnabled = new Preferences.Key<>("floating_capsule_enabled");
   public static final Preferences.Key<Integer> maxTaskSteps = new Preferences.Key<>("max_task_steps");
   public static final Preferences.Key<Set<String>> blockedApps = new Preferences.Key<>("blocked_apps");
   public static final Preferences.Key<Integer> maxCloudSpendCents = new Preferences.Key<>("max_cloud_spend_cents");
}
