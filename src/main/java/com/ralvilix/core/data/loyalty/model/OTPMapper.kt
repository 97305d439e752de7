/*
 * Gives true only when status is true; a null status gives false.
 */
package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.data.ModelMapper

class OTPMapper : ModelMapper<OTPGenerationResponse, Boolean> {
    override fun map(responseModel: OTPGenerationResponse): Boolean = responseModel.status == true
}
