/*
 * Immutable value holding how many failover attempts are allowed, alongside a shared set of
 * retryable status codes.
 */
package app.agent;

import java.util.Set;

public final class RetryPolicy {
    public static final RetryPolicyCompanion Companion = new RetryPolicyCompanion();
    /**
     * One static set serves every policy; it does not depend on maxFailoverAttempts.
     */
    public static final Set retryableStatusCodes = kotlin.collections.SetsKt.setOf(new Integer[]{429, 408, 502, 503, 504});
    public final int maxFailoverAttempts;

    public RetryPolicy(int i) {
        this.maxFailoverAttempts = i;
    }

    /**
     * Equality and hashCode both rest on maxFailoverAttempts alone, so equal policies hash alike.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RetryPolicy)) {
            return false;
        }
        return this.maxFailoverAttempts == ((RetryPolicy) obj).maxFailoverAttempts;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.maxFailoverAttempts);
    }

    @Override
    public final String toString() {
        return "RetryPolicy(maxFailoverAttempts=" + this.maxFailoverAttempts + ")";
    }
}
