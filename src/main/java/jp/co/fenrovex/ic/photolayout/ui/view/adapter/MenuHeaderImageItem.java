/*
 * A menu header entry that also carries an int image value, which stays 0 until setImage() is
 * called.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

public final class MenuHeaderImageItem extends MenuItem {
    private int image;

    public final int getImage() {
        return this.image;
    }

    public final void setImage(int image) {
        this.image = image;
    }
}
