package com.ralvilix.mns.hk

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.start.AppHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull

// Steps the rewards job tests share. Each job has its own test class, so each runs in its own JVM from a fresh start.

fun AppHost.signIn(email: String) {
    tap("nav_account")
    type("tetEmail", email); type("tetPassword", "Passw0rd!")
    tap("btnSignIn")
    expect(activity.getString(R.string.personal_details))
}

/** From the start, signed in as [email], on My Account once its rewards banner shows [banner]. */
fun AppHost.account(email: String, banner: String) = apply { launch().expect("Home"); signIn(email); expect(banner) }

fun AppHost.signOut() { tap("ivSignOut"); tap("bAction") }

/** The home feed scrolled to its last slot (the rewards banners come last). */
fun AppHost.homeEnd() {
    tap("nav_home")
    val feed = activity.findViewById<RecyclerView>(R.id.slotGenerator)
    idle(1500); feed.scrollToPosition(feed.adapter!!.itemCount - 2); idle(500)
}

fun AppHost.barcode(name: String) =
    assertNotNull(activity.findViewById<ImageView>(activity.resources.getIdentifier(name, "id", activity.packageName)).drawable)

/** How many times [text] shows on the screen. */
fun AppHost.shown(text: String) = screen().split(text).size - 1

fun AppHost.toCheckout() {
    tap("nav_bag"); expect("Sourdough Loaf 800g"); tap("btnCheckout"); idle(1000)
    if (has("Before you check out")) tap("bAction")
    expect(activity.getString(R.string.secure_checkout)); idle(1000)
}

fun AppHost.burn(points: String) {
    if (!hasId("loyaltyBurnInputText")) { activity.findViewById<View>(R.id.ivLoyaltyHeader).performClick(); idle() }
    type("loyaltyBurnInputText", points); tap("btnApplyLoyaltyPoints"); idle(1000)
}

/** The points applied to the signed-in user's basket, as the stand-in holds them. */
fun OrderRepository.points() = runBlocking { (getBasket("") as Result.Success<Order>).data.loyaltyPointsRedeemed }
