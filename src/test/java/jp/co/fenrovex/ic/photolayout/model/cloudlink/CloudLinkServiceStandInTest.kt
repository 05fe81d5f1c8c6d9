package jp.co.fenrovex.ic.photolayout.model.cloudlink

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.CloudLinkServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** J16: service list, file list and download through CloudLinkService against stubs/standin/CloudLinkServer. */
@RunWith(RobolectricTestRunner::class)
class CloudLinkServiceStandInTest {

    private lateinit var server: CloudLinkServer

    @After
    fun tearDown() {
        CloudLinkService.baseUrlOverride = null
        server.close()
    }

    @Test
    fun registersListsDownloadsLogsOutAndReportsExpiredAccess() = runBlocking {
        server = CloudLinkServer.fromApp(CloudLinkService())
        CloudLinkService.baseUrlOverride = server.baseUrl()
        val service = CloudLinkService()

        // Digest client registration, client-credentials token, then the listing.
        val services = service.getServiceInfoList() as CloudLinkServiceGetServiceInfoListResult.Success
        assertEquals(CloudLinkServer.SERVICE_ID, services.data!!.services[0].getSID())

        // The user signs in on the broker's login page (the browser part).
        (URL(server.baseUrl() + "/login/" + CloudLinkServer.SERVICE_ID).openConnection() as HttpURLConnection)
            .apply { instanceFollowRedirects = false }.responseCode
        val list = service.getFileList(CloudLinkServer.SERVICE_ID, 300, 1, "") as CloudLinkServiceGetFileListResult.Success
        val names = list.data!!.children.map { it.entryId }
        assertEquals(listOf("album", "img-1.jpg", "img-2.png"), names)

        val url = (service.getFileDownloadURL(CloudLinkServer.SERVICE_ID, "img-1.jpg")
                as CloudLinkServiceGetFileDownloadURLResult.Success).data
        val out = File.createTempFile("cloudlink", ".jpg")
        assertEquals(200, service.downloadFile(url, out.path))
        val bytes = out.readBytes()
        assertTrue(bytes.size > 100 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte())
        out.delete()

        assertTrue(service.deleteAccessToken(CloudLinkServer.SERVICE_ID) is CloudLinkServiceDeleteAccessTokenResult.Success)
        assertTrue(!server.isSignedIn(CloudLinkServer.SERVICE_ID))

        server.expireTokens()
        assertEquals(CloudLinkServiceGetFileDownloadURLResult.AccessExpiredError,
            service.getFileDownloadURL(CloudLinkServer.SERVICE_ID, "img-1.jpg"))
    }
}
