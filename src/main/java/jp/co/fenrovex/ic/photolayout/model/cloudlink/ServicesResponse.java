/*
 * Response model pairing the list of available services with their terms of use, both null until
 * filled.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

import java.util.List;

/**
 * CloudLinkサービス上の登録サービス一覧情報を含むレスポンスデータを表すクラス
 */
public final class ServicesResponse {

    private List<Service> services;

    public final List<Service> getServices() { return this.services; }

    private Terms terms;

    public final Terms getTerms() { return this.terms; }
}
