/*
 * Builds the skill install screen from Compose composables. showScreen obtains a SkillsViewModel
 * and reads its uiState and selectedSkillState through qc.g_2.q. It keeps three remembered states,
 * two flags and the input text, and shows at most one dialog chosen by the ScreenState subtype
 * before laying out a scaffold with a top bar and a content slot. The smaller composables render
 * pieces of that screen and draw their fixed titles, labels and icons from the shared static
 * slots. Each composable ORs per-argument check bits into the caller's changed mask and bypasses
 * its body when the mask and composer.x() allow it; it then gives the scope returned by
 * composer.r(), when non-null, an object capturing its original arguments.
 */
package app.skills;

import android.content.Context;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.z0_2;

import app.agent.ui.ActionButtonComposable;
import app.agent.ui.LabelComposable;
import app.chat2.MultiCaseLambda;
import app.chat2.SettingsContent;
import app.content.SlotLambda;
import app.ui.FlagResetAction;
import app.ui.SingletonLabels;
import app.ui.SingletonSlots;
import app.mobileclaw.ui.ComposeContentLambda;
import app.ui.lambda.ComposeLambda;

import j3.j0_2;

import k2.g0_2;

import app.ui.compose.c1_2;
import app.ui.compose.c7;
import app.ui.compose.e1_2;
import app.ui.compose.g7_2;
import app.ui.compose.h5_2;
import app.ui.compose.k7_2;
import app.ui.compose.o5_2;
import app.ui.compose.p7_2;
import app.ui.compose.q7_2;
import app.ui.compose.t5_2;
import app.ui.compose.u5_2;
import app.ui.compose.y6_2;

import r1.c2_2;
import r1.d2_2;
import r1.h1_2;
import r1.o0_2;
import r1.t0_2;

import scan.RiskLevel;
import scan.ScanResult;
import scan.Skill;

/**
 * Composables of the skill install screen and the composable slots they share.
 */
public abstract class ScreenComponents {

    /**
     * Zero constants passed wherever the composable calls below take a zero index or count
     * argument, such as the trailing arguments of the text and text-field calls.
     */
    public static final int ZERO_INDEX = 0;
    public static final int ZERO_COUNT = 0;

    /**
     * Each slot pairs a false flag and a fixed int key with the content object built here; being
     * static final, one instance per field is shared by every call that passes it.
     */
    public static final z1.a_2 topBarTitle = new z1.a_2(false, -1526035204, new SingletonSlots(25));
    public static final z1.a_2 topBarIcon = new z1.a_2(false, 166003979, new SingletonSlots(26));
    /**
     * inputDialogTitle is the title slot of the text input dialog that showScreen draws while its
     * first flag state is true.
     */
    public static final z1.a_2 inputDialogTitle = new z1.a_2(false, 1133729552, new SingletonLabels(23, (byte) 0));
    public static final z1.a_2 inputDialogConfirmLabel = new z1.a_2(false, -134132437, new SingletonLabels(25, (byte) 0));
    public static final z1.a_2 inputDialogDismissLabel = new z1.a_2(false, 627748874, new SingletonLabels(26, (byte) 0));
    /**
     * These slots feed the per-state dialogs in showScreen. Each dialog takes its button slot and
     * title slot from here, and loading and scanning also take a fixed text slot. Installing,
     * installed and error build their text from the state object instead.
     */
    public static final z1.a_2 loadingConfirmButton = new z1.a_2(false, -1778983729, new SingletonLabels(27, (byte) 0));
    public static final z1.a_2 loadingTitle = new z1.a_2(false, 1018923475, new SingletonLabels(28, (byte) 0));
    public static final z1.a_2 loadingText = new z1.a_2(false, -429083372, new SingletonLabels(29, (byte) 0));
    /**
     * DialogContent indices 0 to 7 are spread over the scanning, installing, installed, error and
     * list-header slots, one index per slot.
     */
    public static final z1.a_2 scanningConfirmButton = new z1.a_2(false, -1967214266, new DialogContent(0));
    public static final z1.a_2 scanningTitle = new z1.a_2(false, -1827918518, new DialogContent(1));
    public static final z1.a_2 scanningText = new z1.a_2(false, -1793094581, new SingletonLabels(24, (byte) 0));
    public static final z1.a_2 installingConfirmButton = new z1.a_2(false, 680390088, new DialogContent(2));
    public static final z1.a_2 installingTitle = new z1.a_2(false, 819685836, new DialogContent(3));
    public static final z1.a_2 installedButtonLabel = new z1.a_2(false, -980064263, new SingletonSlots(29));
    public static final z1.a_2 installedTitle = new z1.a_2(false, -3995635, new DialogContent(4));
    public static final z1.a_2 errorButtonLabel = new z1.a_2(false, -1803745734, new ButtonLabelContent(0));
    public static final z1.a_2 errorTitle = new z1.a_2(false, -827677106, new DialogContent(5));
    public static final z1.a_2 listHeaderTitle = new z1.a_2(false, -18992001, new DialogContent(6));
    public static final z1.a_2 listHeaderSubtitle = new z1.a_2(false, -2146808153, new DialogContent(7));
    public static final z1.a_2 emptyListIcon = new z1.a_2(false, -1366528081, new SingletonLabels(17, (byte) 0));
    public static final z1.a_2 emptyListTitle = new z1.a_2(false, 1712468262, new SingletonLabels(18, (byte) 0));
    public static final z1.a_2 emptyListText = new z1.a_2(false, -421942489, new SingletonLabels(19, (byte) 0));
    public static final z1.a_2 addSkillIcon = new z1.a_2(false, -1514204867, new SingletonSlots(27));
    public static final z1.a_2 addSkillLabel = new z1.a_2(false, -1490124479, new SingletonSlots(28));
    /**
     * previewTitle is the title of the dialog built by showActionCard; inputFieldLabel and
     * inputFieldPlaceholder are the label and placeholder slots of showInputField.
     */
    public static final z1.a_2 previewTitle = new z1.a_2(false, -785296815, new SingletonLabels(20, (byte) 0));
    public static final z1.a_2 inputFieldLabel = new z1.a_2(false, 2137938354, new SingletonLabels(21, (byte) 0));
    public static final z1.a_2 inputFieldPlaceholder = new z1.a_2(false, -930783151, new SingletonLabels(22, (byte) 0));

