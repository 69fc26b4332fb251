/*
 * Replays one of two composables with a stored text, enabled flag and click callback when invoke
 * gets a composer. classId 0 calls DetailComposables.selectableTab, and every other value calls
 * PlayerControls.RetryPanel. Both receive the same three values in the same order.
 */
package app.ui;

public final class StringLambda implements kotlin.jvm.functions.Function2 {
    public final int classId;
    public final String text;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 onClick;
    public final int changed;

    public StringLambda(String text, boolean enabled, kotlin.jvm.functions.Function0 onClick, int changed, int classId) {
        this.classId = classId;
        this.text = text;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object value02) {
        int classId = this.classId;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) value;
        ((Integer) value02).intValue();
        switch (classId) {
            case 0:
                {
                    // changed | 1 sets bit 0 before updateChangedFlags, so the replayed composable
                    // recomposes rather than skipping; for example, a stored 4 becomes 5.
                    int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    DetailComposables.selectableTab(text, enabled, onClick, composer, flags);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    PlayerControls.RetryPanel(text, enabled, onClick, composer, flags);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
