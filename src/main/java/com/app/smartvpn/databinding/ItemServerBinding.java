/*
 * Gives typed access to one item_server row: a LinearLayout root with two image views and two text
 * views. inflate builds the row and hands it to bind, which also works on a row inflated
 * elsewhere. bind fills every field or throws for the first child id it cannot find.
 */
package com.app.smartvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.smartvpn.R;

/**
 * Binding for one row of the server list.
 */
public final class ItemServerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChecked;

  @NonNull
  public final ImageView ivCountry;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvDelay;

  private ItemServerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivChecked,
      @NonNull ImageView ivCountry, @NonNull TextView tvCountry, @NonNull TextView tvDelay) {
    this.rootView = rootView;
    this.ivChecked = ivChecked;
    this.ivCountry = ivCountry;
    this.tvCountry = tvCountry;
    this.tvDelay = tvDelay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params and never attaches. Attachment happens below
    // on request, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup's result is cast to the declared type. An iv_checked that is not an ImageView
      // therefore throws ClassCastException instead of the missing-view error.
      id = R.id.iv_checked;
      ImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.iv_country;
      ImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivCountry == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_delay;
      TextView tvDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvDelay == null) {
        break missingId;
      }

      return new ItemServerBinding((LinearLayout) rootView, ivChecked, ivCountry, tvCountry,
          tvDelay);
    }
    // If iv_checked, iv_country and tv_country are found but tv_delay is not, id is left at
    // tv_delay and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
