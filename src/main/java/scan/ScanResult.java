/*
 * Value holding a scan verdict: the safe flag, blocked reasons, warnings and risk level. equals,
 * hashCode and toString all cover the four fields.
 */
package scan;

import java.util.ArrayList;

public final class ScanResult {
    public final ArrayList blockedReasons;
    public final RiskLevel riskLevel;
    public final boolean safe;
    public final ArrayList warnings;

    public ScanResult(boolean safe, ArrayList blockedReasons, ArrayList warnings, RiskLevel riskLevel) {
        this.safe = safe;
        this.blockedReasons = blockedReasons;
        this.warnings = warnings;
        this.riskLevel = riskLevel;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // The same instance is equal at once. Otherwise all four fields must match, the lists by
        // element-wise equals and riskLevel by ==. Both lists are dereferenced here, so they must
        // not be null.
        if (this != obj) {
            if (!(obj instanceof ScanResult)) {
                return false;
            }
            ScanResult other = (ScanResult) obj;
            if (this.safe != other.safe || !this.blockedReasons.equals(other.blockedReasons) || !this.warnings.equals(other.warnings) || this.riskLevel != other.riskLevel) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Fields fold in order with multiplier 31: ((h(safe)*31 + h(reasons))*31 + h(warnings))*31
        // + h(riskLevel). For example, safe=true starts at 1231*31 = 38161.
        int safeHash = Boolean.hashCode(this.safe) * 31;
        int reasonsHash = (this.blockedReasons.hashCode() + safeHash) * 31;
        int warningsHash = (this.warnings.hashCode() + reasonsHash) * 31;
        return this.riskLevel.hashCode() + warningsHash;
    }

    public String toString() {
        return "ScanResult(safe=" + this.safe + ", blockedReasons=" + this.blockedReasons + ", warnings=" + this.warnings + ", riskLevel=" + this.riskLevel + ")";
    }
}
