/*
 * Immutable screen state holding a download progress float. It is a ScreenMarker, which
 * ScreenDispatcher can pass to UpdateDialog.
 */
package app.ui;

public final class DownloadProgress implements ScreenMarker {
    public final float progress;

    public DownloadProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DownloadProgress)) return false;
        // Float.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which is consistent
        // with the bit-based hashCode.
        return Float.compare(progress, ((DownloadProgress) other).progress) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(progress);
    }

    @Override
    public final String toString() {
        return "Descargando(avance=" + progress + ")";
    }
}
