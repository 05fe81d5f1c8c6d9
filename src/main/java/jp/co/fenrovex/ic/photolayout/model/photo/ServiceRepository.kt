/*
 * Wraps CloudLinkService calls for cloud photo services and keeps a local download cache of their
 * photos. downloadFullPhoto and updatePhotoInfo both map a RemotePhoto to a file in the
 * CloudLinkDownloadImages directory. The file is named from a CryptUtils hash of the photo id plus
 * an extension taken from the MIME type. Once that file exists, they fill in the photo's path,
 * capture time and pixel size through updatePhotoDateTime and getPhotoWidthHeight.
 * fetchRemotePhotoLocation turns the service list into PhotoLocation entries, keeps them in the
 * shared photoLocations list, records the terms version and saves the terms text when
 * CloudLinkTerm asks for it.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

import android.graphics.BitmapFactory
import android.os.CancellationSignal
import java.io.File
import java.nio.file.Paths
import java.util.concurrent.CancellationException
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.cloudlink.AccessExpiredErrorException
import jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkService
import jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkServiceDeleteAccessTokenResult
import jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkServiceGetFileDownloadURLResult
import jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkServiceGetLoginUrlResult
import jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkServiceGetServiceInfoListResult
import jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkServiceGetUserInfoResult
import jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkTerm
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.network.HttpStatusCode
import jp.co.fenrovex.ic.photolayout.model.util.CryptUtils
import jp.co.fenrovex.ic.photolayout.model.util.ImageUtil
import jp.co.fenrovex.ic.photolayout.model.util.MimeType
import jp.co.fenrovex.ic.photolayout.model.util.toLocalEpochMilli
import jp.co.fenrovex.ic.photolayout.model.util.toZonedDateTime
import jp.co.fenrovex.ic.photolayout.model.util.toZonedDateTimeWithTimezone

object ServiceRepository {
    private const val SERVICE_JSON_FILE_NAME = "SupportServices.json"

    /**
     * Set only by fetchRemotePhotoLocation when a service list arrives; it is null until then, or
     * when that response carries no terms.
     */
    var termVersion: String? = null
        private set

    private val mutablePhotoLocations = mutableListOf<PhotoLocation>()

    /**
     * Returns the backing mutable list itself, so callers see it cleared and refilled in place by
     * fetchRemotePhotoLocation and can also modify it.
     */
    val photoLocations get() = mutablePhotoLocations

    suspend fun getLoginUrl(serviceId: String): CloudLinkServiceGetLoginUrlResult {
        return CloudLinkService.getInstance().getLoginUrl(serviceId)
    }

    fun getLoginCallbackType(serviceId: String) = CloudLinkService.getInstance().getLoginCallbackType(serviceId)

    suspend fun getUserInfo(accessToken: String): CloudLinkServiceGetUserInfoResult {
        return CloudLinkService.getInstance().getUserInfo(accessToken)
    }

    /**
     * Looks up the download URL for one photo; downloadFullPhoto passes the photo's locationId as
     * the service id.
     */
    private fun getDownloadUrl(
        serviceId: String,
        photoId: String
    ): CloudLinkServiceGetFileDownloadURLResult {
        DebugLog.outObjectMethod(
            3,
            this,
            "getDownloadUrl",
            "serviceId = " + serviceId + ", photoId = " + photoId
        )
        return CloudLinkService.getInstance().getFileDownloadURL(serviceId, photoId)
    }

    /**
     * Runs synchronously and updates the photo in place. It throws on bad input or server errors
     * and returns quietly when cancelled. If the cached file already exists, it also returns
     * without touching the photo; updatePhotoInfo fills the photo from such a file.
     */
    fun downloadFullPhoto(photo: RemotePhoto, cancellationSignal: CancellationSignal? = null): Unit {
        // Directory entries and photos without a MIME type cannot be cached, because both the file
        // extension and the download need them; each of these cases throws
        // IllegalArgumentException.
        if (photo.id.isEmpty() || photo.locationId.isNullOrEmpty() || photo.mimeType.isNullOrEmpty() || photo.mimeType == "text/directory") {
            DebugLog.outObjectMethod(0, this, "downloadFullPhoto", "photo is null")
            throw IllegalArgumentException("photo is null.")
        }
        val outputDirPath = FilePathService.getDirectoryPath(DirectoryKey.CloudLinkDownloadImages)
        if (outputDirPath == null) {
            DebugLog.outObjectMethod(0, this, "downloadFullPhoto", "image dir is null")
            throw Exception("get directory path failed.")
        }

        // The cache file name must be derived exactly as in updatePhotoInfo, otherwise files
        // downloaded here would not be found there.
        val fileNameHash = CryptUtils.createMD5Hash(photo.id)
        val outputFile = Paths.get(outputDirPath, "$fileNameHash${MimeType.getFileExtension(photo.mimeType ?: "")}")
        val outputFilePath = outputFile.toString()
        if (!File(outputFilePath).exists()) {
            // Creates the download directory on first use; mkdirs does nothing when it already
            // exists.
            File(outputDirPath).mkdirs()
            val result = getDownloadUrl(photo.locationId!!, photo.id)
            when (result) {
                is CloudLinkServiceGetFileDownloadURLResult.Success -> {
                    if (result.data.isNullOrEmpty()) {
                        DebugLog.outObjectMethod(0, this, "downloadFullPhoto", "source url is null")
                        throw NullPointerException("download url is null.")
                    }
                    // On cancellation, any partly written file is deleted so the existence check
                    // above never treats it as a finished download. The method then returns
                    // without updating the photo or throwing.
                    val ret = try {
                        CloudLinkService.getInstance().downloadFile(result.data, outputFilePath, cancellationSignal)
                    }
                    catch (e: CancellationException) {
                        if (File(outputFilePath).exists()) {
                            File(outputFilePath).delete()
                        }
                        return
                    }
                    // Only HTTP 200 counts as success; any other status code throws.
                    if (ret != HttpStatusCode.OK.value) {
                        DebugLog.outObjectMethod(0, this, "downloadFullPhoto", "statusCode = $ret")
                        throw Exception("download file failed.")
                    }

                    // Sets the same properties that updatePhotoProperties sets for a file that was
                    // already cached.
                    photo.imageUri = outputFilePath
                    photo.path = outputFilePath
                    updatePhotoDateTime(photo)
                    getPhotoWidthHeight(photo)
                    DebugLog.outObjectMethod(0, this, "downloadFullPhoto", "outputFilePath = $outputFilePath")
                    return
                }

                is CloudLinkServiceGetFileDownloadURLResult.ResponseError -> {
                    DebugLog.outObjectMethod(0, this, "downloadFullPhoto", "statusCode = ${result.status}")
                    throw Exception("API call failed.")
                }

                is CloudLinkServiceGetFileDownloadURLResult.AccessExpiredError -> {
                    // Thrown as a distinct exception type so callers can tell an expired session
                    // apart from other failures.
                    throw AccessExpiredErrorException()
                }
            }
        }
        return
    }

    /**
     * Fills path, capture time and size from a previously downloaded file without any network
     * access. It does nothing for directories, missing MIME types, an unavailable directory or a
     * photo not yet downloaded.
     */
    fun updatePhotoInfo(photo: RemotePhoto) {
        if (photo.mimeType.isNullOrEmpty() || photo.mimeType == "text/directory") {
            return
        }
        val outputDirPath = FilePathService.getDirectoryPath(DirectoryKey.CloudLinkDownloadImages)
            ?: return

        val fileNameHash = CryptUtils.createMD5Hash(photo.id)
        val outputFile = Paths.get(outputDirPath, "$fileNameHash${MimeType.getFileExtension(photo.mimeType ?: "")}")
        val outputFilePath = outputFile.toString()
        if (File(outputFilePath).exists()) {
            updatePhotoProperties(photo, outputFilePath)
        }
    }

    /**
     * Keeps any non-zero dateTimeOriginal. Otherwise it tries EXIF DateTimeOriginal together with
     * OffsetTimeOriginal, then the same string without the offset, and finally falls back to
     * dateAdded. EXIF stores these times as text in the yyyy:MM:dd HH:mm:ss form, hence the
     * pattern.
     */
    fun updatePhotoDateTime(photo: BasePhoto) {
        if (photo.dateTimeOriginal != 0L) {
            return
        }
        val exifInterface = ImageUtil.getExifInterface(photo)
        var millis: Long? = null
        if (exifInterface != null) {
            val dateTimeStr = exifInterface.getAttribute("DateTimeOriginal")
            if (dateTimeStr != null) {
                val offsetTimeStr = exifInterface.getAttribute("OffsetTimeOriginal")
                if (offsetTimeStr != null) {
                    millis = dateTimeStr.toZonedDateTimeWithTimezone("yyyy:MM:dd HH:mm:ss", offsetTimeStr)?.toLocalEpochMilli()
                }
                // Also reached when an offset is present but parsing with it returned null.
                if (millis == null) {
                    millis = dateTimeStr.toZonedDateTime("yyyy:MM:dd HH:mm:ss", false)?.toLocalEpochMilli()
                }
            }
        }
        photo.apply {
            dateTimeOriginal = millis ?: dateAdded
        }
    }

    private fun updatePhotoProperties(photo: RemotePhoto, outputFilePath: String) {
        photo.apply {
            imageUri = outputFilePath
            path = outputFilePath
        }
        updatePhotoDateTime(photo)
        getPhotoWidthHeight(photo)
    }

    /**
     * inJustDecodeBounds reads only the image header, so no bitmap is allocated; if the file
     * cannot be decoded, BitmapFactory reports -1 for both dimensions.
     */
    private fun getPhotoWidthHeight(photo: RemotePhoto) {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(photo.path, options)
        photo.height = options.outHeight
        photo.width = options.outWidth
    }

    suspend fun deleteAccessToken(token: String): CloudLinkServiceDeleteAccessTokenResult {
        return CloudLinkService.getInstance().deleteAccessToken(token)
    }

    /**
     * Refreshes the list of cloud services and the current terms version from the server.
     */
    suspend fun fetchRemotePhotoLocation(): List<PhotoLocation> {
        return when (val response = CloudLinkService.getInstance().getServiceInfoList()) {
            is CloudLinkServiceGetServiceInfoListResult.Success -> {
                // A missing sid or name becomes an empty string, and the small icon URL is turned
                // into the large one by replacing icon_s.png with icon_l.png.
                val newPhotoLocations = response.data?.services?.map { service ->
                    PhotoLocation(
                        id = service.sid ?: "",
                        displayTitle = service.name ?: "",
                        serviceIconUrl = service.icon?.replace("icon_s.png", "icon_l.png"),
                        isLocal = false,
                    )
                }
                // The cached list and termVersion change only when the response contains a service
                // list.
                if (newPhotoLocations != null) {
                    mutablePhotoLocations.apply {
                        clear()
                        addAll(newPhotoLocations)
                    }
                    val terms = response.data?.terms
                    termVersion = terms?.termsVersion
                    // The terms text is written to a file only when CloudLinkTerm reports that the
                    // stored version needs updating.
                    if (CloudLinkTerm.needsUpdateTerms(termVersion)) {
                        CloudLinkTerm.saveTermsToFile(
                            termVersion,
                            response.data?.terms?.eula,
                            response.data?.terms?.privacyPolicy
                        )
                    }
                    DebugLog.outObjectMethod(
                        0,
                        this,
                        "fetchRemotePhotoLocation",
                        "photoLocations size: ${newPhotoLocations.size}"
                    )
                    return newPhotoLocations
                } else {
                    // Without a service list, the previous photoLocations stay untouched and an
                    // empty list is returned.
                    if (response.data == null) {
                        DebugLog.outObjectMethod(0, this, "fetchRemotePhotoLocation", "servicesResponse is null")
                    } else {
                        DebugLog.outObjectMethod(0, this, "fetchRemotePhotoLocation", "services is null")
                    }
                    return mutableListOf()
                }
            }

            is CloudLinkServiceGetServiceInfoListResult.ResponseError -> {
                // A server error throws instead of returning an empty list, so callers can tell it
                // apart from an empty service list.
                throw Exception("getServiceInfoList failed.")
            }
        }
    }
}