    /**
     * Renders a single padded line of text.
     *
     * @param text The text to render.
     */
    public static final void showText(String text, r1.o_2 composer, int changed) {
        composer.S(-260037315);
        // Bits 1 and 2 of the mask describe text: composer.f(text) adds 4 when it returns true and
        // 2 otherwise, on top of whatever the caller passed in changed.
        int i3 = changed | (composer.f(text) ? 4 : 2);
        // With changed at 0 and f returning false, i3 is 2 and (2 & 3) == 2, so the body is
        // bypassed when composer.x() also returns true; if f returns true, i3 is 4, the test gives
        // 0 and the text is drawn.
        if ((i3 & 3) == 2 && composer.x()) {
            composer.L();
        } else {
            // Style and colour come from the composition locals q7_2.a and e1_2.a, so the text
            // follows whatever those locals provide where showText is called.
            j0_2 textStyle = ((p7_2) composer.k(q7_2.a)).h;
            long colour = ((c1_2) composer.k(e1_2.a)).a;
            // Only the text bits (i3 & 0xe) are forwarded, together with the constant 0x30 for the
            // next field.
            k7_2.b(text,
                    androidx.compose.foundation.layout.b_2.j(d2.n_2.a, 0.0F, 8, 1), colour,
                    0L, null, null, 0L, 0L, ZERO_COUNT, false, ZERO_COUNT, ZERO_COUNT,
                    textStyle,
                    composer, i3 & 0xe | 0x30, ZERO_INDEX, 65528);
        }
        // The scope gets a LabelComposable holding text and the original changed, not i3, so it
        // holds the same inputs this call received.
        h1_2 scope = composer.r();
        if (scope != null) {
            scope.d = new LabelComposable(text, changed, 17);
        }
    }

