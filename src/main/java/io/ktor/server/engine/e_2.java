/*
 * Function object that takes an ApplicationEngine.Configuration and passes it, with the captured
 * connector configs, to EmbeddedServerKt.e for kind 0 or EmbeddedServerKt.b for any other kind.
 */
package io.ktor.server.engine;

import c8.k_2;

public final class e_2 implements k_2 {
    public final int f;
    public final EngineConnectorConfig[] g;

    public e_2(EngineConnectorConfig[] configs, int kind) {
        this.f = kind;
        this.g = configs;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.f;
        EngineConnectorConfig[] configs = this.g;
        // The cast runs before the switch, so a wrong argument type fails for every kind.
        ApplicationEngine.Configuration configuration = (ApplicationEngine.Configuration) arg;
        switch (kind) {
            case 0:
                return EmbeddedServerKt.e(configs, configuration);
            default:
                return EmbeddedServerKt.b(configs, configuration);
        }
    }
}
