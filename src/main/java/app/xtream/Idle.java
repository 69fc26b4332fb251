/*
 * Singleton SyncOutcome that carries no data. INSTANCE is the shared value.
 */
package app.xtream;

public final class Idle extends SyncOutcome {

    public static final Idle INSTANCE = new Idle();

    public Idle() {
    }
}
