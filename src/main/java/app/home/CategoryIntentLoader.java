/*
 * Coroutine body started for PlayerActivity that copies a "category" extra from the launching
 * intent into the view model's profile state. It then makes sure the profile is loaded and records
 * the channel now playing as a recent live channel. The body never suspends and returns Unit.
 */
package app.home;

import android.content.Intent;

import app.player.PlayerState;
import app.ui.ExceptionsKt;
import app.xtream.LiveChannel;

import com.valronia.player.ui.PlayerActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class CategoryIntentLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlayerActivity activity;

    public CategoryIntentLoader(PlayerActivity playerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = playerActivity;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new CategoryIntentLoader(this.activity, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy bound to the given continuation and runs its body at once; Unit is
        // returned no matter what the body yields.
        CategoryIntentLoader loader = (CategoryIntentLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the coroutine is resumed with a failure result, before any state is
        // touched.
        ExceptionsKt.throwOnFailure(obj);
        Intent intent = this.activity.getIntent();

        String stringExtra = intent.getStringExtra("category");
        // Without the extra the profile state stays as it is; loading the profile and remembering
        // the channel still run.
        if (stringExtra != null) {
            MainViewModel homeViewModel = this.activity.getViewModel();
            MutableStateFlow mutableStateFlow = homeViewModel.profileState;

            // actualiza el estado de forma atomica, reintentando si otro hilo lo cambio
            Object current;
            do {
                current = mutableStateFlow.getValue();
            } while (!mutableStateFlow.compareAndSet(current, ((CatalogState) current).copyWithSelectedCategory(stringExtra)));
        }
        // Runs on every start, whether or not a category was applied.
        this.activity.getViewModel().loadProfileIfNeeded();

        PlayerState playerState = PlayerState.instance;
        // Read from the static field on PlayerState; when nothing is playing it is null and
        // nothing is recorded.
        LiveChannel current = PlayerState.channel;
        if (current != null) {
            this.activity.getViewModel().rememberRecentLive(current);
        }
        return Unit.INSTANCE;
    }
}
