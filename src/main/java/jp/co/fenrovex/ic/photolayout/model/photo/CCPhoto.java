/*
 * Final BasePhoto subclass with no members of its own, told apart from other photos only by its
 * type.
 */
package jp.co.fenrovex.ic.photolayout.model.photo;

public final class CCPhoto extends BasePhoto { }
