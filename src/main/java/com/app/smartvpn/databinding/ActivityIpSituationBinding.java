/*
 * Gives typed access to the activity_ip_situation layout: a LinearLayout root, a head view, six
 * text views and a native ad view. inflate creates the tree and hands it to bind, or bind is
 * called directly on an existing tree. bind looks each child up in a fixed order and either
 * returns a binding with every field non-null or throws for the first missing one.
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
import com.cleaner.myadlibrary.view.MyNativeView;

import widget.HeadView;

/**
 * Binding for activity_ip_situation. All eight views are required.
 */
public final class ActivityIpSituationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeadView headView;

  @NonNull
  public final TextView latitude;

  @NonNull
  public final TextView longitude;

  /**
   * This is a view type from the ad library. Like the text fields, it must be present in the
   * layout or bind throws.
   */
  @NonNull
  public final MyNativeView myNativeView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvRegion;

  private ActivityIpSituationBinding(@NonNull LinearLayout rootView, @NonNull HeadView headView,
      @NonNull TextView latitude, @NonNull TextView longitude, @NonNull MyNativeView myNativeView,
      @NonNull TextView tvAddress, @NonNull TextView tvCity, @NonNull TextView tvCountry,
      @NonNull TextView tvRegion) {
    this.rootView = rootView;
    this.headView = headView;
    this.latitude = latitude;
    this.longitude = longitude;
    this.myNativeView = myNativeView;
    this.tvAddress = tvAddress;
    this.tvCity = tvCity;
    this.tvCountry = tvCountry;
    this.tvRegion = tvRegion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIpSituationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIpSituationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used to generate the root's layout params, because the inflater is always
    // told not to attach. Attaching is done separately below when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ip_situation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIpSituationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.head_view;
      // findChildViewById searches below rootView and returns the view typed as the receiving
      // variable. A view with this id but another class therefore fails here with
      // ClassCastException, not with the missing-view message.
      HeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.latitude;
      TextView latitude = ViewBindings.findChildViewById(rootView, id);
      if (latitude == null) {
        break missingId;
      }

      id = R.id.longitude;
      TextView longitude = ViewBindings.findChildViewById(rootView, id);
      if (longitude == null) {
        break missingId;
      }

      id = R.id.my_native_view;
      MyNativeView myNativeView = ViewBindings.findChildViewById(rootView, id);
      if (myNativeView == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_region;
      TextView tvRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvRegion == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Another root type throws
      // ClassCastException even when every child was found.
      return new ActivityIpSituationBinding((LinearLayout) rootView, headView, latitude, longitude,
          myNativeView, tvAddress, tvCity, tvCountry, tvRegion);
    }
    // id is left at the last id tried, which is the one that was null. getResourceName turns it
    // into a readable name for the exception instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
