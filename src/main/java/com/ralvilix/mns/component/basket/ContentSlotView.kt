/*
 * Rotates ViewPager carousels on java.util.Timer threads, keeping one timer per pager in a weak
 * map and cancelling it when the host activity is destroyed.
 */
package com.ralvilix.mns.component.basket

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import kotlinx.android.synthetic.main.layout_content_pager.view.*
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.Timer
import java.util.TimerTask
import java.util.WeakHashMap

private val carouselTimers = WeakHashMap<ViewPager, Timer>()

// Advances the pager every [delay] ms, wrapping back to the first page after the last one.
fun Context.setCarousel(pager: ViewPager, size: Int, delay: Long = 3000) {
    // Cancels any earlier carousel on this pager so two timers never advance it together.
    carouselTimers.remove(pager)?.cancel()
    val timer = Timer()
    carouselTimers[pager] = timer
    (this as AppCompatActivity).lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                timer.cancel()
                // Only removes the entry if it still holds this timer, so a newer timer for the
                // same pager stays registered.
                if (carouselTimers[pager] === timer) carouselTimers.remove(pager)
                source.lifecycle.removeObserver(this)
            }
        }
    })

    // An initial delay of 0 advances the first page at once.
    timer.scheduleAtFixedRate(object : TimerTask() {
        override fun run() {
            // Timer tasks run off the main thread, so the page change is posted to the UI thread.
            this@setCarousel.runOnUiThread {
                with(pager.viewPager) {
                    pager.currentItem =
                        if (size - 1 == currentItem) 0 else currentItem + 1
                }
            }
        }
    }, 0, delay)
}
