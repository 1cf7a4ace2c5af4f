/*
 * Binds the views of the activity_video_chat layout to typed, final fields so callers reach them
 * without repeated lookups. Either inflate overload inflates the layout and hands the root to
 * bind. bind finds every required child by id under that root, and only then calls the private
 * constructor. A missing child stops binding with an exception that names its id, and getRoot
 * returns the RelativeLayout root.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

/**
 * Instances come only from bind, so every field refers to a view that was found; the fields are
 * final and are never looked up again after binding.
 */
public final class ActivityVideoChatBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned through getRoot; bind casts the view it receives to
   * RelativeLayout, so a layout whose root is another class fails at that cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton acceptBtn;

  @NonNull
  public final Button callBtn;

  @NonNull
  public final LinearLayout callControlLayout;

  @NonNull
  public final RelativeLayout callLayout;

  @NonNull
  public final EditText friendNameEdit;

  @NonNull
  public final TextView incomingCallTxt;

  @NonNull
  public final RelativeLayout inputLayout;

  @NonNull
  public final ImageButton rejectBtn;

  @NonNull
  public final ImageButton toggleAudioBtn;

  @NonNull
  public final ImageButton toggleVideoBtn;

  @NonNull
  public final WebView webView;

  private ActivityVideoChatBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton acceptBtn, @NonNull Button callBtn,
      @NonNull LinearLayout callControlLayout, @NonNull RelativeLayout callLayout,
      @NonNull EditText friendNameEdit, @NonNull TextView incomingCallTxt,
      @NonNull RelativeLayout inputLayout, @NonNull ImageButton rejectBtn,
      @NonNull ImageButton toggleAudioBtn, @NonNull ImageButton toggleVideoBtn,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.callBtn = callBtn;
    this.callControlLayout = callControlLayout;
    this.callLayout = callLayout;
    this.friendNameEdit = friendNameEdit;
    this.incomingCallTxt = incomingCallTxt;
    this.inputLayout = inputLayout;
    this.rejectBtn = rejectBtn;
    this.toggleAudioBtn = toggleAudioBtn;
    this.toggleVideoBtn = toggleVideoBtn;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the parent, when given, only supplies layout
    // params; attaching happens below. A true attachToParent with a null parent reaches
    // parent.addView and throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_video_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoChatBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its name.
    int id;
    // Any failed lookup breaks out of this labeled block past the constructor call, with id still
    // holding the id that failed. Example: if callBtn and webView are both missing, the break at
    // callBtn fires first and the message names callBtn.
    missingId: {
      id = R.id.acceptBtn;
      // The found view is cast to the declared type at this assignment, so a view with this id but
      // a different class throws ClassCastException rather than the missing-view error.
      ImageButton acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.callBtn;
      Button callBtn = ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.callControlLayout;
      LinearLayout callControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (callControlLayout == null) {
        break missingId;
      }

      id = R.id.callLayout;
      RelativeLayout callLayout = ViewBindings.findChildViewById(rootView, id);
      if (callLayout == null) {
        break missingId;
      }

      id = R.id.friendNameEdit;
      EditText friendNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (friendNameEdit == null) {
        break missingId;
      }

      id = R.id.incomingCallTxt;
      TextView incomingCallTxt = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallTxt == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      RelativeLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.rejectBtn;
      ImageButton rejectBtn = ViewBindings.findChildViewById(rootView, id);
      if (rejectBtn == null) {
        break missingId;
      }

      id = R.id.toggleAudioBtn;
      ImageButton toggleAudioBtn = ViewBindings.findChildViewById(rootView, id);
      if (toggleAudioBtn == null) {
        break missingId;
      }

      id = R.id.toggleVideoBtn;
      ImageButton toggleVideoBtn = ViewBindings.findChildViewById(rootView, id);
      if (toggleVideoBtn == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast runs only after every child was found, so a missing child is reported before
      // a wrong root class.
      return new ActivityVideoChatBinding((RelativeLayout) rootView, acceptBtn, callBtn,
          callControlLayout, callLayout, friendNameEdit, incomingCallTxt, inputLayout, rejectBtn,
          toggleAudioBtn, toggleVideoBtn, webView);
    }
    // getResourceName gives the full package:type/entry name of the failing id, so the message
    // names the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
