package jp.co.fenrovex.ic.photolayout.model.photo;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

import jp.co.fenrovex.ic.photolayout.model.util.MimeType;
import kotlin.io.FilesKt;

/**
 * 共有画像一時ファイルのフィルター
 */
public final class TempShareFileFilter implements FileFilter {

    /**
     * Fits File.listFiles(FileFilter), as TempShareManager's thumbnailSharedAlbum uses it: accepts
     * the files whose extension maps to a supported image type.
     */
    @Override
    public final boolean accept(File fileName) {
        return MimeType.INSTANCE.isSupportImageType(MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(FilesKt.getExtension(fileName).toLowerCase(Locale.ROOT)));
    }
}