    /**
     * Shows a dialog previewing a scanned skill with a confirm and a dismiss button.
     *
     * @param text Text passed on to the dialog body together with the scan result.
     * @param scanResult Result of scanning the skill.
     * @param onImport Action behind the confirm button.
     * @param onCancel Action behind the dismiss button and on dismissing the dialog.
     */
    public static final void showActionCard(String text, ScanResult scanResult, c8.a_2 onImport,
            c8.a_2 onCancel, r1.o_2 composer, int changed) {
        composer.S(-1484138235);
        // Four two-bit fields: text at 4/2, scanResult at 32/16, onImport at 256/128 and onCancel
        // at 2048/1024; f checks the two values and h the two actions.
        int i3 = changed | (composer.f(text) ? 4 : 2) | (composer.f(scanResult) ? 32 : 16)
                | (composer.h(onImport) ? 256 : 128) | (composer.h(onCancel) ? 2048 : 1024);
        // 0x493 keeps bits 0, 1, 4, 7 and 10, and 1170 is 2|16|128|1024. The body is bypassed only
        // when every argument check returned false, changed has bit 0 clear, and composer.x() is
        // true.
        if ((i3 & 0x493) == 1170 && composer.x()) {
            composer.L();
        } else {
            // Button slots are built through z1.f_2.b with fixed keys around the matching action,
            // so the confirm button runs onImport and the dismiss button runs onCancel.
            z1.a_2 confirmButton = z1.f_2.b(-1638405811,
                    new ActionButtonComposable(onImport, 5, (byte) 0), composer);
            z1.a_2 dismissButton = z1.f_2.b(-1211851313,
                    new ActionButtonComposable(onCancel, 6, (byte) 0), composer);
            // The body slot receives both scanResult and text, while the title is the shared
            // previewTitle slot.
            z1.a_2 details = z1.f_2.b(1575464082, new SlotLambda(21, scanResult, text), composer);
            // onCancel goes in first; i3 >> 9 & 0xe moves its 2048/1024 bits down to 4/2, the
            // position of that first argument, e.g. 2048 >> 9 = 4.
            h5_2.a(onCancel, confirmButton, null, dismissButton,
                    previewTitle,
                    details,
                    null, 0L, 0L, 0L, 0L, 0.0F, null, composer, i3 >> 9 & 0xe | 0x1b0c30, 16276);
        }
        h1_2 scope = composer.r();
        if (scope != null) {
            // MultiCaseLambda captures all four arguments and the original changed.
            scope.d = new MultiCaseLambda(text, scanResult, onImport, onCancel, changed);
        }
    }

    /**
     * Renders a risk-level chip with colour-coded text.
     *
     * LOW and MEDIUM, HIGH and BLOCKED each get their own label; the chip
     * background is the label colour at 15% alpha.
     *
     * @param riskLevel Risk classification produced by the scanner.
     */
    public static final void showRiskLevel(RiskLevel riskLevel, r1.o_2 composer, int changed) {
        long colour;
        composer.S(-217604240);
        // The risk level is checked by its ordinal through composer.d rather than by reference,
        // adding 4 or 2 in the low field.
        if ((((composer.d(riskLevel.ordinal()) ? 4 : 2) | changed) & 3) == 2 && composer.x()) {
            composer.L();
        } else {
            // Ordinals 0 to 3 map to the LOW, MEDIUM, HIGH and BLOCKED labels; each branch sits
            // between a Q call with its own key and p(false).
            int ordinal = riskLevel.ordinal();
            n7.l_2 labelAndColour;
            if (ordinal == 0) {
                composer.Q(1335727295);
                // LOW uses colour a from the c1_2 local, the same colour showText uses for its
                // text.
                labelAndColour = new n7.l_2("LOW RISK", new k2.r_2(((c1_2) composer.k(e1_2.a)).a));
                composer.p(false);
            } else if (ordinal == 1) {
                // MEDIUM reads no local, so p(false) can come before its label is built; its
                // colour is a fixed value passed through g0_2.d.
                composer.Q(1335730194);
                composer.p(false);
                labelAndColour = new n7.l_2("MEDIUM RISK",
                        new k2.r_2(g0_2.d(4294940672L)));
            } else if (ordinal == 2) {
                composer.Q(1335732638);
                // HIGH and BLOCKED share colour w from the same local, so these two chips differ
                // only in their label.
                labelAndColour = new n7.l_2("HIGH RISK",
                        new k2.r_2(((c1_2) composer.k(e1_2.a)).w));
                composer.p(false);
            } else if (ordinal == 3) {
                composer.Q(1335735548);
                labelAndColour = new n7.l_2("BLOCKED",
                        new k2.r_2(((c1_2) composer.k(e1_2.a)).w));
                composer.p(false);
            } else {
                // Any ordinal above 3 still makes its own Q and p(false) pair before throwing
                // androidx.fragment.app.e_2, so no chip is drawn.
                composer.Q(1335725727);
                composer.p(false);
                throw new androidx.fragment.app.e_2();
            }
            // The n7.l_2 pair carries the label in f and the wrapped k2.r_2 colour in g; the
            // colour is unwrapped to a long for the chip.
            String label = (String) labelAndColour.f;
            colour = ((k2.r_2) labelAndColour.g).a;
            // RiskChipContent gets the label and the full colour, while the background passed
            // through h5_2.l is derived from that same colour.
            h5_2.d(null, null, h5_2.l(k2.r_2.b(0.15F, colour), composer), null,
                    z1.f_2.b(-1291617310, new RiskChipContent(label, colour), composer),
                    composer, 196608, 27);
        }
        h1_2 scope = composer.r();
        if (scope != null) {
            // ComposeLambda keeps riskLevel and the original changed.
            scope.d = new ComposeLambda(changed, 17, riskLevel);
        }
    }

