package app.media

// Runs the suspending block with the captured argument and returns its result.
internal suspend fun suspendInvoker(block: suspend (Any?) -> Any?, argument: Any?): Any? {
    // Suspends until the block finishes; its exceptions propagate to the caller.
    return block(argument)
}
