/*
 * Contract for allowing, checking and launching an in-app review flow from an Activity.
 */
package com.ralvilix.digital.core.util.review

import android.app.Activity

interface AppReviewManager {

    fun init()
    fun isAppReviewAllowed(isAllowed: Boolean)
    fun canLaunchReview(): Boolean

    fun launchReviewFlow(activity: Activity, launchDoneCallback:()-> Unit)
}
