/*
 * Renders a single string in one of two ways under the supplied composer. Kind 0 passes it to
 * FormFieldsKt.render, and every other kind passes it to PlayerControls.LoadingScreen.
 */
package app.ui;

import app.forms.FormFieldsKt;

public final class NameComposable implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final String name;
    public final int flags;

    public NameComposable(String name, int flags, int kind) {
        this.kind = kind;
        this.name = name;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        int kind = this.kind;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changed).intValue();
        switch (kind) {
            case 0:
                FormFieldsKt.render(name, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            default:
                PlayerControls.LoadingScreen(name, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
