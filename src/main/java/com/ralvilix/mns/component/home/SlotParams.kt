/*
 * Describes a slot kind: its type, layout, background colour and view factory.
 */
package com.ralvilix.mns.component.home

import android.content.Context

interface SlotParams {

    val slotType: SlotType
    val assetLayoutRes: Int

    fun getSlotView(context: Context): SlotView

    val bgColor: Int

}
