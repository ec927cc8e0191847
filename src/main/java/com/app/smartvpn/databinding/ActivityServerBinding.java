/*
 * Binds the activity_server layout to seven typed views held under a LinearLayoutCompat root. This
 * includes a nested LinearLayoutCompat with id root, which is a separate lookup from the top view
 * that getRoot returns. The inflate overloads build the layout and call bind. bind resolves the
 * ids in order, throws a NullPointerException naming the first missing one, and otherwise builds
 * an instance whose fields are final.
 */
package com.app.smartvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.smartvpn.R;
import com.cleaner.myadlibrary.view.MyNativeView;

public final class ActivityServerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageButton ibLeft;

  /**
   * Typed as LottieAnimationView, so the view with id ib_right must be that class or a subclass;
   * an ImageButton there fails with ClassCastException in bind, not with the missing-id error.
   */
  @NonNull
  public final LottieAnimationView ibRight;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final MyNativeView myNativeView;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Unlike rootView, this is found through findChildViewById, which searches only the children of
   * rootView and their descendants; if the layout puts the id root on the top view itself, the
   * lookup returns null and bind throws.
   */
  @NonNull
  public final LinearLayoutCompat root;

  @NonNull
  public final TextView tvTitle;

  private ActivityServerBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageButton ibLeft,
      @NonNull LottieAnimationView ibRight, @NonNull LottieAnimationView loading,
      @NonNull MyNativeView myNativeView, @NonNull RecyclerView recycler,
      @NonNull LinearLayoutCompat root, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ibLeft = ibLeft;
    this.ibRight = ibRight;
    this.loading = loading;
    this.myNativeView = myNativeView;
    this.recycler = recycler;
    this.root = root;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false so the layout root comes back for bind; addView below attaches it
    // on request, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ib_left;
      ImageButton ibLeft = ViewBindings.findChildViewById(rootView, id);
      if (ibLeft == null) {
        break missingId;
      }

      id = R.id.ib_right;
      LottieAnimationView ibRight = ViewBindings.findChildViewById(rootView, id);
      if (ibRight == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.my_native_view;
      MyNativeView myNativeView = ViewBindings.findChildViewById(rootView, id);
      if (myNativeView == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayoutCompat root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast only after all seven lookups succeed; any other root type throws
      // ClassCastException here.
      return new ActivityServerBinding((LinearLayoutCompat) rootView, ibLeft, ibRight, loading,
          myNativeView, recycler, root, tvTitle);
    }
    // The numeric id is turned into its resource name, such as package:id/recycler, so the message
    // names the missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
