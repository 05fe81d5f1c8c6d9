package jp.co.fenrovex.ic.photolayout;

import android.system.Os;
import java.io.FileDescriptor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowOs;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part for reading a photo through a file descriptor (ExifInterface dups the
 * descriptor that ContentResolver.openFileDescriptor gives): Robolectric's Os answers dup with
 * null, a device with a descriptor for the same open file. This gives the same descriptor back and
 * keeps Robolectric's own ShadowOs answers for lseek and sysconf, which it replaces.
 */
@Implements(Os.class)
public class ShadowOsDup {

    @Implementation
    protected static FileDescriptor dup(FileDescriptor fd) {
        return fd;
    }

    @Implementation
    protected static long lseek(FileDescriptor fd, long offset, int whence) {
        return ReflectionHelpers.callStaticMethod(ShadowOs.class, "lseek",
                ClassParameter.from(FileDescriptor.class, fd), ClassParameter.from(long.class, offset),
                ClassParameter.from(int.class, whence));
    }

    @Implementation
    protected static long sysconf(int name) {
        return ReflectionHelpers.callStaticMethod(ShadowOs.class, "sysconf", ClassParameter.from(int.class, name));
    }
}
