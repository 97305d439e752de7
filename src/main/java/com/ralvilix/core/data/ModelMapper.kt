package com.ralvilix.core.data

import java.io.IOException

/**
 * Mapper used in order to map api response to ui model
 */
interface ModelMapper<in ResponseModel, out UiModel> {

    /**
     * this function will be used to map from response model to the ui model needed.
     *
     * @param responseModel response item from the api call
     */
    @Throws(IOException::class)
    fun map(responseModel: ResponseModel): UiModel
}
