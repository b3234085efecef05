/*
 * Click handler that calls one PermissionHelper launcher with a request chosen by kind: a
 * notification permission, file type filters or a suggested backup file name.
 */
package app.onboarding;

import android.os.Build;

import app.fn.ClickAction;

import kotlin.Unit;

import app.launcher.PermissionHelper;

public final class PickerLaunchAction implements ClickAction {
    public final int kind;
    public final PermissionHelper launcher;

    public PickerLaunchAction(PermissionHelper launcher, int i) {
        this.kind = i;
        this.launcher = launcher;
    }

    @Override // app.fn.ClickAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The permission is requested only on API level 33 and above, so on older devices
                // the click does nothing.
                if (Build.VERSION.SDK_INT >= 33) {
                    this.launcher.launch("android.permission.POST_NOTIFICATIONS");
                }
                return Unit.INSTANCE;
            case 1:
                String[] types = {"*/*"};
                this.launcher.launch(types);
                return Unit.INSTANCE;
            case 2:
                this.launcher.launch("MyLocalCrew-Backup.json");
                return Unit.INSTANCE;
            default:
                // Lists JSON first, with all types as a second entry.
                String[] types2 = {"application/json", "*/*"};
                this.launcher.launch(types2);
                return Unit.INSTANCE;
        }
    }
}
