// Stand-in for Firebase Dynamic Links (see ktx/FirebaseDynamicLinksKt.kt): getDynamicLink answers
// "no dynamic link" (a completed task with null), as the real service does for a plain app link.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object FirebaseDynamicLinks {
    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData?> = Tasks.forResult(null)
}

class PendingDynamicLinkData(val link: Uri?)
