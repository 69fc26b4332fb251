package app.ui;

import app.screens.LogLineRenderer;

/**
 * Renders LogLineRenderer.render again with the captured text and line. flags is passed with its
 * lowest bit forced on.
 */
public final class LogLineComposable implements s2.e_2 {
    public final String text;
    public final int line;
    public final int flags;

    public LogLineComposable(String text, int line, int flags) {
        this.text = text;
        this.line = line;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        LogLineRenderer.render(text, line, (N.p_2) composer, N.d_2.c0(flags | 1));
        return f2.A_2.a;
    }
}
