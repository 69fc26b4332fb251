/*
 * Wraps the HomeScreen composable as a two-argument Compose callback that can be run again for the
 * same view model. Every kind value reaches the same HomeScreen call with the stored flags. The
 * incoming changed mask is unboxed but never used.
 */
package app.home;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda2 implements Function2 {
    public final /* synthetic */ int kind;
    public final MainViewModel viewModel;
    /**
     * These are the changed flags from the original call. They are reused each time the callback
     * runs.
     */
    public final int flags;

    public ContentLambda2(MainViewModel mainViewModel, int i, int i2) {
        this.kind = i2;
        this.viewModel = mainViewModel;
        this.flags = i;
    }

    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be the Composer. The second must be a boxed Integer, otherwise
        // the cast throws.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                // flags | 1 sets bit 0 of the changed mask before updateChangedFlags adjusts it
                // for the re-run call.
                HomeScreenKt.HomeScreen(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), composer, this.viewModel);
                return Unit.INSTANCE;
            case 1:
                HomeScreenKt.HomeScreen(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), composer, this.viewModel);
                return Unit.INSTANCE;
            default:
                HomeScreenKt.HomeScreen(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), composer, this.viewModel);
                return Unit.INSTANCE;
        }
    }
}
