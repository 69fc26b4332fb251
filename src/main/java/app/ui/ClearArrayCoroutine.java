package app.ui;

import app.xtream.LiveChannel;

/**
 * Clears slot 0 of the given array. create passes on the same array reference, so whoever holds it
 * sees the null.
 */
public final class ClearArrayCoroutine extends l2.i_2 implements s2.e_2 {
    public final LiveChannel[] array;

    public ClearArrayCoroutine(LiveChannel[] array, j2.c_2 continuation) {
        this.array = array;
        super(2, continuation);
    }

    @Override
    public final j2.c_2 create(Object value, j2.c_2 continuation) {
        return new ClearArrayCoroutine(array, continuation);
    }

    @Override
    public final Object invoke(Object value, Object value02) {
        ClearArrayCoroutine coroutine = (ClearArrayCoroutine) create((D2.v_2) value, (j2.c_2) value02);
        f2.A_2 unit = f2.A_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        k2.a_2 suspended = k2.a_2.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure(result);
        // The array needs at least one element, otherwise this throws
        // ArrayIndexOutOfBoundsException.
        array[0] = null;
        return f2.A_2.a;
    }
}
