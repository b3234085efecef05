/*
 * The provider enum under the name the crew panel's provider chips give it.
 */
package providers

typealias ProviderType = app.agent.AiProvider
