/*
 * Launches CheckoutActivity with an order and reads an order back from its result. The order
 * travels under the same ORDER_OBJ key in both directions, and only a RESULT_OK result produces an
 * order; any other code gives null.
 */
package com.ralvilix.mns.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.ralvilix.core.domain.order.model.Order
import java.io.Serializable

class CheckoutContract : ActivityResultContract<Order, Order?>(){

    companion object {
        const val ORDER_OBJ = "order"
    }

    override fun createIntent(context: Context, order: Order): Intent {
        val intent = Intent(context, CheckoutActivity::class.java)
        // Casting to Serializable selects the Serializable overload of putExtra, which matches the
        // getSerializableExtra read in parseResult.
        intent.putExtra(ORDER_OBJ, order as Serializable)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Order? {

        return if(resultCode == Activity.RESULT_OK){
            intent?.getSerializableExtra(ORDER_OBJ) as Order
        } else {
            null
        }

    }

}
