package com.ralvilix.mns.shop

import com.ralvilix.mns.start.AppHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shop's jobs from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {

    @Test
    fun categoriesLeadToSubCategoriesAndTheirListing() {
        AppHost().use { app ->
            app.launch()
            app.tap("nav_shop")
            app.tap("Food")
            app.tap("Bakery")
            app.expect("Sourdough Loaf 800g")
            println(app.screen())
            app.tap("Sourdough Loaf 800g")
            app.expect("Slow-fermented")
            println(app.screen())
        }
    }
}
