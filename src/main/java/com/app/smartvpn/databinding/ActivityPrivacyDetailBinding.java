/*
 * Holds the two views of the activity_privacy_detail layout, a HeadView and a WebView, beneath a
 * LinearLayoutCompat root. inflate builds the layout and calls bind. bind resolves head_view and
 * then web_view by id, and either builds the binding or throws with the resource name of the
 * missing id.
 */
package com.app.smartvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.smartvpn.R;

import widget.HeadView;

public final class ActivityPrivacyDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final HeadView headView;

  @NonNull
  public final WebView webView;

  private ActivityPrivacyDetailBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull HeadView headView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.headView = headView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout root, which bind
    // expects. Passing parent still yields fitting LayoutParams, and the manual addView needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_privacy_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.head_view;
      HeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.web_view;
      // A view with id web_view that is not a WebView fails with ClassCastException at this
      // assignment, not with the missing-view error.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat passes both lookups but throws ClassCastException
      // at this cast.
      return new ActivityPrivacyDetailBinding((LinearLayoutCompat) rootView, headView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
