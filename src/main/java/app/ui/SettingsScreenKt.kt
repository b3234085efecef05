/*
 * Defines a large set of prebuilt content singletons and PageScreen, which draws a page from an
 * AssistantViewModel. PageScreen either keeps the view model it is given or creates one through
 * the current store owner. It then reads eight model properties through qc.g_2.q and builds a
 * launcher whose callback is a ViewModelCallback on the model. It also builds a saved page state
 * and a boolean sheet flag, and hands them all to one PageScreenContent drawn through o5_2.a; when
 * the flag is true it first calls h5_2.a. At the end it gives the scope from composer.r() a
 * ScreenRestart holding the view model and changed.
 */
package app.ui

import android.content.Context
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import defaults.InitialValue
import app.ui.compose.h5_2
import app.ui.compose.o5_2
import shared.SharedContent
import state.StateAction
import state.StateSlotContent

@JvmField
val stableFlags: Int = 0

const val stableFlagsDefault = 0

// Composable lambda singletons: each wraps one case of its content class under a fixed group key.
@JvmField val slotContent0 = z1.a_2(false, -1407173534, SlotContent(0))
@JvmField val slotContent1 = z1.a_2(false, -367034933, SlotContent(1))
@JvmField val slotContent2 = z1.a_2(false, 2131848437, SlotContent(2))
@JvmField val sharedContent11 = z1.a_2(false, -862442535, SharedContent(11))
@JvmField val slotContent3 = z1.a_2(false, 408121590, SlotContent(3))
@JvmField val sharedContent12 = z1.a_2(false, -2006880093, SharedContent(12))
@JvmField val sharedContent13 = z1.a_2(false, 2056824484, SharedContent(13))
@JvmField val slotContent4 = z1.a_2(false, 1373370381, SlotContent(4))
@JvmField val sharedContent14 = z1.a_2(false, -130240666, SharedContent(14))
@JvmField val sharedContent15 = z1.a_2(false, -625500657, SharedContent(15))
@JvmField val sharedContent16 = z1.a_2(false, -177385072, SharedContent(16))
@JvmField val sharedContent17 = z1.a_2(false, 712991598, SharedContent(17))
@JvmField val slotContent5 = z1.a_2(false, 1288454224, SlotContent(5))
@JvmField val sharedContent18 = z1.a_2(false, 594451581, SharedContent(18))
@JvmField val sharedContent19 = z1.a_2(false, 987724010, SharedContent(19))
@JvmField val slotContent7 = z1.a_2(false, -1173622638, SlotContent(7))
@JvmField val sharedContent21 = z1.a_2(false, 947449811, SharedContent(21))
@JvmField val sharedContent22 = z1.a_2(false, 1720491762, SharedContent(22))
@JvmField val sharedContent23 = z1.a_2(false, -318971725, SharedContent(23))
@JvmField val sharedContent24 = z1.a_2(false, -1801433583, SharedContent(24))
@JvmField val slotContent8 = z1.a_2(false, 1430933588, SlotContent(8))
@JvmField val sharedContent25 = z1.a_2(false, 1594363677, SharedContent(25))
@JvmField val slotContent9 = z1.a_2(false, 2118247441, SlotContent(9))
@JvmField val slotContent6 = z1.a_2(false, -1483977901, SlotContent(6))
@JvmField val sharedContent20 = z1.a_2(false, 1572323260, SharedContent(20))
@JvmField val sharedContent26 = z1.a_2(false, -720981536, SharedContent(26))
@JvmField val labelContent5 = z1.a_2(false, -1081441247, LabelContent(5))
@JvmField val sharedContent27 = z1.a_2(false, 1951391305, SharedContent(27))
@JvmField val sharedContent28 = z1.a_2(false, -853007286, SharedContent(28))
@JvmField val slotContent10 = z1.a_2(false, 539923196, SlotContent(10))
@JvmField val slotContent11 = z1.a_2(false, -1214915247, SlotContent(11))
@JvmField val sharedContent29 = z1.a_2(false, -1837179054, SharedContent(29))
@JvmField val labelContent0 = z1.a_2(false, -1004248493, LabelContent(0))
@JvmField val labelContent1 = z1.a_2(false, -2103711306, LabelContent(1))
@JvmField val slotContent12 = z1.a_2(false, 1474844573, SlotContent(12))
@JvmField val labelContent2 = z1.a_2(false, 560474545, LabelContent(2))
@JvmField val slotContent13 = z1.a_2(false, -1702283952, SlotContent(13))
@JvmField val slotContent14 = z1.a_2(false, -69840219, SlotContent(14))
@JvmField val labelContent3 = z1.a_2(false, 1155347633, LabelContent(3))
@JvmField val slotContent15 = z1.a_2(false, -1714189925, SlotContent(15))
@JvmField val labelContent4 = z1.a_2(false, -1851758454, LabelContent(4))
@JvmField val slotContent16 = z1.a_2(false, -1845293162, SlotContent(16))
@JvmField val slotContent17 = z1.a_2(false, 847527421, SlotContent(17))
@JvmField val slotContent18 = z1.a_2(false, 762002850, SlotContent(18))
@JvmField val slotContent20 = z1.a_2(false, 1064942816, SlotContent(20))
@JvmField val labelContent7 = z1.a_2(false, -1534067323, LabelContent(7))
@JvmField val labelContent8 = z1.a_2(false, 119046766, LabelContent(8))
@JvmField val slotContent21 = z1.a_2(false, -1161641745, SlotContent(21))
@JvmField val labelContent9 = z1.a_2(false, 1807859392, LabelContent(9))
@JvmField val labelContent10 = z1.a_2(false, -1566324798, LabelContent(10))
@JvmField val labelContent11 = z1.a_2(false, 1962715883, LabelContent(11))
@JvmField val labelContent12 = z1.a_2(false, -1100120118, LabelContent(12))
@JvmField val slotContent19 = z1.a_2(false, 947916204, SlotContent(19))
@JvmField val labelContent6 = z1.a_2(false, -2105347915, LabelContent(6))
@JvmField val slotContent22 = z1.a_2(false, -185716356, SlotContent(22))
@JvmField val slotContent23 = z1.a_2(false, -1298226556, SlotContent(23))
@JvmField val slotContent25 = z1.a_2(false, -934760058, SlotContent(25))
/**
 * labelContent21 and labelContent28 are the fifth and sixth arguments of the h5_2.a call in
 * PageScreen, made only when showModelInfoSheet is true.
 */
