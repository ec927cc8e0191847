/*
 * Gives typed access to the activity_setting layout: a LinearLayout root, a head view and six text
 * views. Either inflate path creates the view tree and ends in bind; bind can also wrap a tree
 * inflated elsewhere. bind fills every field or throws a NullPointerException naming the first
 * child id it could not find.
 */
package com.app.smartvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.smartvpn.R;

import widget.HeadView;

/**
 * Binding for activity_setting: the head view and the six clickable rows.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it with the narrower LinearLayout type that the ViewBinding
   * interface allows.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeadView headView;

  @NonNull
  public final TextView navFeedback;

  @NonNull
  public final TextView navMenuAbout;

  @NonNull
  public final TextView navMenuPrivacy;

  @NonNull
  public final TextView navProxy;

  @NonNull
  public final TextView navRate;

  @NonNull
  public final TextView navShare;

  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull HeadView headView,
      @NonNull TextView navFeedback, @NonNull TextView navMenuAbout,
      @NonNull TextView navMenuPrivacy, @NonNull TextView navProxy, @NonNull TextView navRate,
      @NonNull TextView navShare) {
    this.rootView = rootView;
    this.headView = headView;
    this.navFeedback = navFeedback;
    this.navMenuAbout = navMenuAbout;
    this.navMenuPrivacy = navMenuPrivacy;
    this.navProxy = navProxy;
    this.navRate = navRate;
    this.navShare = navShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflater create suitable layout params while attachment stays
    // under attachToParent alone. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The head view is checked first, then the six rows in the order of the fields. Only the
      // first missing one is reported, so once it is added to the layout, a second missing row can
      // surface on the next call.
      id = R.id.head_view;
      HeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.nav_feedback;
      TextView navFeedback = ViewBindings.findChildViewById(rootView, id);
      if (navFeedback == null) {
        break missingId;
      }

      id = R.id.nav_menu_about;
      TextView navMenuAbout = ViewBindings.findChildViewById(rootView, id);
      if (navMenuAbout == null) {
        break missingId;
      }

      id = R.id.nav_menu_privacy;
      TextView navMenuPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (navMenuPrivacy == null) {
        break missingId;
      }

      id = R.id.nav_proxy;
      TextView navProxy = ViewBindings.findChildViewById(rootView, id);
      if (navProxy == null) {
        break missingId;
      }

      id = R.id.nav_rate;
      TextView navRate = ViewBindings.findChildViewById(rootView, id);
      if (navRate == null) {
        break missingId;
      }

      id = R.id.nav_share;
      TextView navShare = ViewBindings.findChildViewById(rootView, id);
      if (navShare == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Otherwise it throws ClassCastException after all
      // six lookups have succeeded.
      return new ActivitySettingBinding((LinearLayout) rootView, headView, navFeedback,
          navMenuAbout, navMenuPrivacy, navProxy, navRate, navShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
