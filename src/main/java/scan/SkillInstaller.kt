/*
 * Installs skills (issue 9 writes it whole). Only what the chat view model's constructor needs
 * stands here until then.
 */
package scan

import android.content.Context

class SkillInstaller(val context: Context)
