/*
 * Immutable snapshot of a device's API level and its total RAM, free RAM and free storage, in
 * megabytes as the field names give, compared by value.
 */
package app.agent;

public final class DeviceCapability {
    public final int apiLevel;
    public final long totalRamMb;
    public final long availableRamMb;
    public final long availableStorageMb;

    public DeviceCapability(int i, long j, long j2, long j3) {
        this.apiLevel = i;
        this.totalRamMb = j;
        this.availableRamMb = j2;
        this.availableStorageMb = j3;
    }

    /**
     * Folds apiLevel, a constant true, totalRamMb and availableRamMb in that order with multiplier
     * 31, then adds the storage hash. Because the constant never varies,
     * equal objects still hash alike.
     */
    @Override
    public final int hashCode() {
        int m = (Integer.hashCode(this.apiLevel) * 31 + Boolean.hashCode(true)) * 31;
        int withTotal = (m + Long.hashCode(this.totalRamMb)) * 31;
        int withAvailable = (withTotal + Long.hashCode(this.availableRamMb)) * 31;
        return Long.hashCode(this.availableStorageMb) + withAvailable;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DeviceCapability(apiLevel=");
        sb.append(this.apiLevel);
        // apiLevelOk is always printed as true; no field backs it.
        sb.append(", apiLevelOk=true, totalRamMb=");
        sb.append(this.totalRamMb);
        sb.append(", availableRamMb=");
        sb.append(this.availableRamMb);
        sb.append(", availableStorageMb=");
        return sb.append(this.availableStorageMb).append(")").toString();
    }

    @Override
    public final boolean equals(Object obj) {
        // Checks the same instance first, then the type, then all four fields; apiLevelOk is not
        // compared because it never varies.
        if (this != obj) {
            if (obj instanceof DeviceCapability) {
                DeviceCapability deviceCapability = (DeviceCapability) obj;
                if (this.apiLevel == deviceCapability.apiLevel && this.totalRamMb == deviceCapability.totalRamMb && this.availableRamMb == deviceCapability.availableRamMb && this.availableStorageMb == deviceCapability.availableStorageMb) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }
}
