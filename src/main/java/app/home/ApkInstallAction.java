/*
 * Runs one of four tap handlers chosen by kind, all sharing three MutableState slots and two
 * untyped fields whose types change per kind. Kind 0 checks a downloaded APK against the release's
 * versionCode, then opens the system installer or writes Unavailable, Missing or Failure into
 * resultState. Kind 1 is a two-tap guard that hands an action to a dispatcher only when a second
 * tap comes more than 400 ms after the first. Kind 2 resets a flag and a text and passes a held
 * value to a callback. Any other kind stamps the time and opens a pending series and movie.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import app.ui.ExceptionsKt;
import app.ui.Failure;
import app.ui.Missing;
import app.ui.SearchScreens;
import app.ui.Unavailable;
import app.update.ReleaseInfo;
import app.update.UpdateHelper;
import app.xtream.Movie;
import app.xtream.SeriesInfo;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;

public final class ApkInstallAction implements Function0 {

    /**
     * Set once by the constructors and never changed; it alone decides which branch invoke runs.
     */
    private final int kind;

    // Campos segun rama:
    //   0 → context=Context, releaseInfo=ReleaseInfo
    //   1 → context=Function2, releaseInfo=Function0
    //   2 → context=Function1, releaseInfo=TimeoutContinuation
    //   3 → context=Function1, releaseInfo=Function1
    public final Object context;
    /**
     * Holds the downloaded File in kind 0, the armed Boolean in kinds 1 and 2, and an uptime
     * timestamp in the remaining kind.
     */
    public final MutableState fileState;
    public final Object releaseInfo;
    /**
     * Holds the cached version code in kind 0, the arming time in kind 1, a text cleared to "" in
     * kind 2, and a nullable SeriesInfo otherwise.
     */
    public final MutableState versionState;
    /**
     * Receives the install outcome in kind 0, is wrapped in a DispatchAction in kind 1, receives
     * the holder value in kind 2, and holds a nullable Movie otherwise.
     */
    public final MutableState resultState;

    // ── Constructor para rama 0: instala el APK descargado ──
    public ApkInstallAction(Context context, MutableState fileState,
                            ReleaseInfo releaseInfo, MutableState versionState,
                            MutableState resultState) {
        kind = 0;
        this.context = context;
        this.fileState = fileState;
        this.releaseInfo = releaseInfo;
        this.versionState = versionState;
        this.resultState = resultState;
    }

    // ── Constructor para las ramas 1 a 3 ──
    public ApkInstallAction(Function handler, Object target, MutableState fileState,
                            MutableState versionState, MutableState resultState, int kind) {
        // Callers must pass 1, 2 or 3; kind 0 would cast the Function in context to Context.
        this.kind = kind;
        this.context = handler;
        this.releaseInfo = target;
        this.fileState = fileState;
        this.versionState = versionState;
        this.resultState = resultState;
    }

    @Override
    public Object invoke() {
        Unit result = Unit.INSTANCE;

        switch (kind) {
            case 0: {
                // verifica el archivo APK descargado y abre el instalador o informa del error
                File validFile = (File) fileState.getValue();
                // A file is kept only when the cached version equals the release versionCode, the
                // file exists and its length is above zero; for example, cached 41 against release
                // 42 discards it, which ends as Missing.
                if (validFile != null) {
                    int cachedVersion = ((Number) versionState.getValue()).intValue();
                    if (cachedVersion != ((ReleaseInfo) releaseInfo).versionCode
                            || !validFile.exists() || validFile.length() <= 0) {
                        validFile = null;
                    }
                }

                okhttp3.OkHttpClient shared = UpdateHelper.httpClient;
                Context ctx = (Context) context;
                // The permission check runs before the file check, so a device that cannot request
                // installs gets Unavailable even with a valid file, and fileState is left
                // untouched.
                boolean canInstall = UpdateHelper.canRequestInstalls(ctx);
                if (!canInstall) {
                    resultState.setValue(Unavailable.INSTANCE);
                    return result;
                }

                if (validFile == null) {
                    // Dropping the rejected file means the next tap will not reuse a stale or
                    // empty download.
                    fileState.setValue(null);
                    resultState.setValue(Missing.INSTANCE);
                    return result;
                }

                Object post;
                // Any Throwable from openInstaller, including an unchecked one, becomes a failure
                // value instead of escaping invoke.
                try {
                    UpdateHelper.openInstaller(ctx, (File) validFile);
                    post = result;
                } catch (Throwable err) {
                    post = ExceptionsKt.createFailure(err);
                }
                // Only a kotlin.Result.Failure yields an exception; the Unit from a successful
                // call yields null and skips the error report.
                Throwable failure1 = post instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) post).exception : null;
                if (failure1 != null) {
                    fileState.setValue(null);
                    String msg = failure1.getMessage();
                    // A failed install also clears fileState, and a null exception message falls
                    // back to the fixed Spanish text.
                    resultState.setValue(new Failure(msg != null ? msg : "no se pudo instalar"));
                }
                return result;
            }
            case 1: {
                // primer toque arma la accion; un toque posterior pasados 400 ms la ejecuta
                if (!(Boolean) fileState.getValue()) {
                    fileState.setValue(true);
                    versionState.setValue(SystemClock.elapsedRealtime());
                } else {
                    // Example: armed at 10000 ms, a tap at 10300 ms gives 300, which is ignored
                    // and stays armed; a tap at 10450 ms gives 450, which disarms and dispatches.
                    long elapsed = SystemClock.elapsedRealtime()
                            - ((Number) versionState.getValue()).longValue();
                    if (elapsed <= 400L) {
                        return result;
                    }
                    // Disarming before the dispatch makes the next tap start a new arming instead
                    // of firing again.
                    fileState.setValue(false);
                    Function0 action = (Function0) releaseInfo;
                    // Code 15 together with resultState is what the dispatcher receives next to
                    // the action.
                    DispatchAction content = new DispatchAction(15, resultState);
                    ((Function2) context).invoke(action, content);
                }
                return result;
            }
            case 2: {
                fileState.setValue(false);
                versionState.setValue("");
                TimeoutContinuation info = (TimeoutContinuation) releaseInfo;
                String value = info.holder.value;
                ((Function1) context).invoke(value);
                resultState.setValue(info.holder.value);
                return result;
            }
            default: {
                // guarda la hora y abre la serie y la pelicula pendientes, si las hay
                // Stores uptimeMillis rather than elapsedRealtime, so this timestamp does not
                // advance while the device is in deep sleep.
                fileState.setValue(SystemClock.uptimeMillis());
                // Each pending item opens only when non-null, the series before the movie; both
                // may open on a single tap.
                SeriesInfo vodItem = (SeriesInfo) versionState.getValue();
                if (vodItem != null) {
                    ((Function1) context).invoke(vodItem);
                }
                Movie movie = (Movie) resultState.getValue();
                if (movie != null) {
                    ((Function1) releaseInfo).invoke(movie);
                }
                return result;
            }
        }
    }
}
