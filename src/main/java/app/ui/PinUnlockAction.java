/*
 * Click action for an entry that may need a PIN before it goes ahead. It checks whether pin is in
 * names. If it is, and ParentalControl reports itself enabled for the context, it hands callback a
 * PedidoDePin prompt built with an ActionHandler of kind 2 wrapping a BlockedChannelAction, plus
 * an IncrementStateAction over errorState. Otherwise the same BlockedChannelAction runs at once.
 */
package app.ui;

import android.content.Context;
import app.xtream.ParentalControl;
import java.util.Set;

public final class PinUnlockAction implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function0 action;
    public final Context context;
    public final Set names;
    public final kotlin.jvm.functions.Function1 callback;
    public final androidx.compose.runtime.MutableState errorState;
    public final androidx.compose.runtime.MutableState pinState;
    public final String pin;
    public final String title;

    public PinUnlockAction(Set names, String pin, Context context, kotlin.jvm.functions.Function1 callback, String title, kotlin.jvm.functions.Function0 action, androidx.compose.runtime.MutableState pinState, androidx.compose.runtime.MutableState errorState) {
        this.names = names;
        this.pin = pin;
        this.context = context;
        this.callback = callback;
        this.title = title;
        this.action = action;
        this.pinState = pinState;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke() {
        // The membership test is always computed. Because of the short-circuit &&,
        // ParentalControl.isEnabled is queried only for entries found in names.
        boolean contains = this.names.contains(this.pin);
        androidx.compose.runtime.MutableState mutableState = this.pinState;
        Context context = this.context;
        kotlin.jvm.functions.Function0 noArgAction = this.action;
        // This is built before the branch so both paths share one instance. It runs directly when
        // no prompt is needed, or is handed to ActionHandler when one is.
        BlockedChannelAction blockedChannelAction = new BlockedChannelAction(context, this.pin, noArgAction, mutableState, 0);
        // Protected entries ask for the PIN first when parental control is on
        if (contains && ParentalControl.INSTANCE.isEnabled(context)) {
            // The prompt text puts title between « and » after a fixed prefix. For a title of X,
            // it ends in «X».
            StringBuilder sb = new StringBuilder("Escribí el PIN para desproteger «");
            String title = this.title;
            sb.append(title);
            sb.append("»");
            String string = sb.toString();
            kotlin.jvm.functions.Function1 callback = this.callback;
            ActionHandler actionHandler = new ActionHandler(context, callback, blockedChannelAction, 2);
            androidx.compose.runtime.MutableState mutableState2 = this.errorState;
            IncrementStateAction incrementStateAction = new IncrementStateAction(mutableState2);
            // callback receives the prompt object itself, and the same callback was also given to
            // ActionHandler.
            callback.invoke(new PedidoDePin("QUITAR EL CANDADO", string, (kotlin.jvm.functions.Function1) actionHandler, "PIN incorrecto", true, incrementStateAction));
        } else {
            blockedChannelAction.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
