/*
 * Callback for a bus detail row's go-here tap, by row position.
 */
package com.example.administrator.hangzhoudongzhan.listener;

/**
 * 公交详情列表某一行的“去这里”被点击
 */
public interface OnDetailListViewClickListener {
    void goHereListener(int position);
}
