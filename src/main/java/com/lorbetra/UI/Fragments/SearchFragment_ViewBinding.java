/*
 * Connects a SearchFragment to its inflated layout. The constructor looks up each view by id in
 * source, writes the three text views and the loading view into the fragment's fields, and routes
 * clicks on six views to the fragment's handler methods. The views that get a listener are also
 * kept in fields here, so that unbind can detach every listener and clear the fragment's view
 * fields. unbind must come after the constructor and may run only once; after it, the fragment's
 * bound fields are null.
 */
package com.lorbetra.UI.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbetra.R;

/**
 * Holds the fragment only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;

    /**
     * Each of these holds a view that received a click listener, so unbind can remove that
     * listener; for most of them the fragment has no field of its own.
     */
    private View loadingViewRef;

    private View backIconRef;

    private View specialistDoctorLayoutRef;

    private View typeLayoutRef;

    private View dateLayoutRef;

    private View searchButtonRef;

    /**
     * Must run on the main thread. findRequiredView fails with an error quoting the given field or
     * method description when source has no view with that id, so every id listed here must exist
     * in the layout passed in.
     */
    @UiThread
    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.specialist_text, "field 'specialistText'");
        target.specialistText = Utils.castView(view, R.id.specialist_text, "field 'specialistText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.type_text, "field 'typeText'");
        target.typeText = Utils.castView(view, R.id.type_text, "field 'typeText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.date_text, "field 'dateText'");
        target.dateText = Utils.castView(view, R.id.date_text, "field 'dateText'", TextView.class);
        // The loading view is bound both as a field and as a click target. Its handler is reached
        // through a debouncing listener, which filters rapid repeat taps before they reach the
        // fragment.
        view = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView' and method 'onLoadingViewClicked'");
        target.loadingView = Utils.castView(view, R.id.loading_view, "field 'loadingView'", FrameLayout.class);
        loadingViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoadingViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
        backIconRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackIconClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.specialist_doctor_layout, "method 'onSpecialistDoctorLayoutClicked'");
        specialistDoctorLayoutRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSpecialistDoctorLayoutClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.type_layout, "method 'onTypeLayoutClicked'");
        typeLayoutRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTypeLayoutClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.date_layout, "method 'onDateLayoutClicked'");
        dateLayoutRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDateLayoutClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.search_button, "method 'onSearchClicked'");
        searchButtonRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClicked();
            }
        });
    }

    /**
     * Reads and clears target first, so a second call throws IllegalStateException. Subclasses
     * that override this must call it. Removing the listeners stops the kept views from calling
     * back into a fragment whose view is gone.
     */
    @Override
    @CallSuper
    public void unbind() {
        SearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.specialistText = null;
        target.typeText = null;
        target.dateText = null;
        target.loadingView = null;

        loadingViewRef.setOnClickListener(null);
        loadingViewRef = null;
        backIconRef.setOnClickListener(null);
        backIconRef = null;
        specialistDoctorLayoutRef.setOnClickListener(null);
        specialistDoctorLayoutRef = null;
        typeLayoutRef.setOnClickListener(null);
        typeLayoutRef = null;
        dateLayoutRef.setOnClickListener(null);
        dateLayoutRef = null;
        searchButtonRef.setOnClickListener(null);
        searchButtonRef = null;
    }
}
