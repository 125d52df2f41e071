package activityresult

import androidx.activity.result.ActivityResultCallback

/** An untyped activity result callback (the result of contracts.PermissionContract). */
fun interface ResultCallback : ActivityResultCallback<Any?> {
    fun onResult(result: Any?)

    override fun onActivityResult(result: Any?) = onResult(result)
}
