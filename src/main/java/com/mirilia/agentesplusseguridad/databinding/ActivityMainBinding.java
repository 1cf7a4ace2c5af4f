/*
 * Gives callers typed access to the views of the activity_main layout, whose root is a
 * RelativeLayout. Either inflate overload builds the layout and passes its root to bind. bind
 * matches each required child by id and constructs the holder only when all of them are present;
 * otherwise it throws NullPointerException naming the first missing id. One field is the root
 * itself rather than a child, so the holder has two references to the same object. Nothing is
 * stored beyond the final references set in the constructor.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind fills it by casting the root itself, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final RecyclerView flicsView;

  @NonNull
  public final ImageView imageFlic;

  @NonNull
  public final Button scanNewButton;

  @NonNull
  public final TextView scanWizardStatus;

  @NonNull
  public final TextView textView47;

  @NonNull
  public final TextView textView49;

  @NonNull
  public final TextView tvVersionMain;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMain, @NonNull Button btnExit,
      @NonNull RecyclerView flicsView, @NonNull ImageView imageFlic,
      @NonNull Button scanNewButton, @NonNull TextView scanWizardStatus,
      @NonNull TextView textView47, @NonNull TextView textView49, @NonNull TextView tvVersionMain) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.btnExit = btnExit;
    this.flicsView = flicsView;
    this.imageFlic = imageFlic;
    this.scanNewButton = scanNewButton;
    this.scanWizardStatus = scanWizardStatus;
    this.textView47 = textView47;
    this.textView49 = textView49;
    this.tvVersionMain = tvVersionMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root receives no container layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent only provides layout parameters; the
    // attach is done explicitly below, so passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block; its id is reported below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before any child is checked. The same cast is repeated when the object
      // is built, so activityMain and the root end up identical.
      RelativeLayout activityMain = (RelativeLayout) rootView;

      // Children are checked in field order; if btn_exit and scanNewButton were both absent, only
      // btn_exit would appear in the error.
      id = R.id.btn_exit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.flicsView;
      RecyclerView flicsView = ViewBindings.findChildViewById(rootView, id);
      if (flicsView == null) {
        break missingId;
      }

      id = R.id.image_flic;
      ImageView imageFlic = ViewBindings.findChildViewById(rootView, id);
      if (imageFlic == null) {
        break missingId;
      }

      id = R.id.scanNewButton;
      Button scanNewButton = ViewBindings.findChildViewById(rootView, id);
      if (scanNewButton == null) {
        break missingId;
      }

      id = R.id.scanWizardStatus;
      TextView scanWizardStatus = ViewBindings.findChildViewById(rootView, id);
      if (scanWizardStatus == null) {
        break missingId;
      }

      id = R.id.textView47;
      TextView textView47 = ViewBindings.findChildViewById(rootView, id);
      if (textView47 == null) {
        break missingId;
      }

      id = R.id.textView49;
      TextView textView49 = ViewBindings.findChildViewById(rootView, id);
      if (textView49 == null) {
        break missingId;
      }

      id = R.id.tv_version_main;
      TextView tvVersionMain = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionMain == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, activityMain, btnExit, flicsView,
          imageFlic, scanNewButton, scanWizardStatus, textView47, textView49, tvVersionMain);
    }
    // Builds the message from the resource name of the last id assigned, which is the view whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
