/*
 * Wraps the Play in-app review API behind AppReviewManager, gated by a flag that starts false.
 * isAppReviewAllowed(true) must come first, or init does nothing. init then requests a ReviewInfo
 * asynchronously and stores it. launchReviewFlow uses the stored ReviewInfo and runs the caller's
 * callback when the flow completes, or runs it at once when no ReviewInfo is stored.
 */
package com.ralvilix.core.domain.review

import android.app.Activity
import android.content.Context
import com.ralvilix.core.utils.extension.getTAG
import com.ralvilix.digital.core.util.review.AppReviewManager
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.orhanobut.logger.Logger

class AppReviewManagerImpl(private val context: Context) : AppReviewManager {

    /**
     * Created on first use, so constructing this class does not touch the Play review service.
     */
    private val reviewManager: ReviewManager by lazy { ReviewManagerFactory.create(context) }
    private var reviewInfo: ReviewInfo? = null
    private var isAppReviwedAllowed: Boolean = false

    override fun init() {
        if (!isAppReviwedAllowed) return
        val request: Task<ReviewInfo> = reviewManager.requestReviewFlow()
        Logger.d(getTAG() + " getting reviewInfow")
        request.addOnCompleteListener { request ->
            reviewInfo = if (request.isSuccessful) {
                Logger.d(getTAG() + "  OrderReview reviewInfo received ")
                request.result
            } else {
                Logger.d(getTAG() + " OrderReview  reviewInfo ERROR ")
                null
            }
        }

    }

    override fun launchReviewFlow(activity: Activity, doWorkAfterReviewCallback: () -> Unit) {
        // Unlike the missing-ReviewInfo path, this early return skips doWorkAfterReviewCallback
        // entirely.
        if (!isAppReviwedAllowed) return
        Logger.d(getTAG() + " launching app review")
        reviewInfo?.let { reviewInfo ->
            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener {
                doWorkAfterReviewCallback()
                Logger.d(getTAG() + " app review finished")
            }
        } ?: doWorkAfterReviewCallback().also {
            Logger.d(getTAG() + " app review finished reviewInfo not available")
        }
    }


    override fun canLaunchReview(): Boolean = isAppReviwedAllowed && reviewInfo != null

    override fun isAppReviewAllowed(isAllowed: Boolean) {
        this.isAppReviwedAllowed = isAllowed
    }
}
