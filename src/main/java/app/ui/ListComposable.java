/*
 * Replays one of two screens under a composer. Kinds 0 and 1 hand an ArrayList, a label, a
 * Function1 and a Nudge to ListStateHelper.render. Kind 2, which the five-argument constructor
 * always sets, hands a label, a String and two Function0 callbacks to
 * LoginScreensKt.SessionClosedScreen. The fields are typed loosely so both shapes fit, and each
 * branch casts them back.
 */
package app.ui;

import java.io.Serializable;
import java.util.ArrayList;
import app.invoke.Nudge;
import app.login.ui.LoginScreensKt;
import app.screens.ListStateHelper;

public final class ListComposable implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final String label;
    public final Serializable items;
    public final kotlin.Function onSelect;
    public final Object picker;
    public final int flags;

    /**
     * items is a String in this shape and reaches SessionClosedScreen as the second argument,
     * after label.
     */
    public ListComposable(String label, String items, kotlin.jvm.functions.Function0 onSelect, kotlin.jvm.functions.Function0 picker, int flags) {
        this.kind = 2;
        this.label = label;
        this.items = items;
        this.onSelect = onSelect;
        this.picker = picker;
        this.flags = flags;
    }

    /**
     * kind should be 0 or 1 for this shape; any other value sends the ArrayList down the String
     * cast in invoke, which throws ClassCastException.
     */
    public ListComposable(ArrayList items, String label, kotlin.jvm.functions.Function1 onSelect, Nudge picker, int flags, int kind) {
        this.kind = kind;
        this.items = items;
        this.label = label;
        this.onSelect = onSelect;
        this.picker = picker;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Cases 0 and 1 make identical calls.
        switch (this.kind) {
            case 0:
                ((Integer) changed).intValue();
                ListStateHelper.render((ArrayList) this.items, this.label, (kotlin.jvm.functions.Function1) this.onSelect, (Nudge) this.picker, (androidx.compose.runtime.Composer) composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 1:
                ((Integer) changed).intValue();
                ListStateHelper.render((ArrayList) this.items, this.label, (kotlin.jvm.functions.Function1) this.onSelect, (Nudge) this.picker, (androidx.compose.runtime.Composer) composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            default:
                ((Integer) changed).intValue();
                LoginScreensKt.SessionClosedScreen(this.label, (String) this.items, (kotlin.jvm.functions.Function0) this.onSelect, (kotlin.jvm.functions.Function0) this.picker, (androidx.compose.runtime.Composer) composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
