package com.ralvilix.mns.hk

import android.text.format.DateFormat
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.start.AppHost
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** Redeem in store from My Account: never above the balance, a code sent to the mobile, the voucher (hk build, from the start). */
@RunWith(RobolectricTestRunner::class)
class RedeemInStoreTest {
    @Test
    fun redeemsInStoreWithAVoucherToShowAtTheTill() {
        AppHost().use { host ->
            host.account("sam.tester@example.com", "Cashback 120 points").tap("btnRedeem")
            host.type("tiePoints", "500"); host.type("tieStoreId", "S1"); host.tap("btnSendCode")
            host.expect("You have 120 points"); assertNull(host.backend.lastOtp())
            host.type("tiePoints", "50"); host.tap("btnSendCode")
            host.type("tieOtp", host.backend.lastOtp()); host.tap("btnRedeem")
            host.expect(host.activity.getString(R.string.loyalty_voucher)); host.expect("R500"); host.barcode("ivBarcode")
            host.tap("btnDone"); host.expect("Cashback 70 points")
            host.tap("ivTransactions"); host.expect(DateFormat.format("dd MMM yyyy", Date()).toString()) // the redemption, dated today
        }
    }
}
