package app.home;

import D2.CoroutineScope;
import G2.MutableStateFlow;
import N.MutableState;
import N.State;
import app.ui.ExceptionsKt;
import app.xtream.Movie;
import app.xtream.SeriesDetail;
import f2.Unit;
import j2.Continuation;
import k2.CoroutineSingletons;
import l2.SuspendLambda;
import s2.Function2;

/**
 * Runs each time the active flag changes. The refresh work happens only on the run where active
 * turns true after being false.
 */
public final class DashboardRefreshJob extends SuspendLambda implements Function2 {
    public final HomeViewModel viewModel;
    public final boolean searchOnOpen;
    public final MutableState active;
    public final MutableState wasActive;
    public final MutableState refreshCount;
    public final MutableState currentTab;

    public DashboardRefreshJob(HomeViewModel homeViewModel, boolean searchOnOpen, MutableState active, MutableState wasActive, MutableState refreshCount, MutableState currentTab, Continuation continuation) {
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
        // The result of invokeSuspend is dropped, so callers always get Unit.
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
        // When inactive, wasActive is cleared so the next active run counts as a fresh activation.
        if (!isActive) {
            wasActive.setValue(Boolean.FALSE);
            return unit;
        }
        boolean alreadyActive = (Boolean) wasActive.getValue();
        // This is set before any refresh work, so later runs while still active skip all of it.
        wasActive.setValue(Boolean.TRUE);
        HomeViewModel viewModel = this.viewModel;
        if (!alreadyActive) {
            MutableState refreshCount = this.refreshCount;
            C.r_2.u((Number) refreshCount.getValue(), 1, refreshCount);
            MutableStateFlow detailState = viewModel.movieDetailState;
            DetailState current = (DetailState) detailState.getValue();
            Movie movie = current.movie;
            // An open movie takes precedence. The series branch runs only when no movie is set.
            if (movie != null) {
                // Refresh the stored resume position of the open movie
                Object value;
                // Retries until the copy applies to the latest value, so concurrent changes to
                // other fields are kept.
                while (!detailState.compareAndSet(value = detailState.getValue(),
                        DetailState.copy$default((DetailState) value, null, null, null, null, null, null, null, false, HomeViewModel.prefs().getResumePosition(HomeViewModel.movieKey(movie)),
                        null, 0L, 3583))) {}
            } else {
                SeriesDetail seriesDetail = current.seriesDetail;
                if (seriesDetail != null) {
                    // Refresh the episode and position to resume in the open series
                    WatchProgress progress = HomeViewModel.resolveResumeEpisode(seriesDetail);
                    HomeViewModel.updateSeriesProgress(seriesDetail, progress);
                    Object value;
                    // The progress is resolved once, before the loop, and any retry reuses it.
                    while (!detailState.compareAndSet(value = detailState.getValue(),
                            DetailState.copy$default((DetailState) value, null, null, null, null, null, null, null, false, 0L, progress.episode, progress.positionMs, 1023))) {}
                }
            }
        }
        if (!alreadyActive) {
            State tabState = this.currentTab;
            HomeTab tab = (HomeTab) tabState.getValue();
            HomeTab detail = HomeTab.Detail;
            // Progress sync starts only on the Detail, Movies or Series tab. Search also needs
            // searchOnOpen and a tab other than Detail. Its flag is true for Movies and false for
            // Series.
            if (tab == detail || (HomeTab) tabState.getValue() == HomeTab.Movies || (HomeTab) tabState.getValue() == HomeTab.Series) {
                viewModel.startWatchProgressSync();
                if (searchOnOpen && (HomeTab) tabState.getValue() != detail) {
                    viewModel.startVodSearch((HomeTab) tabState.getValue() == HomeTab.Movies);
                }
            }
        }
        return unit;
    }
}
