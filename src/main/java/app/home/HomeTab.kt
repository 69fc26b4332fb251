package app.home

/**
 * The screen shown by HomeScreen. The order matters: callers switch on the ordinal (Movies is 4,
 * Series is 5).
 */
enum class HomeTab {
    Loading,
    Login,
    Dashboard,
    Channels,
    Movies,
    Series,
    Detail,
}
