/*
 * Loads the home page slots, wrapped in a Result for success or failure.
 */
package com.ralvilix.core.domain.home

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.home.model.Slot

interface HomeRepository {
    suspend fun getHomePageSlots(): Result<List<Slot>>
}
