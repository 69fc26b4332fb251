/*
 * Deletes a file or a whole directory tree when run, using Kotlin's deleteRecursively; both mode
 * branches do the same thing.
 */
package app.xtream;

import java.io.File;

import kotlin.ResultKt;

public final class FileDeleteTask implements Runnable {
    public final int mode;
    public final File file;

    public FileDeleteTask(XtreamRepository xtreamRepository, File file, int mode) {
        this.mode = mode;
        this.file = file;
    }

    @Override 
    public final void run() {
        switch (this.mode) {
            case 0:
                File file = this.file;
                try {
                    // deleteRecursively signals a partial failure by returning false, and that
                    // result is discarded here.
                    kotlin.io.FilesKt.deleteRecursively(file);
                    return;
                } catch (Throwable t) {
                    // A thrown error is wrapped and dropped, so the task ends quietly.
                    ResultKt.createFailure(t);
                    return;
                }
            default:
                File otherFile = this.file;
                try {
                    kotlin.io.FilesKt.deleteRecursively(otherFile);
                    return;
                } catch (Throwable t2) {
                    ResultKt.createFailure(t2);
                    return;
                }
        }
    }
}
