/*
 * Inflates or attaches to the activity_main2 layout and keeps fifteen typed view references from
 * it, so callers need no findViewById calls of their own. Either inflate overload builds the view
 * tree and passes its root to bind. bind looks up each required child by id, stops at the first
 * one that is missing, and otherwise hands every view to the private constructor. The resulting
 * object never changes: all fields are final and set once, and getRoot returns the exact view bind
 * received.
 */
package com.app.smartvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.smartvpn.R;
import com.cleaner.myadlibrary.view.MyNativeView;

import widget.HeadView;
import widget.ProtocolView;

public final class ActivityMain2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final LottieAnimationView foint;

  @NonNull
  public final HeadView headView;

  @NonNull
  public final ImageView ivCountry;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout llChangeServer;

  @NonNull
  public final MyNativeView myNativeView;

  @NonNull
  public final ProtocolView protocolView;

  @NonNull
  public final RelativeLayout rlVpn;

  /**
   * Not found by id: bind fills it with the root view itself, so root and getRoot() are one and
   * the same object.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final LottieAnimationView vpnCenter;

  @NonNull
  public final LottieAnimationView vpnLoading;

  /**
   * Private, so only bind creates instances, and only after every lookup has returned a non-null
   * view; that is what makes the NonNull annotations hold.
   */
  private ActivityMain2Binding(@NonNull LinearLayout rootView, @NonNull ImageView bg,
      @NonNull Chronometer chronometer, @NonNull LottieAnimationView foint,
      @NonNull HeadView headView, @NonNull ImageView ivCountry, @NonNull ImageView ivMore,
      @NonNull LinearLayout llChangeServer, @NonNull MyNativeView myNativeView,
      @NonNull ProtocolView protocolView, @NonNull RelativeLayout rlVpn,
      @NonNull LinearLayout root, @NonNull TextView tvCountry, @NonNull TextView tvState,
      @NonNull LottieAnimationView vpnCenter, @NonNull LottieAnimationView vpnLoading) {
    this.rootView = rootView;
    this.bg = bg;
    this.chronometer = chronometer;
    this.foint = foint;
    this.headView = headView;
    this.ivCountry = ivCountry;
    this.ivMore = ivMore;
    this.llChangeServer = llChangeServer;
    this.myNativeView = myNativeView;
    this.protocolView = protocolView;
    this.rlVpn = rlVpn;
    this.root = root;
    this.tvCountry = tvCountry;
    this.tvState = tvState;
    this.vpnCenter = vpnCenter;
    this.vpnLoading = vpnLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build LayoutParams from, so layout
    // attributes on the layout's top element are not turned into parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false so that the inflater returns the layout root rather than the
    // parent; parent is still passed so matching LayoutParams are created, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.activity_main2, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMain2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the view that failed.
    // For example, if bg through head_view are found but iv_country is absent, the block exits
    // with id = R.id.iv_country, and no later lookup runs.
    missingId: {
      id = R.id.bg;
      // findChildViewById is generic, so a view that has this id but is not an ImageView fails
      // with ClassCastException at this assignment instead of producing the missing-id error.
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.foint;
      LottieAnimationView foint = ViewBindings.findChildViewById(rootView, id);
      if (foint == null) {
        break missingId;
      }

      id = R.id.head_view;
      HeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.iv_country;
      ImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivCountry == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ll_change_server;
      LinearLayout llChangeServer = ViewBindings.findChildViewById(rootView, id);
      if (llChangeServer == null) {
        break missingId;
      }

      id = R.id.my_native_view;
      MyNativeView myNativeView = ViewBindings.findChildViewById(rootView, id);
      if (myNativeView == null) {
        break missingId;
      }

      id = R.id.protocol_view;
      ProtocolView protocolView = ViewBindings.findChildViewById(rootView, id);
      if (protocolView == null) {
        break missingId;
      }

      id = R.id.rl_vpn;
      RelativeLayout rlVpn = ViewBindings.findChildViewById(rootView, id);
      if (rlVpn == null) {
        break missingId;
      }

      // This cast runs before the tv_country lookup; a root that is not a LinearLayout throws
      // ClassCastException here even if every later view is present.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.vpn_center;
      LottieAnimationView vpnCenter = ViewBindings.findChildViewById(rootView, id);
      if (vpnCenter == null) {
        break missingId;
      }

      id = R.id.vpn_loading;
      LottieAnimationView vpnLoading = ViewBindings.findChildViewById(rootView, id);
      if (vpnLoading == null) {
        break missingId;
      }

      return new ActivityMain2Binding((LinearLayout) rootView, bg, chronometer, foint, headView,
          ivCountry, ivMore, llChangeServer, myNativeView, protocolView, rlVpn, root, tvCountry,
          tvState, vpnCenter, vpnLoading);
    }
    // getResourceName turns the numeric id into a name of the form package:id/iv_country, so the
    // exception message names the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