    /**
     * Renders a labelled text input field with a placeholder.
     *
     * @param text Current text of the field.
     * @param onValueChange Callback invoked with the new text on every change.
     * @param modifier Layout modifier for the field.
     */
    public static final void showInputField(String text, c8.k_2 onValueChange, d2.q_2 modifier,
            r1.o_2 composer, int changed) {
        composer.S(449917239);
        // Only text (4/2, via f) and onValueChange (32/16, via h) add bits; modifier adds none.
        int i3 = changed | (composer.f(text) ? 4 : 2) | (composer.h(onValueChange) ? 32 : 16);
        // 0x93 tests bits 0, 1, 4 and 7 against 146 = 2|16|128, so the bypass needs bit 7 to come
        // from changed, since neither check sets it.
        if ((i3 & 0x93) == 146 && composer.x()) {
            composer.L();
        } else {
            c7 textFieldDefaults = c7.a;
            d2_2 colorsLocal = e1_2.a;
            long baseColour;
            // The first two colour arguments are the same r colour read twice. baseColour is
            // assigned k2.r_2.f inside the argument list, and because Java evaluates arguments
            // left to right, the next argument reads that same value.
            y6_2 fieldColours = c7.c(((c1_2) composer.k(colorsLocal)).r,
                    ((c1_2) composer.k(colorsLocal)).r,
                    baseColour = k2.r_2.f, baseColour, 0L,
                    composer, 2147477455);
            // The shape comes from field c of the t5_2 local under u5_2.a.
            e1.d_2 shape = ((t5_2) composer.k(u5_2.a)).c;
            // The flags pass on the text bits (i3 & 0xe) and the callback bits (i3 & 0x70)
            // together with constants.
            g7_2.a(text, onValueChange, modifier, false, null, inputFieldLabel, inputFieldPlaceholder, null, null,
                    null, null, true, ZERO_COUNT, ZERO_COUNT, shape, fieldColours, composer,
                    i3 & 0xe | 0x6c00000 | i3 & 0x70 | 0x180, 12582912, 1965688);
        }
        h1_2 scope = composer.r();
        if (scope != null) {
            // The scope keeps text, callback, modifier and the original changed.
            scope.d = new io.ktor.server.engine.c_2(text, onValueChange, modifier, changed, 16);
        }
    }

