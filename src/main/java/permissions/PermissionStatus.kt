/*
 * Returns the platform's int result, PERMISSION_GRANTED or PERMISSION_DENIED, not a Boolean.
 */
package permissions

import android.content.Context
import androidx.core.content.ContextCompat

/** Whether [permission] is granted ([ContextCompat.checkSelfPermission]). */
object PermissionStatus {
    fun of(context: Context, permission: String) = ContextCompat.checkSelfPermission(context, permission)
}
