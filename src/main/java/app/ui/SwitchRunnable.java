package app.ui;

import app.core.Unit;
import app.functions.NoArgAction;

/**
 * Runs onProgress when marker is a DownloadProgress, otherwise onOther.
 */
public final class SwitchRunnable implements NoArgAction {
    public final int variant;
    public final ScreenMarker marker;
    public final NoArgAction onProgress;
    public final NoArgAction onOther;

    public SwitchRunnable(ScreenMarker marker, NoArgAction onProgress, NoArgAction onOther, int variant) {
        this.variant = variant;
        this.marker = marker;
        this.onProgress = onProgress;
        this.onOther = onOther;
    }

    @Override // app.functions.NoArgAction
    public final Object invoke() {
        // Both cases take the same path, so every variant value gives the same result. A null
        // marker selects onOther.
        switch (this.variant) {
            case 0:
                (this.marker instanceof DownloadProgress ? this.onProgress : this.onOther).invoke();
                return Unit.INSTANCE;
            default:
                (this.marker instanceof DownloadProgress ? this.onProgress : this.onOther).invoke();
                return Unit.INSTANCE;
        }
    }
}
