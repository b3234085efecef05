/*
 * One-argument function object that forwards the argument and a captured delegate to a
 * ShutdownHookJvmKt or EmbeddedServerKt helper chosen by mode.
 */
package io.ktor.server.engine;

import c8.k_2;
import c8.n_2;

import io.ktor.server.application.Application;
import io.ktor.server.application.ServerConfigBuilder;

public final class g_2 implements k_2 {
    public final int f;
    public final Object g;

    public g_2(Object delegate, int mode) {
        this.f = mode;
        this.g = delegate;
    }

    @Override
    public final Object invoke(Object arg) {
        int mode = this.f;
        Object delegate = this.g;
        // Mode 0 expects a ShutdownHook delegate and an Application argument. Mode 1 expects a k_2
        // delegate and any other mode an n_2 delegate, both with a ServerConfigBuilder argument.
        switch (mode) {
            case 0:
                return ShutdownHookJvmKt.a((ShutdownHook) delegate, (Application) arg);
            case 1:
                return EmbeddedServerKt.k((k_2) delegate, (ServerConfigBuilder) arg);
            default:
                return EmbeddedServerKt.d((n_2) delegate, (ServerConfigBuilder) arg);
        }
    }
}
