/*
 * Defines shared SlotContent constants that composables in this package pass to buttons as their
 * content; for example, ActionButtonComposable passes styleSlot14 and styleSlot19. The fields are
 * static final, so each slot is built once, when the class is initialized, and every caller gets
 * the same instance. Every slot is created with false as its first argument, an int key, and an
 * inner content object built from either SpecialistScreenContent or f_2 with a small int.
 */
package app.agent.ui;

import app.chat2.SpecialistScreenContent;

import slots.SlotContent;

/**
 * Abstract and holding only static members, so it cannot be instantiated directly and has no
 * per-instance state.
 */
public abstract class StyleTokens {
    /**
     * Both int constants are compile-time 0, so the compiler copies the value into the classes
     * that read them, and changing either one means recompiling those classes too.
     */
    public static final int NO_OP = 0;
    public static final int ZERO_INDEX = 0;
    /**
     * Across the table the int keys all differ from one another. The SpecialistScreenContent
     * arguments cover 15 through 28 once each, and the f_2 arguments cover 7 through 17 once each.
     */
    public static final SlotContent styleSlot1 = new SlotContent(false, -281407391, new SpecialistScreenContent(15));
    public static final SlotContent styleSlot2 = new SlotContent(false, 1595299229, new SpecialistScreenContent(17));
    public static final SlotContent styleSlot3 = new SlotContent(false, -847682824, new SpecialistScreenContent(23));
    public static final SlotContent styleSlot4 = new SlotContent(false, 1383072804, new io.ktor.client.plugins.f_2(7));
    public static final SlotContent styleSlot5 = new SlotContent(false, -1885825310, new io.ktor.client.plugins.f_2(8));
    public static final SlotContent styleSlot6 = new SlotContent(false, 1569385771, new SpecialistScreenContent(24));
    public static final SlotContent styleSlot7 = new SlotContent(false, -736668159, new io.ktor.client.plugins.f_2(10));
    public static final SlotContent styleSlot8 = new SlotContent(false, -565021821, new io.ktor.client.plugins.f_2(11));
    public static final SlotContent styleSlot9 = new SlotContent(false, 2006048779, new SpecialistScreenContent(25));
    public static final SlotContent styleSlot10 = new SlotContent(false, -1888269403, new io.ktor.client.plugins.f_2(12));
    public static final SlotContent styleSlot11 = new SlotContent(false, -891720582, new io.ktor.client.plugins.f_2(9));
    public static final SlotContent styleSlot12 = new SlotContent(false, 530167710, new io.ktor.client.plugins.f_2(13));
    public static final SlotContent styleSlot13 = new SlotContent(false, -838302692, new io.ktor.client.plugins.f_2(14));
    public static final SlotContent styleSlot14 = new SlotContent(false, -888392213, new io.ktor.client.plugins.f_2(15));
    public static final SlotContent styleSlot15 = new SlotContent(false, -1440428159, new SpecialistScreenContent(26));
    public static final SlotContent styleSlot16 = new SlotContent(false, -1285031148, new SpecialistScreenContent(27));
    public static final SlotContent styleSlot17 = new SlotContent(false, -800394317, new SpecialistScreenContent(28));
    public static final SlotContent styleSlot18 = new SlotContent(false, 150969558, new io.ktor.client.plugins.f_2(16));
    public static final SlotContent styleSlot19 = new SlotContent(false, -1304792219, new io.ktor.client.plugins.f_2(17));
    public static final SlotContent styleSlot20 = new SlotContent(false, 527951082, new SpecialistScreenContent(16));
    public static final SlotContent styleSlot21 = new SlotContent(false, -1292051333, new SpecialistScreenContent(18));
    public static final SlotContent styleSlot22 = new SlotContent(false, 1050070642, new SpecialistScreenContent(19));
    public static final SlotContent styleSlot23 = new SlotContent(false, -2081315469, new SpecialistScreenContent(20));
    public static final SlotContent styleSlot24 = new SlotContent(false, -917734284, new SpecialistScreenContent(21));
    public static final SlotContent styleSlot25 = new SlotContent(false, 245846901, new SpecialistScreenContent(22));
}
