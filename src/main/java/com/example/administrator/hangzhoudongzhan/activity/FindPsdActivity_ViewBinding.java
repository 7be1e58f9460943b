/*
 * Connects FindPsdActivity's annotated fields to the views in a given root view and routes clicks
 * on the send-code view and the submit button to target.onClick. Both clicks go through
 * ButterKnife's DebouncingOnClickListener, which drops rapid repeat clicks. unbind clears every
 * field and listener; a second unbind throws IllegalStateException.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.hangzhoudongzhan.R;

public class FindPsdActivity_ViewBinding implements Unbinder {
  private FindPsdActivity target;

  /**
   * Keeps the send-code view itself so unbind can detach its listener after the target's field has
   * been nulled.
   */
  private View view2131296412;

  private View view2131296410;

  @UiThread
  public FindPsdActivity_ViewBinding(FindPsdActivity target) {
    // With no root given, the window's decor view is used, which contains the activity's whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPsdActivity_ViewBinding(final FindPsdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description when the id is missing from
    // the root or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fdMbEdit = Utils.findRequiredViewAsType(source, R.id.fd_mb_edit, "field 'fdMbEdit'", EditText.class);
    target.fdMbCodeEdit = Utils.findRequiredViewAsType(source, R.id.fd_mb_code_edit, "field 'fdMbCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fd_mb_code_send, "field 'fdMbCodeSend' and method 'onClick'");
    target.fdMbCodeSend = Utils.castView(view, R.id.fd_mb_code_send, "field 'fdMbCodeSend'", TextView.class);
    view2131296412 = view;
    // Both click listeners call the same target.onClick, which tells the two sources apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fdPsdEdit = Utils.findRequiredViewAsType(source, R.id.fd_psd_edit, "field 'fdPsdEdit'", EditText.class);
    target.fdPsdAgainEdit = Utils.findRequiredViewAsType(source, R.id.fd_psd_again_edit, "field 'fdPsdAgainEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fd_btn, "field 'fdBtn' and method 'onClick'");
    target.fdBtn = Utils.castView(view, R.id.fd_btn, "field 'fdBtn'", Button.class);
    view2131296410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPsdActivity target = this.target;
    // The target is captured and nulled first, so a repeated call fails fast instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.fdMbEdit = null;
    target.fdMbCodeEdit = null;
    target.fdMbCodeSend = null;
    target.fdPsdEdit = null;
    target.fdPsdAgainEdit = null;
    target.fdBtn = null;

    // Detaching the listeners drops their references to the target, so the views do not keep the
    // activity alive.
    view2131296412.setOnClickListener(null);
    view2131296412 = null;
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
  }
}
