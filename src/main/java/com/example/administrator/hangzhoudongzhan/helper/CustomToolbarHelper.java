/*
 * Wraps a custom Toolbar layout so screens can show, hide and configure its back button, title,
 * left text, search box and right-side text or icon. The constructor stores the Toolbar and
 * Context and binds every child view at once, so all other methods assume those fields are set.
 * Show methods only switch a view from GONE to VISIBLE, and hide methods only from VISIBLE to
 * GONE, so a view left INVISIBLE elsewhere is not changed by them. The right text and the right
 * add text share one touch listener, which dims them while pressed and, after release, runs the
 * single stored RightClick callback.
 */
package com.example.administrator.hangzhoudongzhan.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.R;

public class CustomToolbarHelper {

    /*自定义toolbar的组件*/
    private Toolbar mToolbar;
    private ImageView ivBack;
    private TextView tvLeft;
    private EditText etSearch;
    private TextView tvTitle,tvRight,tvRightAdd;
    private ImageView ivTitleArrowDown;
    private LinearLayout llTitle;
    private ImageView ivRight,ivRedPot;
    private Context mContext;


    /*工具类构造方法*/
    public CustomToolbarHelper(Context context, Toolbar toolbar){
        this.mToolbar = toolbar;
        this.mContext = context;
        // Runs after the field initializers, so right_touchListener already exists when it is
        // attached to the right-side views.
        initToolbarUI();
    }

    /*初始化UI并且绑定Id*/
    public void initToolbarUI(){
        ivBack = mToolbar.findViewById(R.id.iv_toolbar_back);
        etSearch = mToolbar.findViewById(R.id.et_toolbar_search);
        tvTitle = mToolbar.findViewById(R.id.tv_toolbar_title);
        tvRight = mToolbar.findViewById(R.id.tv_toolbar_right);
        tvLeft = mToolbar.findViewById(R.id.iv_toolbar_left_text);
        tvRightAdd = mToolbar.findViewById(R.id.tv_toolbar_right_add);
        ivRight = mToolbar.findViewById(R.id.iv_toolbar_right_img);
        ivRedPot = mToolbar.findViewById(R.id.iv_toolbar_red_pot);
        ivTitleArrowDown = mToolbar.findViewById(R.id.iv_title_arrow_down);
        llTitle = mToolbar.findViewById(R.id.ll_title);
        // Both right-side text views share this listener, so a tap on either one fires the same
        // stored rightClick callback.
        tvRight.setOnTouchListener(right_touchListener);
        tvRightAdd.setOnTouchListener(right_touchListener);
    }


    /**
     * 设置背景色
     */
    public void setBackGroundColor(int rid){
        if (mToolbar != null){
            // The int goes straight to setBackgroundColor, which reads it as a packed ARGB color,
            // not as a resource id.
            mToolbar.setBackgroundColor(rid);
        }
    }

    /**
     * 隐藏ToolBar
     */
    public void hideToolBar(){
        if (mToolbar != null){
            mToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for the right-side text; it is kept in rightClick and run only after the release
     * animation delay.
     */
    public interface RightClick{
        void rightClick();
    }

    /**
     * 获取Toolbar
     */
    public Toolbar getToolBar(){
        return mToolbar;
    }

    /**
     * 显示左返回键
     */
    public void showToolBarLeftBack(){
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes the screen when the context is an AppCompatActivity; for any other
                // context the back tap does nothing.
                if (mContext instanceof AppCompatActivity){
                    ((AppCompatActivity) mContext).finish();
                }
            }
        };
        showToolBarLeftBack(onClickListener);
    }

    public void showToolBarLeftBack(View.OnClickListener onClickListener){
        if (ivBack.getVisibility() == View.GONE){
            ivBack.setVisibility(View.VISIBLE);
        }
        ivBack.setOnClickListener(onClickListener);
    }

    /**
     * Same as the one-argument form, but it also replaces the back icon with the drawable resource
     * rid before attaching the listener.
     */
    public void showToolBarLeftBack(View.OnClickListener onClickListener,int rid){
        if (ivBack.getVisibility() == View.GONE){
            ivBack.setVisibility(View.VISIBLE);
        }
        ivBack.setImageResource(rid);
        ivBack.setOnClickListener(onClickListener);
    }

    /***
     * 隐藏左返回键
     */
    public void hideToolBarLeftBack(){
        if (ivBack.getVisibility() == View.VISIBLE){
            ivBack.setVisibility(View.GONE);
        }
    }

    //显示标题右侧的小箭头
    public void showTitleArrowDown(View.OnClickListener onClickListener){
        if (ivTitleArrowDown.getVisibility() == View.GONE){
            ivTitleArrowDown.setVisibility(View.VISIBLE);
        }
        if (tvTitle.getVisibility() == View.GONE){
            tvTitle.setVisibility(View.VISIBLE);
        }
        // The listener goes on the whole title container, so tapping either the title text or the
        // arrow triggers it.
        llTitle.setOnClickListener(onClickListener);
    }

