/*
 * Handles two callbacks for AssistantViewModel, chosen by variant. Variant 0 takes a Boolean
 * toggle for the floating capsule. Turning it on without overlay permission sends the user to the
 * system overlay settings instead. Otherwise the new value goes to the view model through a
 * coroutine, and FloatingCapsuleService is started or stopped to match. Any other variant takes a
 * picked Uri and starts an import on the view model's scope.
 */
package app.ui;

import ai.daldedor.mobileclaw.worker.FloatingCapsuleService;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PermissionLauncherCallback implements Function1 {
    public final int variant;
    public final Context context;
    public final AssistantViewModel viewModel;

    public PermissionLauncherCallback(Context context, AssistantViewModel assistantViewModel, int i) {
        this.variant = i;
        this.context = context;
        this.viewModel = assistantViewModel;
    }

    public final Object invoke(Object obj) {
        String importMessage = "Importing .litertlm model...";
        switch (this.variant) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                Context context = this.context;
                // Only enabling needs the permission: when booleanValue is false the check
                // short-circuits, so stopping always proceeds. Example: true with no overlay grant
                // goes to the else branch, and neither the view model nor the service is touched.
                if (!booleanValue || Settings.canDrawOverlays(context)) {
                    AssistantViewModel assistantViewModel = this.viewModel;
                    // The DeviceActionLambda carrying the new value is passed to fb.f0_2.A with
                    // the view model's scope before the service is started or stopped.
                    fb.f0_2.A(ViewModelKt.getViewModelScope(assistantViewModel), null, null, new DeviceActionLambda(assistantViewModel, booleanValue, null, 2), 3);
                    Intent intent = new Intent(context, FloatingCapsuleService.class);
                    if (booleanValue) {
                        context.startService(intent);
                        break;
                    } else {
                        context.stopService(intent);
                        break;
                    }
                } else {
                    Toast.makeText(context, "Grant 'Display over other apps' first", 1).show();
                    // Opens the overlay settings page for this app, identified by a package: URI
                    // built from getPackageName(); toast length 1 is the long duration.
                    context.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName())));
                    break;
                }
            default:
                Uri uri = (Uri) obj;
                // A null Uri does nothing: no toast and no import.
                if (uri != null) {
                    Context importContext = this.context;
                    Toast.makeText(importContext, importMessage, 0).show();
                    AssistantViewModel importViewModel = this.viewModel;
                    // The short toast is shown first; the Uri itself goes to
                    // BackupTransferCoroutine on the view model's scope.
                    fb.f0_2.A(ViewModelKt.getViewModelScope(importViewModel), null, null, new BackupTransferCoroutine(importViewModel, uri, null, 2), 3);
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
