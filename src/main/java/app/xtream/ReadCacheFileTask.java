/*
 * Coroutine body that reads the cache file for one key as UTF-8 text and returns null when the
 * file is missing, empty or unreadable. It never suspends. create copies the cache and key into a
 * fresh instance bound to the given scope, and invoke runs that instance at once with Unit.
 */
package app.xtream;

import java.io.File;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReadCacheFileTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ResponseCache cache;
    public Object scope;
    public final String key;

    public ReadCacheFileTask(ResponseCache responseCache, String key, Continuation continuation) {
        super(2, continuation);
        this.cache = responseCache;
        this.key = key;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        ReadCacheFileTask readCacheFileTask = new ReadCacheFileTask(this.cache, this.key, continuation);
        readCacheFileTask.scope = scope;
        return readCacheFileTask;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReadCacheFileTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        File file = this.cache.fileFor(this.key);
        if (!file.exists()) {
            return null;
        }
        // A zero-length file is reported as a miss, exactly like a missing one.
        if (file.length() == 0L) {
            return null;
        }
        Object content;
        try {
            content = kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8);
        } catch (Throwable t) {
            content = ResultKt.createFailure(t);
        }
        // Read exceptions are caught and mapped to null, so callers see only text or null.
        return content instanceof Result.Failure ? null : content;
    }
}
