/*
 * Binds MainActivity's view fields to views found in a layout, and sends clicks on five of them
 * (the four tab containers and the scan image) to the activity's one onViewClicked handler. The
 * constructor looks up each required view by id and casts it to the field's declared type. It
 * keeps the clickable views in its own fields so that unbind can still reach them after it clears
 * the activity's fields. unbind detaches everything and works once; a second call throws.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.hangzhoudongzhan.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses null to detect a repeated call.
   */
  private MainActivity target;

  /**
   * Private copies of the clickable views, kept because unbind nulls the activity's fields before
   * it removes their listeners.
   */
  private View homeLinView;
  private View mallLinView;
  private View gdzLinView;
  private View myLinView;
  private View scanImgView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's whole decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.homeImg = Utils.findRequiredViewAsType(source, R.id.home_img, "field 'homeImg'", ImageView.class);
    target.homeText = Utils.findRequiredViewAsType(source, R.id.home_text, "field 'homeText'", TextView.class);
    // Found and cast in two steps so that the same reference can be stored, given a listener and
    // named in the error message for both the field and the handler.
    view = Utils.findRequiredView(source, R.id.home_lin, "field 'homeLin' and method 'onViewClicked'");
    target.homeLin = Utils.castView(view, R.id.home_lin, "field 'homeLin'", RelativeLayout.class);
    homeLinView = view;
    // Each of the five listeners forwards the clicked view to the same onViewClicked, which has to
    // tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mallImg = Utils.findRequiredViewAsType(source, R.id.mall_img, "field 'mallImg'", ImageView.class);
    target.mallText = Utils.findRequiredViewAsType(source, R.id.mall_text, "field 'mallText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mall_lin, "field 'mallLin' and method 'onViewClicked'");
    target.mallLin = Utils.castView(view, R.id.mall_lin, "field 'mallLin'", RelativeLayout.class);
    mallLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The image and text ids are spelled gzd while the container id is gdz_lin; each must match
    // the layout exactly, or the lookup throws.
    target.gzdImg = Utils.findRequiredViewAsType(source, R.id.gzd_img, "field 'gzdImg'", ImageView.class);
    target.gzdText = Utils.findRequiredViewAsType(source, R.id.gzd_text, "field 'gzdText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gdz_lin, "field 'gdzLin' and method 'onViewClicked'");
    target.gdzLin = Utils.castView(view, R.id.gdz_lin, "field 'gdzLin'", RelativeLayout.class);
    gdzLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myImg = Utils.findRequiredViewAsType(source, R.id.my_img, "field 'myImg'", ImageView.class);
    target.myText = Utils.findRequiredViewAsType(source, R.id.my_text, "field 'myText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_lin, "field 'myLin' and method 'onViewClicked'");
    target.myLin = Utils.castView(view, R.id.my_lin, "field 'myLin'", RelativeLayout.class);
    myLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for the activity's use only; no listener is attached to it.
    target.mainTabLin = Utils.findRequiredViewAsType(source, R.id.main_tab_lin, "field 'mainTabLin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.scan_img, "field 'scanImg' and method 'onViewClicked'");
    // The view with this id must be a CircleImageView, or castView throws.
    target.scanImg = Utils.castView(view, R.id.scan_img, "field 'scanImg'", CircleImageView.class);
    scanImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scanText = Utils.findRequiredViewAsType(source, R.id.scan_text, "field 'scanText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any call after this one hits the check above.
    this.target = null;

    target.homeImg = null;
    target.homeText = null;
    target.homeLin = null;
    target.mallImg = null;
    target.mallText = null;
    target.mallLin = null;
    target.gzdImg = null;
    target.gzdText = null;
    target.gdzLin = null;
    target.myImg = null;
    target.myText = null;
    target.myLin = null;
    target.mainTabLin = null;
    target.scanImg = null;
    target.scanText = null;

    // Removing the listeners lets the views stop holding the handlers, which reference the
    // activity.
    homeLinView.setOnClickListener(null);
    homeLinView = null;
    mallLinView.setOnClickListener(null);
    mallLinView = null;
    gdzLinView.setOnClickListener(null);
    gdzLinView = null;
    myLinView.setOnClickListener(null);
    myLinView = null;
    scanImgView.setOnClickListener(null);
    scanImgView = null;
  }
}
