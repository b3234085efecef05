/*
 * Zero-argument callable that returns the ArrayList given at construction. Mode 0, mode 1 and
 * every other mode all return that same list instance, and nothing is copied here.
 */
package app.session;

import c8.a_2;

import java.util.ArrayList;

public final class ListSupplier implements a_2 {
    public final int mode;
    public final ArrayList list;

    public ListSupplier(int mode, ArrayList list) {
        this.mode = mode;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return this.list;
            case 1:
                return this.list;
            default:
                return this.list;
        }
    }
}
