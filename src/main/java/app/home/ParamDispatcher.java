/*
 * Restart lambda for composable content: it takes a Composer and forwards the stored changed flags
 * to one of three renderers chosen by kind. Kind 0 draws SafeModeScreen, kind 1 draws ContentBox,
 * and any other kind calls PersistentRefHelper.render. Every branch returns Unit.
 */
package app.home;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function3;
import app.compose.helpers.ContentBoxKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.Composer;
import app.invoke.VoiceSearchComponents;
import app.widgets.PersistentRefHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParamDispatcher implements Function2 {

    public final int kind;
    public final ComposableLambda holder;
    public final int flags;

    public ParamDispatcher(ComposableLambda holder, int flags, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object a, Object b) {
        Unit result = Unit.INSTANCE;
        Composer composer = (Composer) a;
        ((Integer) b).intValue();

        switch (kind) {
            case 0: {
                // Each branch sets the low bit of the stored flags before updateChangedFlags
                // adjusts them for the restarted call.
                int combined = this.flags | 1;
                int flags = RecomposeScopeImplKt.updateChangedFlags(combined);
                HomeScreenKt.SafeModeScreen(holder, composer, flags);
                return result;
            }
            case 1: {
                int combined = this.flags | 1;
                int flags = RecomposeScopeImplKt.updateChangedFlags(combined);
                // Only this branch needs holder cast to Function3, which ContentBox expects.
                ContentBoxKt.ContentBox((Function3) holder, composer, flags);
                return result;
            }
            default: {
                int combined = this.flags | 1;
                int flags = RecomposeScopeImplKt.updateChangedFlags(combined);
                PersistentRefHelper.render(holder, composer, flags);
                return result;
            }
        }
    }
}
