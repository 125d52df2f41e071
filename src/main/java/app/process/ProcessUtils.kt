package app.process

import android.app.ActivityManager
import android.content.Context

/**
 *  Provides utilities for running processes.
 * */
object ProcessUtils {

    /**
     *  Get details about this applications running processes.
     *  @return A list of [ProcessDetails] for each process that is currently running under this app.
     * */
    fun getProcessDetails(context: Context): ArrayList<ProcessDetails> {
        // Only processes sharing this app's uid are kept. A missing ActivityManager or a null
        // process list gives an empty list.
        val uid = context.applicationInfo.uid
        // Each process whose name equals this one is marked as the default process.
        val defaultProcessName = context.applicationInfo.processName

        val runningProcesses = context.getSystemService(Context.ACTIVITY_SERVICE).let {
            it as? ActivityManager
        }?.runningAppProcesses

        val matchingProcesses = (runningProcesses ?: emptyList()).filterNotNull().filter { it.uid == uid }

        return ArrayList(matchingProcesses.map {
            ProcessDetails(
                processName = it.processName,
                pid = it.pid,
                importance = it.importance,
                isDefaultProcess = it.processName == defaultProcessName
            )
        })
    }
}
