/*
 * Page data for a file listing; the constructor sets endIndex to 1, startIndex starts at 0, and
 * nextToken is null until filled.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

/**
 * 取得ファイル一覧のページングデータを表すクラス
 */
public final class Paging {

    /**
     * 終了インデックス(1固定)
     */
    private final int endIndex;

    public final int getEndIndex() { return this.endIndex; }

    private String nextToken;

    public final String getNextToken() { return this.nextToken; }

    /**
     * 開始インデックス(0)
     */
    private int startIndex;

    public final int getStartIndex() {
        return this.startIndex;
    }

    public Paging() {
        this.endIndex = 1;
    }

}
