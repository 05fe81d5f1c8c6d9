/*
 * Response model holding only the child entries; the list is null unless a parser fills it.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

import java.util.List;

/**
 * CloudLinkサービス上のファイル一覧情報を含むレスポンスデータを表すクラス
 */
public final class FileListResponse {

    private List<Child> children;

    public final List<Child> getChildren() { return this.children; }
}
