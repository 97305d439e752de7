/*
 * Sets up process-wide services when the application starts: console logging through Logger, crash
 * reporting, Facebook app events, and the Koin dependency container with the feature modules.
 * onCreate runs them in a fixed order after super.onCreate, with Koin started last. A wishlist
 * module definition is also declared here as a lambda over a Koin Module.
 */
package com.ralvilix.mns

import android.app.Application
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module

open class MNSApp : Application() {

    override fun onCreate() {
        super.onCreate()
        startLogging()
        initFacebookSDK()
        // androidContext must be registered first so that definitions can resolve the application
        // Context; the modules list decides which definitions can be injected anywhere in the app.
        startKoin {
            androidContext(this@MNSApp)
            modules(listOf(
                    coreModule,
                    configModule,
                    authModule,
                    wishlistModule,
                    searchModule,
                    categoryModule,
                    homeModule,
                    brandModule,
                    accountModule,
                    orderModule,
                    productModule,
                    storeModule,
                    socialModule,
                    contentModule,
                    deliverySlotsModule,
                    loyaltyModule,
                    coroutineModule
            ))
        }
    }

    private fun startLogging() {
        // With no thread info, zero method lines and the tag MNS_LOG, each log entry would print
        // bare.
        val formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                .tag("MNS_LOG")
                .build()
        // All logging through this adapter is switched off
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
        // Crash collection is turned on in code, whatever the logging setting above.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    private fun initFacebookSDK() {
        AppEventsLogger.activateApp(this)
    }
}

/**
 * single gives one shared instance per container, factory a new instance on each request, and
 * viewModel one instance tied to the requesting ViewModel owner; each definition hands its scope
 * and the caller's parameters, it, to a factory function.
 */
internal val wishlistModuleDefinition: Module.() -> Unit = {
    single { WishlistApiFactory(this, it) }
    factory { WishlistsMapperFactory(this, it) }
    factory { WishlistMapperFactory(this, it) }
    single { WishlistRepositoryFactory(this, it) }
    single { WishListAnalyticsLoggerFactory(this, it) }
    viewModel { WishlistViewModelFactory(this, it) }
    factory { WishlistItemAdapterFactory(this, it) }
}
