/*
 * Replays one of two composable calls from captured arguments when invoke receives a composer.
 * Each constructor fixes classId. The (String, boolean, int) constructor sets 1 and leads to
 * PlayerControls.ErrorMessage. The (boolean, Function1, int) constructor sets 0 and leads to
 * SettingsScreensKt.VodDesignSection. payload holds whichever object the chosen call needs.
 */
package app.ui;

public final class BooleanCallbackLambda implements kotlin.jvm.functions.Function2 {
    public final int classId;
    /** A {@code String} for variant 1, an {@code s2.c_2} callback for variant 0. */
    public final Object payload;
    public final boolean enabled;
    public final int changed;

    public BooleanCallbackLambda(String payload, boolean enabled, int changed) {
        classId = 1;
        this.payload = payload;
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object value02) {
        int classId = this.classId;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) value;
        Integer integer = (Integer) value02;
        // The cast in each branch relies on the constructor that set classId: variant 0 always
        // stored a Function1 in payload, and variant 1 a String.
        switch (classId) {
            case 0:
                {
                    integer.intValue();
                    int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    SettingsScreensKt.VodDesignSection(enabled, (kotlin.jvm.functions.Function1) payload, composer, flags);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    integer.getClass();
                    int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    PlayerControls.ErrorMessage((String) payload, enabled, composer, flags);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }

    public BooleanCallbackLambda(boolean enabled, kotlin.jvm.functions.Function1 payload, int changed) {
        classId = 0;
        this.enabled = enabled;
        this.payload = payload;
        this.changed = changed;
    }
}
