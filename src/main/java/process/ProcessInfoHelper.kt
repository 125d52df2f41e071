/*
 * Builds ProcessInfo records for running processes that share the app's uid. getSameUidProcesses
 * filters ActivityManager's process list and passes each entry through a ProcessInfoBuilder,
 * marking as current the entry whose name equals the app's process name. getCurrentProcessInfo
 * looks for the calling pid there and otherwise falls back to createProcessInfo.
 */
package process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import processinfo.ProcessInfo
import processinfo.ProcessInfoBuilder
import processinfo.ProcessInfoValue

object ProcessInfoHelper {

    @JvmStatic
    fun getSameUidProcesses(context: Context): List<ProcessInfo> {
        val thisUid = context.applicationInfo.uid
        val thisProcessName = context.applicationInfo.processName
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        // A missing ActivityManager or a null process list gives an empty result rather than an
        // error.
        return am?.runningAppProcesses?.toList().orEmpty()
            .filter { it.uid == thisUid }
            .map { info ->
                val builder = ProcessInfoBuilder(0)
                // A null processName on any entry throws, aborting the whole list, not just that
                // entry.
                val name = info.processName ?: throw NullPointerException("Null processName")
                builder.processName = name
                builder.pid = info.pid
                // Each flag bit marks one field of the builder as set.
                builder.flags = (builder.flags.toInt() or 1).toByte()
                builder.importance = info.importance
                builder.flags = (builder.flags.toInt() or 2).toByte()
                builder.isCurrent = name == thisProcessName
                builder.flags = (builder.flags.toInt() or 4).toByte()
                builder.build()
            }
    }

    fun getCurrentProcessInfo(context: Context): ProcessInfo {
        val pid = Process.myPid()

        return getSameUidProcesses(context).find { it.pid == pid }
            ?: createProcessInfo(
                name = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> Process.myProcessName()
                    // From API 28 to 32 the platform name is used, with null turned into an empty
                    // string; older versions get no name from the platform.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName().orEmpty()
                    else -> ""
                },
                pid = pid,
                importance = 0
            )
    }

    fun createProcessInfo(name: String, pid: Int, importance: Int = 0): ProcessInfoValue {
        val builder = ProcessInfoBuilder(0)
        builder.processName = name
        builder.pid = pid
        builder.importance = importance
        // isCurrent stays false here, even when getCurrentProcessInfo builds the record for the
        // calling process itself.
        builder.isCurrent = false
        builder.flags = (builder.flags.toInt() or 1 or 2 or 4).toByte()
        return builder.build()
    }
}
