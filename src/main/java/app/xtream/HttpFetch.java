/*
 * Coroutine body that probes the panel API with a bare request, with no action and no parameters,
 * and turns the reply into a SyncOutcome. The HTTP call runs blocking inside the coroutine. A job
 * built from the call is launched in the same scope and is cancelled once the call settles. The
 * status code picks a verdict, and the verdict picks how the body is parsed through
 * parseLoginResponse with a StringResolver. Panel and IO errors become Skipped instead of
 * propagating.
 */
package app.xtream;

import okhttp3.Response;

import okhttp3.Request;

import okhttp3.ResponseBody;

import app.login.ui.LoginScreensKt;

import kotlin.ResultKt;

import okhttp3.Call;

import java.util.Map;
import kotlin.collections.MapsKt;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.JobKt;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.Job;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.functions.Function2;


import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.io.CloseableKt;

import java.io.IOException;

public final class HttpFetch extends SuspendLambda implements Function2<Object, Object, Object> {

    public final PanelClient service;

    public Object scope;

    public HttpFetch(PanelClient service, Continuation continuation) {
        super(2, continuation);
        this.service = service;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        HttpFetch httpFetch = new HttpFetch(this.service, continuation);
        httpFetch.scope = obj;
        return httpFetch;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HttpFetch) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            SyncOutcome skipped = Skipped.INSTANCE;
            CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            CoroutineScope coroutineScope = (CoroutineScope) this.scope;
            Request.Builder requestBuilder = new Request.Builder();
            PanelClient.Companion companion = PanelClient.Companion;
            Map emptyMap = MapsKt.emptyMap();
            PanelClient panelClient = this.service;
            requestBuilder.url(panelClient.buildApiUrl(null, emptyMap));
            // The request carries no action and no extra parameters. The panel client's label is
            // sent as the User-Agent.
            requestBuilder.header("User-Agent", panelClient.label);
            requestBuilder.header("Accept", "*/*");
            Request request = requestBuilder.build();
            Call call = PanelClient.Companion.getHttpClient().newCall(request);
            // The job is launched before execute and cancelled in the finally block whatever the
            // outcome, so it lives only as long as the request.
            Job closeJob = BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, ScopedCloseJobKt.scopedCloseJob(call));
            // Checks for cancellation before the blocking execute, so a cancelled scope throws
            // instead of sending the request.
            JobKt.ensureActive(coroutineScope.getCoroutineContext());
            try {
                Response response = call.execute();
                SyncOutcome outcome;
                try {
                    int code = response.code();
                    // Status maps to a verdict. 404 gives RECHAZADO, 2xx gives MIRAR_EL_CUERPO,
                    // and 500+ or any other code gives SERVIDOR_NO_RESPONDE. For example, 302
                    // gives SERVIDOR_NO_RESPONDE and 204 gives MIRAR_EL_CUERPO.
                    ResponseVerdict verdict = code >= 500 ? ResponseVerdict.SERVIDOR_NO_RESPONDE
                            : code == 404 ? ResponseVerdict.RECHAZADO
                            : 200 <= code && code < 300 ? ResponseVerdict.MIRAR_EL_CUERPO : ResponseVerdict.SERVIDOR_NO_RESPONDE;
                    // The branches below switch on the verdict's ordinal, so they depend on the
                    // declaration order of the ResponseVerdict constants. Any ordinal other than
                    // 0, 1 or 2 throws NoWhenBranchMatchedException.
                    int ordinal = verdict.ordinal();
                    ResponseBody responseBody = response.body();
                    if (ordinal == 0) {
                        String bodyText = panelClient.readBodyText(responseBody);
                        // Ordinal 0 reads the whole body as text. A missing text, or a parse that
                        // yields Skipped, becomes Rejected with no message, so this branch never
                        // returns Skipped.
                        if (bodyText == null || (outcome = LoginScreensKt.parseLoginResponse(bodyText, new StringResolver(panelClient, 0))) instanceof Skipped) {
                            outcome = new Rejected(null);
                        }
                    } else if (ordinal == 1) {
                        // Ordinal 1 ignores the body and reports Skipped.
                        outcome = skipped;
                    } else {
                        if (ordinal != 2) {
                            throw new NoWhenBranchMatchedException();
                        }
                        if (responseBody != null) {
                            // Ordinal 2 parses a size-limited read of the body, using resolver
                            // kind 1 instead of 0. A null body becomes Rejected.
                            outcome = LoginScreensKt.parseLoginResponse(panelClient.readLimitedBody(responseBody), new StringResolver(panelClient, 1));
                        } else {
                            outcome = new Rejected(null);
                        }
                    }
                } catch (Throwable failure) {
                    // closeFinally closes the response and attaches any close error to the
                    // original failure as suppressed, and the failure is then rethrown to the
                    // outer handler.
                    CloseableKt.closeFinally(response, failure);
                    throw failure;
                }
                CloseableKt.closeFinally(response, null);
                return outcome;
            } catch (Throwable failure) {
                if (failure instanceof PanelException) {
                    // A PanelException from reading or parsing becomes Skipped instead of an
                    // error.
                    return skipped;
                }
                if (failure instanceof IOException) {
                    // Cancellation is checked first, so an IO failure caused by cancelling the
                    // scope surfaces as cancellation. Otherwise the IO error is reported as
                    // Skipped.
                    JobKt.ensureActive(coroutineScope.getCoroutineContext());
                    return skipped;
                }
                throw failure;
            } finally {
                closeJob.cancel(null);
            }
        } catch (Throwable undeclared) {
            // invokeSuspend declares no checked exceptions, so any that reach here are rethrown
            // unchanged through the generic helper.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
