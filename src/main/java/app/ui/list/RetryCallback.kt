package app.ui.list

/** The paging footer's retry button. */
fun interface RetryCallback {
    fun invoke()
}
