/*
 * Wraps the micro_player_controls layout, which declares no required child views, so bind only
 * checks and keeps the ConstraintLayout root. inflate builds the tree and hands the root to bind.
 */
package com.app.microtutorials.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.microtutorials.R;

public final class MicroPlayerControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private MicroPlayerControlsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MicroPlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MicroPlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens manually below, so attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.micro_player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MicroPlayerControlsBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so this check gives a null root an explicit
    // NullPointerException labelled rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups happen, so any ConstraintLayout root binds; any other root type throws
    // ClassCastException.
    return new MicroPlayerControlsBinding((ConstraintLayout) rootView);
  }
}
