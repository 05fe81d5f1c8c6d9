package jp.co.fenrovex.ic.photolayout.model.photo

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.MessageDigest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** An album's preview signature kept in a saved bundle, the way Java serialization writes it. */
class MediaSignatureTest {

    @Test
    fun anAlbumWithItsSignatureReadsBackAfterSerialization() {
        val album = LocalAlbum("7", "Camera", "content://media/external/images/media/7", "DCIM/Camera", MediaSignature("image/jpeg", 1_700_000_000, 1_700_000_100, 90))

        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(album) } }.toByteArray()
        val read = ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() } as BaseAlbum

        assertEquals(album.signature, read.signature)
        // Glide's cache key comes from the MediaStoreSignature part, so that must come back too.
        assertArrayEquals(cacheKey(album.signature!!), cacheKey(read.signature!!))
    }

    private fun cacheKey(signature: MediaSignature): ByteArray =
        MessageDigest.getInstance("SHA-256").also { signature.updateDiskCacheKey(it) }.digest()
}
