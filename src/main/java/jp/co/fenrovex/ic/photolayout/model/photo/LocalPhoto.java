/*
 * Final BasePhoto subclass that declares nothing, so only its type sets it apart from BasePhoto.
 */
package jp.co.fenrovex.ic.photolayout.model.photo;

public final class LocalPhoto extends BasePhoto {

}
