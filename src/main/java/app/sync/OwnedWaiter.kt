package app.sync

/**
 * A waiter queued on a Mutex on behalf of [owner]; DispatchLambda kind 1 unlocks the mutex for
 * that owner when the wait is cancelled.
 */
interface OwnedWaiter {
    val owner: Any?
}
