/*
 * Final BasePhoto subclass with an empty body; it differs from other photo kinds by type alone.
 */
package jp.co.fenrovex.ic.photolayout.model.photo;

public final class SharedPhoto extends BasePhoto {

}
