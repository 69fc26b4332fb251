/*
 * Empty marker type for screen state handed to UpdateDialog. DownloadProgress implements it.
 */
package app.ui;

public interface ScreenMarker {
}
