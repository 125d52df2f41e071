package app.media

/** Network states in the order StartupRouterLambda branches on them. */
enum class ConnectivityState(val label: String) {
    Available("Network Available"),
    Unavailable("No Network Available"),
    Losing("Network Losing"),
    Lost("Network Lost"),
    Idle("Network Idle");

    val message: String get() = label
}

typealias StartupState = ConnectivityState
