/*
 * Binds MainActivity's loadingView and menuBackIcon fields and nine click targets to views under a
 * root, and releases them in unbind. loading_view and menu_back_icon are each found once, cast
 * into their field and given a listener; gift_icon and the six layout views only get listeners.
 * Every listener is a DebouncingOnClickListener that calls one no-argument method on the activity.
 * Each clickable view is kept in a field so unbind can detach its listener. A missing view or a
 * wrong type stops binding with the quoted description.
 */
package com.lorbetra.UI.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbetra.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held from the constructor until unbind; a null value marks the bindings as already cleared.
   */
  private MainActivity target;

  /**
   * One field per clickable view, used by unbind to remove the listeners.
   */
  private View view2131231027;

  private View view2131231090;

  private View view2131230977;

  private View view2131231249;

  private View view2131230987;

  private View view2131231038;

  private View view2131231230;

  private View view2131231178;

  private View view2131231326;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no root passed in, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // loading_view is looked up once and used both for the loadingView field and its click
    // listener.
    view = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView' and method 'onLoadingViewClicked'");
    target.loadingView = Utils.castView(view, R.id.loading_view, "field 'loadingView'", FrameLayout.class);
    view2131231027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadingViewClicked();
      }
    });
    // menu_back_icon is cast to ImageView for the field and also calls onMenuBackIconClicked.
    view = Utils.findRequiredView(source, R.id.menu_back_icon, "field 'menuBackIcon' and method 'onMenuBackIconClicked'");
    target.menuBackIcon = Utils.castView(view, R.id.menu_back_icon, "field 'menuBackIcon'", ImageView.class);
    view2131231090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuBackIconClicked();
      }
    });
    // gift_icon and the layouts below have no field in the activity, so only a listener is
    // attached.
    view = Utils.findRequiredView(source, R.id.gift_icon, "method 'onGiftIconClicked'");
    view2131230977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiftIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.signout_layout, "method 'onSignoutLayoutClicked'");
    view2131231249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignoutLayoutClicked();
      }
    });
    // home, map, search, profile and videos layouts each forward a click to their own handler on
    // the activity.
    view = Utils.findRequiredView(source, R.id.home_layout, "method 'onHomeLayoutClicked'");
    view2131230987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_layout, "method 'onMapLayoutClicked'");
    view2131231038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onSearchLayoutClicked'");
    view2131231230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_layout, "method 'onProfileLayoutClicked'");
    view2131231178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.videos_layout, "method 'onVideosLayoutClicked'");
    view2131231326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideosLayoutClicked();
      }
    });
  }

  /**
   * A repeated call throws IllegalStateException. Otherwise it nulls the two fields and removes
   * all nine listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.menuBackIcon = null;

    view2131231027.setOnClickListener(null);
    view2131231027 = null;
    view2131231090.setOnClickListener(null);
    view2131231090 = null;
    view2131230977.setOnClickListener(null);
    view2131230977 = null;
    view2131231249.setOnClickListener(null);
    view2131231249 = null;
    view2131230987.setOnClickListener(null);
    view2131230987 = null;
    view2131231038.setOnClickListener(null);
    view2131231038 = null;
    view2131231230.setOnClickListener(null);
    view2131231230 = null;
    view2131231178.setOnClickListener(null);
    view2131231178 = null;
    view2131231326.setOnClickListener(null);
    view2131231326 = null;
  }
}
