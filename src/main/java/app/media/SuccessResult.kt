/*
 * Successful ApiResult that wraps data; the superclass receives data's string form.
 */
package app.media

data class SuccessResult(
    val data: Any?,
    val successMessage: String = ""
) : ApiResult(data.toString()) {
    override fun toString(): String = "Success(data=$data, successMessage=$successMessage)"
}
