/*
 * Gson model for one file or folder entry in a listing; only hasChildren can be changed after
 * parsing, every other field is read-only.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * CloudLinkサービス上のファイル・フォルダの基本情報を表すクラス
 */
public final class Child {

    /**
     * The JSON key is lower-case datetime; the value stays an unparsed string.
     */
    @SerializedName("datetime")
    private String dateTime;

    public final String getDateTime() { return this.dateTime; }

    private String entryId;

    public final String getEntryId() { return this.entryId; }

    /**
     * Defaults to false when the key is absent from the JSON.
     */
    private boolean hasChildren;

    public final boolean getHasChildren() { return this.hasChildren; }

    public final void setHasChildren(boolean hasChildren) { this.hasChildren = hasChildren; }

    /** MIMEタイプ "image/jpeg" など */
    private String mimeType;

    public final String getMimeType() { return this.mimeType; }

    /** ファイル・フォルダ名称 */
    private String name;

    public final String getName() { return this.name; }

    /** サムネイルのURLリスト */
    private List<String> thumbnail;

    /**
     * Null when the JSON has no thumbnail key.
     */
    public final List<String> getThumbnail() { return this.thumbnail; }
}
