/*
 * Ties QuestionActivity's view fields to views in the layout and routes clicks on next_button to
 * onNextClicked through a debouncing listener. The one-argument constructor searches from the
 * window's decor view. Each lookup is required, so a missing view or one of the wrong type throws
 * while binding. unbind nulls every bound field and detaches the click listener, and a second call
 * throws IllegalStateException because target is already null.
 */
package com.lorbetra.UI.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbetra.R;

public class QuestionActivity_ViewBinding implements Unbinder {
  private QuestionActivity target;

  /**
   * Keeps the next button so unbind can remove its click listener after the activity's field has
   * been cleared.
   */
  private View view2131231118;

  @UiThread
  public QuestionActivity_ViewBinding(QuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionActivity_ViewBinding(final QuestionActivity target, View source) {
    this.target = target;

    View view;
    target.questionTitle = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'questionTitle'", TextView.class);
    target.questionBody = Utils.findRequiredViewAsType(source, R.id.question_body, "field 'questionBody'", TextView.class);
    target.answersRadioGroup = Utils.findRequiredViewAsType(source, R.id.answers_radio_group, "field 'answersRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onNextClicked'");
    target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", Button.class);
    view2131231118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionActivity target = this.target;
    // Clearing target before the fields makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionTitle = null;
    target.questionBody = null;
    target.answersRadioGroup = null;
    target.nextButton = null;
    target.loadingView = null;

    view2131231118.setOnClickListener(null);
    view2131231118 = null;
  }
}
