/*
 * Turns the API's list of slot responses into domain Slot objects for the home page. Slots whose
 * type string does not exactly match a SlotType constant name are dropped. Each slot's assets
 * become Asset objects that record the slot's index in the incoming list, and an asset that has a
 * link also gets a RedirectLink whose page type is chosen by comparing its URL against the known
 * RedirectPage links.
 */
package com.ralvilix.core.domain.home

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.home.model.AssetResponse
import com.ralvilix.core.data.home.model.LinkResponse
import com.ralvilix.core.data.home.model.SlotResponse
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.mns.component.home.SlotType

class HomeSlotsMapper : ModelMapper<List<SlotResponse>, List<Slot>> {
    override fun map(responseModel: List<SlotResponse>): List<Slot> {
        // Indexes are taken before filtering, so slotPosition is the position in the raw response.
        // For example, with three slots where the middle type matches no SlotType, two Slots come
        // back, and their assets carry positions 0 and 2. The filter also guarantees that valueOf
        // below cannot throw for an unknown name.
        val slots = responseModel.withIndex()
            .filter { indexedValue -> SlotType.values().any { it.name == indexedValue.value.slotType } }
            .map { indexedValue ->
                Slot(
                    id = indexedValue.value.slotId,
                    slotType = SlotType.valueOf(indexedValue.value.slotType),
                    assetList = mapAssets(
                        input = indexedValue.value.assets,
                        slotPosition = indexedValue.index,
                    ),
                    title = indexedValue.value.slotTitle.orEmpty()
                )
            }
        return slots
    }

    private fun mapAssets(
        input: List<AssetResponse>,
        slotPosition: Int,
    ): List<Asset> {
        // Assets keep their response order. The Asset title stays nullable, while the redirect
        // link receives an empty string in place of a null title.
        return input.map { assetResponse ->
            Asset(
                imageUrl = assetResponse.imageUrl,
                redirectLink = assetResponse.link?.let {
                    mapRedirectLink(
                        input = it,
                        title = assetResponse.title.orEmpty(),
                        imageUrl = assetResponse.imageUrl,
                    )
                },
                subtitle = assetResponse.subtitle,
                title = assetResponse.title,
                slotPosition = slotPosition
            )
        }
    }

    /**
     * The page type comes from an exact match of the URL against the four known links, and any
     * other URL gives EXTERNAL. A null URL becomes an empty link and null params become an empty
     * collection.
     */
    private fun mapRedirectLink(
        input: LinkResponse,
        title: String,
        imageUrl: String?,
    ): RedirectLink = RedirectLink(
        title = title,
        imageUrl = imageUrl,
        type = when (input.url) {
            // Branches are checked top to bottom, so if two pages shared a link, the earlier one
            // listed here would be chosen.
            RedirectPage.PLP.link -> RedirectPage.PLP
            RedirectPage.LOYALTY.link -> RedirectPage.LOYALTY
            RedirectPage.SIGN_UP.link -> RedirectPage.SIGN_UP
            RedirectPage.PDP.link -> RedirectPage.PDP
            else -> RedirectPage.EXTERNAL
        },
        link = input.url.orEmpty(),
        params = input.params.orEmpty(),
        internalExternalType = input.type,
    )
}
