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

class HomeSlotsMapper : ModelMapper {
    override fun map(responseModel: Any): List<Slot> {
        // The cast is unchecked; a non-List argument throws ClassCastException.
        return map((responseModel as List<SlotResponse>))
    }

    fun map(responseModel: List<SlotResponse>): List<Slot> {
        // Indexing before filtering keeps each slot's position in the response. For [A, unknown,
        // C], C keeps position 2. Only exact, case-sensitive enum names pass the filter, so
        // valueOf below cannot throw.
        val slots = responseModel.withIndex()
            .filter { indexedValue -> SlotType.values().any { it.name == indexedValue.value.slotType } }
            .map { indexedValue ->
                Slot(
                    id = indexedValue.value.slotId,
                    type = SlotType.valueOf(indexedValue.value.slotType),
                    assets = mapAssets(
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
        return input.map { assetResponse ->
            Asset(
                imageUrl = assetResponse.imageUrl,
                redirectTo = assetResponse.link?.let {
                    // A redirect is built only when a link exists. Its title falls back to empty,
                    // while the asset's own title stays nullable.
                    mapRedirectLink(
                        input = it,
                        title = assetResponse.title.orEmpty(),
                        imageUrl = assetResponse.imageUrl,
                    )
                },
                subtitle = assetResponse.subtitle,
                title = assetResponse.title,
                sectionPosition = slotPosition
            )
        }
    }

    private fun mapRedirectLink(
        input: LinkResponse,
        title: String,
        imageUrl: String?,
    ): RedirectLink = RedirectLink(
        title = title,
        imageUrl = imageUrl,
        to = when (input.url) {
            // Only the url decides the page; any url matching none of the four becomes EXTERNAL.
            RedirectPage.PLP.link -> RedirectPage.PLP
            RedirectPage.LOYALTY.link -> RedirectPage.LOYALTY
            RedirectPage.SIGN_UP.link -> RedirectPage.SIGN_UP
            RedirectPage.PDP.link -> RedirectPage.PDP
            else -> RedirectPage.EXTERNAL
        },
        link = input.url.orEmpty(),
        params = input.params.orEmpty(),
        type = input.type,
    )
}
