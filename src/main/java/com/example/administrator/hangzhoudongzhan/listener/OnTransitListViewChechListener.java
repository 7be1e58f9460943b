/*
 * Callback for a bus list row's go-here tap, by position.
 */
package com.example.administrator.hangzhoudongzhan.listener;

/**
 * 公交列表某一行的“去这里”被点击
 */
public interface OnTransitListViewChechListener {
    void goHere(int position);
}
