/*
 * Binds the fragment_vdo layout, whose single required child is the app's VdoPlayerControlView.
 * inflate creates the tree and passes the root to bind. bind finds that child by id and wraps it
 * with the LinearLayout root. If the id is absent, bind throws NullPointerException naming
 * player_control_view.
 */
package com.app.microtutorials.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.microtutorials.R;
import com.app.microtutorials.utils.VdoPlayerControlView;

public final class FragmentVdoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VdoPlayerControlView playerControlView;

  private FragmentVdoBinding(@NonNull LinearLayout rootView,
      @NonNull VdoPlayerControlView playerControlView) {
    this.rootView = rootView;
    this.playerControlView = playerControlView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVdoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVdoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_vdo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVdoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.player_control_view;
      // findChildViewById is generic, so a view with this id but of another class passes the null
      // check and then throws ClassCastException on this assignment.
      VdoPlayerControlView playerControlView = ViewBindings.findChildViewById(rootView, id);
      if (playerControlView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new FragmentVdoBinding((LinearLayout) rootView, playerControlView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
