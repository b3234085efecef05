/*
 * Invented name of androidx.activity.result.ActivityResultLauncher, the permission and document
 * launchers the onboarding click lambdas call. Java cannot see a Kotlin typealias, so this subclass
 * stands for it.
 */
package app.launcher;

public abstract class PermissionHelper extends androidx.activity.result.ActivityResultLauncher<Object> {
}
