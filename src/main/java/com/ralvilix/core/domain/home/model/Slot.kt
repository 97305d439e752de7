/*
 * One home-screen slot: an id, a SlotType and its ordered assets, with an optional title.
 */
package com.ralvilix.core.domain.home.model

import com.ralvilix.mns.component.home.SlotType

data class Slot(
    val id: String,
    val slotType: SlotType ,
    val assetList: List<Asset> ,
    val title: String = ""
)
