/*
 * Coroutine body that, when the screen becomes active, requests category lists for each of the
 * live, movie and series catalogs that has none yet. When the screen is inactive it clears the
 * selection state instead and loads nothing. Each catalog is checked on its own, so a run where
 * only the series catalog is empty triggers only the series load. A run where all three catalogs
 * are populated does nothing.
 */
package app.home;

import D2.CoroutineScope;
import N.MutableState;
import N.State;
import app.ui.ExceptionsKt;
import f2.Unit;
import j2.Continuation;
import k2.CoroutineSingletons;
import l2.SuspendLambda;
import s2.Function2;

public final class EmptyContentLoader extends SuspendLambda implements Function2 {
    public final HomeViewModel viewModel;
    public final MutableState active;
    public final MutableState selection;
    public final MutableState liveCatalog;
    public final MutableState movieCatalog;
    public final MutableState seriesCatalog;

    public EmptyContentLoader(HomeViewModel homeViewModel, MutableState active, MutableState selection, MutableState liveCatalog, MutableState movieCatalog, MutableState seriesCatalog, Continuation continuation) {
        super(2, continuation);
        this.viewModel = homeViewModel;
        this.active = active;
        this.selection = selection;
        this.liveCatalog = liveCatalog;
        this.movieCatalog = movieCatalog;
        this.seriesCatalog = seriesCatalog;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new EmptyContentLoader(viewModel, active, selection, liveCatalog, movieCatalog, seriesCatalog, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The new instance is run right away, and Unit is returned whatever invokeSuspend returns.
        EmptyContentLoader loader = (EmptyContentLoader) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure($result);
        State activeState = this.active;
        boolean isActive = (Boolean) activeState.getValue();
        Unit unit = Unit.INSTANCE;
        if (!isActive) {
            // Only the selection is reset here. The catalog states keep their contents, so a later
            // activation finds them non-empty and skips reloading them.
            selection.setValue(null);
            return unit;
        }
        // Load each catalog whose category list is still empty
        boolean empty = ((CatalogState) liveCatalog.getValue()).categories.isEmpty();
        HomeViewModel viewModel = this.viewModel;
        if (empty) {
            HomeViewModel.loadLiveCategories(viewModel);
        }
        if (((CatalogState) movieCatalog.getValue()).categories.isEmpty()) {
            HomeViewModel.loadMovieCategories(viewModel);
        }
        if (((CatalogState) seriesCatalog.getValue()).categories.isEmpty()) {
            HomeViewModel.loadSeriesCategories(viewModel);
        }
        return unit;
    }
}