    /**
     * Renders a full-size card for a skill with a selection toggle.
     *
     * The card background changes from the surface-variant colour to the
     * secondary-container colour when the skill is selected.
     *
     * @param skill Skill to display.
     * @param selected Whether the skill is currently selected.
     * @param onToggle Callback invoked when the user toggles the skill.
     */
    public static final void showToggleRow(Skill skill, boolean selected, c8.k_2 onToggle,
            r1.o_2 composer, int changed) {
        composer.S(858140002);
        // skill and onToggle are checked with h and selected with g. 0x93 == 146 holds when all
        // three checks return false (2|16|128) and changed has bit 0 clear, and the body is then
        // bypassed if composer.x() is true.
        if ((((composer.h(skill) ? 4 : 2) | changed | (composer.g(selected) ? 32 : 16)
                | (composer.h(onToggle) ? 256 : 128)) & 0x93) == 146 && composer.x()) {
            composer.L();
        } else {
            FillElement fill = androidx.compose.foundation.layout.c_2.a;
            long colour;
            // Both branches read the same c1_2 local, picking field h when selected and r
            // otherwise; each branch has its own Q key.
            if (selected) {
                composer.Q(1203688276);
                colour = ((c1_2) composer.k(e1_2.a)).h;
                composer.p(false);
            } else {
                composer.Q(1203769496);
                colour = ((c1_2) composer.k(e1_2.a)).r;
                composer.p(false);
            }
            // SkillCardContent receives skill, selected and onToggle, so the toggle callback
            // reaches the card body through this slot.
            h5_2.d(fill,
                    null,
                    h5_2.l(colour, composer),
                    null,
                    z1.f_2.b(1927699028, new SkillCardContent(skill, selected, onToggle), composer),
                    composer, 196614, 26);
        }
        h1_2 scope = composer.r();
        if (scope != null) {
            // The scope keeps skill, selected, onToggle and the original changed.
            scope.d = new io.ktor.util.d_2(skill, selected, onToggle, changed, 4);
        }
    }

