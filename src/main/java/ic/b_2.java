/*
 * Named task whose a runs the stored action. Kind 0 comes from the three-argument constructor,
 * runs the action and returns -1. Kind 1 always repeats and returns the action's Number result as
 * a long.
 */
package ic;

public final class b_2 extends a_2 {
    public final int e;
    public final c8.a_2 f;

    @Override
    public final long a() {
        switch (e) {
            case 0:
                f.invoke();
                return -1L;
            default:
                return ((Number) f.invoke()).longValue();
        }
    }

    public b_2(String name, c8.a_2 action) {
        super(name, /* repeat= */ true);
        this.e = 1;
        this.f = action;
    }

    public b_2(String name, boolean repeat, c8.a_2 action) {
        super(name, repeat);
        this.e = 0;
        this.f = action;
    }
}
