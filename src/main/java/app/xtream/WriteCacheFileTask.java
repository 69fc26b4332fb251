/*
 * Coroutine body that stores text for a cache key as a UTF-8 file, unless the cache's cleaning
 * flag is set. It writes a uniquely named .part file in the cache directory and renames it onto
 * the key's file, so the target changes only by rename. Every error is caught, so a failed write
 * leaves the existing entry as it was and never fails the caller. invoke runs the body at once and
 * always returns Unit.
 */
package app.xtream;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WriteCacheFileTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ResponseCache cache;
    public final String content;
    public Object scope;
    public final String key;

    public WriteCacheFileTask(ResponseCache responseCache, String key, String content, Continuation continuation) {
        super(2, continuation);
        this.cache = responseCache;
        this.key = key;
        this.content = content;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        String key = this.key;
        String content = this.content;
        WriteCacheFileTask writeCacheFileTask = new WriteCacheFileTask(this.cache, key, content, continuation);
        writeCacheFileTask.scope = scope;
        return writeCacheFileTask;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        WriteCacheFileTask writeCacheFileTask = (WriteCacheFileTask) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        writeCacheFileTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // While cleaning is set, the write is skipped entirely and no file is created.
        if (this.cache.cleaning) {
            return Unit.INSTANCE;
        }
        ResponseCache responseCache = this.cache;
        String key = this.key;
        String content = this.content;
        try {
            // mkdirs also returns false when the directory already exists, so its result is
            // ignored; a real failure shows up at the write.
            responseCache.directory.mkdirs();
            File file = responseCache.fileFor(key);
            // Write to a temporary file first, then move it into place
            File partFile = new File(responseCache.directory, file.getName() + "." + System.nanoTime() + ".part");
            try {
                // Example: a target file named entry gets a part file such as
                // entry.123456789.part. The nanoTime suffix keeps concurrent writers for one key
                // from sharing a part file.
                kotlin.io.FilesKt.writeText(partFile, content, kotlin.text.Charsets.UTF_8);
                // If the rename fails, the part file is removed and the old entry stays, with no
                // error raised.
                if (!partFile.renameTo(file)) {
                    partFile.delete();
                }
            } catch (Throwable t) {
                try {
                    partFile.delete();
                } catch (Throwable t2) {
                    ResultKt.createFailure(t2);
                }
                // After cleanup the error is rethrown to the outer catch, which drops it.
                throw t;
            }
        } catch (Throwable t3) {
            ResultKt.createFailure(t3);
        }
        return Unit.INSTANCE;
    }
}
