/*
 * Holds the skills screen state. uiState reruns SkillsLoader whenever the search query, the
 * enabled-skill set or the lastUpdated timestamp emits. selectedSkill and the two pending fields
 * track a skill chosen for a follow-up step, and clearPendingSkill resets all three together.
 */
package app.skills

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import app.flow.SettingsRepository
import scan.SkillCatalog
import scan.SkillRegistry
import scan.SkillInstaller
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class SkillsViewModel @Inject constructor(
    val skillsRepository: SkillCatalog,
    val skillsManager: SkillRegistry,
    userPreferences: SettingsRepository,
    val skillInstaller: SkillInstaller
) : ViewModel() {

    /**
     * Despite its name, this flow carries the search query that is passed to the loader.
     */
    val onServiceStateChanged = MutableStateFlow("")
    /**
     * Writing a new timestamp, as toggleSkill does, forces a reload even when the query and
     * enabled set are unchanged.
     */
    val lastUpdated = MutableStateFlow(0L)
    val selectedSkill = MutableStateFlow<ScreenState?>(null)
    val selectedSkillState = selectedSkill.asStateFlow()
    // The install dialog's state stands under three names: ImportAction writes screenState,
    // the URL dialog state, and the screen reads selectedSkillState.
    val screenState get() = selectedSkill
    val state get() = selectedSkill
    var url: String? = null
    val uiState: StateFlow<SkillsUiState> = combine(
        onServiceStateChanged,
        userPreferences.enabledSkills,
        lastUpdated
    ) { query, enabledSkills, timestamp ->
        SkillsLoader(this).invoke(query, enabledSkills, timestamp)
    }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(2),
            initialValue = SkillsUiState(emptyMap(), "", true)
        )
    var pendingSkillName: String? = null
    var pendingSkillPath: String? = null

    fun clearPendingSkill() {
        selectedSkill.value = null
        pendingSkillName = null
        pendingSkillPath = null
    }
}
