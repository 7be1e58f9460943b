/*
 * Connects the views of one TransitDetailListViewAdapter.ViewHolder to the item layout and later
 * releases them. The constructor finds each view in source by id and assigns it to the matching
 * holder field. unbind nulls those fields and may run only once per binding, because a second call
 * throws.
 */
package com.example.administrator.hangzhoudongzhan.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.administrator.hangzhoudongzhan.R;

public class TransitDetailListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; null means the bindings were already cleared.
   */
  private TransitDetailListViewAdapter.ViewHolder target;

  /**
   * Must run on the UI thread because it reads views. Each lookup fails with an exception that
   * names the quoted field if the id is missing from source or the view has another type, so the
   * holder is never left half bound without notice.
   */
  @UiThread
  public TransitDetailListViewAdapter$ViewHolder_ViewBinding(TransitDetailListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Views for the first leg: name, price, stations, icons and times.
    target.detailName = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'detailName'", TextView.class);
    target.itemTrainsitDetailPrice = Utils.findRequiredViewAsType(source, R.id.item_trainsit_detail_price, "field 'itemTrainsitDetailPrice'", TextView.class);
    target.detailStartOne = Utils.findRequiredViewAsType(source, R.id.detail_start_one, "field 'detailStartOne'", TextView.class);
    target.detailEndOne = Utils.findRequiredViewAsType(source, R.id.detail_end_one, "field 'detailEndOne'", TextView.class);
    target.detailLin = Utils.findRequiredViewAsType(source, R.id.detail_lin, "field 'detailLin'", LinearLayout.class);
    target.detailFirstImg = Utils.findRequiredViewAsType(source, R.id.detail_first_img, "field 'detailFirstImg'", ImageView.class);
    target.detailFirstTimeOne = Utils.findRequiredViewAsType(source, R.id.detail_first_time_one, "field 'detailFirstTimeOne'", TextView.class);
    target.detailEndImg = Utils.findRequiredViewAsType(source, R.id.detail_end_img, "field 'detailEndImg'", ImageView.class);
    target.detailEndTimeOne = Utils.findRequiredViewAsType(source, R.id.detail_end_time_one, "field 'detailEndTimeOne'", TextView.class);
    // Views for the second leg, which the adapter fills with the first leg's stations and times
    // swapped.
    target.detailStartTwo = Utils.findRequiredViewAsType(source, R.id.detail_start_two, "field 'detailStartTwo'", TextView.class);
    target.detailEndTwo = Utils.findRequiredViewAsType(source, R.id.detail_end_two, "field 'detailEndTwo'", TextView.class);
    target.detailLinTwo = Utils.findRequiredViewAsType(source, R.id.detail_lin_two, "field 'detailLinTwo'", LinearLayout.class);
    target.detailFirstImgTwo = Utils.findRequiredViewAsType(source, R.id.detail_first_img_two, "field 'detailFirstImgTwo'", ImageView.class);
    target.detailFirstTimeTwo = Utils.findRequiredViewAsType(source, R.id.detail_first_time_two, "field 'detailFirstTimeTwo'", TextView.class);
    target.detailEndImgTwo = Utils.findRequiredViewAsType(source, R.id.detail_end_img_two, "field 'detailEndImgTwo'", ImageView.class);
    target.detailEndTimeTwo = Utils.findRequiredViewAsType(source, R.id.detail_end_time_two, "field 'detailEndTimeTwo'", TextView.class);
    // The go-here area; goHereLl is the view the adapter makes clickable.
    target.detailGohereImg = Utils.findRequiredViewAsType(source, R.id.detail_gohere_img, "field 'detailGohereImg'", ImageView.class);
    target.detailGohere = Utils.findRequiredViewAsType(source, R.id.detail_gohere, "field 'detailGohere'", TextView.class);
    target.goHereLl = Utils.findRequiredViewAsType(source, R.id.go_here_ll, "field 'goHereLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before the views are released, so a repeated call
    // hits the null check and throws instead of clearing twice.
    TransitDetailListViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the holder from keeping the views alive after unbind.
    target.detailName = null;
    target.itemTrainsitDetailPrice = null;
    target.detailStartOne = null;
    target.detailEndOne = null;
    target.detailLin = null;
    target.detailFirstImg = null;
    target.detailFirstTimeOne = null;
    target.detailEndImg = null;
    target.detailEndTimeOne = null;
    target.detailStartTwo = null;
    target.detailEndTwo = null;
    target.detailLinTwo = null;
    target.detailFirstImgTwo = null;
    target.detailFirstTimeTwo = null;
    target.detailEndImgTwo = null;
    target.detailEndTimeTwo = null;
    target.detailGohereImg = null;
    target.detailGohere = null;
    target.goHereLl = null;
  }
}
