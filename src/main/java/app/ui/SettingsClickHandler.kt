/*
 * Runs a click action on a settings form. The kind field selects the action, and each kind reads
 * the three state fields and the context field as different things. Kinds 0 and 2 act only when
 * the name field passes isBlank as false, and they clear their inputs afterwards. Kind 1 and the
 * fallback build ProviderSettingSaver objects for fb.f0_2.A with
 * androidx.lifecycle.q0_2.g(viewModel). Saver kind 0 carries a base URL and saver kind 1 a token.
 * Kinds 0 to 2 show a short toast, while the fallback calls activateProvider instead.
 */
package app.ui

import ai.daldedor.mobileclaw.worker.MemoryVaultFolder
import android.content.Context
import android.widget.Toast
import app.agent.AiProvider

// kind 0: add MCP server, 1: save provider config, 2: create memory folder, else: save and activate provider
class SettingsClickHandler(
    @JvmField val viewModel: ClientSession,
    @JvmField val context: Any?,
    @JvmField val nameState: r1.t0_2<Any?>,
    @JvmField val urlState: r1.t0_2<Any?>,
    @JvmField val tokenState: r1.t0_2<Any?>,
    @JvmField val kind: Int,
) : c8.a_2<Any?> {
    /**
     * Field roles change with kind. context is a Context in kinds 0 to 2 but an AiProvider in the
     * fallback. nameState holds a name (kinds 0 and 2), an AiProvider (kind 1) or a base URL
     * (fallback). urlState holds a URL, a base URL, a description or a token. Any type mismatch
     * fails the cast.
     */
    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                val context = this.context as Context
                val nameState = this.nameState
                // Both name and URL must pass isBlank as false, while the token is sent as it
                // is, whatever it holds.
                if (!(nameState.value as String).isBlank()) {
                    val urlState = this.urlState
                    if (!(urlState.value as String).isBlank()) {
                        val name = nameState.value as String
                        val url = urlState.value as String
                        val tokenState = this.tokenState
                        val token = tokenState.value as String
                        this.viewModel.mcpServerManager.addServer(name, url, token)
                        // The fields are cleared and the toast is shown only after addServer
                        // returns, so a throw from it leaves the input in place.
                        nameState.value = ""
                        urlState.value = ""
                        tokenState.value = ""
                        Toast.makeText(context, "MCP server added", Toast.LENGTH_SHORT).show()
                    }
                }
                return Unit
            }
            1 -> {
                val context = this.context as Context
                val providerState = this.nameState
                // The base URL is saved only when supportsBaseUrl is true, and the token save
                // below is checked on its own. Either job, both or neither may be built, but the
                // toast always appears.
                val supportsBaseUrl = (providerState.value as AiProvider).supportsBaseUrl
                val viewModel = this.viewModel
                if (supportsBaseUrl) {
                    val providerId = (providerState.value as AiProvider).id
                    val baseUrl = this.urlState.value as String
                    fb.f0_2.A(androidx.lifecycle.q0_2.g(viewModel), null, null,
                            ProviderSettingSaver(viewModel, providerId, baseUrl, null, 0), 3)
                }
                val tokenState = this.tokenState
                if (!(tokenState.value as String).isBlank()) {
                    val providerId = (providerState.value as AiProvider).id
                    // The token passes through trim and toString before saving, whereas the
                    // kind 0 token is used as entered.
                    val token = (tokenState.value as String).trim().toString()
                    fb.f0_2.A(androidx.lifecycle.q0_2.g(viewModel), null, null,
                            ProviderSettingSaver(viewModel, providerId, token, null, 1), 3)
                }
                // Kind 1 reaches the shared return at the end instead of returning here.
                Toast.makeText(context, (providerState.value as AiProvider).displayName + " saved", Toast.LENGTH_SHORT).show()
            }
            2 -> {
                val context = this.context as Context
                val nameState = this.nameState
                // The description is not checked, so a folder can be created with any description
                // as long as the name passes.
                if (!(nameState.value as String).isBlank()) {
                    val name = nameState.value as String
                    val descState = this.urlState
                    val desc = descState.value as String
                    val folder: MemoryVaultFolder = this.viewModel.memoryManager.createFolder(name, desc)
                    val id = folder.id
                    // The new folder's id goes into tokenState, while the name and description
                    // fields are cleared.
                    this.tokenState.value = id
                    nameState.value = ""
                    descState.value = ""
                    Toast.makeText(context, "Memory folder '" + folder.displayName + "' created", Toast.LENGTH_SHORT).show()
                }
                return Unit
            }
            else -> {
                // Both saves use this provider's id. The base URL comes from nameState and the
                // token from urlState, and neither is checked first.
                val provider = this.context as AiProvider
                val providerId = provider.id
                val baseUrl = this.nameState.value as String
                val viewModel = this.viewModel
                fb.f0_2.A(androidx.lifecycle.q0_2.g(viewModel), null, null,
                        ProviderSettingSaver(viewModel, providerId, baseUrl, null, 0), 3)
                val tokenProviderId = provider.id
                val token = this.urlState.value as String
                fb.f0_2.A(androidx.lifecycle.q0_2.g(viewModel), null, null,
                        ProviderSettingSaver(viewModel, tokenProviderId, token, null, 1), 3)
                // tokenState must hold a String here, and that String is passed to
                // activateProvider with the same provider.
                viewModel.activateProvider(provider, this.tokenState.value as String)
            }
        }
        return Unit
    }
}
