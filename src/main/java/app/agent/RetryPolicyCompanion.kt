/*
 * The type of RetryPolicy.Companion: RetryPolicy keeps its shared status codes as a static field,
 * so its companion has no members.
 */
package app.agent

class RetryPolicyCompanion
