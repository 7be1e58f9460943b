/*
 * Connects RegisterActivity's annotated fields to views in its layout and sends clicks on the
 * send-code control, the submit button and the sex row to its onClick. The constructor looks up
 * each view by id and casts it to the field's type. It keeps the three clickable views so unbind
 * can detach their listeners. unbind reverses all of this and may be called only once.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.hangzhoudongzhan.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view2131296598;

  private View view2131296596;

  private View view2131296606;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Without an explicit root view, views are searched for under the activity window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field when the id is absent or the
    // view has the wrong type, so a layout change shows up at bind time rather than as a later
    // null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.reMbEdit = Utils.findRequiredViewAsType(source, R.id.re_mb_edit, "field 'reMbEdit'", EditText.class);
    target.reMobileCodeTxt = Utils.findRequiredViewAsType(source, R.id.re_mobile_code_txt, "field 'reMobileCodeTxt'", TextView.class);
    target.reMbCodeEdit = Utils.findRequiredViewAsType(source, R.id.re_mb_code_edit, "field 'reMbCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.re_mb_code_send, "field 'reMbCodeSend' and method 'onClick'");
    target.reMbCodeSend = Utils.castView(view, R.id.re_mb_code_send, "field 'reMbCodeSend'", TextView.class);
    view2131296598 = view;
    // Clicks go through ButterKnife's debouncing listener, which passes them on to target.onClick;
    // the two listeners below work the same way and share that one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.reMoUserNameEdit = Utils.findRequiredViewAsType(source, R.id.re_mo_user_name_edit, "field 'reMoUserNameEdit'", EditText.class);
    target.reNameEdit = Utils.findRequiredViewAsType(source, R.id.re_name_edit, "field 'reNameEdit'", EditText.class);
    target.reSex = Utils.findRequiredViewAsType(source, R.id.re_sex, "field 'reSex'", TextView.class);
    target.rePsdEdit = Utils.findRequiredViewAsType(source, R.id.re_psd_edit, "field 'rePsdEdit'", EditText.class);
    target.rePsdAgainEdit = Utils.findRequiredViewAsType(source, R.id.re_psd_again_edit, "field 'rePsdAgainEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.re_btn, "field 'reBtn' and method 'onClick'");
    target.reBtn = Utils.castView(view, R.id.re_btn, "field 'reBtn'", Button.class);
    view2131296596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_sex_lin, "field 'reSexLin' and method 'onClick'");
    target.reSexLin = Utils.castView(view, R.id.re_sex_lin, "field 'reSexLin'", RelativeLayout.class);
    view2131296606 = view;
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
    RegisterActivity target = this.target;
    // target doubles as the bound flag. It is nulled before anything else, so a second unbind
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.toolbar = null;
    target.reMbEdit = null;
    target.reMobileCodeTxt = null;
    target.reMbCodeEdit = null;
    target.reMbCodeSend = null;
    target.reMoUserNameEdit = null;
    target.reNameEdit = null;
    target.reSex = null;
    target.rePsdEdit = null;
    target.rePsdAgainEdit = null;
    target.reBtn = null;
    target.reSexLin = null;

    // Listeners are removed from the kept views so those views no longer reference the activity
    // through target.
    view2131296598.setOnClickListener(null);
    view2131296598 = null;
    view2131296596.setOnClickListener(null);
    view2131296596 = null;
    view2131296606.setOnClickListener(null);
    view2131296606 = null;
  }
}
