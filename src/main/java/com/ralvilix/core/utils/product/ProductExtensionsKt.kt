/*
 * Finds a product in an order's product list by productId and opens a system share sheet for a
 * product link. On API 22 and later it reports which app the user picked through a one-shot
 * broadcast receiver.
 */
package com.ralvilix.core.utils.product

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet

const val SELECTED_SHARE_OPTION_ACTION = "com.ralvilix.share.SELECTED_SHARE_ACTION"

/**
 * Holds at most one live receiver across calls, so a new share unregisters any receiver left by an
 * earlier share that got no selection.
 */
private var pendingShareReceiver: BroadcastReceiver? = null

fun Product.getQuantityInBag(order: Order): Int = order.run { productList.find { it.productId == this@getQuantityInBag.productId }?.quantitySelected ?: 0 }
fun Product.withSequenceNumber(order: Order): Product = order.run { productList.find { it.productId == this@withSequenceNumber.productId } ?: this@withSequenceNumber }

fun Product.share(context: Context, baseUrl: String, selectedAction: (String) -> Unit) {
    val url = shareUrl
    val productId = productId
    val shareIntent = Intent()
    shareIntent.action = Intent.ACTION_SEND
    shareIntent.type = "text/plain"

    // The whole if-expression is the right operand, so baseUrl prefixes both branches. A blank
    // shareUrl with productId 42 gives baseUrl followed by /product-details?id=42.
    shareIntent.putExtra(
        Intent.EXTRA_TEXT,  baseUrl + if(url.isBlank())"/product-details?id="+productId else url
    )
    val selectedReceive = Intent()
    selectedReceive.setAction(SELECTED_SHARE_OPTION_ACTION)

    // Request code 0 with FLAG_UPDATE_CURRENT makes every share reuse one PendingIntent.
    val pendingIntent: PendingIntent =
        PendingIntent.getBroadcast(context, 0, selectedReceive, PendingIntent.FLAG_UPDATE_CURRENT)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        val sender = pendingIntent.intentSender
        val switcherPickerIntent =
            Intent.createChooser(shareIntent, String.empty, sender)
        pendingShareReceiver?.let { context.applicationContext.unregisterReceiver(it) }
        pendingShareReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context?, intent: Intent?) {
                if (intent?.action == SELECTED_SHARE_OPTION_ACTION) {
                    ctx?.unregisterReceiver(this)
                    // The identity check keeps a receiver registered by a newer share from being
                    // cleared.
                    if (pendingShareReceiver === this) pendingShareReceiver = null
                    selectedAction(intent
                        ?.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)?.className.safeGet()
                    )
                }
            }
        }
        context.applicationContext.registerReceiver(pendingShareReceiver, IntentFilter(SELECTED_SHARE_OPTION_ACTION))
        context.startActivity(switcherPickerIntent)
    } else {
        // Below API 22 the chooser cannot report a selection, so selectedAction is never called.
        context.startActivity(shareIntent)
    }
}
