package app.xtream;

import app.http.HttpResponse;

import app.http.RequestBuilder;

import app.http.ResponseBody;

import app.login.ui.LoginScreensKt;

import app.ui.ErrorReporter;

import okhttp3.Call;

import collections.EmptyMap;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import coroutines.CoroutineBuilders;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.Job;

import errors.UnexpectedBranchException;

import kotlin.jvm.functions.Function2;

import imageloader.ImageLoaderBuilder;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import io.Closeables;

import java.io.IOException;

/**
 * Probes the panel API with no action and no params, and maps the reply to a SyncOutcome. Panel
 * and I/O errors become Skipped instead of being thrown.
 */
public final class HttpFetch extends SuspendLambda implements Function2 {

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
            ErrorReporter.throwOnFailure(obj);
            CoroutineScope coroutineScope = (CoroutineScope) this.scope;
            RequestBuilder requestBuilder = new RequestBuilder(1);
            FavoriteLoadCoroutine companion = PanelClient.Companion;
            EmptyMap emptyMap = EmptyMap.INSTANCE;
            PanelClient panelClient = this.service;
            requestBuilder.url(panelClient.buildApiUrl(null, emptyMap));
            requestBuilder.header("User-Agent", panelClient.label);
            requestBuilder.header("Accept", "*/*");
            ImageLoaderBuilder request = requestBuilder.build();
            Call call = PanelClient.cacheOf(panelClient).newCall(request);
            // The call is handed to a side job that is cancelled in the finally block once the
            // request is over.
            Job closeJob = CoroutineBuilders.launch(coroutineScope, null, null, new ScopedCloseJob(call, null), 3);
            // Checks for cancellation before the blocking execute, so a cancelled caller sends no
            // request.
            CoroutineBuilders.ensureActive(coroutineScope.getCoroutineContext());
            try {
                HttpResponse response = call.execute();
                SyncOutcome outcome;
                try {
                    int code = response.code;
                    // Every code that is neither 404 nor 2xx, such as 302 or 401, gets the same
                    // verdict as a 5xx.
                    ResponseVerdict verdict = code >= 500 ? ResponseVerdict.SERVIDOR_NO_RESPONDE
                            : code == 404 ? ResponseVerdict.RECHAZADO
                            : 200 <= code && code < 300 ? ResponseVerdict.MIRAR_EL_CUERPO : ResponseVerdict.SERVIDOR_NO_RESPONDE;
                    int ordinal = verdict.ordinal();
                    ResponseBody responseBody = response.body;
                    if (ordinal == 0) {
                        String bodyText = PanelClient.readBodyText(panelClient, responseBody);
                        // A missing body or a Skipped parse becomes Rejected, so this branch never
                        // yields Skipped.
                        if (bodyText == null || (outcome = LoginScreensKt.parseLoginResponse(bodyText, new StringResolver(panelClient, 0))) instanceof Skipped) {
                            outcome = new Rejected(null);
                        }
                    } else if (ordinal == 1) {
                        outcome = skipped;
                    } else {
                        if (ordinal != 2) {
                            throw new UnexpectedBranchException(0);
                        }
                        // A 2xx reply without a body counts as Rejected rather than being parsed.
                        if (responseBody != null) {
                            outcome = LoginScreensKt.parseLoginResponse(PanelClient.readLimitedBody(panelClient, responseBody), new StringResolver(panelClient, 1));
                        } else {
                            outcome = new Rejected(null);
                        }
                    }
                } catch (Throwable failure) {
                    // Closes the response with the failure attached, then rethrows so the outer
                    // handler can classify it.
                    Closeables.closeFinally(response, failure);
                    throw failure;
                }
                Closeables.closeFinally(response, null);
                return outcome;
            } catch (Throwable failure) {
                // PanelException and IOException both end as Skipped. Any other throwable
                // propagates.
                if (failure instanceof PanelException) {
                    return skipped;
                }
                if (failure instanceof IOException) {
                    // Cancellation is rethrown here, so a cancelled call is not reported as
                    // Skipped.
                    CoroutineBuilders.ensureActive(coroutineScope.getCoroutineContext());
                    return skipped;
                }
                throw failure;
            } finally {
                // The side job is cancelled on every path: success, Skipped or thrown.
                closeJob.cancel(null);
            }
        } catch (Throwable undeclared) {
            // Checked throwables leave unchanged, without being wrapped.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
