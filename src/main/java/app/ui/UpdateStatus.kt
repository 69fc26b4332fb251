package app.ui

/** What the update check found; a found release is offered (checkAppUpdateCoroutine). */
enum class UpdateStatus {
    Found,
}
