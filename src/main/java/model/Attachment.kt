package model

import android.net.Uri

/** An image picked to go with the next message. */
data class Attachment(val uri: Uri)
