package com.ralvilix.mns.hk

import com.ralvilix.mns.start.AppHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Balance and transactions from My Account's banner, and the balance dialog (hk build, from the start). */
@RunWith(RobolectricTestRunner::class)
class LoyaltyBalanceTest {
    @Test
    fun balanceAndTransactions() {
        AppHost().use { host ->
            host.account("sam.tester@example.com", "Cashback 120 points").tap("ivTransactions")
            host.expect("Dubai Mall"); host.expect("02 Nov 2026"); host.expect("$120"); host.expect("$15")
            host.tap("loyaltyBalanceInfoButton"); host.expect("135")
        }
    }
}
