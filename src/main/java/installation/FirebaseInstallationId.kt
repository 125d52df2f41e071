/*
 * Holds an installation id and its auth token, both nullable.
 */
package installation

data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?
)
