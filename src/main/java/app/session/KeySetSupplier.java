/*
 * Zero-argument callable that pairs a key set from KeyedMaps with a name list from NameSource and
 * passes both to f_2.G, returning its result. Mode 0 uses the primary map's keys with
 * primaryNames. Any other mode uses the secondary map's keys with secondaryNames. Both are read at
 * invoke time.
 */
package app.session;

import c8.a_2;

import java.lang.Iterable;

import ya.f_2;

public final class KeySetSupplier implements a_2 {
    public final int mode;
    public final KeyedMaps sets;

    public final NameSource source;

    public KeySetSupplier(KeyedMaps sets, NameSource source, int mode) {
        this.mode = mode;
        this.sets = sets;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return f_2.G(this.sets.primary.keySet(), (Iterable) this.source.primaryNames());
            default:
                return f_2.G(this.sets.secondary.keySet(), (Iterable) this.source.secondaryNames());
        }
    }
}
