/*
 * Subclasses build the Intent to launch and decode the returned Intent and result code; the
 * synchronous result defaults to null.
 */
package app.activity

import android.content.Context
import android.content.Intent
import app.crashlytics.CookieJar

abstract class ResultContract {
    abstract fun createIntent(context: Context, input: Any?): Intent
    open fun getSynchronousResult(context: Context, input: Any?): CookieJar? = null
    abstract fun parseResult(intent: Intent?, resultCode: Int): Any?
}
