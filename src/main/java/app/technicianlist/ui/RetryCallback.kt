package app.technicianlist.ui

/** The paging footer's retry button. */
fun interface RetryCallback {
    fun invoke()
}
