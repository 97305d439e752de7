package com.ralvilix.core.domain.review

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppReviewManagerImplTest {

    @Test
    fun theReviewWaitsForTheConfigurationAndAReviewInfo() {
        val manager = AppReviewManagerImpl(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var after = 0
        // Not allowed by the configuration: nothing happens, not even the follow-up work.
        manager.init()
        manager.launchReviewFlow(activity) { after++ }
        assertEquals(0, after)
        // Allowed, but no review info yet: no review, the follow-up work runs at once.
        manager.isAppReviewAllowed(true)
        assertFalse(manager.canLaunchReview())
        manager.launchReviewFlow(activity) { after++ }
        assertEquals(1, after)
    }
}
