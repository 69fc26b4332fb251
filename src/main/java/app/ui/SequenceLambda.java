package app.ui;

/**
 * Calls first, then second, whatever classId is. If first throws, second never runs.
 */
public final class SequenceLambda implements s2.a_2 {
    public final int classId;
    public final s2.a_2 first;
    public final s2.a_2 second;

    public SequenceLambda(s2.a_2 first, s2.a_2 second, int classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                {
                    first.invoke();
                    second.invoke();
                    return f2.A_2.a;
                }
            case 1:
                {
                    first.invoke();
                    second.invoke();
                    return f2.A_2.a;
                }
            default:
                {
                    first.invoke();
                    second.invoke();
                    return f2.A_2.a;
                }
        }
    }
}
