package jp.co.fenrovex.ic.photolayout.model.photo;

import java.io.File;
import java.io.FileFilter;

/**
 * 共有画像一時ファイルのフィルター
 */
public final class TempShareFileFilter implements FileFilter {

    /**
     * Fits File.listFiles(FileFilter); the accept or reject decision rests entirely on
     * TempShareManager.
     */
    @Override
    public final boolean accept(File fileName) {
        return TempShareManager.isSupportedImageFile(fileName);
    }
}
