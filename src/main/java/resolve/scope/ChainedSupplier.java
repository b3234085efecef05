/*
 * Builds values from a request's session, chosen by kind: kind 0 hands two z9.k_2 results to
 * qc.g_2.I, and other kinds use z9.k_2.h when enabled.
 */
package resolve.scope;

import o7.v_2;

import v8.k0_2;

public final class ChainedSupplier implements c8.a_2 {
    public final int kind;
    public final ScopeRequest request;

    /**
     * Takes request before kind, the reverse of ResultMapper's constructor.
     */
    public ChainedSupplier(ScopeRequest request, int kind) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                k0_2[] functions = {z9.k_2.i(request.session), z9.k_2.j(request.session)};
                return qc.g_2.I(functions);
            default:
                // When enabled is false, the session is not read and v_2.f is returned.
                return request.enabled ? qc.g_2.K(z9.k_2.h(request.session)) : v_2.f;
        }
    }
}
