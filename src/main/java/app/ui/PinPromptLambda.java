/*
 * No-argument callback that builds a PIN prompt and hands it to onResult. Both branches create a
 * DispatchAction on the shared state and wrap it, with context and onResult, in a
 * PinConfirmHandler0. They then pass onResult a PedidoDePin carrying fixed prompt texts, that
 * handler and the same DispatchAction. Only the first DispatchAction argument differs.
 */
package app.ui;

import android.content.Context;

import app.home.DispatchAction;

public final class PinPromptLambda implements kotlin.jvm.functions.Function0 {
    public final int classId;
    public final kotlin.jvm.functions.Function1 onResult;
    public final Context context;
    public final androidx.compose.runtime.MutableState state;

    public PinPromptLambda(kotlin.jvm.functions.Function1 onResult, Context context, androidx.compose.runtime.MutableState state, int classId) {
        this.classId = classId;
        this.onResult = onResult;
        this.context = context;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                {
                    androidx.compose.runtime.MutableState state = this.state;
                    // classId 0 builds the DispatchAction with 11; every other classId uses 14.
                    DispatchAction dispatch = new DispatchAction(11, state);
                    Context context = this.context;
                    kotlin.jvm.functions.Function1 onResult = this.onResult;
                    // The handler and the prompt share one DispatchAction instance, and the
                    // handler also keeps onResult.
                    PinConfirmHandler0 handler = new PinConfirmHandler0(context, onResult, dispatch);
                    // A fresh handler and prompt are made on every invoke; nothing is cached
                    // between calls.
                    onResult.invoke(new PedidoDePin("PIN ACTUAL", "Escrib\u00ed el PIN que us\u00e1s hoy", handler,
                            "PIN incorrecto", true, dispatch));
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    androidx.compose.runtime.MutableState state = this.state;
                    DispatchAction dispatch = new DispatchAction(14, state);
                    Context context = this.context;
                    kotlin.jvm.functions.Function1 onResult = this.onResult;
                    PinConfirmHandler0 handler = new PinConfirmHandler0(context, onResult, dispatch);
                    onResult.invoke(new PedidoDePin("PIN ACTUAL", "Escrib\u00ed el PIN que us\u00e1s hoy", handler,
                            "PIN incorrecto", true, dispatch));
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
