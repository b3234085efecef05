/*
 * Packs up to four captured values and a branch number into one no-argument callback, so Compose
 * screens and a background job can share one function type. The constructors only decide which
 * argument lands in which slot. invoke then reads [branch] and casts the four slots back to the
 * types that branch expects. Branches 0 to 6 update UI state or call a view model and return Unit.
 * Any other number falls through to the foreground-work path, which returns null. The slot order a
 * caller uses must match the casts in the chosen branch, or invoke fails with a
 * ClassCastException.
 */
package app.agent.ui

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.work.impl.foreground.SystemForegroundService
import androidx.work.impl.model.WorkSpec
import app.agent.AiModel
import app.agent.AiProvider
import app.onboarding.OnboardingViewModel
import app.ui.AssistantViewModel
import java.util.UUID

/**
 * Shared callback for several UI and work actions; [branch] selects which one runs.
 */
class BranchedAction : () -> Any? {
    /**
     * Fixed at construction: always 5 from the four-state constructor, otherwise whatever the
     * caller passes.
     */
    val branch: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(
        provider: AiProvider?,
        inputState: MutableState<*>?,
        providerState: MutableState<*>?,
        dialogState: MutableState<*>?
    ) {
        this.branch = 5
        this.first = provider
        this.second = inputState
        this.third = providerState
        this.fourth = dialogState
    }

    /**
     * Argument order differs from slot order: the second parameter goes to fourth and the third to
     * second, so callers must follow this mapping rather than the field names.
     */
    constructor(first: Any?, fourth: Any?, second: Any?, third: Any?, branch: Int) {
        this.branch = branch
        this.first = first
        this.fourth = fourth
        this.second = second
        this.third = third
    }

