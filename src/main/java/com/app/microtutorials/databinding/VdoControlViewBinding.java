/*
 * Binds the vdo_control_view layout, a player control overlay, to typed fields. inflate builds the
 * tree and passes the root to bind. bind looks up thirteen child ids in a fixed order and takes
 * the root FrameLayout itself as the controller background, so the binding holds fourteen views
 * besides the root. The first missing id stops the search, and its resource name goes into the
 * thrown NullPointerException, so at most one missing view is reported per failure. Only bind
 * calls the constructor, so every field is non-null in any instance that exists.
 */
package com.app.microtutorials.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.microtutorials.R;

public final class VdoControlViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvWatermark;

  @NonNull
  public final LinearLayout vdoControlPanel;

  /**
   * This is the same object that getRoot returns, so changing its visibility or background affects
   * the whole control view.
   */
  @NonNull
  public final FrameLayout vdoControllerBg;

  @NonNull
  public final TextView vdoDuration;

  @NonNull
  public final ImageButton vdoError;

  @NonNull
  public final TextView vdoErrorText;

  @NonNull
  public final ImageButton vdoFfwd;

  @NonNull
  public final ProgressBar vdoLoader;

  @NonNull
  public final ImageButton vdoPause;

  @NonNull
  public final ImageButton vdoPlay;

  @NonNull
  public final TextView vdoPosition;

  @NonNull
  public final ImageButton vdoRewind;

  @NonNull
  public final SeekBar vdoSeekbar;

  @NonNull
  public final Button vdoSpeed;

  /**
   * Private, so only bind creates instances, and only after every lookup has succeeded.
   */
  private VdoControlViewBinding(@NonNull FrameLayout rootView, @NonNull TextView tvWatermark,
      @NonNull LinearLayout vdoControlPanel, @NonNull FrameLayout vdoControllerBg,
      @NonNull TextView vdoDuration, @NonNull ImageButton vdoError, @NonNull TextView vdoErrorText,
      @NonNull ImageButton vdoFfwd, @NonNull ProgressBar vdoLoader, @NonNull ImageButton vdoPause,
      @NonNull ImageButton vdoPlay, @NonNull TextView vdoPosition, @NonNull ImageButton vdoRewind,
      @NonNull SeekBar vdoSeekbar, @NonNull Button vdoSpeed) {
    this.rootView = rootView;
    this.tvWatermark = tvWatermark;
    this.vdoControlPanel = vdoControlPanel;
    this.vdoControllerBg = vdoControllerBg;
    this.vdoDuration = vdoDuration;
    this.vdoError = vdoError;
    this.vdoErrorText = vdoErrorText;
    this.vdoFfwd = vdoFfwd;
    this.vdoLoader = vdoLoader;
    this.vdoPause = vdoPause;
    this.vdoPlay = vdoPlay;
    this.vdoPosition = vdoPosition;
    this.vdoRewind = vdoRewind;
    this.vdoSeekbar = vdoSeekbar;
    this.vdoSpeed = vdoSpeed;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VdoControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VdoControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the manual addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.vdo_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VdoControlViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // The first lookup; if this view and later ones are missing, the error names tvWatermark,
      // since the block exits at the first failure.
      id = R.id.tvWatermark;
      TextView tvWatermark = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermark == null) {
        break missingId;
      }

      id = R.id.vdo_control_panel;
      LinearLayout vdoControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (vdoControlPanel == null) {
        break missingId;
      }

      // The root view itself is the controller background.
      FrameLayout vdoControllerBg = (FrameLayout) rootView;

      // The background step sets no id, so id is overwritten only here. A ClassCastException from
      // the root cast above escapes directly and does not go through the missing-id report.
      id = R.id.vdo_duration;
      TextView vdoDuration = ViewBindings.findChildViewById(rootView, id);
      if (vdoDuration == null) {
        break missingId;
      }

      id = R.id.vdo_error;
      ImageButton vdoError = ViewBindings.findChildViewById(rootView, id);
      if (vdoError == null) {
        break missingId;
      }

      id = R.id.vdo_error_text;
      TextView vdoErrorText = ViewBindings.findChildViewById(rootView, id);
      if (vdoErrorText == null) {
        break missingId;
      }

      // Example: if vdo_ffwd is absent, the block exits here with id set to R.id.vdo_ffwd. The
      // lookups for loader through speed never run, and the message names vdo_ffwd.
      id = R.id.vdo_ffwd;
      ImageButton vdoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (vdoFfwd == null) {
        break missingId;
      }

      id = R.id.vdo_loader;
      ProgressBar vdoLoader = ViewBindings.findChildViewById(rootView, id);
      if (vdoLoader == null) {
        break missingId;
      }

      id = R.id.vdo_pause;
      ImageButton vdoPause = ViewBindings.findChildViewById(rootView, id);
      if (vdoPause == null) {
        break missingId;
      }

      id = R.id.vdo_play;
      ImageButton vdoPlay = ViewBindings.findChildViewById(rootView, id);
      if (vdoPlay == null) {
        break missingId;
      }

      id = R.id.vdo_position;
      TextView vdoPosition = ViewBindings.findChildViewById(rootView, id);
      if (vdoPosition == null) {
        break missingId;
      }

      id = R.id.vdo_rewind;
      ImageButton vdoRewind = ViewBindings.findChildViewById(rootView, id);
      if (vdoRewind == null) {
        break missingId;
      }

      id = R.id.vdo_seekbar;
      SeekBar vdoSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (vdoSeekbar == null) {
        break missingId;
      }

      id = R.id.vdo_speed;
      // The view must be a Button; a view with this id of another class throws ClassCastException
      // here instead of the missing-view error.
      Button vdoSpeed = ViewBindings.findChildViewById(rootView, id);
      if (vdoSpeed == null) {
        break missingId;
      }

      // rootView and vdoControllerBg receive the same FrameLayout, so both fields refer to one
      // view.
      return new VdoControlViewBinding((FrameLayout) rootView, tvWatermark, vdoControlPanel,
          vdoControllerBg, vdoDuration, vdoError, vdoErrorText, vdoFfwd, vdoLoader, vdoPause,
          vdoPlay, vdoPosition, vdoRewind, vdoSeekbar, vdoSpeed);
    }
    // id holds the last id assigned before the break, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
