/*
 * Orders migrations by major version, then minor version; from and to play no part in the
 * comparison.
 */
package app.inference.litert

class VersionMigration(val major: Int, val minor: Int, val from: String, val to: String) : Comparable<VersionMigration> {

    override operator fun compareTo(other: VersionMigration): Int {
        if (major != other.major) return major - other.major
        return minor - other.minor
    }
}
