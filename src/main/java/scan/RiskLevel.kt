/*
 * How risky a scanned skill is, from LOW to BLOCKED; the skills screen draws one chip per level.
 */
package scan

enum class RiskLevel { LOW, MEDIUM, HIGH, BLOCKED }
