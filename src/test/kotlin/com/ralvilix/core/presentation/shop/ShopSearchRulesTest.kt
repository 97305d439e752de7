/*
 * Runs ProductRepositoryImpl and RefinementsViewModel against one BackendServer shared by the
 * whole class. The companion's BeforeClass starts it, takes a guest token and builds a
 * ProductSearchApi. Each test instance then wraps that api in a fresh repository. The tests load a
 * search result into RefinementsViewModel, change a sort, facet or range there, and send its
 * search parameters back as the next search.
 */
package com.ralvilix.core.presentation.shop

import androidx.paging.PagingSource
import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.product.GenericPagingSource
import com.ralvilix.core.data.product.ProductRepositoryImpl
import com.ralvilix.core.data.product.ProductSearchApi
import com.ralvilix.core.data.product.model.ProductDetailsMapper
import com.ralvilix.core.data.product.model.ProductListMapper
import com.ralvilix.core.data.product.model.ProductResponse
import com.ralvilix.core.data.product.model.ProductSearchResponse
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import com.ralvilix.mns.AppEnvironment
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stub.backend.BackendServer

/** The search rules against the backend stand-in: sort, facets and price range sent back as search parameters, paging, stock. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShopSearchRulesTest {
    companion object {
        private lateinit var server: BackendServer
        private lateinit var api: ProductSearchApi

        /**
         * BeforeClass runs before any test instance exists, so the repository field below finds
         * api already set. getString throws if no token comes back.
         */
        @BeforeClass @JvmStatic fun start() {
            server = BackendServer.start(0)
            val token = OkHttpClient().newCall(Request.Builder().url(server.url() + "auth/v3/token")
                .post("""{"grant_type":"guest"}""".toRequestBody("application/json".toMediaType())).build())
                .execute().use { JSONObject(it.body!!.string()).getString("access_token") }
            // Every request carries the guest token as a bearer header.
            val client = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
            api = Retrofit.Builder().baseUrl(server.url() + "api/v3/").client(client)
                .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build())).build().create(ProductSearchApi::class.java)
        }

        @AfterClass @JvmStatic fun stop() = server.stop()
    }

    private val environment: Environment = AppEnvironment()
    private val repository = ProductRepositoryImpl(api, ProductListMapper(AppBrand.MNS_FOOD), ProductDetailsMapper(AppBrand.MNS_FOOD), environment)

    /**
     * Blocks on one page of results and casts to Success, so any other result fails the test with
     * a ClassCastException.
     */
    private fun search(params: SearchParams, sort: String? = null, page: Int = 0) =
        (runBlocking { repository.getProducts(params, sort, "1", page) } as Result.Success<ProductSearchResult>).data

    @Test
    fun theChosenSortOrdersTheListAndComesBackSelected() {
        val result = search(SearchParams(searchTerm = "chocolate"), "price,desc")
        // With price,desc, the dark bar comes before the milk bar.
        assertEquals(listOf("Dark Chocolate Bar 100g", "Milk Chocolate Bar 100g"), result.productList.map { it.productName })
        val refinements = RefinementsViewModel().apply { updateRefinements(result) }
        assertEquals("Price: high to low", result.sortList.single { it.isSelected }.name)
        // Picking another sort in the view model changes the order it will send, here price,asc.
        refinements.updateSelectedSort(result.sortList.first { it.name == "Price: low to high" })
        assertEquals("price,asc", refinements.getSortOrder())
    }

    @Test
    fun selectedFacetValuesAndPriceRangeBecomeTheNextSearch() {
        val refinements = RefinementsViewModel().apply { updateDefaultArguments(null, "bottle", null) }
        refinements.updateRefinements(search(refinements.getSearchParams()))
        val colour = refinements.getFilters().single { it.name == "Colour" }
        // Choosing Black under Colour narrows the next search to P116, and that value comes back
        // marked selected.
        refinements.updateSelectedFilter(colour.items.single { it.name == "Black" }, "Colour")
        val byColour = search(refinements.getSearchParams())
        assertEquals(listOf("P116"), byColour.productList.map { it.productId })
        assertTrue(byColour.filterList.single { it.name == "Colour" }.items.single { it.name == "Black" }.isSelected)

        val chocolate = RefinementsViewModel().apply { updateDefaultArguments(null, "chocolate", null) }
        val both = search(chocolate.getSearchParams()).also { chocolate.updateRefinements(it) }.productList.sortedBy { it.salePrice }
        // The range runs from the midpoint of the two sale prices to just above the higher one, so
        // only the dearer product fits. For example, prices of 2.0 and 3.0 give a range of 2.5 to
        // 4.0.
        chocolate.updateRange(listOf(((both[0].salePrice + both[1].salePrice) / 2).toFloat(), both[1].salePrice.toFloat() + 1), "Price")
        val byPrice = search(chocolate.getSearchParams())
        assertEquals(listOf(both[1].productId), byPrice.productList.map { it.productId })
        // The Price facet's range comes back marked selected.
        assertTrue(byPrice.filterList.single { it.name == "Price" }.range.isSelected)
    }

    /** A value chosen in a SelectedRange facet (listed as values, like a term facet) comes back selected and goes with the next search. */
    @Test
    fun aChosenValueOfASelectedRangeFacetGoesWithTheNextSearch() {
        // A SelectedRange facet listed as values, with W2 marked as chosen in selectedFilters.
        val response = Moshi.Builder().build().adapter(ProductSearchResponse::class.java).fromJson("""{"productsList":[],"totalCount":0,
            "facetResponses":[{"filterName":"Weight","filterType":"SelectedRange","facetValues":[{"id":"W1","name":"Up to 500 g"},{"id":"W2","name":"500 g to 1 kg"}]}],
            "selectedFilters":[{"filterName":"Weight","filterType":"SelectedRange","facetValues":[{"id":"W2"}]}]}""")!!
        val refinements = RefinementsViewModel().apply { updateRefinements(ProductListMapper(AppBrand.MNS_FOOD).map(response)) }
        // The mapped selection goes back out as a Weight filter holding only W2.
        assertEquals(listOf("Weight" to listOf("W2")), refinements.getSearchParams().filterBy?.map { it.filterName to it.facetValues?.map { v -> v.id } })
    }

    @Test
    fun aShortPageEndsTheListAndNoMatchIsAnEmptyListError() = runBlocking {
        // The paging source fetches each page through search. An empty search returns 19 products,
        // fewer than the load size of 20, so the page has no next key.
        val all = GenericPagingSource({ search(SearchParams(), page = it).productList })
        val page = all.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        assertEquals(19, page.data.size)
        assertNull(page.nextKey)
        val none = GenericPagingSource({ search(SearchParams(searchTerm = "zzzz"), page = it).productList })
        // A term that matches nothing gives a LoadResult.Error whose message is EMPTY, not an
        // empty page.
        assertEquals(GenericPagingSource.EMPTY, (none.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Error).throwable.message)
    }

    @Test
    fun stockReadsCappedAt100() {
        // A stock of 250 in the response is read as 100.
        val response = Moshi.Builder().build().adapter(ProductResponse::class.java).fromJson("""{"id":"x","stock":250}""")!!
        assertEquals(100, ProductDetailsMapper(AppBrand.MNS_FOOD).map(response).stock)
    }
}
