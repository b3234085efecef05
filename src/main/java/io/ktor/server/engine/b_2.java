/*
 * No-argument function object that hands one captured target to a static helper picked by kind and
 * returns that helper's result.
 */
package io.ktor.server.engine;

public final class b_2 implements c8.a_2 {
    public final int f;
    public final Object g;

    public b_2(Object target, int kind) {
        this.f = kind;
        this.g = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.f;
        Object target = this.g;
        // A target of the wrong type throws ClassCastException. Any kind above 2 treats the target
        // as an EmbeddedServer.
        switch (kind) {
            case 0:
                return BaseApplicationRequest.a((BaseApplicationRequest) target);
            case 1:
                return BaseApplicationResponse.a((BaseApplicationResponse) target);
            case 2:
                return DefaultUncaughtExceptionHandler.a((yc.b_2) target);
            default:
                return EmbeddedServer.c((EmbeddedServer) target);
        }
    }
}
