/*
 * A MenuItem subtype that declares no members of its own.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

public final class MenuHeaderItem extends MenuItem {
}
