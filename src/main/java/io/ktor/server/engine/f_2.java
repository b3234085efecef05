/*
 * Zero-argument function object that resolves its captured key through EnvironmentUtilsJvmKt.a for
 * kind 0 and EnvironmentUtilsJvmKt.c for every other kind.
 */
package io.ktor.server.engine;

public final class f_2 implements c8.a_2 {
    public final int f;
    public final String g;

    public f_2(String key, int kind) {
        this.f = kind;
        this.g = key;
    }

    @Override
    public final Object invoke() {
        int kind = this.f;
        String key = this.g;
        switch (kind) {
            case 0:
                return EnvironmentUtilsJvmKt.a(key);
            default:
                return EnvironmentUtilsJvmKt.c(key);
        }
    }
}
