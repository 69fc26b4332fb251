/*
 * When invoked, runs onProgress if the captured marker is a DownloadProgress and onOther
 * otherwise. variant is stored, but both branches behave the same.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public final class SwitchRunnable implements Function0 {
    public final int variant;
    public final ScreenMarker marker;
    public final Function0 onProgress;
    public final Function0 onOther;

    public SwitchRunnable(ScreenMarker marker, Function0 onProgress, Function0 onOther, int variant) {
        this.variant = variant;
        this.marker = marker;
        this.onProgress = onProgress;
        this.onOther = onOther;
    }

    @Override // app.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                (this.marker instanceof DownloadProgress ? this.onProgress : this.onOther).invoke();
                return Unit.INSTANCE;
            // The instanceof test runs on every call. A null marker fails it, so onOther runs.
            default:
                (this.marker instanceof DownloadProgress ? this.onProgress : this.onOther).invoke();
                return Unit.INSTANCE;
        }
    }
}