@JvmField val labelContent21 = z1.a_2(false, 32965515, LabelContent(21))
@JvmField val labelContent28 = z1.a_2(false, 214698764, LabelContent(28))
/**
 * ItemContent takes a second byte argument besides its index, and every ItemContent field here
 * passes 0 for it.
 */
@JvmField val itemContent1 = z1.a_2(false, -659625397, ItemContent(1, 0.toByte()))
@JvmField val itemContent2 = z1.a_2(false, -1313849815, ItemContent(2, 0.toByte()))
@JvmField val rowContent8 = z1.a_2(false, -940570878, RowContent(8))
@JvmField val rowContent9 = z1.a_2(false, 2040566532, RowContent(9))
@JvmField val itemContent3 = z1.a_2(false, -86316518, ItemContent(3, 0.toByte()))
@JvmField val rowContent10 = z1.a_2(false, -2015936135, RowContent(10))
@JvmField val slotContent26 = z1.a_2(false, -1886071557, SlotContent(26))
@JvmField val labelContent26 = z1.a_2(false, 218632768, LabelContent(26))
@JvmField val rowContent7 = z1.a_2(false, -1333688088, RowContent(7))
@JvmField val itemContent4 = z1.a_2(false, 1817426538, ItemContent(4, 0.toByte()))
@JvmField val itemContent5 = z1.a_2(false, 1570737420, ItemContent(5, 0.toByte()))
@JvmField val rowContent11 = z1.a_2(false, -269996421, RowContent(11))
@JvmField val itemContent6 = z1.a_2(false, -1962974004, ItemContent(6, 0.toByte()))
@JvmField val itemContent7 = z1.a_2(false, 336898806, ItemContent(7, 0.toByte()))
@JvmField val rowContent12 = z1.a_2(false, -1718777706, RowContent(12))
@JvmField val slotContent24 = z1.a_2(false, 1170997912, SlotContent(24))
@JvmField val labelContent13 = z1.a_2(false, 437919773, LabelContent(13))
@JvmField val labelContent14 = z1.a_2(false, -264676066, LabelContent(14))
@JvmField val labelContent15 = z1.a_2(false, 1941805537, LabelContent(15))
@JvmField val labelContent16 = z1.a_2(false, 876838306, LabelContent(16))
@JvmField val labelContent17 = z1.a_2(false, 1721068682, LabelContent(17))
@JvmField val labelContent18 = z1.a_2(false, 489776139, LabelContent(18))
@JvmField val labelContent19 = z1.a_2(false, 1603431913, LabelContent(19))
@JvmField val labelContent20 = z1.a_2(false, 372139370, LabelContent(20))
@JvmField val slotContent27 = z1.a_2(false, 365740775, SlotContent(27))
@JvmField val slotContent28 = z1.a_2(false, 1635842922, SlotContent(28))
@JvmField val slotContent29 = z1.a_2(false, 2092874408, SlotContent(29))
@JvmField val rowContent0 = z1.a_2(false, 1386277802, RowContent(0))
@JvmField val labelContent22 = z1.a_2(false, 420483759, LabelContent(22))
@JvmField val labelContent23 = z1.a_2(false, -408212906, LabelContent(23))
@JvmField val rowContent1 = z1.a_2(false, -1173108507, RowContent(1))
@JvmField val labelContent24 = z1.a_2(false, 979587124, LabelContent(24))
@JvmField val labelContent25 = z1.a_2(false, 501623925, LabelContent(25))
@JvmField val rowContent2 = z1.a_2(false, -1927451106, RowContent(2))
@JvmField val rowContent3 = z1.a_2(false, 1968803423, RowContent(3))
@JvmField val labelContent27 = z1.a_2(false, -337118250, LabelContent(27))
@JvmField val labelContent29 = z1.a_2(false, -291561988, LabelContent(29))
@JvmField val itemContent0 = z1.a_2(false, -965628773, ItemContent(0, 0.toByte()))
@JvmField val rowContent4 = z1.a_2(false, 1167763788, RowContent(4))
@JvmField val rowContent5 = z1.a_2(false, -2111563973, RowContent(5))
@JvmField val rowContent6 = z1.a_2(false, -55642908, RowContent(6))
@JvmField val rowContent13 = z1.a_2(false, -690028072, RowContent(13))
@JvmField val rowContent14 = z1.a_2(false, -1030006182, RowContent(14))
@JvmField val rowContent15 = z1.a_2(false, 221236228, RowContent(15))
@JvmField val rowContent16 = z1.a_2(false, 797406424, RowContent(16))
@JvmField val rowContent17 = z1.a_2(false, -638057103, RowContent(17))
@JvmField val rowContent23 = z1.a_2(false, 1053982080, RowContent(23))
@JvmField val itemContent9 = z1.a_2(false, 2021707653, ItemContent(9, 0.toByte()))
@JvmField val itemContent10 = z1.a_2(false, -2091526394, ItemContent(10, 0.toByte()))
@JvmField val itemContent11 = z1.a_2(false, -995225443, ItemContent(11, 0.toByte()))
@JvmField val itemContent12 = z1.a_2(false, 99600990, ItemContent(12, 0.toByte()))
@JvmField val rowContent24 = z1.a_2(false, 430204295, RowContent(24))
@JvmField val itemContent8 = z1.a_2(false, -1127299936, ItemContent(8, 0.toByte()))
@JvmField val rowContent18 = z1.a_2(false, 645323336, RowContent(18))
@JvmField val rowContent19 = z1.a_2(false, -344867981, RowContent(19))
@JvmField val rowContent20 = z1.a_2(false, -41928015, RowContent(20))
@JvmField val rowContent21 = z1.a_2(false, 442708816, RowContent(21))
@JvmField val rowContent22 = z1.a_2(false, 1620456741, RowContent(22))

