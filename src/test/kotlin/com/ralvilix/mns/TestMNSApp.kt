package com.ralvilix.mns

import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * Robolectric uses this in place of the manifest's MNSApp (its Test-prefixed name): the app starts as
 * MNSApp does, and Koin, which MNSApp starts once per process, is stopped after each test so the next
 * test's application can start it again.
 */
class TestMNSApp : MNSApp(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}
    override fun prepareTest(test: Any) {}
    override fun afterTest(method: Method) {
        stopKoin()
    }
}
