/*
 * Holds one snapshot of input, output and total token counts with an estimated dollar cost, and
 * compares and hashes by all four fields so snapshots with equal values are interchangeable as
 * keys.
 */
package app.agent;

/**
 * Token counts and estimated cost.
 */
public final class TokenUsage {
    public final int inputTokens;
    public final int outputTokens;
    public final int totalTokens;
    public final double estimatedCostUsd;

    /**
     * Nothing checks that totalTokens equals inputTokens plus outputTokens; all three are stored
     * exactly as the caller passes them.
     */
    public TokenUsage(int inputTokens, int outputTokens, int totalTokens, double estimatedCostUsd) {
        this.inputTokens = inputTokens;
        this.outputTokens = outputTokens;
        this.totalTokens = totalTokens;
        this.estimatedCostUsd = estimatedCostUsd;
    }

    /**
     * Tests this object for structural equality.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TokenUsage)) {
            return false;
        }
        TokenUsage usage = (TokenUsage) other;
        if (inputTokens != usage.inputTokens) {
            return false;
        }
        if (outputTokens != usage.outputTokens) {
            return false;
        }
        if (totalTokens != usage.totalTokens) {
            return false;
        }
        // Double.compare makes NaN equal to NaN and keeps 0.0 apart from -0.0, matching
        // Double.hashCode below so equal objects always hash alike.
        return Double.compare(estimatedCostUsd, usage.estimatedCostUsd) == 0;
    }

    /**
     * Returns a stable hash code for this object.
     */
    @Override
    public int hashCode() {
        // The hash starts as inputTokens times 31, e.g. inputTokens 10 gives 310, before the other
        // fields are mixed in.
        int h = Integer.hashCode(inputTokens) * 31;
        int h2 = (h + Integer.hashCode(outputTokens)) * 31;
        int h3 = (h2 + Integer.hashCode(totalTokens)) * 31;
        // The cost hash is added last, so every one of the four fields contributes to the result.
        return Double.hashCode(estimatedCostUsd) + h3;
    }

    /**
     * Returns a readable description of this object.
     */
    @Override
    public String toString() {
        return "TokenUsage(inputTokens=" + inputTokens + ", outputTokens=" + outputTokens
                + ", totalTokens=" + totalTokens + ", estimatedCostUsd=" + estimatedCostUsd + ")";
    }
}