/**
 * Only bit 0 of changed is tested here; it decides whether the passed assistant is kept or a view
 * model is created, and changed is also stored unmodified in the ScreenRestart at the end.
 */
fun PageScreen(assistant: AssistantViewModel?, composer: r1.o_2, changed: Int) {
    composer.S(100868817)
    val vm: AssistantViewModel?
    if (((changed or 2) and 3) == 2 && composer.x()) {
        composer.L()
        vm = assistant
    } else {
        composer.N()
        // With bit 0 set and composer.w() false, the passed assistant is used as is; in every
        // other case a view model is created below, even when one was passed.
        if ((changed and 1) != 0 && !composer.w()) {
            composer.L()
            vm = assistant
        } else {
            // Default argument: resolve the view model from the current store owner.
            composer.R(1890788296)
            // Throws IllegalStateException when g5.a_2.a returns null, so PageScreen can only
            // create its own model where a store owner is present.
            val owner = g5.a_2.a(composer)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val factory = ad.j_2.n(owner, composer)
            composer.R(1729797275)
            val extras: f5.c_2 =
                if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else f5.a_2.b
            val created = e8.a_2.T(AssistantViewModel::class.java, owner, factory, extras, composer)
            // Each of the two R calls above is matched by one of these p(false) calls.
            composer.p(false)
            composer.p(false)
            // The cast throws ClassCastException if e8.a_2.T returns any other type.
            vm = created as AssistantViewModel
        }
        composer.q()
        // Throws NullPointerException when assistant is null on the path that keeps it, that is
        // bit 0 of changed set and composer.w() false.
        val model = vm!!
        // All eight reads pass a model property through qc.g_2.q with the same composer; only
        // showModelPicker is read in this function, and the other seven go on to
        // PageScreenContent.
        val selectedProvider = qc.g_2.q(model.selectedProvider, composer)
        val selectedModel = qc.g_2.q(model.selectedModel, composer)
        val apiKey = qc.g_2.q(model.apiKey, composer)
        val providerOptions = qc.g_2.q(model.providerOptions, composer)
        val showModelPicker = qc.g_2.q(model.showModelPickerFlow, composer)
        val permissionRequests = qc.g_2.q(model.permissionRequests, composer)
        val permissionStatus = qc.g_2.q(model.permissionStatus, composer)
        val connectorStatuses = qc.g_2.q(model.connectorStatuses, composer)

        val context = composer.k(LocalContext) as Context
        val contract = a0.c_2(5)
        // A new ViewModelCallback(model, 6) is built and handed to a0 when h(model) returns true
        // or G returned the marker r1.l_2.a; otherwise the object G returned goes to the launcher
        // as is.
        val modelChanged = composer.h(model)
        var onResult = composer.G()
        val empty = r1.l_2.a
        if (modelChanged || onResult === empty) {
            onResult = ViewModelCallback(model, 6)
            composer.a0(onResult)
        }
        // launcher is used here only as an argument to PageScreenContent.
        val launcher = x.c_2.d(contract, onResult as c8.k_2<Any?, Unit>, composer, 0)

        // Unlike onResult, initialValue is rebuilt only on the marker, never because of the model;
        // InitialValue(3) then goes to ad.j_2.N with an empty key array, and the result is cast to
        // r1.t0_2.
        var initialValue = composer.G()
        if (initialValue === empty) {
            initialValue = InitialValue(3)
            composer.a0(initialValue)
        }
        val savedPageState =
            ad.j_2.N(arrayOf<Any>(), null, initialValue as c8.a_2<Any?>, composer, 0, 6) as r1.t0_2<*>

        var sheetVisibility = composer.G()
        if (sheetVisibility === empty) {
            // The sheet flag starts as false and, like initialValue, is built only on the marker;
            // its value is cast to Boolean below, so it must always hold a Boolean.
            sheetVisibility = r1.d_2.K(false, r1.o0_2.k)
            composer.a0(sheetVisibility)
        }
        val showModelInfoSheet = sheetVisibility as r1.t0_2<*>

        // The flag is read from showModelPickerFlow, but the call goes to the separate
        // showModelPicker property, and it is made during this pass whenever the flag is true.
        if (showModelPicker.value as Boolean) {
            model.showModelPicker.l(null, false)
        }

        // Each branch is bracketed by Q with its own key and p(false), -1492868620 here and
        // -1492071951 in the empty else, so the same pair of calls is made whether or not h5_2.a
        // runs.
        if (showModelInfoSheet.value as Boolean) {
            composer.Q(-1492868620)
            var onDismiss = composer.G()
            if (onDismiss === empty) {
                // The StateAction is built only on the marker and becomes the first argument of
                // h5_2.a; ConfirmButtonContent and StateSlotContent receive the same
                // showModelInfoSheet object, so all three act on one flag.
                onDismiss = StateAction(showModelInfoSheet, 18)
                composer.a0(onDismiss)
            }
            h5_2.a(
                onDismiss as c8.a_2<Unit>,
                z1.f_2.b(-693967481, ConfirmButtonContent(model, showModelInfoSheet, 0), composer),
                null,
                z1.f_2.b(-330500983, StateSlotContent(showModelInfoSheet, 9), composer),
                labelContent21,
                labelContent28,
                null,
                0L,
                0L,
                0L,
                0L,
                0.0f,
                null,
                composer,
                1772598,
                16276,
            )
            composer.p(false)
        } else {
            composer.Q(-1492071951)
            composer.p(false)
        }

        // o5_2.a runs on every non-skipped pass, after the sheet branch; its second argument wraps
        // savedPageState in StateSlotContent(…, 10), and its tenth wraps PageScreenContent, which
        // gets savedPageState, model, launcher, seven of the reads and showModelInfoSheet.
        o5_2.a(
            null,
            z1.f_2.b(155785357, StateSlotContent(savedPageState, 10), composer),
            null,
            null,
            null,
            0,
            0L,
            0L,
            null,
            z1.f_2.b(
                -1434561374,
                PageScreenContent(
                    savedPageState,
                    model,
                    launcher,
                    selectedProvider,
                    selectedModel,
                    providerOptions,
                    connectorStatuses,
                    permissionRequests,
                    apiKey,
                    permissionStatus,
                    showModelInfoSheet,
                ),
                composer,
            ),
            composer,
            805306416,
            509,
        )
    }
    // Runs on both the skip path and the full path, so ScreenRestart always captures vm (the
    // passed assistant when skipped, otherwise the kept or created model) together with the
    // original changed.
    val scope = composer.r()
    if (scope != null) {
        scope.d = ScreenRestart(vm, changed, 6)
    }
}