    /**
     * Uses the same slot mapping as the generic constructor, with first typed as the view model
     * and second as a MutableState.
     */
    constructor(viewModel: AssistantViewModel?, fourth: Any?, third: Any?, second: MutableState<*>?, branch: Int) {
        this.branch = branch
        this.first = viewModel
        this.fourth = fourth
        this.third = third
        this.second = second
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Every case returns, so the code after the when runs only for branch numbers outside 0 to
        // 6.
        when (this.branch) {
            0 -> {
                val providerId = this.first as String?
                val localModels = this.fourth as ArrayList<*>
                val providerState = this.second as MutableState<Any?>
                val modelState = this.third as MutableState<Any?>
                // Starts empty and stays empty when the provider id is null or the provider has no
                // models, so the model state is always written; deselecting a provider clears it
                // to an empty string.
                var modelId = ""
                providerState.value = providerId
                if (providerId != null) {
                    if (providerId == AiProvider.LOCAL_GEMMA.id) {
                        // For the local provider the first entry of the captured local model list
                        // wins, with a fixed id as the fallback when that list is empty.
                        modelId = localModels.firstOrNull() as String? ?: "gemma-4-e2b"
                    } else {
                        val model = AiProvider.findById(providerId).models.firstOrNull()
                        if (model != null) {
                            modelId = model.modelId
                        }
                    }
                }
                modelState.value = modelId
                return Unit
            }
            1 -> {
                val onboardingViewModel = this.first as OnboardingViewModel
                val onDone = this.fourth as () -> Unit
                val providerState = this.second as State<*>
                val apiKeyState = this.third as State<*>
                val provider = providerState.value as AiProvider
                val apiKey = apiKeyState.value as String
                // onDone is passed on, not called here; saveApiKey decides when it runs.
                onboardingViewModel.saveApiKey(provider, apiKey, onDone)
                return Unit
            }
            2 -> {
                val viewModel = this.first as AssistantViewModel
                val model = this.fourth as AiModel
                val context = this.third as Context
                // The provider is read from the state when the callback fires, while the model is
                // the one captured at construction.
                viewModel.setActiveModel((this.second as State<*>).value as AiProvider, model.modelId)
                Toast.makeText(
                    context,
                    "Switched to " + model.displayName,
                    Toast.LENGTH_SHORT
                ).show()
                return Unit
            }
            3 -> {
                val viewModel = this.first as AssistantViewModel
                val context = this.fourth as Context
                val modelInput = this.second as State<*>
                val providerState = this.third as State<*>
                // The blank test uses the raw input and the id is trimmed only afterwards: "  "
                // does nothing, while " gpt " sets and announces "gpt".
                if (!(modelInput.value as String).isBlank()) {
                    viewModel.setActiveModel(providerState.value as AiProvider, (modelInput.value as String).trim())
                    Toast.makeText(
                        context,
                        "Active model set to " + (modelInput.value as String).trim(),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return Unit
            }
            4 -> {
                val viewModel = this.first as AssistantViewModel
                val provider = this.fourth as AiProvider
                val model = this.third as AiModel
                val expandedState = this.second as MutableState<Any?>
                viewModel.setActiveModel(provider, model.modelId)
                expandedState.value = false
                return Unit
            }
            5 -> {
                val provider = this.first as AiProvider?
                val inputState = this.second as MutableState<Any?>
                val providerState = this.third as MutableState<Any?>
                val dialogState = this.fourth as MutableState<Any?>
                // Clears the text input, selects the captured provider, which may be null, and
                // hides the dialog.
                inputState.value = ""
                providerState.value = provider
                dialogState.value = false
                return Unit
            }
            6 -> {
                val viewModel = this.first as AssistantViewModel
                val provider = this.fourth as AiProvider
                val modelInput = this.second as MutableState<Any?>
                val selectionState = this.third as MutableState<Any?>
                // Trims before the blank test, unlike branch 3. The selection and input are reset
                // even when nothing was set, so a blank entry just closes the form.
                val modelId = (modelInput.value as String).trim()
                if (!modelId.isBlank()) {
                    viewModel.setActiveModel(provider, modelId)
                }
                selectionState.value = null
                modelInput.value = ""
                return Unit
            }
        }
        // Moves the running work into the foreground and notifies the foreground service.
        val foregroundUpdater = this.first as r6.n_2
        val workId = this.fourth as UUID
        val foregroundInfo = this.second as i6.n_2
        val context = this.third as Context
        val workSpecId = workId.toString()
        // Looks up the work spec by the id's string form; a missing spec, or one whose b.a() check
        // holds, makes the call throw.
        val spec: WorkSpec? = foregroundUpdater.c.e(workSpecId)
        if (spec == null || spec.b.a()) {
            throw IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
        }
        val processor = foregroundUpdater.b as j6.g_2
        // The map move and the wake-lock handling run while holding processor.k.
        synchronized(processor.k) {
            i6.w_2.d().e(j6.g_2.l, "Moving WorkSpec ($workSpecId) to the foreground")
            // Removing from g and putting into f moves the wrapper between maps. If no wrapper is
            // found, nothing inside the lock changes, but the notify intent below is still sent.
            val wrapper = processor.g.remove(workSpecId) as j6.m0_2?
            if (wrapper != null) {
                // A wake lock is created and acquired only when processor.a holds none, so
                // repeated calls reuse the stored one.
                if (processor.a == null) {
                    val wakeLock = r6.k_2.a(processor.b)
                    processor.a = wakeLock
                    wakeLock.acquire()
                }
                processor.f.put(workSpecId, wrapper)
                val startIntent = p6.b_2.a(processor.b, ab.a_2.q(wrapper.a), foregroundInfo)
                processor.b.startForegroundService(startIntent)
            }
        }
        // Built from the spec looked up above; its a and b fill the work-spec id and generation
        // extras.
        val generationalId = ab.a_2.q(spec)
        val intent = Intent(context, SystemForegroundService::class.java)
        intent.action = "ACTION_NOTIFY"
        intent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.a)
        intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.b)
        intent.putExtra("KEY_NOTIFICATION", foregroundInfo.c)
        intent.putExtra("KEY_WORKSPEC_ID", generationalId.a)
        intent.putExtra("KEY_GENERATION", generationalId.b)
        // Sent with startService, whereas the start intent inside the lock uses
        // startForegroundService.
        context.startService(intent)
        return null
    }
}
