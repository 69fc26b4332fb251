/*
 * Base type for sync results. Skipped, Idle and Rejected are used as its values.
 */
package app.xtream;

public abstract class SyncOutcome {
}
