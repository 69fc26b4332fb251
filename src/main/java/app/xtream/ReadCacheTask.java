/*
 * Coroutine body that returns the cached text for a key only while the entry is fresh. It returns
 * null for a missing, empty, stale or unreadable file. Freshness compares the file's last-modified
 * time with the current clock against maxAgeMs. create copies the cache, key and age limit into a
 * new instance bound to the scope, and invoke runs it at once without suspending.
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

public final class ReadCacheTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ResponseCache cache;
    public Object scope;
    public final long maxAgeMs;
    public final String key;

    public ReadCacheTask(ResponseCache responseCache, String key, long maxAgeMs, Continuation continuation) {
        super(2, continuation);
        this.cache = responseCache;
        this.key = key;
        this.maxAgeMs = maxAgeMs;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        String key = this.key;
        long maxAgeMs = this.maxAgeMs;
        ReadCacheTask readCacheTask = new ReadCacheTask(this.cache, key, maxAgeMs, continuation);
        readCacheTask.scope = scope;
        return readCacheTask;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReadCacheTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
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
        if (file.length() == 0L) {
            return null;
        }
        // Entries older than the allowed age are ignored
        if (System.currentTimeMillis() - file.lastModified() > this.maxAgeMs) {
            return null;
        }
        Object content;
        try {
            content = kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8);
        } catch (Throwable t) {
            content = ResultKt.createFailure(t);
        }
        return content instanceof Result.Failure ? null : content;
    }
}
