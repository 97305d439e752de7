/*
 * Observer that casts each emitted value to a nullable list and only logs that categories loaded.
 */
package com.ralvilix.mns.fragment.home

import androidx.lifecycle.Observer

import com.orhanobut.logger.Logger

class CategoriesObserver<T> : Observer<T> {
    override fun onChanged(t: T) {
        t as List<*>?
        Logger.d( "categories loaded")
    }
}
