/*
 * Wires a DoctorFragment to its inflated layout. The constructor looks up each required view by
 * id, stores typed references in the fragment's fields, and attaches click listeners that forward
 * to the fragment's handler methods; unbind undoes all of it. The fragment's fields are valid only
 * between construction and unbind, and unbind may run only once. Two pairs of views share a
 * handler: rate value and rate title both call onRatesClicked, and reviews value and reviews title
 * both call onReviewsClicked.
 */
package com.lorbetra.UI.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbetra.R;
import com.lorbetra.Utilities.VerticalTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DoctorFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private DoctorFragment target;

  /**
   * Each View field here holds a view that got a click listener, so that unbind can remove it. For
   * the titles, texts and buttons the fragment has no field of its own, so these are the only
   * references to them.
   */
  private View rateValueView;

  private View reviewsValueView;

  private View rateTitleView;

  private View reviewsTitleView;

  private View allPostsTextView;

  private View readMoreTextView;

  private View makeAppointmentButtonView;

  private View backView;

  private View branchLayoutView;

  private View nextButtonView;

  private View nextSecondButtonView;

  private View sendMessageButtonView;

  private View upArrowView;

  private View downArrowView;

  @UiThread
  public DoctorFragment_ViewBinding(final DoctorFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent from source or the view is not of the
    // given class. The quoted text names the field in that failure message.
    target.doctorImage = Utils.findRequiredViewAsType(source, R.id.doctor_image, "field 'doctorImage'", CircleImageView.class);
    // Views that need both a field and a handler are found once as a plain View and then cast.
    // This way the same instance gets the listener and lands in the field.
    view = Utils.findRequiredView(source, R.id.rate_value, "field 'rateValue' and method 'onRatesClicked'");
    target.rateValue = Utils.castView(view, R.id.rate_value, "field 'rateValue'", TextView.class);
    rateValueView = view;
    // The debouncing listener drops a click that arrives while a reset posted to the main thread
    // is still pending, so a quick double tap runs onRatesClicked once. The anonymous class
    // captures target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.reviews_value, "field 'reviewsValue' and method 'onReviewsClicked'");
    target.reviewsValue = Utils.castView(view, R.id.reviews_value, "field 'reviewsValue'", TextView.class);
    reviewsValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReviewsClicked();
      }
    });
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'doctorName'", TextView.class);
    target.specializationText = Utils.findRequiredViewAsType(source, R.id.specialization_text, "field 'specializationText'", TextView.class);
    target.doctorAddress = Utils.findRequiredViewAsType(source, R.id.doctor_address, "field 'doctorAddress'", TextView.class);
    target.verticalTextView1 = Utils.findRequiredViewAsType(source, R.id.vertical_text_view1, "field 'verticalTextView1'", VerticalTextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
    target.latestPostLayout = Utils.findRequiredViewAsType(source, R.id.latest_post_layout, "field 'latestPostLayout'", LinearLayout.class);
    target.verticalTextView2 = Utils.findRequiredViewAsType(source, R.id.vertical_text_view2, "field 'verticalTextView2'", VerticalTextView.class);
    target.postTitle = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'postTitle'", TextView.class);
    target.postContent = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'postContent'", TextView.class);
    target.appointmentLayout = Utils.findRequiredViewAsType(source, R.id.make_appointment_layout, "field 'appointmentLayout'", FrameLayout.class);
    target.appointmentFirstLayout = Utils.findRequiredViewAsType(source, R.id.make_appointment_first_layout, "field 'appointmentFirstLayout'", ConstraintLayout.class);
    target.appointmentSecondLayout = Utils.findRequiredViewAsType(source, R.id.make_appointment_second_layout, "field 'appointmentSecondLayout'", ConstraintLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    view = Utils.findRequiredView(source, R.id.up_arrow, "field 'upArrow' and method 'onUpArrowClicked'");
    target.upArrow = Utils.castView(view, R.id.up_arrow, "field 'upArrow'", ImageView.class);
    upArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.down_arrow, "field 'downArrow' and method 'onDownArrowClicked'");
    target.downArrow = Utils.castView(view, R.id.down_arrow, "field 'downArrow'", ImageView.class);
    downArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownArrowClicked();
      }
    });
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
    target.branchText = Utils.findRequiredViewAsType(source, R.id.branch_text, "field 'branchText'", TextView.class);
    // rate_title reuses onRatesClicked, so tapping either the rate label or its value reaches the
    // same handler. Only the listener is needed here, so no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.rate_title, "method 'onRatesClicked'");
    rateTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatesClicked();
      }
    });
    // Same pairing for reviews: reviews_title and reviews_value both lead to onReviewsClicked.
    view = Utils.findRequiredView(source, R.id.reviews_title, "method 'onReviewsClicked'");
    reviewsTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReviewsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_posts_text, "method 'onAllPostsTextClicked'");
    allPostsTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllPostsTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.read_more_text, "method 'onReadMoreTextClicked'");
    readMoreTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadMoreTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.make_appointment_button, "method 'onMakeAppointmentButtonClicked'");
    makeAppointmentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMakeAppointmentButtonClicked();
      }
    });
    // R.id.back is routed to onMakeAppointmentBackClicked, as the description string records, not
    // to a general back handler.
    view = Utils.findRequiredView(source, R.id.back, "method 'onMakeAppointmentBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMakeAppointmentBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.branch_layout, "method 'onBranchLayoutClicked'");
    branchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBranchLayoutClicked();
      }
    });
    // next_button and next2_button are distinct views with distinct handlers, so swapping their
    // ids in the layout swaps which handler runs.
    view = Utils.findRequiredView(source, R.id.next_button, "method 'onMakeAppointmentNextButtonClicked'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMakeAppointmentNextButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.next2_button, "method 'onMakeAppointmentSecondNextButtonClicked'");
    nextSecondButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMakeAppointmentSecondNextButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_message_button, "method 'onSendMessageButtonClicked'");
    sendMessageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendMessageButtonClicked();
      }
    });
  }

  /**
   * May be called only once, after which this object holds no views. CallSuper requires any
   * override to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local so the null check and the clearing below use one reference
    // while the field itself is nulled.
    DoctorFragment target = this.target;
    // A second call finds target already null and throws here, before it would touch the view
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old view hierarchy be collected even though the
    // fragment object outlives its view.
    target.doctorImage = null;
    target.rateValue = null;
    target.reviewsValue = null;
    target.doctorName = null;
    target.specializationText = null;
    target.doctorAddress = null;
    target.verticalTextView1 = null;
    target.infoText = null;
    target.latestPostLayout = null;
    target.verticalTextView2 = null;
    target.postTitle = null;
    target.postContent = null;
    target.appointmentLayout = null;
    target.appointmentFirstLayout = null;
    target.appointmentSecondLayout = null;
    target.nestedScrollView = null;
    target.calendarView = null;
    target.upArrow = null;
    target.downArrow = null;
    target.txt_time = null;
    target.branchText = null;

    // Listeners are removed before the references are dropped. Each anonymous listener holds
    // target, so a view that kept one would keep the fragment reachable, and a tap on it would
    // reach a handler whose fields are now null.
    rateValueView.setOnClickListener(null);
    rateValueView = null;
    reviewsValueView.setOnClickListener(null);
    reviewsValueView = null;
    upArrowView.setOnClickListener(null);
    upArrowView = null;
    downArrowView.setOnClickListener(null);
    downArrowView = null;
    rateTitleView.setOnClickListener(null);
    rateTitleView = null;
    reviewsTitleView.setOnClickListener(null);
    reviewsTitleView = null;
    allPostsTextView.setOnClickListener(null);
    allPostsTextView = null;
    readMoreTextView.setOnClickListener(null);
    readMoreTextView = null;
    makeAppointmentButtonView.setOnClickListener(null);
    makeAppointmentButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
    branchLayoutView.setOnClickListener(null);
    branchLayoutView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    nextSecondButtonView.setOnClickListener(null);
    nextSecondButtonView = null;
    sendMessageButtonView.setOnClickListener(null);
    sendMessageButtonView = null;
  }
}
