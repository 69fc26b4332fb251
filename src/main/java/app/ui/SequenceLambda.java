/*
 * No-argument callback that runs two captured callbacks one after the other. Every classId gives
 * the same behaviour: first, then second, then Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SequenceLambda implements Function0 {
    public final int classId;
    public final Function0 first;
    public final Function0 second;

    /**
     * first and second may be the same function, in which case it runs twice per invoke.
     */
    public SequenceLambda(Function0 first, Function0 second, int classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                {
                    // If first throws, second is not run and the exception reaches the caller.
                    first.invoke();
                    second.invoke();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    first.invoke();
                    second.invoke();
                    return Unit.INSTANCE;
                }
            default:
                {
                    first.invoke();
                    second.invoke();
                    return Unit.INSTANCE;
                }
        }
    }
}
