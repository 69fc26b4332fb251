package app.ui;

import android.content.Context;
import app.xtream.ParentalControl;
import java.util.Set;

/**
 * Runs BlockedChannelAction right away unless pin is in names and parental control is enabled. In
 * that case a PinRequest is sent through callback instead.
 */
public final class PinUnlockAction implements s2.Function0 {
    public final s2.Function0 action;
    public final Context context;
    public final Set names;
    public final s2.Function1 callback;
    public final N.a0_2 errorState;
    public final N.a0_2 pinState;
    public final String pin;
    public final String title;

    public PinUnlockAction(Set names, String pin, Context context, s2.Function1 callback, String title, s2.Function0 action, N.a0_2 pinState, N.a0_2 errorState) {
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
        boolean contains = this.names.contains(this.pin);
        N.a0_2 mutableState = this.pinState;
        Context context = this.context;
        s2.Function0 noArgAction = this.action;
        // Built before the branch so both paths use the same instance. The PIN path hands it to
        // ActionHandler instead of running it.
        BlockedChannelAction blockedChannelAction = new BlockedChannelAction(context, this.pin, noArgAction, mutableState, 0);
        // Protected entries ask for the PIN first when parental control is on
        if (contains && ParentalControl.isEnabled(context)) {
            // For example, the title "Noticias" gives "Escribí el PIN para desproteger
            // «Noticias»".
            StringBuilder sb = new StringBuilder("Escribí el PIN para desproteger «");
            String title = this.title;
            sb.append(title);
            sb.append("»");
            String string = sb.toString();
            s2.Function1 callback = this.callback;
            ActionHandler actionHandler = new ActionHandler(context, callback, blockedChannelAction, 2);
            N.a0_2 mutableState2 = this.errorState;
            // Each use of this action adds one to errorState.
            IncrementStateAction incrementStateAction = new IncrementStateAction(mutableState2);
            callback.invoke(new PinRequest("QUITAR EL CANDADO", string, actionHandler, "PIN incorrecto", true, incrementStateAction));
        } else {
            blockedChannelAction.invoke();
        }
        return f2.Unit.a;
    }
}
