/*
 * Calls ItemActionsKt.ValueRow again with a captured label, Action, float value and Function0
 * click callback when invoked with a Composer. The second invoke argument is ignored, and the
 * changed flags get their lowest bit set before updateChangedFlags.
 */
package app.ui;

import app.compose.state.Action;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.items.ItemActionsKt;

public final class ValueAction implements Function2 {
    public final String label;
    public final Action action;
    public final float value;
    public final Function0 onClick;
    public final int $$changed;

    public ValueAction(String label, Action action, float value, Function0 onClick, int changed) {
        this.label = label;
        this.action = action;
        this.value = value;
        this.onClick = onClick;
        this.$$changed = changed;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ItemActionsKt.ValueRow(this.label, this.action, this.value, this.onClick, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
