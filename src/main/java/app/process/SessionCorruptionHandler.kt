/*
 * Handles a corruption report from the sessions DataStore by logging a warning that names the
 * current process, then returns the result of d_2.e().
 */
package app.process

import android.app.Application
import android.os.Build
import android.util.Log
import androidx.datastore.core.CorruptionException
import app.procname.ProcessNameLookup

class SessionCorruptionHandler : Function1<CorruptionException, Any?> {
    override fun invoke(ex: CorruptionException): Any? {
        val sb = StringBuilder("CorruptionException in sessions DataStore in ")
        var str: String? = null
        // The process name comes from Process.myProcessName on API 33+ and
        // Application.getProcessName on 28–32. Otherwise it comes from ProcessNameLookup, with an
        // empty string as the fallback.
        if (Build.VERSION.SDK_INT >= 33) {
            str = android.os.Process.myProcessName()
        } else if (Build.VERSION.SDK_INT >= 28) {
            str = Application.getProcessName()
        }
        if (str == null) {
            str = ProcessNameLookup.currentProcessName() ?: ""
        }
        Log.w("FirebaseSessionsRepo", sb.append(str).append('.').toString(), ex)
        return com.bumptech.glide.d_2.e()
    }
}
