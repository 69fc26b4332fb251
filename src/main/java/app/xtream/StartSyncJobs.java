/*
 * Coroutine body that checks the response cache for three content groups, live, vod and series.
 * For each group whose category list and item list are both still fresh, it launches one child
 * coroutine in the same scope. The groups are checked independently, so zero to three jobs start.
 * It does not wait for them and returns Unit at once.
 */
package app.xtream;

import app.ui.ErrorReporter;

import continuation.Continuation;

import core.Unit;

import coroutines.CoroutineBuilders;

import coroutines.CoroutineScope;

import functions.Function2;

import internal.SuspendLambda;

import intrinsics.CoroutineSingletons;

public final class StartSyncJobs extends SuspendLambda implements Function2 {

    public final XtreamRepository owner;

    public Object scope;

    public StartSyncJobs(XtreamRepository owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StartSyncJobs startSyncJobs = new StartSyncJobs(this.owner, continuation);
        startSyncJobs.scope = obj;
        return startSyncJobs;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StartSyncJobs startSyncJobs = (StartSyncJobs) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its result is dropped and Unit is returned.
        startSyncJobs.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorReporter.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ResponseCache.Companion.getClass();
        XtreamRepository xtreamRepository = this.owner;
        // The freshness window of 86,340,000 ms is 23 hours 59 minutes, one minute under a day.
        boolean liveCategoriesFresh = xtreamRepository.cache.isFresh("live_categories", 86340000L);
        ResponseCache responseCache = xtreamRepository.cache;
        // Both keys must be fresh. Because of &&, the second check is skipped when the first key
        // is stale.
        if (liveCategoriesFresh && responseCache.isFresh("live_streams", 86340000L)) {
            CoroutineBuilders.launch(coroutineScope, null, null, new PinUnlockCoroutine(xtreamRepository, null), 3);
        }
        // The vod group follows the same rule with its own category and stream keys.
        if (responseCache.isFresh("vod_categories", 86340000L) && responseCache.isFresh("vod_streams", 86340000L)) {
            CoroutineBuilders.launch(coroutineScope, null, null, new PinLockCoroutine(xtreamRepository, null), 3);
        }
        // The series group uses "series" as its item key instead of a "_streams" key.
        if (responseCache.isFresh("series_categories", 86340000L) && responseCache.isFresh("series", 86340000L)) {
            CoroutineBuilders.launch(coroutineScope, null, null, new PinResetCoroutine(xtreamRepository, null), 3);
        }
        return Unit.INSTANCE;
    }
}
