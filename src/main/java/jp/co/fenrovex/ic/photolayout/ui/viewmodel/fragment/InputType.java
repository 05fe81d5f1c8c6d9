/*
 * Which dimension an entered value applies to: width or height.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment;

public enum InputType{
    Width,
    Height
}