    /**
     * Stateful screen composable wired to [SkillsViewModel] for the install flow.
     *
     * Shows one dialog per install state, an optional text input dialog and
     * the scaffold with the top bar and the screen content.
     *
     * @param skillsViewModel ViewModel instance for this screen; taken from the
     * current ViewModelStoreOwner when defaulted.
     * @param onBack Lambda invoked when the user navigates back.
     */
    public static final void showScreen(SkillsViewModel skillsViewModel, c8.a_2 onBack,
            r1.o_2 composer, int changed) {
        // policy is the o0_2.k value used for the two flag states and the text state created
        // below.
        o0_2 policy = o0_2.k;
        composer.S(-1156577537);
        SkillsViewModel skillsViewModel2;
        // The literal | 2 always fills the view model field, so only onBack (32/16) and bit 0 of
        // changed decide; 0x13 against 18 means bit 0 clear and both that 2 and onBack's 16
        // present.
        if (((changed | 2 | (composer.h(onBack) ? 32 : 16)) & 0x13) == 18 && composer.x()) {
            composer.L();
            skillsViewModel2 = skillsViewModel;
        } else {
            composer.N();
            // When bit 0 of changed is set and composer.w() returns false, the passed
            // skillsViewModel is kept; in every other case it is replaced by the one looked up
            // below, whatever the caller passed.
            if ((changed & 1) != 0 && !composer.w()) {
                composer.L();
                skillsViewModel2 = skillsViewModel;
            } else {
                composer.R(1890788296);
                // The owner comes from g5.a_2.a; with none, the call fails with
                // IllegalStateException and no view model is built.
                ViewModelStoreOwner owner = g5.a_2.a(composer);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                z0_2 factory = ad.j_2.n(owner, composer);
                composer.R(1729797275);
                f5.c_2 createResult;
                // Owners that implement HasDefaultViewModelProviderFactory supply their own
                // default creation extras; others fall back to f5.a_2.b.
                if (owner instanceof HasDefaultViewModelProviderFactory) {
                    createResult = ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras();
                } else {
                    createResult = f5.a_2.b;
                }
                // e8.a_2.T is given SkillsViewModel.class with owner, factory and extras, and its
                // result is cast to SkillsViewModel.
                ViewModel viewModel = e8.a_2.T(SkillsViewModel.class, owner, factory, createResult, composer);
                composer.p(false);
                composer.p(false);
                skillsViewModel2 = (SkillsViewModel) viewModel;
            }
            composer.q();
            // This Android Context is only passed into the top bar content.
            Context context = (Context) composer.k(AndroidCompositionLocals_androidKt.b);

            // uiState feeds the content slot. selectedSkillState, despite the variable name
            // uiStateBool, yields the ScreenState that picks the dialog below.
            t0_2 uiState$delegate = qc.g_2.q(skillsViewModel2.uiState, composer);
            c2_2 uiStateBool = qc.g_2.q(skillsViewModel2.selectedSkillState, composer);
            // Each of the three states is created once: a new one is built and passed to a0 only
            // when the value read back equals the r1.l_2.a sentinel; otherwise the earlier object
            // is reused.
            Object result = composer.G();
            o0_2 empty = r1.l_2.a;
            if (result == empty) {
                result = r1.d_2.K(Boolean.FALSE, policy);
                composer.a0(result);
            }
            // myBool decides whether the input dialog is shown and is also handed to the top bar;
            // myBool2 goes only to the top bar.
            t0_2 myBool = (t0_2) result;

            Object result3 = composer.G();
            if (result3 == empty) {
                result3 = r1.d_2.K(Boolean.FALSE, policy);
                composer.a0(result3);
            }
            t0_2 myBool2 = (t0_2) result3;

            Object result4 = composer.G();
            if (result4 == empty) {
                result4 = r1.d_2.K("", policy);
                composer.a0(result4);
            }
            // inputText holds the text of the input dialog and is shared by its body and its
            // confirm button.
            t0_2 inputText = (t0_2) result4;
            // Both this check and the state check below run on the same pass, so the input dialog
            // can appear together with a state dialog.
            if ((Boolean) myBool.getValue()) {
                composer.Q(-1373193820);
                Object result5 = composer.G();
                if (result5 == empty) {
                    // FlagResetAction wraps myBool and is remembered with no key, so it is built
                    // once and reused as the dialog's first action.
                    result5 = new FlagResetAction(myBool, 3);
                    composer.a0(result5);
                }
                c8.a_2 action = (c8.a_2) result5;
                // The confirm button gets the view model, inputText and myBool; the dismiss button
                // gets myBool and the body gets inputText.
                z1.a_2 confirmButton = z1.f_2.b(406796556,
                        new io.ktor.server.engine.c_2(skillsViewModel2, inputText, myBool, 15),
                        composer);
                z1.a_2 dismissButton = z1.f_2.b(770263054, new SettingsContent(myBool, 18), composer);
                z1.a_2 dialogText = z1.f_2.b(1315462801, new SettingsContent(inputText, 19), composer);
                h5_2.a(action, confirmButton, null, dismissButton, inputDialogTitle, dialogText, null, 0L, 0L, 0L, 0L,
                        0.0F, null, composer, 1772598, 16276);

                composer.p(false);
            } else {
                composer.Q(-1371995453);
                composer.p(false);
            }
            // One branch runs per ScreenState subtype; null draws no dialog, and any other
            // non-null subtype throws androidx.fragment.app.e_2.
            ScreenState screenState = (ScreenState) uiStateBool.getValue();
            if (screenState instanceof LoadingState) {
                composer.Q(-1371856387);
                // Loading, scanning and installing each remember their own io.ktor.http.c_2(24)
                // action and pass no dismiss button.
                Object result6 = composer.G();
                if (result6 == empty) {
                    result6 = new io.ktor.http.c_2(24);
                    composer.a0(result6);
                }
                c8.a_2 action2 = (c8.a_2) result6;
                h5_2.a(action2, loadingConfirmButton,
                        null, null, loadingTitle, loadingText, null, 0L, 0L, 0L, 0L,
                        0.0F, null, composer, 1769526, 16284);

                composer.p(false);
            } else {
                if (screenState instanceof ScanningState) {
                    composer.Q(-1371241471);
                    Object result7 = composer.G();
                    if (result7 == empty) {
                        result7 = new io.ktor.http.c_2(24);
                        composer.a0(result7);
                    }
                    c8.a_2 action3 = (c8.a_2) result7;
                    h5_2.a(action3, scanningConfirmButton,
                            null, null, scanningTitle, scanningText, null, 0L, 0L, 0L, 0L, 0.0F,
                            null, composer, 1769526, 16284);

                    composer.p(false);
                } else if (screenState instanceof PreviewState) {
                    composer.Q(-1370640164);
                    PreviewState actionState = (PreviewState) screenState;
                    String str = actionState.content;
                    ScanResult scanResult = actionState.scanResult;

                    // The preview actions are rebuilt whenever composer.h reports a change in the
                    // view model; kind 2 becomes onImport and kind 3 onCancel.
                    boolean changed4 = composer.h(skillsViewModel2);
                    Object result8 = composer.G();
                    if (changed4 || result8 == empty) {
                        result8 = new ImportAction(skillsViewModel2, 2);
                        composer.a0(result8);
                    }
                    c8.a_2 onImport = (c8.a_2) result8;

                    boolean changed5 = composer.h(skillsViewModel2);
                    Object result9 = composer.G();
                    if (changed5 || result9 == empty) {
                        result9 = new ImportAction(skillsViewModel2, 3);
                        composer.a0(result9);
                    }
                    // Passing 0 as changed leaves the card to compute all of its own argument
                    // bits.
                    showActionCard(str, scanResult, onImport, (c8.a_2) result9, composer, 0);
                    composer.p(false);
                } else {
                    if (screenState instanceof InstallingState) {
                        composer.Q(-1370298265);
                        Object result10 = composer.G();
                        if (result10 == empty) {
                            result10 = new io.ktor.http.c_2(24);
                            composer.a0(result10);
                        }
                        c8.a_2 action4 = (c8.a_2) result10;
                        // The installing text wraps the InstallingState itself in ComposeLambda,
                        // so the dialog body is built from that state's data.
                        z1.a_2 installingText = z1.f_2.b(854509773,
                                new ComposeLambda((InstallingState) screenState, 18),
                                composer);
                        h5_2.a(action4, installingConfirmButton,
                                null, null, installingTitle, installingText, null, 0L, 0L, 0L, 0L, 0.0F, null,
                                composer, 1769526, 16284);

                        composer.p(false);
                    } else {
                        if (screenState instanceof InstalledState) {
                            composer.Q(-1369665400);

                            // Installed and error pair an ImportAction (kinds 0 and 1) as the
                            // dialog's first action with a ContentLambda button of kind 0 or 1,
                            // which in turn builds ImportAction kind 4 or 5.
                            boolean changed8 = composer.h(skillsViewModel2);
                            Object result11 = composer.G();
                            if (changed8 || result11 == empty) {
                                result11 = new ImportAction(skillsViewModel2, 0);
                                composer.a0(result11);
                            }
                            c8.a_2 action5 = (c8.a_2) result11;
                            z1.a_2 installedButton = z1.f_2.b(-143291383,
                                    new ContentLambda(skillsViewModel2, 0),
                                    composer);
                            z1.a_2 installedText = z1.f_2.b(30828302,
                                    new ComposeLambda((InstalledState) screenState, 15),
                                    composer);
                            h5_2.a(action5, installedButton, null, null, installedTitle, installedText, null, 0L, 0L,
                                    0L, 0L, 0.0F, null, composer, 1769520, 16284);

                            composer.p(false);
                        } else {
                            if (screenState instanceof ErrorState) {
                                composer.Q(-1369192185);

                                boolean changed9 = composer.h(skillsViewModel2);
                                Object result12 = composer.G();
                                if (changed9 || result12 == empty) {
                                    result12 = new ImportAction(skillsViewModel2, 1);
                                    composer.a0(result12);
                                }
                                c8.a_2 action6 = (c8.a_2) result12;
                                z1.a_2 errorButton = z1.f_2.b(-966972854,
                                        new ContentLambda(skillsViewModel2, 1),
                                        composer);
                                z1.a_2 errorText = z1.f_2.b(-792853169,
                                        new ComposeLambda((ErrorState) screenState, 16), composer);
                                h5_2.a(action6, errorButton, null, null, errorTitle, errorText, null,
                                        0L, 0L, 0L, 0L, 0.0F, null, composer, 1769520, 16284);

                                composer.p(false);
                            } else {
                                if (screenState != null) {
                                    composer.Q(925577773);
                                    composer.p(false);
                                    throw new androidx.fragment.app.e_2();
                                }
                                composer.Q(-1368777405);
                                composer.p(false);
                            }
                        }
                    }
                }
            }
            // The top bar slot captures both flags, onBack and the Context; the content slot gets
            // the view model and the uiState value, and o5_2.a takes them as the bar and body
            // arguments.
            z1.a_2 composable = z1.f_2.b(78609851,
                    new MultiCaseLambda(
                            myBool2, onBack, context, myBool, 6),
                    composer);
            z1.a_2 composable2 = z1.f_2.b(763758736,
                    new ComposeContentLambda(22, skillsViewModel2, uiState$delegate), composer);
            o5_2.a(null, composable, null, null,
                    null, 0, 0L, 0L, null, composable2, composer, 805306416, 509);
        }
        h1_2 scope = composer.r();
        if (scope != null) {
            // SlotLambda keeps the resolved view model, which may differ from the one passed in,
            // along with the original changed and onBack.
            scope.d = new SlotLambda(skillsViewModel2, changed, 20, onBack);
        }
    }
}
