/*
 * Package-private contract for items that report an integer type through getType().
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

interface IPhotoLayout {
    int getType();
}
