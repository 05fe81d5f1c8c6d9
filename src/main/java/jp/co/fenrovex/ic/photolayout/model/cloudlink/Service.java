package jp.co.fenrovex.ic.photolayout.model.cloudlink;

import serialization.JsonName;

import java.util.List;

/**
 * CloudLinkサービス上の各サービス情報を表すクラス
 */
public final class Service {

    private List<String> function;

    public final List<String> getFunction() { return this.function; }

    private String icon;

    public final String getIcon() { return this.icon; }

    private String name;

    public final String getName() { return this.name; }

    /**
     * The JSON key is sid; the getter name getSID follows the field, not the key.
     */
    @JsonName("sid")
    private String sID;

    public final String getSID() { return this.sID; }
}
