/*
 * Runs the shop's flows through AppHost from a first start on the Shop tab. They cover categories
 * to a product and back, brands, search suggestions and keyboard search, sorting and filters, a
 * product page opened from a link, voice and barcode search, and a camera permission answer that
 * arrives after the activity is recreated. What the app needs from the platform is supplied
 * through Robolectric shadows: granted permissions, a speech recognition service, a camera preview
 * frame drawn with ZXing, and the recorded permission request.
 */
package com.ralvilix.mns.shop

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.hardware.Camera
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.ralvilix.digital.mns.R
import com.google.zxing.MultiFormatWriter
import com.ralvilix.mns.start.AppHost
import com.ralvilix.mns.start.firstStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.util.ReflectionHelpers

/** The shop's jobs from the app's start (the Shop tab), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {

    /**
     * firstStart answers the ae area sheet when it shows, so every test begins on the Shop tab
     * with an area chosen; use closes the host at the end.
     */
    private fun shop() = AppHost().firstStart().apply { tap("nav_shop") }

    @Test
    fun theCategoriesTabLeadsToSubCategoriesTheirListingAProductPageAndBack() {
        shop().use { app ->
            app.tap("Food")
            app.tap("Bakery")
            app.expect("Sourdough Loaf 800g")
            app.tap("Sourdough Loaf 800g")
            app.expect("Slow-fermented")
            app.back()
            app.expect("Sourdough Loaf 800g")
            // The product's description is gone, proving that back left the product page and did
            // not only show the listing again.
            assertFalse(app.has("Slow-fermented"))
        }
    }

    @Test
    fun theBrandsTabOpensABrandsListing() {
        shop().use { app ->
            app.tap("Brands")
            app.tap("Copper Kettle")
            app.expect("Ground Coffee 227g")
            // The brand's listing reports its count, here the backend's two products for this
            // brand.
            app.expect("2 items")
        }
    }

    @Test
    fun threeLettersGiveSuggestionsAndTheKeyboardSearchesAnyTerm() {
        shop().use { app ->
            app.type("searchText", "cho")
            // The wait covers the time before the suggestions for three letters arrive.
            app.idle(600)
            app.expect("Dark Chocolate Bar 100g")
            app.tap("Dark Chocolate Bar 100g")
            app.expect("1 item")
            app.type("searchText", "zzzz")
            // ime sends the field's own IME action, or Done when it has none, so a term with no
            // suggestion is still searched.
            app.ime("searchText")
            app.expect("zzzz")
        }
    }

    @Test
    fun sortAPriceRangeAndATermFilterSearchAgain() {
        shop().use { app ->
            app.type("searchText", "chocolate")
            app.ime("searchText")
            app.expect("2 items")
            app.tap("btnSort")
            app.tap("Price: low to high")
            app.expect("Price: low to high")
            val screen = app.screen()
            // Milk must come before Dark in the screen dump, which lists views in tree order.
            assertTrue(screen.indexOf("Milk Chocolate Bar 100g") < screen.indexOf("Dark Chocolate Bar 100g"))
            app.type("searchText", "bottle")
            app.ime("searchText")
            app.expect("5 items")
            app.tap("btnFilter")
            app.tap("Price")
            assertTrue(app.hasId("priceRange"))
            // Applying the range untouched must keep all 5 results.
            app.tap("btnApplyRange")
            app.expect("5 items")
            app.tap("btnFilter")
            app.tap("Colour")
            app.tap("Black")
            app.tap("btnApplyFilter")
            // Black leaves one of the five bottles, and the silver one must be gone.
            app.expect("1 item")
            assertFalse(app.has("Insulated Bottle 500ml Silver"))
        }
    }

    /** Opened from a product link, before any delivery area is chosen. */
    @Test
    fun theProductPageSharesTogglesTheWishlistAndAddsChangesAndRemovesInTheBag() {
        // A link that the manifest claims opens the product page directly, before any area is
        // chosen.
        AppHost().launch("https://www.shop.example/product-details?id=P101").use { app ->
            app.expect("All-butter")
            val share = app.activity.findViewById<View>(R.id.btnShare)
            share.performClick()
            // peek leaves the started chooser queued, for AppHost to follow on its next idle.
            val chooser = shadowOf(app.activity).peekNextStartedActivity()
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The shared text is the product link on the share host, carried inside the chooser's
            // EXTRA_INTENT.
            assertEquals("https://share.store.example/product-details?id=P101", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
            app.idle()
            // Read fresh on each call, since the checkbox's state is what each wishlist tap
            // changes.
            val wish = { app.activity.findViewById<CheckedTextView>(R.id.cbWishlistBtn).isChecked }
            app.tap("cbWishlistBtn")
            app.idle(1000)
            assertTrue(wish())
            app.tap("cbWishlistBtn")
            app.idle(1000)
            assertFalse(wish())
            app.tap("btnAddToBag")
            app.expect("Downtown")  // no area chosen yet: the area selector opens first
            app.tap("Downtown")
            val quantity = { app.activity.findViewById<TextView>(R.id.btnChangeQty).text.toString() }
            assertEquals("1", quantity())
            app.tap("btnChangeQty")
            // The quantity picker offers numbers as text; tapping 3 sets the bag quantity that the
            // button then shows.
            app.tap("3")
            app.idle(500)
            assertEquals("3", quantity())
            app.tap("btnChangeQty")
            // Remove, in the same picker, takes the product out of the bag and brings back the Add
            // to bag button.
            app.tap("Remove")
            app.expect("Add to bag")
        }
    }

    @Test
    fun heardWordsAndAReadBarcodeOpenTheirListings() {
        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted up front, so neither voice nor barcode search has to ask.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        // Registers a recognition service so that speech recognition is available to the app under
        // Robolectric.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "speech"; name = "Recognizer" } })
        shop().use { host ->
            host.tap("bVoiceSearch")
            // Feeds "juice" as the latest recognizer's result, as if it had been spoken.
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
                .triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("juice")) })
            host.expect("Orange Juice 1L")
            host.tap("bBarcodeSearch")
            // The activity's camera field is read by reflection so that a preview frame can be fed
            // to it.
            val camera: Camera = ReflectionHelpers.getField(host.activity, "camera")
            // The frame holds the code as Code 128; the app's scanner must read it and open that
            // product's listing.
            shadowOf(camera).invokePreviewCallback(frame(camera, "5000000000102"))

            host.idle(500)
            host.expect("Whole Milk 1L")
        }
    }

    /** The camera asked for from the search bar; the screen turns (recreated) while the question is up, then the answer comes to the new screen. */
    @Test
    fun theCameraAnswerAfterTheScreenTurnsKeepsTheAppRunning() {
        shop().use { host ->
            host.tap("bBarcodeSearch")
            // With no grant yet, tapping barcode search asks for CAMERA and nothing else.
            val asked = shadowOf(host.activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
            // The top activity of AppHost's stack is recreated while the request is pending, as a
            // screen turn would do.
            ReflectionHelpers.getField<List<Pair<ActivityController<*>, Int?>>>(host, "stack").last().first.recreate()
            host.idle()
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
            // The answer goes to the new activity with the old request code, as a recreated
            // activity receives it.
            host.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            host.idle()
            // AppHost's idle throws if an uncaught exception stopped the app, so reaching this
            // check means the app kept running.
            assertTrue(host.hasId("bBarcodeSearch"))
        }
    }

    /** An NV21 preview frame holding [code] as a Code 128 barcode. */
    @Suppress("DEPRECATION")
    private fun frame(camera: Camera, code: String): ByteArray {
        // The frame is built at the camera's own preview size, so it fits the buffer the preview
        // expects.
        val size = camera.parameters.previewSize
        // NV21 is a full-size luma plane followed by a chroma plane half that size, so it takes
        // width*height*3/2 bytes. Luma -1 (0xFF) is white and chroma -128 (0x80) is neutral. A
        // 640x480 preview, for example, gives 460800 bytes, 307200 of them luma.
        val data = ByteArray(size.width * size.height * 3 / 2) { if (it < size.width * size.height) -1 else -128 }
        // The barcode spans the full width and half the height of the frame.
        val bits = MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, size.width, size.height / 2)
        // Bars are written as black luma (0), starting a quarter of the way down, which centres
        // the code vertically.
        for (y in 0 until bits.height) for (x in 0 until bits.width) if (bits[x, y]) data[(y + size.height / 4) * size.width + x] = 0
        return data
    }
}
