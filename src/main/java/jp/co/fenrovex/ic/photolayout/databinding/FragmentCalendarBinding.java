/*
 * Holds direct references to the views of the fragment_calendar layout and a slot for a
 * CalendarFragmentViewModel, so callers can reach the views without lookups by id. The static
 * inflate and bind methods build an instance in one of two ways: inflate creates the layout first,
 * and bind attaches to a view tree that already exists. Both routes go through ViewDataBinding,
 * and the overloads without a component argument pass DataBindingUtil.getDefaultComponent(). A
 * concrete subclass supplies setViewModel and decides what the view model drives.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.SwipeConstrainLayout;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CalendarFragmentViewModel;

public abstract class FragmentCalendarBinding extends ViewDataBinding {


    public final ViewPager2 calendarViewPager;


    public final AppCompatImageView hideImageView;


    public final ImageView nextMonthImageView;


    public final ImageView previousMonthImageView;


    public final SwipeConstrainLayout swipeLayout;


    public final TextView yearMonthTextView;

    /**
     * Written only through the subclass's setViewModel, so it stays null until that is called.
     */
    protected CalendarFragmentViewModel mViewModel;

    /**
     * Stores each view exactly as passed. _localFieldCount goes to ViewDataBinding, which sizes
     * its tracking of observable fields by it.
     */
    public FragmentCalendarBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager2 calendarViewPager, AppCompatImageView hideImageView, ImageView nextMonthImageView, ImageView previousMonthImageView, SwipeConstrainLayout swipeLayout, TextView yearMonthTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.calendarViewPager = calendarViewPager;
        this.hideImageView = hideImageView;
        this.nextMonthImageView = nextMonthImageView;
        this.previousMonthImageView = previousMonthImageView;
        this.swipeLayout = swipeLayout;
        this.yearMonthTextView = yearMonthTextView;
    }

    public abstract void setViewModel(CalendarFragmentViewModel viewModel);

    /**
     * Forwards to the four-argument overload with the default component, so the component argument
     * never has to be supplied by callers.
     */
    public static FragmentCalendarBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCalendarBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        // inflateInternal inflates R.layout.fragment_calendar into root, attaching it only when
        // attachToRoot is true, and returns the binding for the new tree.
        return ViewDataBinding.<FragmentCalendarBinding>inflateInternal(inflater, R.layout.fragment_calendar, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the layout root is detached and its layout params are not
     * resolved against any container.
     */
    public static FragmentCalendarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCalendarBinding inflate(LayoutInflater inflater, Object component) {
        // A null root with false for attach matches LayoutInflater's rule that a view cannot be
        // attached to a missing parent.
        return ViewDataBinding.<FragmentCalendarBinding>inflateInternal(inflater, R.layout.fragment_calendar, null, false, component);
    }

    public static FragmentCalendarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCalendarBinding bind(View view, Object component) {
        // The cast holds because bind is given this layout's id, fragment_calendar, alongside the
        // view.
        return (FragmentCalendarBinding)bind(component, view, R.layout.fragment_calendar);
    }

    /**
     * Returns whatever setViewModel last stored, possibly null.
     */
    public CalendarFragmentViewModel getViewModel() {
        return mViewModel;
    }
}
