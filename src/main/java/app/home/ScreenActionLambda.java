/*
 * Adapts navigateToScreen to a one-argument callback that receives a screen index as an Integer.
 * Every kind value makes the same call with the stored view model, context and two states. kind
 * therefore has no effect on the outcome.
 */
package app.home;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Both states are passed through to navigateToScreen by reference, so its writes land in the
 * caller's Compose state.
 */
public final class ScreenActionLambda implements Function1 {
    public final /* synthetic */ int kind;
    public final MainViewModel viewModel;
    public final Context context;
    public final androidx.compose.runtime.MutableState pagesState;
    public final androidx.compose.runtime.MutableState selectedState;

    public /* synthetic */ ScreenActionLambda(MainViewModel mainViewModel, Context context, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, int i) {
        this.kind = i;
        this.viewModel = mainViewModel;
        this.context = context;
        this.pagesState = mutableState;
        this.selectedState = mutableState2;
    }

    /**
     * The argument must be a non-null Integer. Any other type fails the cast, and null fails on
     * unboxing.
     */
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The index is unboxed here and passed on as an int after the two states.
                HomeScreenKt.navigateToScreen(this.viewModel, this.context, this.pagesState, this.selectedState, ((Integer) obj).intValue());
                return Unit.INSTANCE;
            case 1:
                HomeScreenKt.navigateToScreen(this.viewModel, this.context, this.pagesState, this.selectedState, ((Integer) obj).intValue());
                return Unit.INSTANCE;
            case 2:
                HomeScreenKt.navigateToScreen(this.viewModel, this.context, this.pagesState, this.selectedState, ((Integer) obj).intValue());
                return Unit.INSTANCE;
            case 3:
                HomeScreenKt.navigateToScreen(this.viewModel, this.context, this.pagesState, this.selectedState, ((Integer) obj).intValue());
                return Unit.INSTANCE;
            default:
                HomeScreenKt.navigateToScreen(this.viewModel, this.context, this.pagesState, this.selectedState, ((Integer) obj).intValue());
                return Unit.INSTANCE;
        }
    }
}
