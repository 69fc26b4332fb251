/*
 * Coroutine body that fetches program information from ProgramRepository and returns it, or
 * returns null when the fetch throws. The exception is first wrapped in a failure value and then
 * mapped to null, so callers see only the value or null and never the exception.
 */
package app.home;

import D2.CoroutineScope;
import app.ui.ExceptionsKt;
import app.update.ProgramInfo;
import app.update.ProgramRepository;
import f2.Failure;
import f2.Unit;
import j2.Continuation;
import k2.CoroutineSingletons;
import l2.SuspendLambda;
import s2.Function2;

public final class TokenFetcher extends SuspendLambda implements Function2 {
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TokenFetcher(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((TokenFetcher) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure($result);
        Object fetched;
        try {
            fetched = ProgramRepository.fetch();
        } catch (Throwable exception) {
            fetched = ExceptionsKt.createFailure(exception);
        }
        // A failed fetch yields null
        return (ProgramInfo) (fetched instanceof Failure ? null : fetched);
    }

    /**
     * Arity 2 matches the scope and continuation arguments passed to invoke.
     */
    public TokenFetcher(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
