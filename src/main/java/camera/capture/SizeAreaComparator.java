/*
 * Orders Size objects by area, multiplying width by height as long so large sizes cannot overflow
 * int. For example, 1920x1080 gives 2073600, and the two areas are compared through q0.e_2.b.
 */
package camera.capture;

import android.util.Size;

import java.util.Comparator;

public final class SizeAreaComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        Size size = (Size) obj;
        Long area = Long.valueOf(size.getWidth() * ((long) size.getHeight()));
        Size size2 = (Size) obj2;
        return q0.e_2.b(area, Long.valueOf(size2.getWidth() * ((long) size2.getHeight())));
    }
}
