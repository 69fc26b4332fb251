/*
 * Provides one shared caption style object, created once when the class loads.
 */
package app.player;

import androidx.media3.ui.CaptionStyleCompat;

public abstract class CaptionStyles {

    public static final CaptionStyleCompat defaultCaptionStyle = new CaptionStyleCompat(-1, 0, 0, 1, -16777216, null);
}
