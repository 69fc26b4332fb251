/*
 * Adapts a Function1 into a no-argument callback that always reports a fixed Boolean to it.
 * classId 0 reports false; any other value reports true.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanLambda implements Function0 {
    public final int classId;
    public final Function1 onResult;

    public BooleanLambda(int classId, Function1 onResult) {
        this.classId = classId;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke() {
        // Example: classId 2 falls to the default branch and passes Boolean.TRUE, the same as
        // classId 1.
        switch (classId) {
            case 0:
                {
                    Boolean flag = Boolean.FALSE;
                    onResult.invoke(flag);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Boolean flag = Boolean.TRUE;
                    onResult.invoke(flag);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Boolean flag = Boolean.TRUE;
                    onResult.invoke(flag);
                    return Unit.INSTANCE;
                }
        }
    }
}
