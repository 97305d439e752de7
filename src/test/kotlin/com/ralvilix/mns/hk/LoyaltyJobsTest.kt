package com.ralvilix.mns.hk

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.start.AppHost
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rewards programme's jobs from the app's start in the hk build, signed in, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyJobsTest {
    private fun AppHost.signIn(email: String) {
        tap("nav_account")
        type("tetEmail", email); type("tetPassword", "Passw0rd!")
        tap("btnSignIn")
        expect(activity.getString(R.string.personal_details))
    }

    private fun AppHost.signOut() { tap("ivSignOut"); tap("bAction") }

    /** The home feed scrolled to its last slot (the rewards banners come last). */
    private fun AppHost.homeEnd() {
        tap("nav_home")
        val feed = activity.findViewById<RecyclerView>(R.id.slotGenerator)
        idle(1500); feed.scrollToPosition(feed.adapter!!.itemCount - 2); idle(500)
    }

    private fun AppHost.barcode(name: String) =
        assertNotNull(activity.findViewById<ImageView>(activity.resources.getIdentifier(name, "id", activity.packageName)).drawable)

    @Test
    fun bannerInItsThreeStates() {
        AppHost().use { host ->
            host.launch().expect("Home")
            host.signIn("alex.new@example.com")
            host.expect(host.activity.getString(R.string.loyalty_register_title))
            host.signOut()
            host.signIn("kim.card@example.com")
            host.expect("61234567"); host.barcode("barcode")
            host.homeEnd(); host.expect(host.activity.getString(R.string.loyalty_complete_registration))
            host.tap("nav_account"); host.signOut()
            host.signIn("sam.tester@example.com")
            host.expect("Cashback 120 points"); host.expect("971501234567"); host.barcode("barcode_redeem")
        }
    }
}
