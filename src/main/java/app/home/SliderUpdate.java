/*
 * Runnable that, when run, wraps the captured float in a new DownloadProgress and stores it in
 * state. The write happens on whichever thread executes run, and each run stores a fresh object.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import app.ui.DownloadProgress;

public final class SliderUpdate implements Runnable {
    public final float size;

    public final MutableState state;

    public SliderUpdate(final float size, final MutableState state) {
        super();
        this.size = size;
        this.state = state;
    }

    @Override
    public final void run() {
        DownloadProgress progress = new DownloadProgress(size);
        float padding = HomeScreenKt.outerPadding;
        state.setValue(progress);
    }
}
