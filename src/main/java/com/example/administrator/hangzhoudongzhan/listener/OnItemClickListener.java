/*
 * Lets an adapter report a tapped row view and its position.
 */
package com.example.administrator.hangzhoudongzhan.listener;

import android.view.View;

/**
 * RecyclerView item点击事件监听
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
