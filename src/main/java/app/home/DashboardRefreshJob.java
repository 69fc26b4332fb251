/*
 * Coroutine body that reacts to the dashboard becoming active by refreshing resume data and
 * starting progress sync. It records the previous activity in wasActive, so the refresh runs only
 * on the transition from inactive to active. Each run while active sets wasActive to true, and
 * each inactive run resets it to false. On that transition it bumps refreshCount and updates the
 * resume point of whichever movie or series detail is open. Then, when the current tab is Detail,
 * Movies or Series, it starts watch-progress sync and, if requested, a VOD search.
 */
package app.home;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.ui.ExceptionsKt;
import app.xtream.Movie;
import app.xtream.SeriesDetail;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DashboardRefreshJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainViewModel viewModel;
    public final boolean searchOnOpen;
    public final MutableState active;
    public final MutableState wasActive;
    public final MutableState refreshCount;
    public final MutableState currentTab;

    public DashboardRefreshJob(MainViewModel homeViewModel, boolean searchOnOpen, MutableState active, MutableState wasActive, MutableState refreshCount, MutableState currentTab, Continuation continuation) {
        super(2, continuation);
        this.viewModel = homeViewModel;
        this.searchOnOpen = searchOnOpen;
        this.active = active;
        this.wasActive = wasActive;
        this.refreshCount = refreshCount;
        this.currentTab = currentTab;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DashboardRefreshJob(viewModel, searchOnOpen, active, wasActive, refreshCount, currentTab, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DashboardRefreshJob job = (DashboardRefreshJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure($result);
        State activeState = this.active;
        boolean isActive = (Boolean) activeState.getValue();
        Unit unit = Unit.INSTANCE;
        MutableState wasActive = this.wasActive;
        if (!isActive) {
            wasActive.setValue(Boolean.FALSE);
            return unit;
        }
        // The old value is read before it is overwritten, so a second run while still active sees
        // true and skips both refresh blocks; for example, active runs seeing false, true, true
        // give exactly one refresh.
        boolean alreadyActive = (Boolean) wasActive.getValue();
        wasActive.setValue(Boolean.TRUE);
        MainViewModel viewModel = this.viewModel;
        if (!alreadyActive) {
            MutableState refreshCount = this.refreshCount;
            // Incremented once per inactive-to-active transition, for example 3 becomes 4.
            refreshCount.setValue(((Number) refreshCount.getValue()).intValue() + 1);
            MutableStateFlow detailState = viewModel.movieDetailState;
            DetailState current = (DetailState) detailState.getValue();
            Movie movie = current.movie;
            if (movie != null) {
                // Refresh the stored resume position of the open movie
                Object value;
                // The compare-and-set loop re-reads the flow value and retries until no other
                // update slipped in between the read and the write, so fields changed elsewhere in
                // the meantime are kept.
                while (!detailState.compareAndSet(value = detailState.getValue(),
                        ((DetailState) value).copyWithResume(MainViewModel.prefs().getPosition(viewModel.movieKey(movie))))) {}
            } else {
                SeriesDetail seriesDetail = current.seriesDetail;
                if (seriesDetail != null) {
                    // Refresh the episode and position to resume in the open series
                    PorDondeVa progress = viewModel.resolveResumeEpisode(seriesDetail);
                    // Progress is stored first, then the same episode and position are copied into
                    // the detail state with the same retry loop.
                    viewModel.syncSeriesProgress(seriesDetail, progress);
                    Object value;
                    while (!detailState.compareAndSet(value = detailState.getValue(),
                            ((DetailState) value).copyWithContinue(progress.getEpisodio(), progress.getPosicionMs()))) {}
                }
            }
        }
        if (!alreadyActive) {
            State tabState = this.currentTab;
            HomeTab tab = (HomeTab) tabState.getValue();
            HomeTab detail = HomeTab.Detail;
            if (tab == detail || (HomeTab) tabState.getValue() == HomeTab.Movies || (HomeTab) tabState.getValue() == HomeTab.Series) {
                viewModel.startWatchProgressSync();
                // A search starts only on the Movies or Series tab, never from Detail, and the
                // boolean tells startVodSearch whether the Movies tab is showing.
                if (searchOnOpen && (HomeTab) tabState.getValue() != detail) {
                    viewModel.startVodSearch((HomeTab) tabState.getValue() == HomeTab.Movies);
                }
            }
        }
        return unit;
    }
}
