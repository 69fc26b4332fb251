/*
 * Stores a DetailState and seven callbacks so DetailComposables.detailContent can be called again
 * with a new composer. invoke forwards every stored value in constructor order, plus the composer
 * and a change mask with bit 0 set.
 */
package app.ui;

import app.home.DetailState;

public final class RouteLambda implements kotlin.jvm.functions.Function2 {
    public final DetailState route;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function0 onBack;
    public final kotlin.jvm.functions.Function1 onCancel;
    public final kotlin.jvm.functions.Function1 onConfirm;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function1 onPlay;
    public final kotlin.jvm.functions.Function0 onOpenStream;
    /**
     * changed is the caller's mask. It is kept raw and adjusted only when invoke runs, so every
     * replay starts from the same value.
     */
    public final int changed;

    public RouteLambda(DetailState route, kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function0 onBack, kotlin.jvm.functions.Function1 onCancel, kotlin.jvm.functions.Function1 onConfirm,
            kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function1 onPlay, kotlin.jvm.functions.Function0 onOpenStream, int changed) {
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) value;
        ((Integer) value02).intValue();
        // Several callbacks share kotlin.jvm.functions.Function0 or kotlin.jvm.functions.Function1, so swapping two of them in this call would
        // still compile. Keep the constructor's order.
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // onCancel, onConfirm and onPlay are Function1 and take an argument from detailContent,
        // while the other four callbacks are Function0.
        DetailComposables.detailContent(route, onClick, onBack, onCancel, onConfirm, onDismiss, onPlay, onOpenStream,
                composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
