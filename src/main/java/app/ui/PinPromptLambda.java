package app.ui;

import android.content.Context;

import app.home.DispatchAction;

/**
 * Asks onResult to show a prompt for the current PIN. The two variants differ only in the
 * DispatchAction code.
 */
public final class PinPromptLambda implements s2.a_2 {
    public final int classId;
    public final s2.c_2 onResult;
    public final Context context;
    public final N.a0_2 state;

    public PinPromptLambda(s2.c_2 onResult, Context context, N.a0_2 state, int classId) {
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
                    N.a0_2 state = this.state;
                    // Code 11 is used for classId 0. Any other classId uses 14 below.
                    DispatchAction dispatch = new DispatchAction(11, state);
                    Context context = this.context;
                    s2.c_2 onResult = this.onResult;
                    // The handler and the request get the same dispatch instance, and the handler
                    // also receives onResult itself.
                    PinConfirmHandler handler = new PinConfirmHandler(context, onResult, dispatch, 1);
                    onResult.invoke(new PinRequest("PIN ACTUAL", "Escrib\u00ed el PIN que us\u00e1s hoy", handler,
                            "PIN incorrecto", true, dispatch));
                    return f2.A_2.a;
                }
            default:
                {
                    N.a0_2 state = this.state;
                    DispatchAction dispatch = new DispatchAction(14, state);
                    Context context = this.context;
                    s2.c_2 onResult = this.onResult;
                    PinConfirmHandler handler = new PinConfirmHandler(context, onResult, dispatch, 1);
                    onResult.invoke(new PinRequest("PIN ACTUAL", "Escrib\u00ed el PIN que us\u00e1s hoy", handler,
                            "PIN incorrecto", true, dispatch));
                    return f2.A_2.a;
                }
        }
    }
}
