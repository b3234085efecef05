/*
 * What a provider is handed to ask the user before it runs a tool. The on-device provider takes
 * one and has no tools of its own to ask for.
 */
package anthropic.stream

interface PermissionGate
