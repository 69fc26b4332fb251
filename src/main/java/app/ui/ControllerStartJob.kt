package app.ui

/**
 * Always passes 0; callers cannot choose another start value.
 */
suspend fun controllerStartJob(controller: Controller) {
    controller.start(0)
}
