/*
 * Lets one listener class serve switch toggles on three fragment types. The constructor stores a
 * fragment and an index, and onCheckedChanged casts the fragment to the type that index selects
 * before forwarding the button and the new checked state.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.widget.CompoundButton;

// Routes a checked change to the handler of the fragment chosen by caseIndex.
public final class BaseFragmentCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 targets PrintSettingFragment and 1 targets SelectImageFragment; any other value, negatives
     * included, falls through to TextFileFragment.
     */
    public final int caseIndex;
    /**
     * Must be an instance of the type caseIndex selects, or the cast throws ClassCastException
     * when the switch is toggled, not at construction.
     */
    public final BaseFragment fragment;

    public BaseFragmentCheckedListener(BaseFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int caseIndex = this.caseIndex;
        BaseFragment baseFragment = this.fragment;
        switch (caseIndex) {
            case 0:
                PrintSettingFragment.onSwitchCheckedChanged((PrintSettingFragment) baseFragment, compoundButton, z);
                return;
            case 1:
                SelectImageFragment.onSwitchCheckedChanged((SelectImageFragment) baseFragment, compoundButton, z);
                return;
            default:
                TextFileFragment.onSwitchCheckedChanged((TextFileFragment) baseFragment, compoundButton, z);
                return;
        }
    }
}
