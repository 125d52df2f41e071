package contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission

/**
 * The permission requests under one untyped contract: kind 3 asks for several permissions
 * (Array<String> in, Map<String, Boolean> out), any other kind for one (String in, Boolean out).
 */
@Suppress("UNCHECKED_CAST")
class PermissionContract(val kind: Int = 4) : ActivityResultContract<Any?, Any?>() {
    private val contract = (if (kind == 3) RequestMultiplePermissions() else RequestPermission()) as ActivityResultContract<Any?, Any?>

    override fun createIntent(context: Context, input: Any?): Intent = contract.createIntent(context, input)

    override fun getSynchronousResult(context: Context, input: Any?) = contract.getSynchronousResult(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Any? = contract.parseResult(resultCode, intent)
}
