/*
 * Gives typed access to the activity_splash layout: a FrameLayout root holding a button, two
 * LinearLayout containers, a Lottie animation, a progress bar and two text views. inflate creates
 * the tree and passes it to bind, which can also wrap a tree inflated elsewhere. bind fills every
 * field or throws for the first child id it cannot find.
 */
package com.app.smartvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.smartvpn.R;

/**
 * Binding for activity_splash: the consent layout and the progress layout, both required.
 */
public final class ActivitySplashBinding implements ViewBinding {
  /**
   * The root here is a FrameLayout, and getRoot returns it with that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnAgree;

  @NonNull
  public final LinearLayout layPolicy;

  @NonNull
  public final LinearLayout layProgress;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvProgress;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull Button btnAgree,
      @NonNull LinearLayout layPolicy, @NonNull LinearLayout layProgress,
      @NonNull LottieAnimationView lottie, @NonNull ProgressBar progressBar,
      @NonNull TextView tvContent, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.layPolicy = layPolicy;
    this.layProgress = layProgress;
    this.lottie = lottie;
    this.progressBar = progressBar;
    this.tvContent = tvContent;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to size the root's layout params and never attaches.
    // Attachment is done by hand below when requested, which fails with a null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labeled block acts as a single exit. Each failed lookup breaks to the throw below with
    // id still set to that lookup's id, while full success returns from inside the block.
    missingId: {
      id = R.id.btn_agree;
      Button btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.lay_policy;
      LinearLayout layPolicy = ViewBindings.findChildViewById(rootView, id);
      if (layPolicy == null) {
        break missingId;
      }

      id = R.id.lay_progress;
      LinearLayout layProgress = ViewBindings.findChildViewById(rootView, id);
      if (layProgress == null) {
        break missingId;
      }

      id = R.id.lottie;
      // LottieAnimationView comes from the Lottie library. The lookup treats it like any other
      // View subclass, casting the found view to it.
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the layout's root is some other type.
      return new ActivitySplashBinding((FrameLayout) rootView, btnAgree, layPolicy, layProgress,
          lottie, progressBar, tvContent, tvProgress);
    }
    // For example, if btn_agree and lay_policy are both present but lay_progress is missing, the
    // message names lay_progress and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
