package app.ui;

import app.home.DetailState;

/**
 * Holds the arguments of DetailComposables.detailContent for a later call with a fresh composer.
 */
public final class RouteLambda implements s2.e_2 {
    public final DetailState route;
    public final s2.a_2 onClick;
    public final s2.a_2 onBack;
    public final s2.c_2 onCancel;
    public final s2.c_2 onConfirm;
    public final s2.a_2 onDismiss;
    public final s2.c_2 onPlay;
    public final s2.a_2 onOpenStream;
    public final int changed;

    public RouteLambda(DetailState route, s2.a_2 onClick, s2.a_2 onBack, s2.c_2 onCancel, s2.c_2 onConfirm,
            s2.a_2 onDismiss, s2.c_2 onPlay, s2.a_2 onOpenStream, int changed) {
        this.route = route;
        this.onClick = onClick;
        this.onBack = onBack;
        this.onCancel = onCancel;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.onPlay = onPlay;
        this.onOpenStream = onOpenStream;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object value02) {
        N.p_2 composer = (N.p_2) value;
        ((Integer) value02).intValue();
        // Several callbacks share s2.a_2 or s2.c_2, so swapping two of them in this call would
        // still compile. Keep the constructor's order.
        int flags = N.d_2.c0(changed | 1);
        DetailComposables.detailContent(route, onClick, onBack, onCancel, onConfirm, onDismiss, onPlay, onOpenStream,
                composer, flags);
        return f2.A_2.a;
    }
}
