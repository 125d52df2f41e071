package app.process

/**
 * Describes details of a process.
 *
 * @property processName The name of the process.
 * @property pid The pid of the process.
 * @property importance The importance of this process to the user.
 * @property isDefaultProcess Whether this process is the process instantiated for this application.
 * @see android.app.ActivityManager.RunningAppProcessInfo
 * */
data class ProcessDetails(val processName: String, val pid: Int, val importance: Int, val isDefaultProcess:Boolean)
