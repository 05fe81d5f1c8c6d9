/*
 * Receives media scanner completion callbacks and passes each scanned path and its content Uri
 * unchanged to BitmapExtensionKt.onMediaScanned.
 */
package jp.co.fenrovex.ic.photolayout.extensions;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override // android.media.MediaScannerConnection.OnScanCompletedListener
    public final void onScanCompleted(String path, Uri uri) {
        BitmapExtensionKt.onMediaScanned(path, uri);
    }
}
