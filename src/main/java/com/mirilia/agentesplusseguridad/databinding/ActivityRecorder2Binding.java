/*
 * Gives typed access to nineteen views of the activity_recorder2 layout, whose root must be a
 * RelativeLayout. The inflate overloads create the tree and defer to bind. bind resolves eighteen
 * children by id and takes the nineteenth, container, from the root itself. An instance exists
 * only when every lookup succeeds; otherwise bind throws with the resource name of the first
 * missing view.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ActivityRecorder2Binding implements ViewBinding {
  /**
   * The same object as container; both references come from the single rootView passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btn0;

  @NonNull
  public final Button btn1;

  @NonNull
  public final Button btn2;

  @NonNull
  public final Button btnAudioStop;

  @NonNull
  public final Button btnAudiostart;

  @NonNull
  public final Button btnRear;

  @NonNull
  public final Button btnSave;

  /**
   * Not found by id but set to the root in bind, so it needs no null check and is always the same
   * instance getRoot returns.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final Button helpbutton;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linear4;

  @NonNull
  public final LinearLayout linearmain;

  @NonNull
  public final LinearLayout linearthree;

  @NonNull
  public final LinearLayout lineartwo;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final Button tostorage;

  /**
   * The argument order must match the call in bind. Nine Button and five LinearLayout parameters
   * sit near each other, so a swapped pair would still compile and bind the wrong view.
   */
  private ActivityRecorder2Binding(@NonNull RelativeLayout rootView, @NonNull Button btn0,
      @NonNull Button btn1, @NonNull Button btn2, @NonNull Button btnAudioStop,
      @NonNull Button btnAudiostart, @NonNull Button btnRear, @NonNull Button btnSave,
      @NonNull RelativeLayout container, @NonNull Button helpbutton, @NonNull ImageView imgPreview,
      @NonNull LinearLayout linear, @NonNull LinearLayout linear4, @NonNull LinearLayout linearmain,
      @NonNull LinearLayout linearthree, @NonNull LinearLayout lineartwo, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull Button tostorage) {
    this.rootView = rootView;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btnAudioStop = btnAudioStop;
    this.btnAudiostart = btnAudiostart;
    this.btnRear = btnRear;
    this.btnSave = btnSave;
    this.container = container;
    this.helpbutton = helpbutton;
    this.imgPreview = imgPreview;
    this.linear = linear;
    this.linear4 = linear4;
    this.linearmain = linearmain;
    this.linearthree = linearthree;
    this.lineartwo = lineartwo;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.tostorage = tostorage;
  }

  /**
   * Narrows the return type to RelativeLayout, matching the cast in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not generated from any container.
   */
  @NonNull
  public static ActivityRecorder2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. The view is added by hand afterwards,
   * and only when attachToParent is true, which then requires parent to be non-null.
   */
  @NonNull
  public static ActivityRecorder2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_recorder2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order. If btn0 and tostorage are both missing, the message names
   * btn0.
   */
  @NonNull
  public static ActivityRecorder2Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.btn0;
      Button btn0 = ViewBindings.findChildViewById(rootView, id);
      if (btn0 == null) {
        break missingId;
      }

      id = R.id.btn1;
      Button btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      Button btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btnAudioStop;
      Button btnAudioStop = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioStop == null) {
        break missingId;
      }

      id = R.id.btnAudiostart;
      Button btnAudiostart = ViewBindings.findChildViewById(rootView, id);
      if (btnAudiostart == null) {
        break missingId;
      }

      id = R.id.btnRear;
      Button btnRear = ViewBindings.findChildViewById(rootView, id);
      if (btnRear == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // This cast runs after the seven button lookups but before helpbutton and the lookups after
      // it. A missing button is reported before a wrong root type. A root that is not a
      // RelativeLayout throws ClassCastException here even if a later view is also missing.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.helpbutton;
      Button helpbutton = ViewBindings.findChildViewById(rootView, id);
      if (helpbutton == null) {
        break missingId;
      }

      id = R.id.imgPreview;
      ImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.linear4;
      LinearLayout linear4 = ViewBindings.findChildViewById(rootView, id);
      if (linear4 == null) {
        break missingId;
      }

      id = R.id.linearmain;
      LinearLayout linearmain = ViewBindings.findChildViewById(rootView, id);
      if (linearmain == null) {
        break missingId;
      }

      id = R.id.linearthree;
      LinearLayout linearthree = ViewBindings.findChildViewById(rootView, id);
      if (linearthree == null) {
        break missingId;
      }

      id = R.id.lineartwo;
      LinearLayout lineartwo = ViewBindings.findChildViewById(rootView, id);
      if (lineartwo == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.tostorage;
      Button tostorage = ViewBindings.findChildViewById(rootView, id);
      if (tostorage == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail once the one above has succeeded.
      return new ActivityRecorder2Binding((RelativeLayout) rootView, btn0, btn1, btn2, btnAudioStop,
          btnAudiostart, btnRear, btnSave, container, helpbutton, imgPreview, linear, linear4,
          linearmain, linearthree, lineartwo, text1, text2, text3, tostorage);
    }
    // Converts the failing id into its resource name for the message. The throw keeps bind from
    // ever returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
