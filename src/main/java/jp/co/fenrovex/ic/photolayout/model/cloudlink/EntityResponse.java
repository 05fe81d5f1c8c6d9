/*
 * Response model for a folder listing with no setters; every field is null until a parser fills
 * it.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

import java.util.List;

/**
 * CloudLinkサービス上のファイル・フォルダ一覧情報を含むレスポンスデータを表すクラス
 */
public final class EntityResponse {

    private List<Child> children;

    public final List<Child> getChildren() { return this.children; }

    private String entryId;

    public final String getEntryId() { return this.entryId; }

    private Boolean hasChildren;

    public final Boolean getHasChildren() { return this.hasChildren; }

    private Paging paging;

    public final Paging getPaging() { return this.paging; }

    /**
     * Boxed, so a missing poll interval stays null; unboxing it without a check throws
     * NullPointerException.
     */
    private Integer pollInterval;

    public final Integer getPollInterval() { return this.pollInterval; }

    private String status;

    public final String getStatus() { return this.status; }
}
