package app.session

import java.util.concurrent.Executor

/** A camera's capture session; its work runs on [sessionExecutor]. */
class SessionController(val sessionExecutor: Executor)
