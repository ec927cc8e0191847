/*
 * Collects typed references to the five views of the activity_proxy_app layout under a
 * RelativeLayout root: a TextView, a CheckBox, a HeadView, a LottieAnimationView and a
 * RecyclerView. Callers either inflate through the two inflate overloads or pass an existing view
 * to bind. bind resolves each id in turn, throws a NullPointerException naming the first missing
 * one, and otherwise builds a binding whose final fields never change.
 */
package com.app.smartvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.smartvpn.R;

import widget.HeadView;

public final class ActivityProxyAppBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a TextView, so bind accepts any view with id btn_commit whose class is TextView or
   * a subclass such as Button.
   */
  @NonNull
  public final TextView btnCommit;

  @NonNull
  public final CheckBox cbAll;

  @NonNull
  public final HeadView headView;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final RecyclerView recycler;

  private ActivityProxyAppBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCommit,
      @NonNull CheckBox cbAll, @NonNull HeadView headView, @NonNull LottieAnimationView loading,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.cbAll = cbAll;
    this.headView = headView;
    this.loading = loading;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProxyAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProxyAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false so the layout root, not parent, comes back for bind; addView below
    // then attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_proxy_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProxyAppBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_commit;
      TextView btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.cb_all;
      CheckBox cbAll = ViewBindings.findChildViewById(rootView, id);
      if (cbAll == null) {
        break missingId;
      }

      id = R.id.head_view;
      HeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      // Ids such as loading, recycler and head_view are also used by other bindings, but the
      // search here is limited to this rootView's tree, so views in other layouts with the same id
      // are never matched.
      id = R.id.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all lookups succeed; any other root type throws
      // ClassCastException here.
      return new ActivityProxyAppBinding((RelativeLayout) rootView, btnCommit, cbAll, headView,
          loading, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
