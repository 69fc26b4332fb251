package app.ui;

/**
 * classId 0 reports FALSE to onResult, and 1 or any other value reports TRUE.
 */
public final class BooleanLambda implements s2.a_2 {
    public final int classId;
    public final s2.c_2 onResult;

    public BooleanLambda(int classId, s2.c_2 onResult) {
        this.classId = classId;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                {
                    Boolean flag = Boolean.FALSE;
                    onResult.invoke(flag);
                    return f2.A_2.a;
                }
            case 1:
                {
                    Boolean flag = Boolean.TRUE;
                    onResult.invoke(flag);
                    return f2.A_2.a;
                }
            default:
                {
                    Boolean flag = Boolean.TRUE;
                    onResult.invoke(flag);
                    return f2.A_2.a;
                }
        }
    }
}
