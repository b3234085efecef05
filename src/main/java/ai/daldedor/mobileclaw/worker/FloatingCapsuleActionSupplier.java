/*
 * Binds a FloatingCapsuleService and a selector into a zero-argument callback: invoke() returns
 * the ask-about-screen, open-main-app or hide-capsule action for that service.
 */
package ai.daldedor.mobileclaw.worker;

import kotlin.jvm.functions.Function0;

public final class FloatingCapsuleActionSupplier implements Function0 {
    public final int selector;
    public final FloatingCapsuleService service;

    public FloatingCapsuleActionSupplier(FloatingCapsuleService service, int i) {
        this.selector = i;
        this.service = service;
    }

    @Override
    public final Object invoke() {
        int i = this.selector;
        FloatingCapsuleService floatingCapsuleService = this.service;
        switch (i) {
            case 0:
                return FloatingCapsuleService.askAboutScreenAction(floatingCapsuleService);
            case 1:
                return FloatingCapsuleService.openMainAppAction(floatingCapsuleService);
            // Every selector other than 0 or 1, including negatives, selects the hide-capsule
            // action.
            default:
                return FloatingCapsuleService.hideCapsuleAction(floatingCapsuleService);
        }
    }
}
