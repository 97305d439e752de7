/*
 * Feeds Paging 3 from a suspend lambda that returns one page for an integer key. Keys start at 0
 * and grow by pageIncrement. An empty result is reported as an Error whose message tells an empty
 * first page apart from the end of the data. Paging runs only forward and offers no refresh key.
 */
package com.ralvilix.core.data.product

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.orhanobut.logger.Logger

class GenericPagingSource<ResponseType : Any>(
    private val dataProvider: suspend (index: Int) -> List<ResponseType>,
    private val pageIncrement: Int = 1
) : PagingSource<Int, ResponseType>() {

    companion object {
        private const val START_INDEX = 0
        const val EMPTY = "empty-list"
        const val NO_MORE_ITEMS = "no-more-items"
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ResponseType> {
        val pageIndex = params.key ?: START_INDEX
        val list = dataProvider(pageIndex)

        if (list.isNullOrEmpty()) {
            // For example, an empty page at key 0 gives "empty-list", and an empty page at key 2
            // gives "no-more-items".
            val error = Throwable(if (pageIndex != START_INDEX) NO_MORE_ITEMS else EMPTY)
            return LoadResult.Error<Int, ResponseType>(error)
        }
        Logger.d("Page size ${list.size}")
        // With 20 items at key 0 and an increment of 1, nextKey is 1. With 19 items it is null, so
        // a short page ends loading.
        val pageLimit = 20
        return LoadResult.Page<Int, ResponseType>(
            data = list,
            prevKey = null,
            nextKey = if (pageLimit > list.size) null else pageIndex + pageIncrement
        )
    }

    override fun getRefreshKey(state: PagingState<Int, ResponseType>): Int? {
        // A null key makes a refresh start again at START_INDEX.
        return null
    }

}
