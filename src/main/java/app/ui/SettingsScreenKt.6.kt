/*
 * Builds the root settings list. It first derives summary values from the provider, key, connector
 * and device inputs, then emits three headed groups of rows inside one scrolling column. Every row
 * goes through SettingsSectionRow, and tapping it only reports a fixed SettingsSection to
 * onSelect, leaving navigation to the caller. The top-level lateinit slots are shared state. Of
 * them only itemTextStyle is read here, so it must be assigned before the first row composes.
 */
package app.ui

import ai.daldedor.mobileclaw.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.agent.AiProvider
import app.agent.ToolApprovalMode
import app.agent.ui.LabelComposable
import app.connector.ConnectorStatus
import app.content.ContentLambda
import app.ui.lambda.StringUtils
import app.schedule.DeferredSetupAction
import app.ui.compose.SlotContent
import app.util.JsonKt

// Part of the settings screen: the main list of settings sections and the
// rows that open each one.

lateinit var cardShapeLambda: SlotContent
/**
 * These slots, like cardShapeLambda above, start unassigned because they are lateinit. Reading any
 * of them before assignment throws UninitializedPropertyAccessException.
 */
lateinit var footerLambda: SlotContent
lateinit var captionStyle: SlotContent
lateinit var contentColor: SlotContent
lateinit var headerSlot: SlotContent
lateinit var itemTextStyle: SlotContent
lateinit var bodySlot: SlotContent
lateinit var detailSlot: SlotContent
lateinit var actionRowLambda: SlotContent

/**
 * The settings root: one row per settings section, grouped under general,
 * security and system headings. Tapping a row calls [onSelect] with its section.
 */
