/*
 * Stateless SyncOutcome singleton. HttpFetch returns it for one verdict and for panel or IO
 * errors.
 */
package app.xtream;

public final class Skipped extends SyncOutcome {

    public static final Skipped INSTANCE = new Skipped();

    public Skipped() {
    }
}
