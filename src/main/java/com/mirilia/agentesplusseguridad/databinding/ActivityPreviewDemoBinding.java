/*
 * Gives callers typed access to the views of the activity_preview_demo layout, including a CameraX
 * PreviewView. Either inflate overload builds the layout and passes its root to bind. bind looks
 * for six required children by id and creates the holder only if all six are found; the first one
 * missing is reported in a NullPointerException. The root must be a ConstraintLayout, and getRoot
 * returns it unchanged.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ActivityPreviewDemoBinding implements ViewBinding {
  /**
   * Root view given to bind; kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PreviewView camera;

  @NonNull
  public final ImageView captureImg;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imgFlashCamera;

  @NonNull
  public final LinearLayout llFlashCamera;

  @NonNull
  public final TextView tvFlashCamera;

  private ActivityPreviewDemoBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView camera, @NonNull ImageView captureImg, @NonNull ImageView imageView5,
      @NonNull ImageView imgFlashCamera, @NonNull LinearLayout llFlashCamera,
      @NonNull TextView tvFlashCamera) {
    this.rootView = rootView;
    this.camera = camera;
    this.captureImg = captureImg;
    this.imageView5 = imageView5;
    this.imgFlashCamera = imgFlashCamera;
    this.llFlashCamera = llFlashCamera;
    this.tvFlashCamera = tvFlashCamera;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewDemoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only shapes layout parameters;
    // attaching happens manually below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_preview_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewDemoBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block; its id is reported below.
    int id;
    // The lookup order fixes which id is reported: with camera and captureImg both missing, the
    // error names camera.
    missingId: {
      id = R.id.camera;
      PreviewView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.captureImg;
      ImageView captureImg = ViewBindings.findChildViewById(rootView, id);
      if (captureImg == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.img_flash_camera;
      ImageView imgFlashCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgFlashCamera == null) {
        break missingId;
      }

      id = R.id.ll_flash_camera;
      LinearLayout llFlashCamera = ViewBindings.findChildViewById(rootView, id);
      if (llFlashCamera == null) {
        break missingId;
      }

      id = R.id.tv_flash_camera;
      TextView tvFlashCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashCamera == null) {
        break missingId;
      }

      // The ConstraintLayout cast is checked only after every lookup succeeds; any other root type
      // throws ClassCastException here.
      return new ActivityPreviewDemoBinding((ConstraintLayout) rootView, camera, captureImg,
          imageView5, imgFlashCamera, llFlashCamera, tvFlashCamera);
    }
    // getResourceName maps the numeric id to its package:type/name form, so the message names the
    // missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
