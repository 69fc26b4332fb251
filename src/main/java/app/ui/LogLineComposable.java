/*
 * Replays LogLineRenderer.render with a stored text and line number under the composer passed to
 * invoke, forwarding flags with bit 0 forced on through updateChangedFlags.
 */
package app.ui;

import app.screens.LogLineRenderer;

public final class LogLineComposable implements kotlin.jvm.functions.Function2 {
    public final String text;
    public final int line;
    public final int flags;

    public LogLineComposable(String text, int line, int flags) {
        this.text = text;
        this.line = line;
        this.flags = flags;
    }

    /**
     * changed is unboxed only for its type check; its value is ignored.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        LogLineRenderer.render(text, line, (androidx.compose.runtime.Composer) composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
