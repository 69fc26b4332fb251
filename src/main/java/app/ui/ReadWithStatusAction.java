/*
 * Runs a read action, reports its outcome through the status state, then passes readCount's value
 * and 1 to StateUpdates.addInt. An optional beforeRead hook runs first. In async mode, status
 * shows a loading text and a LoadingCoroutine carrying reader and status is launched on scope.
 * Otherwise reader runs inline, and status receives either its string or a failure message naming
 * the exception class.
 */
package app.ui;

import util.StateUpdates;

public final class ReadWithStatusAction implements s2.a_2
{
    public final s2.a_2 beforeRead;
    public final boolean readAsync;
    public final I2.c_2 scope;
    public final N.a0_2 status;
    public final s2.a_2 reader;
    public final N.a0_2 readCount;
    
    public ReadWithStatusAction(final s2.a_2 beforeRead, final boolean readAsync, final I2.c_2 scope, final N.a0_2 status, final s2.a_2 reader, final N.a0_2 readCount) {
        this.beforeRead = beforeRead;
        this.readAsync = readAsync;
        this.scope = scope;
        this.status = status;
        this.reader = reader;
        this.readCount = readCount;
    }
    
    @Override
    public final Object invoke() {
        final s2.a_2 beforeRead = this.beforeRead;
        // beforeRead may be null, in which case the read starts directly.
        if (beforeRead != null) {
            beforeRead.invoke();
        }
        final N.a0_2 state = this.status;
        final boolean readAsync = this.readAsync;
        final s2.a_2 reader = this.reader;
        if (readAsync) {
            // The loading text is written before the launch, so status changes before the
            // coroutine is started.
            state.setValue("Leyendo...");
            final LoadingCoroutine loading = new LoadingCoroutine(reader, state, null);
            D2.y_2.s(this.scope, null, null, loading, 3);
        }
        else {
            Object invoke;
            // Any Throwable from reader, including a ClassCastException when it returns something
            // other than a String, is turned into a failure value rather than propagating.
            try {
                invoke = (String)reader.invoke();
            }
            catch (final Throwable t) {
                invoke = ResultFailures.failure(t);
            }
            final Throwable error = f2.m_2.a(invoke);
            String s;
            if (error != null) {
                // Only the simple class name is shown; for example, an IOException gives "No se
                // pudo leer: IOException".
                s = ("No se pudo leer: " + error.getClass().getSimpleName());
            }
            else {
                s = (String)invoke;
            }
            state.setValue(s);
        }
        final N.a0_2 counter = this.readCount;
        // This step runs on every invoke in both modes, and right after the launch in async mode,
        // so the count tracks started reads rather than finished ones.
        StateUpdates.addInt((Number)counter.getValue(), 1, counter);
        return f2.A_2.a;
    }
}
