/*
 * Checks PhotoRepository against a Robolectric MediaStore that holds three JPEGs in nested folders
 * and two GIFs. fetchAlbums must return an "All photos" entry first, then one album for each
 * folder that holds a supported image. fetchImages must return a folder's own photos, or every
 * supported photo when the path is null. The JPEGs go in through PhotoJobsHost.insertImage and the
 * GIFs straight through the content resolver, all before the repository is built and queried.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

import android.content.ContentValues
import android.provider.MediaStore
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** J15: the device's albums (one per MediaStore folder) and the photos of one album. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocalDataSourceTest {

    @Test
    fun albumsAreFoldersWithSupportedImagesAndAnAlbumLeavesOutSubfoldersAndOtherTypes() = runBlocking {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // insertImage returns the new row's URI. Its third argument orders the photos, and trip's
        // value is the largest of the three, which is why trip previews "All photos".
        val camera = PhotoJobsHost.insertImage("c.jpg", "DCIM/Camera/", 1_700_000_000_000)
        val trip = PhotoJobsHost.insertImage("t.jpg", "Pictures/Trip/", 1_700_200_000_000)
        // Day2 lies inside Trip's path yet becomes its own album, and its photo must not appear in
        // Trip's list.
        PhotoJobsHost.insertImage("s.jpg", "Pictures/Trip/Day2/", 1_700_100_000_000)
        // A GIF next to trip.jpg. Trip's list must still hold only trip.jpg, so image/gif is
        // filtered out per photo, not only in GIF-only folders.
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "anim.gif")
            put(MediaStore.Images.Media.MIME_TYPE, "image/gif")
            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Trip/")
        })
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "only.gif")
            put(MediaStore.Images.Media.MIME_TYPE, "image/gif")
            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Gifs/")
        })
        val repository = PhotoRepository()

        // fetchAlbums returns a pair, and only its first part, the album list, is checked.
        val albums = repository.fetchAlbums(resolver).first
        // "All photos" first, previewed by the newest photo; a folder of GIFs only is left out.
        assertEquals(null, albums[0].name)
        assertEquals(trip.toString(), albums[0].thumbnail)
        // Dropping index 0 removes the null-named all-photos entry. The folder names here are
        // distinct, so associateBy loses no album.
        val folders = albums.drop(1).associateBy { it.name }
        assertEquals(setOf("Camera", "Trip", "Day2"), folders.keys)
        // The path comes back without the trailing slash that RELATIVE_PATH was stored with.
        assertEquals("Pictures/Trip/Day2", folders["Day2"]!!.path)
        assertEquals(camera.toString(), folders["Camera"]!!.thumbnail)

        val tripPhotos = repository.fetchImages(folders["Trip"]!!.path, resolver).first
        assertEquals(listOf(trip.toString()), tripPhotos.map { it.imageUri })
        // A null path means every folder: the three JPEGs count and the two GIFs do not.
        assertEquals(3, repository.fetchImages(null, resolver).first.size)
    }
}
