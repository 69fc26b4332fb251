/*
 * Keeps the arguments of a composable call so the call can be replayed later with the composer
 * passed to invoke. classId chooses the target: 0 calls a.a_2.i, and every other value calls
 * q0.c_2.b, both with the same text and callback.
 */
package app.ui;

public final class ActionLambda implements s2.e_2 {
    public final int classId;
    public final String text;
    public final s2.a_2 onAction;
    public final int changed;

    public ActionLambda(String text, s2.a_2 onAction, int changed, int classId) {
        this.classId = classId;
        this.text = text;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object value02) {
        int classId = this.classId;
        N.p_2 composer = (N.p_2) value;
        ((Integer) value02).intValue();
        // Only 0 is tested, so a classId of 1, 5 or -1 takes the default branch.
        switch (classId) {
            case 0:
                {
                    int flags = N.d_2.c0(changed | 1);
                    a.a_2.i(text, onAction, composer, flags);
                    return f2.A_2.a;
                }
            default:
                {
                    int flags = N.d_2.c0(changed | 1);
                    q0.c_2.b(text, onAction, composer, flags);
                    return f2.A_2.a;
                }
        }
    }
}
