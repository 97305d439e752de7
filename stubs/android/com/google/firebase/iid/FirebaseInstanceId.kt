// Stand-in for Firebase Instance ID (firebase-iid, removed from Firebase), which needs a Firebase
// project: the instance id task completes with a fixed local token.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseInstanceId private constructor() {
    val instanceId: Task<InstanceIdResult> get() = Tasks.forResult(InstanceIdResult("local-instance"))

    companion object {
        private val instance = FirebaseInstanceId()
        @JvmStatic fun getInstance(): FirebaseInstanceId = instance
    }
}

class InstanceIdResult(val token: String)
