/*
 * Gson model for one service entry; JSON sid maps to sID, while function, icon and name use their
 * field names as keys.
 */
package jp.co.fenrovex.ic.photolayout.model.cloudlink;

import com.google.gson.annotations.SerializedName;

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

    @SerializedName("sid")
    private String sID;

    public final String getSID() { return this.sID; }
}
