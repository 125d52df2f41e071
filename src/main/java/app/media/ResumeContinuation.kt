/*
 * Resumes the suspended work by storing the result, setting the sign bit of label and calling
 * AppUtils.createImagePartFromUri again with null arguments and itself as continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.media

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Holds the suspended state of AppUtils.createImagePartFromUri.
internal class ResumeContinuation(completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return AppUtils.createImagePartFromUri(null, null, this)
    }
}