@Composable
fun SettingsContent(
    provider: AiProvider,
    modelId: String,
    keys: List<KeyEntry>,
    connectors: List<Connector>,
    toolApprovalMode: ToolApprovalMode,
    deviceLabel: String,
    onSelect: (SettingsSection) -> Unit,
) {
    // find returns the first model whose modelId matches, or null when none does, so duplicate ids
    // resolve to the earliest entry.
    val providerModel = provider.models.find { it.modelId == modelId }
    // With no match the raw id is shown instead; for example, an id absent from provider.models
    // appears verbatim in the AI provider subtitle.
    val modelName = providerModel?.displayName ?: modelId
    // Only entries with hasToken count, so a list of three keys where one lacks a token gives 2.
    val keyCount = keys.count { it.hasToken }
    // The connected and total counts feed the connectors subtitle resource as its two format
    // arguments, for example 2 connected of 5 total.
    val connectedCount = connectors.count { it.status == ConnectorStatus.CONNECTED }
    val totalCount = connectors.size

    // The column scrolls because the rows outgrow the screen; rememberScrollState keeps the offset
    // across recompositions.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
    ) {
        // ── GENERAL ──
        SectionHeading(stringResource(R.string.settings_section_general))
        // Setup & Preflight (green 1-tap checklist for perms + battery)
        SettingsSectionRow(
            icon = StringResources.preflightIcon(),
            title = "Setup & Preflight Check",
            subtitle = "1-tap green checklist for permissions, battery & model readiness",
            onClick = { onSelect(SettingsSection.Preflight) },
        )
        // Dividers sit only between rows of the same group, all inset 56dp from the start. None
        // precedes a heading.
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Memory Vaults (Client/Personal Folders + Backup)
        SettingsSectionRow(
            icon = JsonKt.storageIcon(),
            title = "Memory Vaults & Crew Backup",
            subtitle = "Isolated client/personal folders · Plan changelogs · 1-tap backup",
            onClick = { onSelect(SettingsSection.MemoryVaults) },
        )
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Fleet (Tailscale Extras)
        SettingsSectionRow(
            icon = StringUtils.systemIcon(),
            title = "Tailscale Fleet & Flow Playbooks",
            subtitle = "Connect extra phones/nodes over Tailscale · Saved UI playbooks",
            onClick = { onSelect(SettingsSection.Fleet) },
        )
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Reports & Takeover
        SettingsSectionRow(
            icon = AppIcons.reportsIcon(),
            title = "Task Reports & Human Takeover",
            subtitle = "Pass/Fail run cards · Screenshot strip · Saved checkpoints",
            onClick = { onSelect(SettingsSection.Reports) },
        )
        // The next row's subtitle counts keys only when keyCount is above zero: 1 gives "Name · 1
        // key", 3 gives "Name · 3 keys", and 0 falls back to the no-keys string resource.
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // AI Provider & API Keys
        SettingsSectionRow(
            icon = DeferredSetupAction.providerIcon(),
            title = stringResource(R.string.settings_ai_provider),
            subtitle = if (keyCount > 0) "${modelName} · $keyCount key${if (keyCount != 1) "s" else ""}" else stringResource(R.string.settings_no_keys_configured),
            onClick = { onSelect(SettingsSection.AiProvider) },
        )
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Models
        SettingsSectionRow(
            icon = AppIcons.modelsIcon(),
            title = "Models (Local & Cloud / OpenRouter)",
            subtitle = "4 GB to 12 GB+ (S26+/Tablet) · QAT/Custom .litertlm · Auto-Tune",
            onClick = { onSelect(SettingsSection.Models) },
        )
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Appearance & Guardrails
        SettingsSectionRow(
            icon = SectionIcons.appearanceIcon(),
            title = "Appearance, Capsule & Guardrails",
            subtitle = "Theme & colors · Floating capsule · Background window · Blocklist · MCP",
            onClick = { onSelect(SettingsSection.Appearance) },
        )
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Worker & Tailscale
        SettingsSectionRow(
            icon = WorkerIcons.workerIcon(),
            title = "Worker & Tailscale Mode",
            subtitle = "Standalone / Cloud escalation · Trusted mode · Tailscale server",
            onClick = { onSelect(SettingsSection.Worker) },
        )
        // This is the last divider of the general group. The Connectors row below is followed
        // directly by the security heading.
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Connectors
        SettingsSectionRow(
            icon = SectionIcons.connectorsIcon(),
            title = stringResource(R.string.settings_connectors),
            subtitle = stringResource(
                R.string.settings_connectors_subtitle,
                connectedCount,
                totalCount,
            ),
            onClick = { onSelect(SettingsSection.Connectors) },
        )

        // ── SECURITY & POLICY ──
        SectionHeading(stringResource(R.string.settings_section_security))
        // Permissions
        SettingsSectionRow(
            icon = SectionIcons.permissionsIcon(),
            title = stringResource(R.string.settings_permissions),
            subtitle = stringResource(
                R.string.settings_permissions_subtitle,
                toolApprovalMode.label,
            ),
            onClick = { onSelect(SettingsSection.Permissions) },
        )

        // ── SYSTEM ──
        SectionHeading(stringResource(R.string.settings_section_system))
        // Device
        SettingsSectionRow(
            icon = StringUtils.systemIcon(),
            title = stringResource(R.string.settings_device),
            subtitle = if (deviceLabel.isBlank()) {
                // isBlank treats an empty or whitespace-only label as unset, so "   " shows this
                // configure prompt rather than spaces.
                stringResource(R.string.settings_configure_device)
            } else {
                // Any label with visible characters is shown exactly as passed in, untrimmed.
                deviceLabel
            },
            onClick = { onSelect(SettingsSection.DeviceName) },
        )
        // The Device row opens the system group, so the first divider of that group comes after it
        // rather than before it.
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Data & Storage
        SettingsSectionRow(
            icon = JsonKt.storageIcon(),
            title = stringResource(R.string.settings_data_storage),
            subtitle = stringResource(R.string.settings_clear_history),
            onClick = { onSelect(SettingsSection.DataStorage) },
        )
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Advanced (failover + bedrock max thinking)
        SettingsSectionRow(
            icon = WorkerIcons.workerIcon(),
            title = "Advanced",
            subtitle = "Failover · Auto-skill · Bedrock max thinking",
            onClick = { onSelect(SettingsSection.Advanced) },
        )
        // The About subtitle is a fixed literal in this function and does not change with any of
        // the parameters.
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // About
        SettingsSectionRow(
            icon = StringUtils.aboutIcon(),
            title = stringResource(R.string.settings_about),
            subtitle = "v1.3.3",
            onClick = { onSelect(SettingsSection.About) },
        )

        // ── FOOTER ──
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Renders one tappable row. The title is used twice, as the headline and alongside the icon in the
 * leading slot, while the subtitle becomes supporting text.
 */
@Composable
fun SettingsSectionRow(icon: IconResource, title: String, subtitle: String, onClick: () -> Unit) {
    // The whole ListItem is clickable, so a tap anywhere on the row fires onClick. trailingContent
    // reads the lateinit itemTextStyle on every composition, so each row throws if that slot was
    // never assigned.
    ListItem(
        modifier = Modifier.clickable(onClick = onClick),
        leadingContent = {
            ContentLambda(icon, title)
        },
        headlineContent = { LabelComposable(title) },
        supportingContent = {
            LabelComposable(subtitle)
        },
        trailingContent = itemTextStyle,
    )
}
