/*
 * Effect cleanup that calls PlayerLoader.reset when it is disposed, and holds no state of its own.
 */
package app.home;

import androidx.compose.runtime.DisposableEffectResult;
import app.player.PlayerLoader;

public final class ResetDisposer implements DisposableEffectResult {
    @Override
    public final void dispose() {
        PlayerLoader.reset();
    }
}
