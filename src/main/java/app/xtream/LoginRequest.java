/*
 * Coroutine body that sends one panel API request for an action and parameter map and returns the
 * response text. Every failure becomes a PanelException carrying a Spanish user-facing message.
 * The blocking call runs while a job built from it is launched in the caller's scope, and that job
 * is cancelled when the call finishes. A successful reply must have a non-blank body. A failed
 * reply is an error, except that a request without an action accepts an error status when the body
 * looks like account JSON.
 */
package app.xtream;

import okhttp3.Response;

import okhttp3.Request;

import okhttp3.ResponseBody;

import kotlin.ResultKt;

import okhttp3.Call;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.JobKt;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.Job;

import kotlin.jvm.functions.Function2;


import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.io.CloseableKt;

import kotlin.text.StringsKt;

import java.io.IOException;

import java.util.Map;

public final class LoginRequest extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String action;

    public final PanelClient service;

    public final Map params;

    public Object scope;

    public LoginRequest(PanelClient service, String str, Map map, Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.action = str;
        this.params = map;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.action;
        Map map = this.params;
        LoginRequest loginRequest = new LoginRequest(this.service, str, map, continuation);
        loginRequest.scope = obj;
        return loginRequest;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoginRequest) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            CoroutineScope coroutineScope = (CoroutineScope) this.scope;
            PanelClient.Companion companion = PanelClient.Companion;
            Map map = this.params;
            PanelClient panelClient = this.service;
            String action = this.action;
            // The URL comes from buildApiUrl with this action and these params. The panel client's
            // label is sent as the User-Agent.
            String url = panelClient.buildApiUrl(action, map);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.header("User-Agent", panelClient.label);
            requestBuilder.header("Accept", "*/*");
            Request request = requestBuilder.build();
            Call call = PanelClient.Companion.getHttpClient().newCall(request);
            // The job is launched before execute and cancelled in the finally block on every path,
            // so it lives only as long as the request.
            Job closeJob = BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, ScopedCloseJobKt.scopedCloseJob(call));
            // Cancellation is checked before the blocking execute, so a cancelled scope never
            // sends the request.
            JobKt.ensureActive(coroutineScope.getCoroutineContext());
            try {
                Response response = call.execute();
                String text;
                try {
                    boolean successful = response.isSuccessful();
                    ResponseBody responseBody = response.body();
                    if (!successful) {
                        // Without an action, a JSON body carrying "user_info" is accepted despite the error status
                        if (action != null || (text = panelClient.readBodyText(responseBody)) == null
                                || !StringsKt.startsWith(StringsKt.trimStart(text, '\ufeff', ' ', '\n', '\r', '\t'), "{", false)
                                || !StringsKt.contains(text, "\"user_info\"", false)) {
                            // The message depends on the status only when there is no action. 401,
                            // 403 and 404 get specific explanations and any other code gets the
                            // generic "server responded" text. With an action, every code gets the
                            // generic text.
                            int code = response.code();
                            String message = action == null
                                    ? code != 401
                                    ? code != 403
                                    ? code != 404 ? "El servidor respondi\u00f3 " + code
                                    : "No se pudo entrar (404). Puede ser el usuario o la contrase\u00f1a, la cuenta vencida, o que el panel no est\u00e9 respondiendo."
                                    : "El servidor rechaz\u00f3 la conexi\u00f3n (403). Puede ser la cuenta suspendida o el panel bloqueando a la app."
                                    : "Usuario o contrase\u00f1a incorrectos (401)"
                                    : "El servidor respondi\u00f3 " + code;
                            throw new PanelException(message, null);
                        }
                    } else {
                        // A success status is still an error when the body object is null, or when
                        // the size-limited read is empty or only whitespace.
                        if (responseBody == null) {
                            throw new PanelException("Respuesta vac\u00eda del servidor", null);
                        }
                        text = panelClient.readLimitedBody(responseBody);
                        if (StringsKt.isBlank(text)) {
                            throw new PanelException("El servidor devolvi\u00f3 una respuesta vac\u00eda", null);
                        }
                    }
                } catch (Throwable failure) {
                    // The response is closed with any close error attached to the failure as
                    // suppressed, and the failure is then rethrown.
                    CloseableKt.closeFinally(response, failure);
                    throw failure;
                }
                CloseableKt.closeFinally(response, null);
                return text;
            } catch (Throwable failure) {
                if (failure instanceof PanelException) {
                    // PanelExceptions raised above pass through unchanged.
                    throw failure;
                }
                if (failure instanceof IOException) {
                    // A cancelled scope surfaces as cancellation. Otherwise the IO error becomes a
                    // PanelException with a sanitized message and the wrapped IO error as its
                    // cause.
                    JobKt.ensureActive(coroutineScope.getCoroutineContext());
                    throw new PanelException("No se pudo conectar con el servidor: ".concat(panelClient.sanitizeMessage(failure.getMessage())), panelClient.wrapException((IOException) failure));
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
