package jp.co.fenrovex.ic.photolayout.model.application

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandIns
import standin.StoreServer

/** J5: the app-update check reads the store page of the stand-in (stubs/standin/StoreServer). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApplicationLinkStoreVersionTest {

    @Test
    fun readsTheGreatestVersionOnTheStorePageAndZeroWhenThereIsNone() {
        val store = StandIns.shared().store
        store.publish(StoreServer.APP_PACKAGE, "4.5.2")
        // The page also lists [Ver.4.5.1] and [Ver.1.0.0]; the greatest one wins.
        assertEquals("4.5.2", runBlocking { ApplicationLink.getLatestAppStoreVersion() })
        assertEquals("id=jp.co.fenrovex.ic.photolayout&hl=en", store.requests().last().query)

        store.publish(StoreServer.APP_PACKAGE, null)
        assertEquals("0.0.0", runBlocking { ApplicationLink.getLatestAppStoreVersion() })
    }
}
