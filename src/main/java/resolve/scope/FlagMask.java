/*
 * Shares one precomputed flag set through a singleton whose getFlags returns it unchanged on every
 * call.
 */
package resolve.scope;

public final class FlagMask extends FlagSource {

    public static final FlagMask INSTANCE = new FlagMask();

    // Base kinds with both excluded kind masks cleared.
    public static final int mask;

    @Override
    public final int getFlags() {
        return mask;
    }

    static {
        // Example: base 0b1111 with excluded bits 0b0101 cleared gives 0b1010.
        mask = ~(FlagConstants.excludedB | FlagConstants.excludedA) & FlagConstants.baseFlags;
    }
}