    /**
     * 显示Title
     */
    public void showToolBarTitle(String title){
        // Defaults the title color to the white color resource and delegates to the ColorStateList
        // overload.
        ColorStateList csl=mContext.getResources().getColorStateList(R.color.white);
        showToolBarTitle(title,csl);
    }
    public void showToolBarTitle(String title,int color){
        if (tvTitle.getVisibility() == View.GONE){
            tvTitle.setVisibility(View.VISIBLE);
        }
        Resources resource=mContext.getResources();
        // Here color is a color resource id, looked up as a ColorStateList so state-dependent
        // colors are kept.
        ColorStateList csl=resource.getColorStateList(color);
        showToolBarTitle(title,csl);
    }
    public void showToolBarTitle(String title, ColorStateList color){
        if (tvTitle.getVisibility() == View.GONE){
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(title);
        tvTitle.setTextColor(color);
    }

    public void showToolBarLeftText(String text){
        if (tvLeft.getVisibility() == View.GONE){
            tvLeft.setVisibility(View.VISIBLE);
        }
        tvLeft.setText(text);
    }
    /**
     * 获取TitleTextView
     */
    public TextView getToolBarTitle(){
        return tvTitle;
    }

    /**
     * 隐藏Title
     */
    public void hideToolBarTitle(){
        if (tvTitle.getVisibility() == View.VISIBLE){
            tvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 显示SeachEdit
     */
    public void showSearchEdit(){
        if (etSearch.getVisibility() == View.GONE){
            etSearch.setVisibility(View.VISIBLE);
            // Focus is cleared right after showing, so the newly shown box starts unfocused.
            etSearch.clearFocus();
        }
    }

    /**
     * 显示SeachEdit
     */
    public void showSearchEdit(String hint){
        // The hint is only applied when the box was GONE; calling this while it is already visible
        // leaves the old hint in place.
        if (etSearch.getVisibility() == View.GONE){
            etSearch.setVisibility(View.VISIBLE);
            etSearch.clearFocus();
            SpannableString s  = new SpannableString(hint);
            etSearch.setHint(s);
        }
    }

    /**
     * 隐藏SeachEdit
     */
    public void hideSearchEdit(){
        if (etSearch.getVisibility() == View.VISIBLE){
            etSearch.setVisibility(View.GONE);
        }
    }

    public String getSearchEditToString() {
        // Leading and trailing whitespace is trimmed, so an input of only spaces returns an empty
        // string.
        return etSearch.getText().toString().trim();
    }

    /**
     * 显示右侧文字
     */
    public void showToolBarRightText(String rightText){
        ColorStateList csl=mContext.getResources().getColorStateList(R.color.white);
        // Like every overload without a RightClick argument, this ends in a call that sets
        // rightClick to null.
        showToolBarRightText(rightText,csl);
    }
    public void showToolBarRightText(String rightText,int color){
        if (tvRight.getVisibility() == View.GONE){
            tvRight.setVisibility(View.VISIBLE);
        }
        Resources resource=mContext.getResources();
        ColorStateList csl=resource.getColorStateList(color);
        showToolBarRightText(rightText,csl);
    }
    public void showToolBarRightText(String rightText, ColorStateList csl){
        // Passing null clears any RightClick set earlier, so after this a tap on the right text
        // only animates.
        showToolBarRightText(rightText,csl,null);
    }
    /**
     * 显示右侧文字和点击事件
     */
    public void showToolBarRightText(String rightText, RightClick right){
        ColorStateList csl=mContext.getResources().getColorStateList(R.color.white);
        showToolBarRightText(rightText,csl,right);
    }
    public void showToolBarRightText(String rightText, int color, RightClick right){
        if (tvRight.getVisibility() == View.GONE){
            tvRight.setVisibility(View.VISIBLE);
        }
        Resources resource=mContext.getResources();
        ColorStateList csl=resource.getColorStateList(color);
        showToolBarRightText(rightText,csl,right);
    }
    public void showToolBarRightText(String rightText, ColorStateList csl, RightClick right){
        if (tvRight.getVisibility() == View.GONE){
            tvRight.setVisibility(View.VISIBLE);
        }
        // Overwrites the shared callback, which touches on the add view also trigger; null means
        // no action on release.
        rightClick=right;
        tvRight.setText(rightText);
        tvRight.setTextColor(csl);
    }
    /**
     * 隐藏ToolBar右侧文字
     */
    public void hideToolBarRightText(){
        if (tvRight.getVisibility() == View.VISIBLE){
            tvRight.setVisibility(View.GONE);
        }
    }

    /**
     * 显示右侧图标
     */
    public void showToolBarRightImage(View.OnClickListener onClickListener,int rid){
        if (ivRight.getVisibility() == View.GONE){
            ivRight.setVisibility(View.VISIBLE);
        }
        ivRight.setImageResource(rid);
        ivRight.setOnClickListener(onClickListener);
    }

    /**
     * Shared by both right-side text views and read only when a touch is released.
     */
    RightClick rightClick;
    /** 右上角添加页面点击效果 */
    View.OnTouchListener right_touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View view, MotionEvent motionEvent) {
            // Returning true for ACTION_DOWN is what keeps the following MOVE, UP and CANCEL
            // events of the gesture coming to this listener.
            boolean consumed = true;
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                view.setAlpha(0.3f);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                view.setAlpha(0.3f);
                // Returning false hands the event on to the view's own onTouchEvent as well.
                consumed = false;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Restoring alpha and calling the callback wait 100 ms so the dimmed state stays
                // visible briefly; the Handler uses the current thread's Looper, the UI thread for
                // touch events. The callback runs on every UP, even if the finger slid off the
                // view before lifting.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        view.setAlpha(1f);
                        if(rightClick!=null){
                            rightClick.rightClick();
                        }
                    }
                }, 100);
                consumed = false;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture restores full opacity without calling the callback.
                view.setAlpha(1f);
                consumed = false;
            } else {
                consumed = false;

            }
            return consumed;
        }
    };

}
