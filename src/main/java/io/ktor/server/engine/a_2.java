/*
 * One-argument function object that passes the argument, along with its two captured values, to
 * one of four static helpers chosen by kind f. Each value is cast to the type that helper takes.
 */
package io.ktor.server.engine;

import c8.k_2;

import io.ktor.server.application.Application;
import io.ktor.server.application.ApplicationEnvironment;
import io.ktor.server.application.ServerConfigBuilder;
import io.ktor.server.config.ApplicationConfig;

import java.util.Map;

public final class a_2 implements k_2 {
    public final int f;
    public final Object g;
    public final Object h;

    public a_2(int kind, Object first, Object second) {
        this.f = kind;
        this.g = first;
        this.h = second;
    }

    @Override
    public final Object invoke(Object arg) {
        // Kinds 0 to 2 are matched exactly, and any other kind takes the ShutdownHookKt branch. g
        // must then be an EmbeddedServer and h a c8.a_2, or the cast throws ClassCastException.
        switch (f) {
            case 0:
                return BaseApplicationEngine.b((StartupInfo) this.g, (EnginePipeline) this.h, (Application) arg);
            case 1:
                return BaseApplicationEngine.a((StartupInfo) this.g, (ApplicationEnvironment) this.h, (Application) arg);
            case 2:
                return CommandLineKt.a((Map) this.g, (ApplicationConfig) this.h, (ServerConfigBuilder) arg);
            default:
                return ShutdownHookKt.a((EmbeddedServer) this.g, (c8.a_2) this.h, (Application) arg);
        }
    }
}
