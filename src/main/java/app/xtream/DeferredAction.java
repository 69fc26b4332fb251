/*
 * Runnable that performs one of three deferred side effects, chosen by kind. Kind 0 clears a
 * directory, kind 1 stores a boolean preference, and any other kind reports a skip-silence change
 * to an audio event dispatcher. target and flag are read according to kind and cast without
 * checks, so a mismatched target throws ClassCastException when run.
 */
package app.xtream;

import kotlin.io.FilesKt;

import com.valronia.player.data.PlayerPreferences;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import kotlin.ResultKt;

import java.io.File;

public final class DeferredAction implements Runnable {

    public final int kind;

    public final Object target;

    public final boolean flag;

    public DeferredAction(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // For kind 0, flag chooses between deleting the whole directory recursively,
                // including the directory itself, and deleting only its direct children.
                boolean recursive = this.flag;
                File file = (File) this.target;
                try {
                    if (recursive) {
                        FilesKt.deleteRecursively(file);
                        break;
                    } else {
                        // A null listing, from a missing or unreadable directory, falls through to
                        // the break without deleting anything.
                        File[] files = file.listFiles();
                        if (files != null) {
                            for (File child : files) {
                                child.delete();
                            }
                            break;
                        }
                    }
                } catch (Throwable error) {
                    // Failures are captured and dropped, so run returns normally.
                    ResultKt.createFailure(error);
                    return;
                }
                break;
            case 1:
                PlayerPreferences playerPreferences = (PlayerPreferences) this.target;
                boolean enabled = this.flag;
                try {
                    // commit writes synchronously, so the thread running this action blocks until
                    // the write finishes.
                    playerPreferences.prefs.edit().putBoolean("abrir_al_encender", enabled).commit();
                    return;
                } catch (Throwable error) {
                    ResultKt.createFailure(error);
                    return;
                }
            default:
                ((AudioRendererEventListener.EventDispatcher) this.target).skipSilenceEnabledChanged(this.flag);
                return;
        }
    }

    /**
     * Cache-clearing constructor. It always sets kind 0 and does not store the cache argument.
     */
    public DeferredAction(ResponseCache responseCache, boolean flag, File file) {
        this.kind = 0;
        this.flag = flag;
        this.target = file;
    }
}
