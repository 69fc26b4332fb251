/*
 * Provides retry actions that put the home screen back into Loading and reload movies with the
 * second argument true. Kind 0 first calls setShowControls with false on pageState. Any other kind
 * instead increments the counter held in pageState. In both kinds the state writes happen before
 * loadMovies is called.
 */
package app.home;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RetryLambda implements Function0 {
    public final /* synthetic */ int kind;
    public final MainViewModel viewModel;
    public final Context context;
    public final androidx.compose.runtime.MutableState pageState;
    public final androidx.compose.runtime.MutableState loadingState;

    public /* synthetic */ RetryLambda(MainViewModel mainViewModel, Context context, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, int i) {
        this.kind = i;
        this.viewModel = mainViewModel;
        this.context = context;
        this.pageState = mutableState;
        this.loadingState = mutableState2;
    }

    /**
     * Both branches set Loading before calling loadMovies, so the screen shows Loading before the
     * reload begins.
     */
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                HomeScreenKt.setShowControls(this.pageState, false);
                this.loadingState.setValue(HomeTab.Loading);
                this.viewModel.loadMovies(this.context, true);
                return Unit.INSTANCE;
            default:
                androidx.compose.runtime.MutableState mutableState = this.pageState;
                // The count is read through getCount and replaced by one more, so 2 becomes 3.
                // Each retry of this kind raises it by exactly one.
                mutableState.setValue(Integer.valueOf(HomeScreenKt.getCount(mutableState) + 1));
                this.loadingState.setValue(HomeTab.Loading);
                this.viewModel.loadMovies(this.context, true);
                return Unit.INSTANCE;
        }
    }
}
