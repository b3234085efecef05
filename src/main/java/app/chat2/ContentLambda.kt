/*
 * Emits one of seven pieces of Compose UI from a single Function3 class: an attachment menu, a
 * conversation drawer, selectable chips, a cloud provider card, a safety guardrails card, a custom
 * model card or settings option chips. A constructor fills kind and four untyped slots, and invoke
 * later casts those slots back according to kind and drives the composer directly. Every branch
 * follows the same order: it tests the changed bits for the skip path, opens layout nodes, emits
 * children and then closes each node it opened. Click and change callbacks are rebuilt when checks
 * on their captured values report true; otherwise the value G() returned is reused.
 */
package app.chat2

import ai.daldedor.mobileclaw.R
import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.text.font.FontWeight
import handlers.CapturedAction
import lambdas.ClickAction
import lambdas.TextLabel
import app.ui.compose.h5_2
import app.ui.compose.k7_2
import app.ui.compose.p7_2
import app.ui.compose.q7_2
import app.ui.compose.u4
import app.ui.compose.w2_2
import onboarding.OnboardingSingletons
import onboarding.OnboardingState
import onboarding.ProviderChipsContent
import settings.SettingsAction
import settings.SettingsFlowContent
import settings.SettingsSingletons
import settings.SettingsViewModel

/**
 * Composable content lambdas sharing one class; [kind] selects which content is emitted.
 */
class ContentLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Branch selector read by invoke: 0 attachment menu, 1 conversation drawer, 2 selectable
     * chips, 3 cloud provider card, 4 guardrails card, 5 custom model card. Any other value,
     * negatives included, falls to the settings option chips branch.
     */
    @JvmField
    val kind: Int

    /**
     * first through fourth are untyped slots whose meaning depends on kind. invoke casts them
     * without checks, so the constructor that sets a kind and the branch that reads it must agree
     * on slot order. For example, kind 1 keeps onNewChat in third and onDeleteConversation in
     * fourth, and a mismatch surfaces as a ClassCastException when invoke runs.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    @JvmField
    val fourth: Any?

    constructor(first: Any?, second: Any?, third: r1.t0_2, fourth: r1.c2_2, kind: Int) {
        // General constructor for kinds 2, 3, 4 and the fallback branch. invoke still re-casts
        // every slot per branch, and kinds 2 and 3 read fourth as r1.t0_2, so callers of those
        // kinds must pass a value of that type.
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * The scope argument is never read. composerArg and changedArg are cast per branch, and every
     * branch returns Unit, so the UI exists only as a side effect of the calls made on the
     * composer.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val kind = this.kind
        // Base modifier that kinds 3, 4 and 5 pass to their card padding and spacer calls; kinds
        // 0, 1 and 2 never read it.
        val modifier = d2.n_2.a
        // Compared by identity with the value G() returns. When G() returns this exact object, the
        // branch builds a new callback and passes it to a0, even if no h() or f() check reported a
        // change.
        val empty = r1.l_2.a
        val fourth = this.fourth
        val third = third
        val second = second
        val first = first
        when (kind) {
            // Three menu items: camera, image picker and file picker. Every action captures
            // menuExpanded alongside its launcher, and the two picker entries share
            // pickerLauncher.
            0 -> {
                // Attachment dropdown menu items
                val cameraLauncher = first as x.i
                val photoUri = fourth as Uri
                val pickerLauncher = second as x.i
                val menuExpanded = third as r1.t0_2
                val composer = composerArg as r1.o_2
                val changed = changedArg as Int
                // Skip test shared by every branch, which looks only at bits 0x01 and 0x10 of
                // changed. changed = 16 gives 16 and takes L() when x() is true, emitting nothing.
                // changed = 17 gives 17, and any value with 0x10 clear gives 0 or 1, so those
                // always emit.
                if ((0x11 and changed) == 16 && composer.x()) {
                    composer.L()
                } else {
                    val cameraText = ContentSingletons.cameraText
                    // The camera action is rebuilt when the launcher or photoUri check reports
                    // true. menuExpanded is captured but not checked, so a new menuExpanded alone
                    // keeps the action that G() returned.
                    val invalidCamera = composer.h(cameraLauncher) or composer.h(photoUri)
                    var onCamera = composer.G()
                    if (invalidCamera || onCamera === empty) {
                        onCamera = CapturedAction(cameraLauncher, photoUri, menuExpanded, 2)
                        composer.a0(onCamera)
                    }
                    // Each menu item takes its text, action and icon from ContentSingletons; the
                    // three calls differ only in those arguments.
                    o1.m_2.b(cameraText, onCamera as Function0<*>, null, ContentSingletons.cameraIcon, false, null, null,
                        composer, 3078, 500)
                    val imagePickerText = ContentSingletons.imagePickerText
                    val invalidImagePicker = composer.h(pickerLauncher)
                    var onImagePicker = composer.G()
                    if (invalidImagePicker || onImagePicker === empty) {
                        // The image and file entries build LauncherAction from the same launcher
                        // and menuExpanded and differ only in the trailing 0 or 1. Both check only
                        // pickerLauncher, so they are rebuilt together.
                        onImagePicker = LauncherAction(pickerLauncher, menuExpanded, 0)
                        composer.a0(onImagePicker)
                    }
                    o1.m_2.b(imagePickerText, onImagePicker as Function0<*>, null, ContentSingletons.imagePickerIcon,
                        false, null, null, composer, 3078, 500)
                    val filePickerText = ContentSingletons.filePickerText
                    val invalidFilePicker = composer.h(pickerLauncher)
                    var onFilePicker = composer.G()
                    if (invalidFilePicker || onFilePicker === empty) {
                        onFilePicker = LauncherAction(pickerLauncher, menuExpanded, 1)
                        composer.a0(onFilePicker)
                    }
                    o1.m_2.b(filePickerText, onFilePicker as Function0<*>, null, ContentSingletons.filePickerIcon,
                        false, null, null, composer, 3078, 500)
                }
                return Unit
            }
            // Drawer sheet: a full-size column holding a header row, then either an empty-list
            // message or the conversation list. onNewChat goes straight to the header button and
            // is not part of any rebuild check.
            1 -> {
                // Conversation drawer sheet
                val conversations = first as List<*>
                val onSelectConversation = second as Function1<*, *>
                val onDeleteConversation = fourth as Function1<*, *>
                val onNewChat = third as Function0<*>
                val composer = composerArg as r1.o_2
                val changed = changedArg as Int
                if ((0x11 and changed) == 16 && composer.x()) {
                    composer.L()
                } else {
                    val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
                    val columnPolicy = z0.p_2.a(z0.i.c, d2.b_2.r, composer, 0)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = d2.a_2.c(fillMaxSize, composer)
                    val nodeFactory = a3.j_2.b
                    // Every layout node in this file is opened the same way: U(), then
                    // l(nodeFactory) when O is true or d0() otherwise, then R for measure policy,
                    // locals, key hash and modifier. A matching p(true) closes the node later. A
                    // child's p(true) must come before its parent's, so adding a child means
                    // repeating the whole sequence and its closing call.
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = a3.j_2.f
                    r1.d_2.R(setMeasurePolicy, columnPolicy, composer)
                    val setLocals = a3.j_2.e
                    r1.d_2.R(setLocals, columnLocals, composer)
                    val setKeyHash = a3.j_2.g
                    // The key hash is written when O is true or G() differs from the composer.P
                    // value read before the node opened; otherwise the call to l.k_2.k is skipped.
                    if (composer.O || composer.G() != columnHash) {
                        l.k_2.k(columnHash, composer, columnHash, setKeyHash)
                    }
                    val setModifier = a3.j_2.d
                    r1.d_2.R(setModifier, columnModifier, composer)
                    // Header row: title and new chat button
                    val headerPadding = androidx.compose.foundation.layout.b_2.h(
                        androidx.compose.foundation.layout.c_2.a, 16f)
                    // Header row, padded by 16 on c_2.a. It uses the same opening sequence as the
                    // column and reuses its nodeFactory and setter values.
                    val headerPolicy = z0.y0_2.b(z0.i.f, d2.b_2.p, composer, 54)
                    val headerHash = composer.P
                    val headerLocals = composer.m()
                    val headerModifier = d2.a_2.c(headerPadding, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(setMeasurePolicy, headerPolicy, composer)
                    r1.d_2.R(setLocals, headerLocals, composer)
                    if (composer.O || composer.G() != headerHash) {
                        l.k_2.k(headerHash, composer, headerHash, setKeyHash)
                    }
                    r1.d_2.R(setModifier, headerModifier, composer)
                    // The title reads the chat_conversations string resource and takes style g
                    // from the p7_2 read through q7_2.a.
                    val title = j8.f0_2.w0(R.string.chat_conversations, composer)
                    val typography = q7_2.a
                    val titleStyle = (composer.k(typography) as p7_2).g
                    k7_2.b(title, null, 0L, 0L, FontWeight.Bold, null, 0L, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0,
                        65502)
                    // The new chat button invokes onNewChat directly, with
                    // ContentSingletons.newChatIcon as its content.
                    h5_2.f(onNewChat, null, false, null, null, null, null, ContentSingletons.newChatIcon, composer,
                        805306368)
                    // Closes the header row; the outer column stays open until the last p(true) of
                    // this branch.
                    composer.p(true)
                    // An empty list shows a message in a box padded by 32 instead of the list.
                    // Each branch opens with a Q call carrying its own constant and closes with
                    // p(false), so both paths make the same pair of calls.
                    if (conversations.isEmpty()) {
                        composer.Q(-699597104)
                        val emptyPadding = androidx.compose.foundation.layout.b_2.h(fillMaxSize, 32f)
                        val boxPolicy = z0.m_2.e(d2.b_2.j, false)
                        val boxHash = composer.P
                        val boxLocals = composer.m()
                        val boxModifier = d2.a_2.c(emptyPadding, composer)
                        composer.U()
                        if (composer.O) {
                            composer.l(nodeFactory)
                        } else {
                            composer.d0()
                        }
                        r1.d_2.R(setMeasurePolicy, boxPolicy, composer)
                        r1.d_2.R(setLocals, boxLocals, composer)
                        if (composer.O || composer.G() != boxHash) {
                            l.k_2.k(boxHash, composer, boxHash, setKeyHash)
                        }
                        r1.d_2.R(setModifier, boxModifier, composer)
                        val emptyText = j8.f0_2.w0(R.string.chat_no_conversations, composer)
                        val emptyStyle = (composer.k(typography) as p7_2).k
                        k7_2.b(emptyText, null, k2.r_2.b(0.5f, (composer.k(o1.e1_2.a) as o1.c1_2).q), 0L, null, null,
                            0L, 0L, 0, false, 0, 0, emptyStyle, composer, 0, 0, 65530)
                        // p(true) closes the box node, then p(false) pairs with the Q call that
                        // started this branch.
                        composer.p(true)
                        composer.p(false)
                    } else {
                        composer.Q(-699056185)
                        val listPadding = androidx.compose.foundation.layout.b_2.a(8f, 0.0f, 2)
                        // The list content is rebuilt when the list or either callback check
                        // reports true, so a new conversations list yields fresh content that
                        // captures it.
                        val invalidList = composer.h(conversations) or composer.f(onSelectConversation) or
                            composer.f(onDeleteConversation)
                        var listContent = composer.G()
                        if (invalidList || listContent === empty) {
                            listContent = io.ktor.client.plugins.cache.a_2(conversations, onSelectConversation,
                                onDeleteConversation, 5)
                            composer.a0(listContent)
                        }
                        // The list fills the column with padding built from b_2.a(8f, 0.0f, 2).
                        // listContent carries the conversations and both callbacks into a_2.
                        a.a_2.b(fillMaxSize, null, listPadding, null, null, null, false, listContent as Function1<*, *>,
                            composer, 390, 250)
                        composer.p(false)
                    }
                    // Closes the outer column opened at the start of the drawer branch.
                    composer.p(true)
                }
                return Unit
            }
            // Selectable chips. options is a list of key and label pairs, and a chip counts as
            // selected when selected.value equals its key. With distinct keys at most one chip
            // matches, and a null value matches a null key.
            2 -> {
                // Selectable chips
                val options = first as List<*>
                val selection = second as ArrayList<*>
                val selected: r1.c2_2 = third as r1.t0_2
                val linkedState = fourth as r1.t0_2
                val composer = composerArg as r1.o_2
                val changed = changedArg as Int
                if ((0x11 and changed) == 16 && composer.x()) {
                    composer.L()
                } else {
                    for (option in options as List<Pair<*, *>>) {
                        val key = option.first as String?
                        val label = option.second as String?
                        val isSelected = (selected.value as String?) == key
                        // Each chip's ClickAction is rebuilt when its key or the selection list
                        // check reports true. selected and linkedState are captured but not
                        // checked.
                        val invalid = composer.f(key) or composer.h(selection)
                        var onClick = composer.G()
                        if (invalid || onClick === empty) {
                            onClick = ClickAction(key, selection, selected, linkedState, 0)
                            composer.a0(onClick)
                        }
                        // The chip label is TextLabel built from the pair's second element,
                        // wrapped by z1.f_2.b with a fixed constant.
                        o1.b1_2.c(isSelected, onClick as Function0<*>,
                            z1.f_2.b(664784459, TextLabel(label, 2), composer), null, false, null, null, null, null,
                            null, composer, 384, 4088)
                    }
                }
                return Unit
            }
            // Cloud provider card: a column whose children use spacing 8. It holds an icon and
            // title row, provider chips, an API key field and a connect button. The title text
            // switches to the low-memory wording when onboarding.isLowMemory is true.
            3 -> {
                // Cloud API provider card
                val onboarding = first as OnboardingState
                val onConnect = second as Function0<*>
                val selectedProvider = third as r1.t0_2
                val apiKey = fourth as r1.t0_2
                val composer = composerArg as r1.o_2
                val changed = changedArg as Int
                if ((0x11 and changed) == 16 && composer.x()) {
                    composer.L()
                } else {
                    val cardPadding = androidx.compose.foundation.layout.b_2.h(modifier, 16f)
                    val spacing = 8f
                    val columnPolicy = z0.p_2.a(z0.f_2(spacing), d2.b_2.r, composer, 6)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = d2.a_2.c(cardPadding, composer)
                    val nodeFactory = a3.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = a3.j_2.f
                    r1.d_2.R(setMeasurePolicy, columnPolicy, composer)
                    val setLocals = a3.j_2.e
                    r1.d_2.R(setLocals, columnLocals, composer)
                    val setKeyHash = a3.j_2.g
                    if (composer.O || composer.G() != columnHash) {
                        l.k_2.k(columnHash, composer, columnHash, setKeyHash)
                    }
                    val setModifier = a3.j_2.d
                    r1.d_2.R(setModifier, columnModifier, composer)
                    val centerVertically = d2.b_2.p
                    val rowPolicy = z0.y0_2.b(z0.i.a, centerVertically, composer, 48)
                    val rowHash = composer.P
                    val rowLocals = composer.m()
                    val rowModifier = d2.a_2.c(modifier, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(setMeasurePolicy, rowPolicy, composer)
                    r1.d_2.R(setLocals, rowLocals, composer)
                    if (composer.O || composer.G() != rowHash) {
                        l.k_2.k(rowHash, composer, rowHash, setKeyHash)
                    }
                    r1.d_2.R(setModifier, rowModifier, composer)
                    w2_2.b(bb.s_2.C(), null, null, 0L, composer, 48, 12)
                    z0.b_2.a(androidx.compose.foundation.layout.c_2.m(modifier, spacing), composer)
                    val title = if (onboarding.isLowMemory) {
                        "Option B \u00b7 OpenRouter / Cloud API (Best for \u22644 GB Phones)"
                    } else {
                        "Option B \u00b7 Connect OpenRouter / Cloud API"
                    }
                    val titleStyle = (composer.k(q7_2.a) as p7_2).i
                    k7_2.b(title, null, 0L, 0L, FontWeight.Bold, null, 0L, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0,
                        65502)
                    // Closes the icon and title row; the column stays open for the chips, field
                    // and button.
                    composer.p(true)
                    // Provider chips are laid out by z0.c0_2.a with spacing 6.
                    // ProviderChipsContent captures selectedProvider, the same state given to the
                    // field's StateContentLambda and to the connect action.
                    z0.c0_2.a(null, z0.f_2(6f), null, 0, 0, null,
                        z1.f_2.b(1372730235, ProviderChipsContent(selectedProvider, 0), composer), composer, 1572912, 61)
                    val keyValue = apiKey.value as String?
                    // The API key is shown masked
                    val keyTransformation = p3.r_2()
                    val fillMaxWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    var onKeyChange = composer.G()
                    // onKeyChange has only the sentinel check, so the ValueChangeLambda built for
                    // the first apiKey is reused afterward.
                    if (onKeyChange === empty) {
                        onKeyChange = ValueChangeLambda(apiKey, 14)
                        composer.a0(onKeyChange)
                    }
                    u4.a(keyValue, onKeyChange as Function1<*, *>, fillMaxWidth, false, false, null,
                        z1.f_2.b(-615967504, StateContentLambda(selectedProvider, 3), composer), null, null,
                        keyTransformation, null, null, true, 0, 0, null, null, composer, 1573296, 12582912, 8241080)
                    // Connect is enabled only when the key has a non-whitespace character: "abc"
                    // enables it, while "   " and "" do not.
                    val canConnect = !(apiKey.value as String).isBlank()
                    // The connect action is rebuilt when the onboarding or onConnect check reports
                    // true. It also captures selectedProvider and apiKey without checking them.
                    val invalidConnect = composer.h(onboarding) or composer.f(onConnect)
                    var onClick = composer.G()
                    if (invalidConnect || onClick === empty) {
                        onClick = ClickAction(onboarding, onConnect, selectedProvider, apiKey, 1)
                        composer.a0(onClick)
                    }
                    // OnboardingSingletons.connectButtonContent supplies the button's content;
                    // canConnect is its enabled flag.
                    h5_2.b(onClick as Function0<*>, fillMaxWidth, canConnect, null, null, null, null, null,
                        OnboardingSingletons.connectButtonContent, composer, 805306416, 504)
                    // Closes the card column.
                    composer.p(true)
                }
                return Unit
            }
            // Guardrails card: a column whose children use spacing 10. It holds a title, a
            // max-steps chip flow, a row with the blocked-app input and add button, and a chip
            // flow of blocked apps.
            4 -> {
                // Safety guardrails card
                val settings = first as SettingsViewModel
                val maxSteps = second as r1.c2_2
                val blockedInput = third as r1.t0_2
                val blockedApps = fourth as r1.c2_2
                val composer = composerArg as r1.o_2
                val changed = changedArg as Int
                if ((changed and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    val cardPadding = androidx.compose.foundation.layout.b_2.h(modifier, 16f)
                    val columnPolicy = z0.p_2.a(z0.f_2(10f), d2.b_2.r, composer, 6)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = d2.a_2.c(cardPadding, composer)
                    val nodeFactory = a3.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = a3.j_2.f
                    r1.d_2.R(setMeasurePolicy, columnPolicy, composer)
                    val setLocals = a3.j_2.e
                    r1.d_2.R(setLocals, columnLocals, composer)
                    val setKeyHash = a3.j_2.g
                    if (composer.O || composer.G() != columnHash) {
                        l.k_2.k(columnHash, composer, columnHash, setKeyHash)
                    }
                    val setModifier = a3.j_2.d
                    r1.d_2.R(setModifier, columnModifier, composer)
                    val typography = q7_2.a
                    val titleStyle = (composer.k(typography) as p7_2).i
                    k7_2.b("Safety Guardrails & Step Limit", null, 0L, 0L, FontWeight.Bold, null, 0L, 0L, 0, false, 0, 0,
                        titleStyle, composer, 196614, 0, 65502)
                    k7_2.b("Max Steps Per Task (prevents runaway loops)", null, 0L, 0L, null, null, 0L, 0L, 0,
                        false, 0, 0, (composer.k(typography) as p7_2).n, composer, 6, 0, 65534)
                    val spacing = 8f
                    // The max-steps choices come from SettingsFlowContent(settings, maxSteps, 4),
                    // laid out with spacing 8.
                    z0.c0_2.a(null, z0.f_2(spacing), null, 0, 0, null,
                        z1.f_2.b(-767907172, SettingsFlowContent(settings, maxSteps, 4), composer), composer, 1572912,
                        61)
                    k7_2.b("Blocked Apps ('Do Not Touch' \u2014 e.g. banking, password managers)", null, 0L, 0L,
                        null, null, 0L, 0L, 0, false, 0, 0, (composer.k(typography) as p7_2).n, composer, 6, 0, 65534)
                    val fillMaxWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    val centerVertically = d2.b_2.p
                    val rowPolicy = z0.y0_2.b(z0.i.a, centerVertically, composer, 48)
                    val rowHash = composer.P
                    val rowLocals = composer.m()
                    val rowModifier = d2.a_2.c(fillMaxWidth, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(setMeasurePolicy, rowPolicy, composer)
                    r1.d_2.R(setLocals, rowLocals, composer)
                    if (composer.O || composer.G() != rowHash) {
                        l.k_2.k(rowHash, composer, rowHash, setKeyHash)
                    }
                    r1.d_2.R(setModifier, rowModifier, composer)
                    val inputValue = blockedInput.value as String?
                    if (!(1.0f > 0.0f)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    }
                    // The weight check above tests a constant and never throws.
                    // LayoutWeightElement(1.0f, true) gives the input weight 1 with fill set, so
                    // it takes the row space left after the spacer and the add button.
                    val weight = LayoutWeightElement(1.0f, true)
                    var onInputChange = composer.G()
                    if (onInputChange === empty) {
                        // Like the API key field, this change callback has only the sentinel
                        // check, so it keeps the blockedInput captured when it was first built.
                        onInputChange = ValueChangeLambda(blockedInput, 17)
                        composer.a0(onInputChange)
                    }
                    u4.a(inputValue, onInputChange as Function1<*, *>, weight, false, false, null,
                        SettingsSingletons.blockedAppLabel, SettingsSingletons.blockedAppPlaceholder, null, null, null,
                        null, true, 0, 0, null, null, composer, 14155824, 12582912, 8257336)
                    z0.b_2.a(androidx.compose.foundation.layout.c_2.m(modifier, spacing), composer)
                    // The add action is rebuilt when the settings check reports true; blockedInput
                    // is captured but not checked.
                    val invalidAdd = composer.h(settings)
                    var onAdd = composer.G()
                    if (invalidAdd || onAdd === empty) {
                        onAdd = SettingsAction(settings, blockedInput, 0)
                        composer.a0(onAdd)
                    }
                    // Add is enabled only when blockedInput.value is not blank, the same isBlank
                    // rule the connect button uses.
                    h5_2.b(onAdd as Function0<*>, null, !(blockedInput.value as String).isBlank(), null, null, null,
                        null, null, SettingsSingletons.addBlockedAppContent, composer, 805306368, 506)
                    // Closes the input row; the column stays open for the blocked-app chips.
                    composer.p(true)
                    // Blocked-app chips render only when blockedApps.value is a non-empty Set.
                    // Both branches open with Q and close with p(false); the empty branch emits
                    // nothing between them.
                    if (!(blockedApps.value as Set<*>).isEmpty()) {
                        composer.Q(470014652)
                        val chipSpacing = 6f
                        z0.c0_2.a(null, z0.f_2(chipSpacing), z0.f_2(chipSpacing), 0, 0, null,
                            z1.f_2.b(-114121887, SettingsFlowContent(settings, blockedApps, 5), composer), composer,
                            1573296, 57)
                        composer.p(false)
                    } else {
                        composer.Q(470511489)
                        composer.p(false)
                    }
                    composer.p(true)
                }
                return Unit
            }
            // Custom model card: a titled column with a row that holds the model ID field and an
            // apply button. statusState feeds the field's StateContentLambda and is handed to the
            // apply action.
            5 -> {
                // Custom model ID card
                val customModel = third as r1.t0_2
                val settings = first as SettingsViewModel
                val context = second as Context
                val statusState = fourth as r1.t0_2
                val composer = composerArg as r1.o_2
                val changed = changedArg as Int
                if ((changed and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    val cardPadding = androidx.compose.foundation.layout.b_2.h(modifier, 16f)
                    val spacing = 8f
                    val columnPolicy = z0.p_2.a(z0.f_2(spacing), d2.b_2.r, composer, 6)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = d2.a_2.c(cardPadding, composer)
                    val nodeFactory = a3.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = a3.j_2.f
                    r1.d_2.R(setMeasurePolicy, columnPolicy, composer)
                    val setLocals = a3.j_2.e
                    r1.d_2.R(setLocals, columnLocals, composer)
                    val setKeyHash = a3.j_2.g
                    if (composer.O || composer.G() != columnHash) {
                        l.k_2.k(columnHash, composer, columnHash, setKeyHash)
                    }
                    val setModifier = a3.j_2.d
                    r1.d_2.R(setModifier, columnModifier, composer)
                    val titleStyle = (composer.k(q7_2.a) as p7_2).i
                    k7_2.b("Or Enter Any Custom Model ID", null, 0L, 0L, FontWeight.Bold, null, 0L, 0L, 0, false, 0, 0,
                        titleStyle, composer, 196614, 0, 65502)
                    val fillMaxWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    val centerVertically = d2.b_2.p
                    val rowPolicy = z0.y0_2.b(z0.i.a, centerVertically, composer, 48)
                    val rowHash = composer.P
                    val rowLocals = composer.m()
                    val rowModifier = d2.a_2.c(fillMaxWidth, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(setMeasurePolicy, rowPolicy, composer)
                    r1.d_2.R(setLocals, rowLocals, composer)
                    if (composer.O || composer.G() != rowHash) {
                        l.k_2.k(rowHash, composer, rowHash, setKeyHash)
                    }
                    r1.d_2.R(setModifier, rowModifier, composer)
                    val modelValue = customModel.value as String?
                    if (!(1.0f > 0.0f)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    }
                    val weight = LayoutWeightElement(1.0f, true)
                    // Unlike the other two text fields in this file, this change callback is also
                    // rebuilt when the customModel check reports true, not only on the sentinel.
                    val invalidChange = composer.f(customModel)
                    var onModelChange = composer.G()
                    if (invalidChange || onModelChange === empty) {
                        onModelChange = ValueChangeLambda(customModel, 26)
                        composer.a0(onModelChange)
                    }
                    u4.a(modelValue, onModelChange as Function1<*, *>, weight, false, false, null,
                        SettingsSingletons.customModelLabel,
                        z1.f_2.b(-2044793230, StateContentLambda(statusState, 6), composer), null, null, null, null,
                        true, 0, 0, null, null, composer, 14155776, 12582912, 8257336)
                    z0.b_2.a(androidx.compose.foundation.layout.c_2.m(modifier, spacing), composer)
                    // The apply action is rebuilt when the customModel, settings or context check
                    // reports true; statusState is captured without a check.
                    val invalidApply = composer.f(customModel) or composer.h(settings) or composer.h(context)
                    var onApply = composer.G()
                    if (invalidApply || onApply === empty) {
                        onApply = ClickAction(settings, context, customModel, statusState, 3)
                        composer.a0(onApply)
                    }
                    // Apply is enabled only when customModel.value is not blank.
                    h5_2.b(onApply as Function0<*>, null, !(customModel.value as String).isBlank(), null, null, null,
                        null, null, SettingsSingletons.useCustomModelContent, composer, 805306368, 506)
                    // The first p(true) closes the row and the second closes the column. Kinds 3
                    // and 4 close their row earlier because more children follow it inside the
                    // column.
                    composer.p(true)
                    composer.p(true)
                }
                return Unit
            }
            else -> {
                // Settings option chips
                val options = first as List<*>
                // Settings option chips mirror kind 2, but build CapturedAction from settings, the
                // key and linkedState. Each action is rebuilt when the settings, key or
                // linkedState check reports true.
                val settings = second as SettingsViewModel
                val linkedState = third as r1.t0_2
                val selected = fourth as r1.c2_2
                val composer = composerArg as r1.o_2
                val changed = changedArg as Int
                if ((changed and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    for (option in options as List<Pair<*, *>>) {
                        val key = option.first as String?
                        val label = option.second as String?
                        val isSelected = (selected.value as String?) == key
                        val invalid = composer.h(settings) or composer.f(key) or composer.f(linkedState)
                        var onClick = composer.G()
                        if (invalid || onClick === empty) {
                            onClick = CapturedAction(settings, key, linkedState, 18)
                            composer.a0(onClick)
                        }
                        o1.b1_2.c(isSelected, onClick as Function0<*>,
                            z1.f_2.b(1508302954, TextLabel(label, 16), composer), null, false, null, null, null, null,
                            null, composer, 384, 4088)
                    }
                }
                return Unit
            }
        }
    }

    /**
     * Kind 1 constructor. onNewChat goes to third and onDeleteConversation to fourth, the order
     * the drawer branch reads them in.
     */
    constructor(
        conversations: List<*>,
        onSelectConversation: Function1<*, *>,
        onDeleteConversation: Function1<*, *>,
        onNewChat: Function0<*>
    ) {
        kind = 1
        first = conversations
        second = onSelectConversation
        fourth = onDeleteConversation
        third = onNewChat
    }

    /**
     * Kind 5 constructor. settings goes to first, context to second, customModel to third and
     * statusState to fourth, matching the custom model branch.
     */
    constructor(customModel: r1.t0_2, settings: SettingsViewModel, context: Context, statusState: r1.t0_2) {
        kind = 5
        third = customModel
        first = settings
        second = context
        fourth = statusState
    }

    /**
     * Kind 0 constructor. The camera launcher goes to first, the picker launcher to second,
     * menuExpanded to third and photoUri to fourth, matching the attachment menu branch.
     */
    constructor(cameraLauncher: x.i, photoUri: Uri, pickerLauncher: x.i, menuExpanded: r1.t0_2) {
        kind = 0
        first = cameraLauncher
        fourth = photoUri
        second = pickerLauncher
        third = menuExpanded
    }
}
