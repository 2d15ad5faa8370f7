/*
 * Connects a ServiceDetailsFragment to its inflated layout. The constructor looks up every view by
 * id in source, writes sixteen of them into the fragment's fields, and routes clicks on eleven
 * views through debouncing listeners to the fragment's handler methods. The views that carry a
 * listener are also kept in fields here. This lets unbind, called once after the constructor,
 * detach each listener and null the fragment's fields, after which the fragment's response
 * callbacks see null views.
 */
package com.lorbetra.UI.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbetra.R;
import com.lorbetra.Utilities.VerticalTextView;

public class ServiceDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check at the start of unbind relies on it.
     */
    private ServiceDetailsFragment target;

    /**
     * Only views that received a click listener are kept, so unbind can remove those listeners;
     * views bound only as fields need no reference here.
     */
    private View loadingViewRef;

    private View upArrowRef;

    private View downArrowRef;

    private View backIconRef;

    private View sendMessageRef;

    private View makeAppointmentRef;

    private View backRef;

    private View branchLayoutRef;

    private View doctorLayoutRef;

    private View nextRef;

    private View next2Ref;

    /**
     * Must run on the main thread. findRequiredView fails with an error quoting the given field or
     * method description when source lacks the id, so every id listed here must exist in the
     * layout passed in.
     */
    @UiThread
    public ServiceDetailsFragment_ViewBinding(ServiceDetailsFragment target, View source) {
        this.target = target;

        View view;
        // Each field binding is a lookup followed by a checked cast to the field's type; a view of
        // another type makes castView fail with the same description.
        view = Utils.findRequiredView(source, R.id.service_title, "field 'serviceTitle'");
        target.serviceTitle = Utils.castView(view, R.id.service_title, "field 'serviceTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.service_image, "field 'serviceImage'");
        target.serviceImage = Utils.castView(view, R.id.service_image, "field 'serviceImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.vertical_text_view, "field 'verticalTextView'");
        target.verticalTextView = Utils.castView(view, R.id.vertical_text_view, "field 'verticalTextView'", VerticalTextView.class);
        view = Utils.findRequiredView(source, R.id.description_text, "field 'descriptionText'");
        target.descriptionText = Utils.castView(view, R.id.description_text, "field 'descriptionText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.doctors_recycler, "field 'doctorsRecycler'");
        target.doctorsRecycler = Utils.castView(view, R.id.doctors_recycler, "field 'doctorsRecycler'", RecyclerView.class);
        // The loading view is bound as both a field and a click target. Its handler does nothing,
        // so taps on the overlay stop there.
        view = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView' and method 'onLoadingViewClicked'");
        target.loadingView = Utils.castView(view, R.id.loading_view, "field 'loadingView'", FrameLayout.class);
        loadingViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoadingViewClicked();
            }
        });
        // The overlay and its two pages are bound as fields only; the fragment switches between
        // them by visibility.
        view = Utils.findRequiredView(source, R.id.make_appointment_layout, "field 'appointmentLayout'");
        target.appointmentLayout = Utils.castView(view, R.id.make_appointment_layout, "field 'appointmentLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.make_appointment_first_layout, "field 'appointmentFirstLayout'");
        target.appointmentFirstLayout = Utils.castView(view, R.id.make_appointment_first_layout, "field 'appointmentFirstLayout'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.make_appointment_second_layout, "field 'appointmentSecondLayout'");
        target.appointmentSecondLayout = Utils.castView(view, R.id.make_appointment_second_layout, "field 'appointmentSecondLayout'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.nested_view, "field 'nestedScrollView'");
        target.nestedScrollView = Utils.castView(view, R.id.nested_view, "field 'nestedScrollView'", NestedScrollView.class);
        // The calendar is bound as a field only; the fragment reads its date when page two's next
        // button is pressed.
        view = Utils.findRequiredView(source, R.id.calendarView, "field 'calendarView'");
        target.calendarView = Utils.castView(view, R.id.calendarView, "field 'calendarView'", CalendarView.class);
        // The arrows are bound both ways: as fields for the views and as clicks for the AM/PM
        // switch.
        view = Utils.findRequiredView(source, R.id.up_arrow, "field 'upArrow' and method 'onUpArrowClicked'");
        target.upArrow = Utils.castView(view, R.id.up_arrow, "field 'upArrow'", ImageView.class);
        upArrowRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpArrowClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.down_arrow, "field 'downArrow' and method 'onDownArrowClicked'");
        target.downArrow = Utils.castView(view, R.id.down_arrow, "field 'downArrow'", ImageView.class);
        downArrowRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownArrowClicked();
            }
        });
        // txt_time holds the AM or PM text that the arrows switch and that the fragment turns into
        // 1 or 2.
        view = Utils.findRequiredView(source, R.id.txt_time, "field 'txt_time'");
        target.txt_time = Utils.castView(view, R.id.txt_time, "field 'txt_time'", TextView.class);
        view = Utils.findRequiredView(source, R.id.branch_text, "field 'branchText'");
        target.branchText = Utils.castView(view, R.id.branch_text, "field 'branchText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.doctor_text, "field 'doctorText'");
        target.doctorText = Utils.castView(view, R.id.doctor_text, "field 'doctorText'", TextView.class);
        // From here on the views are only click targets. The fragment has no field for them, so
        // the only reference to each is the one kept here.
        view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
        backIconRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackIconClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.send_message_button, "method 'onSendMessageButtonClicked'");
        sendMessageRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendMessageButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.make_appointment_button, "method 'onMakeAppointmentButtonClicked'");
        makeAppointmentRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMakeAppointmentButtonClicked();
            }
        });
        // R.id.back is a different id from back_icon above and is bound to the appointment back
        // handler.
        view = Utils.findRequiredView(source, R.id.back, "method 'onMakeAppointmentBackClicked'");
        backRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMakeAppointmentBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.branch_layout, "method 'onBranchLayoutClicked'");
        branchLayoutRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBranchLayoutClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.doctor_layout, "method 'onDoctorLayoutClicked'");
        doctorLayoutRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoctorLayoutClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.next_button, "method 'onMakeAppointmentNextButtonClicked'");
        nextRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMakeAppointmentNextButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.next2_button, "method 'onMakeAppointmentSecondNextButtonClicked'");
        next2Ref = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMakeAppointmentSecondNextButtonClicked();
            }
        });
    }

    /**
     * Clears target before anything else, so a second call throws IllegalStateException.
     * Subclasses overriding this must call it. Nulling the fragment's sixteen fields is why the
     * fragment's request callbacks check its views for null.
     */
    @Override
    @CallSuper
    public void unbind() {
        ServiceDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.serviceTitle = null;
        target.serviceImage = null;
        target.verticalTextView = null;
        target.descriptionText = null;
        target.doctorsRecycler = null;
        target.loadingView = null;
        target.appointmentLayout = null;
        target.appointmentFirstLayout = null;
        target.appointmentSecondLayout = null;
        target.nestedScrollView = null;
        target.calendarView = null;
        target.upArrow = null;
        target.downArrow = null;
        target.txt_time = null;
        target.branchText = null;
        target.doctorText = null;

        // Removing each listener stops the kept views from calling into a fragment whose view is
        // gone; each reference is then dropped.
        loadingViewRef.setOnClickListener(null);
        loadingViewRef = null;
        upArrowRef.setOnClickListener(null);
        upArrowRef = null;
        downArrowRef.setOnClickListener(null);
        downArrowRef = null;
        backIconRef.setOnClickListener(null);
        backIconRef = null;
        sendMessageRef.setOnClickListener(null);
        sendMessageRef = null;
        makeAppointmentRef.setOnClickListener(null);
        makeAppointmentRef = null;
        backRef.setOnClickListener(null);
        backRef = null;
        branchLayoutRef.setOnClickListener(null);
        branchLayoutRef = null;
        doctorLayoutRef.setOnClickListener(null);
        doctorLayoutRef = null;
        nextRef.setOnClickListener(null);
        nextRef = null;
        next2Ref.setOnClickListener(null);
        next2Ref = null;
    }
}
