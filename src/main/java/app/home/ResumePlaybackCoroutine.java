/*
 * Starts a pending series resume once the detail state shows the matching series with its details
 * loaded. pendingState holds the series waiting to resume. While it is null, while holder shows
 * another series, or while seriesDetail is still null, the coroutine returns without changes. In
 * those cases the request stays pending for a later run. When everything matches, it clears
 * pendingState and then starts the series player. It uses continueEpisode, or findResumeEpisode as
 * a fallback, at continuePositionMs.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.ui.ErrorReporter;
import app.xtream.Episode;
import app.xtream.SeriesInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

public final class ResumePlaybackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ DetailState holder;
    public final /* synthetic */ MutableState pendingState;
    public final MainViewModel viewModel;
    public final Context context;

    public ResumePlaybackCoroutine(DetailState detailState, MutableState mutableState, MainViewModel mainViewModel, Context context, Continuation continuation) {
        super(2, continuation);
        this.holder = detailState;
        this.pendingState = mutableState;
        this.viewModel = mainViewModel;
        this.context = context;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        MainViewModel mainViewModel = this.viewModel;
        Context context = this.context;
        return new ResumePlaybackCoroutine(this.holder, this.pendingState, mainViewModel, context, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        ResumePlaybackCoroutine resumePlaybackCoroutine = (ResumePlaybackCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        resumePlaybackCoroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorReporter.throwOnFailure(obj);
        float i = HomeScreenKt.outerPadding;
        MutableState mutableState = this.pendingState;
        SeriesInfo seriesInfo = (SeriesInfo) mutableState.getValue();
        Unit unit = Unit.INSTANCE;
        // With no pending request there is nothing to do. holder is not read at all.
        if (seriesInfo == null) {
            return unit;
        }
        DetailState detailState = this.holder;
        SeriesInfo seriesInfo2 = detailState.series;
        // Series are matched by seriesId, so a separate SeriesInfo object with the same id still
        // matches. A different id leaves pendingState set.
        if (seriesInfo2 != null && seriesInfo2.seriesId == seriesInfo.seriesId) {
            // Waiting for seriesDetail keeps the request pending until the details have loaded.
            if (detailState.seriesDetail == null) {
                return unit;
            }
            Episode episode = detailState.continueEpisode;
            if (episode == null) {
                episode = detailState.findResumeEpisode();
            }
            // pendingState is cleared before the player starts, even when no episode is found. A
            // matched request is therefore consumed once and never retried.
            mutableState.setValue(null);
            if (episode != null) {
                HomeScreenKt.startSeriesPlayer(this.viewModel, detailState, this.context, episode, detailState.continuePositionMs);
            }
        }
        return unit;
    }
}
