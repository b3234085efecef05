/*
 * Post-processes what another c8.a_2 returns, chosen by kind: kind 0 strips a WrappedScope
 * wrapper, and every other kind hands the result to o7.p_2.V0.
 */
package resolve.scope;

public final class ResultMapper implements c8.a_2 {
    public final int kind;
    public final c8.a_2 source;

    public ResultMapper(int kind, c8.a_2 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Object scope = source.invoke();
                // Any other result, including null, is returned as it is.
                return scope instanceof WrappedScope ? ((WrappedScope) scope).unwrap() : scope;
            default:
                // A non-null result that is not Iterable fails this cast.
                return o7.p_2.V0((Iterable) source.invoke());
        }
    }
}
