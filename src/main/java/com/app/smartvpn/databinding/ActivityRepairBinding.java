/*
 * Binds the activity_repair layout, with its LinearLayoutCompat root, to thirteen typed views: a
 * HeadView, two ImageViews, a LottieAnimationView and nine TextViews. Both inflate overloads build
 * the view tree and pass its root to bind. bind walks the ids in a fixed order, exits the labelled
 * block at the first absent view, and turns that id into a readable name for the exception. Only a
 * fully resolved set of views reaches the private constructor, and its fields are final, so a
 * binding never holds null.
 */
package com.app.smartvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.smartvpn.R;

import widget.HeadView;

public final class ActivityRepairBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final HeadView headView;

  @NonNull
  public final ImageView ivFail;

  @NonNull
  public final ImageView ivWebsite;

  @NonNull
  public final LottieAnimationView lottieRepair;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvBypassing;

  @NonNull
  public final TextView tvDns;

  @NonNull
  public final TextView tvLatency;

  @NonNull
  public final TextView tvLoss;

  @NonNull
  public final TextView tvSystem;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvWebsiteFacebook;

  @NonNull
  public final TextView tvWebsiteGoogle;

  /**
   * Nine TextView parameters sit next to each other, so swapping two arguments in the call from
   * bind would still compile but wire the wrong view to a field; the argument order must match
   * this parameter list.
   */
  private ActivityRepairBinding(@NonNull LinearLayoutCompat rootView, @NonNull HeadView headView,
      @NonNull ImageView ivFail, @NonNull ImageView ivWebsite,
      @NonNull LottieAnimationView lottieRepair, @NonNull TextView tvAction,
      @NonNull TextView tvBypassing, @NonNull TextView tvDns, @NonNull TextView tvLatency,
      @NonNull TextView tvLoss, @NonNull TextView tvSystem, @NonNull TextView tvType,
      @NonNull TextView tvWebsiteFacebook, @NonNull TextView tvWebsiteGoogle) {
    this.rootView = rootView;
    this.headView = headView;
    this.ivFail = ivFail;
    this.ivWebsite = ivWebsite;
    this.lottieRepair = lottieRepair;
    this.tvAction = tvAction;
    this.tvBypassing = tvBypassing;
    this.tvDns = tvDns;
    this.tvLatency = tvLatency;
    this.tvLoss = tvLoss;
    this.tvSystem = tvSystem;
    this.tvType = tvType;
    this.tvWebsiteFacebook = tvWebsiteFacebook;
    this.tvWebsiteGoogle = tvWebsiteGoogle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRepairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false so the call returns the layout root; parent only supplies
    // LayoutParams, and attaching happens by hand with a non-null parent.
    View root = inflater.inflate(R.layout.activity_repair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepairBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Because every step sets id before looking up, the first failure decides the message. For
    // example, if tv_dns and tv_loss are both missing, only tv_dns is reported; once it is
    // restored, the next bind reports tv_loss.
    missingId: {
      id = R.id.head_view;
      HeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.iv_fail;
      ImageView ivFail = ViewBindings.findChildViewById(rootView, id);
      if (ivFail == null) {
        break missingId;
      }

      id = R.id.iv_website;
      ImageView ivWebsite = ViewBindings.findChildViewById(rootView, id);
      if (ivWebsite == null) {
        break missingId;
      }

      id = R.id.lottie_repair;
      // The generic lookup casts at this assignment, so a view with id lottie_repair that is not a
      // LottieAnimationView throws ClassCastException here rather than the missing-id error.
      LottieAnimationView lottieRepair = ViewBindings.findChildViewById(rootView, id);
      if (lottieRepair == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_bypassing;
      TextView tvBypassing = ViewBindings.findChildViewById(rootView, id);
      if (tvBypassing == null) {
        break missingId;
      }

      id = R.id.tv_dns;
      TextView tvDns = ViewBindings.findChildViewById(rootView, id);
      if (tvDns == null) {
        break missingId;
      }

      id = R.id.tv_latency;
      TextView tvLatency = ViewBindings.findChildViewById(rootView, id);
      if (tvLatency == null) {
        break missingId;
      }

      id = R.id.tv_loss;
      TextView tvLoss = ViewBindings.findChildViewById(rootView, id);
      if (tvLoss == null) {
        break missingId;
      }

      id = R.id.tv_system;
      TextView tvSystem = ViewBindings.findChildViewById(rootView, id);
      if (tvSystem == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_website_facebook;
      TextView tvWebsiteFacebook = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsiteFacebook == null) {
        break missingId;
      }

      id = R.id.tv_website_google;
      TextView tvWebsiteGoogle = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsiteGoogle == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat clears all thirteen checks but fails with
      // ClassCastException at this cast.
      return new ActivityRepairBinding((LinearLayoutCompat) rootView, headView, ivFail, ivWebsite,
          lottieRepair, tvAction, tvBypassing, tvDns, tvLatency, tvLoss, tvSystem, tvType,
          tvWebsiteFacebook, tvWebsiteGoogle);
    }
    // getResourceName gives a name like package:id/tv_dns, so the message names the layout entry
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
