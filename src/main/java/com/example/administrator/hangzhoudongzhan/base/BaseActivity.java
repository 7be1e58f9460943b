/*
 * Base screen class that keeps two static stacks of live screens. Each instance is pushed onto the
 * first stack in onCreate and removed in onDestroy. It is pushed onto the second stack in onStart
 * and removed in onStop. onCreate runs the subclass hooks initVariables, initViews and loadData in
 * that order, inside super.onCreate, so a subclass that calls setContentView afterwards gets the
 * hooks before its views exist. Every setContentView call also recolours the status bar, and the
 * static helpers finish all tracked screens or all but one.
 */
package com.example.administrator.hangzhoudongzhan.base;

import android.app.Activity;
import android.os.Bundle;

import com.example.administrator.hangzhoudongzhan.R;
import com.jaeger.library.StatusBarUtil;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Stack;

public abstract class BaseActivity extends RxAppCompatActivity {

    protected abstract void initVariables();

    protected abstract void initViews();

    protected abstract void loadData();

    /**
     * Holds every created, not yet destroyed instance, newest on top.
     */
    private static Stack<Activity> activityStack = new Stack<>();

    /**
     * Holds only the started, not yet stopped instances, so its size counts screens currently
     * visible or starting.
     */
    private static Stack<Activity> activeActivityStack = new Stack<>();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Vector.add appends, which is the top of the Stack, so the newest screen is what peek and
        // pop return.
        activityStack.add(this);
        initVariables();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When a helper below has already popped this instance, remove finds nothing and does
        // nothing.
        activityStack.remove(this);
    }

    @Override
    protected void onStart() {
        activeActivityStack.add(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        activeActivityStack.remove(this);
        super.onStop();
    }

    public static BaseActivity getTopActivity() {
        // peek throws EmptyStackException when no screen is alive; the cast holds because only
        // BaseActivity pushes onto this stack.
        return (BaseActivity) activityStack.peek();
    }

    public static int getActivitySize() {
        return activityStack.size();
    }

    public static int getActiveActivitySize() {
        return activeActivityStack.size();
    }

    //关闭全部
    public static void finishAll() {
        // Pops before finishing, so each screen leaves the stack at once and its later onDestroy
        // removal is a no-op.
        while (!activityStack.empty()) {
            Activity activity = activityStack.pop();
            activity.finish();
        }
    }

    //关闭所有Activity 除了参数类型的Activity
    public static void finishAllExceptByClass(Class<? extends Activity> clazz) {
        Activity except = null;
        while (!activityStack.empty()) {
            // Matches the exact class only, so subclasses of clazz are finished like any other
            // screen.
            if (activityStack.peek().getClass().equals(clazz)) {
                except = activityStack.pop();
            } else {
                Activity activity = activityStack.pop();
                activity.finish();
            }
        }
        if (except != null)
            activityStack.push(except);
    }

    //除当前Activity 之外销毁堆栈所有Activity
    public void finishAllExceptCurrentActivity() {
        if (getActivitySize() != 0) {
            // Pops whatever is on top, the most recently created screen, sets it aside while
            // finishAll empties the stack, then pushes it back alone.
            Activity currentActivity = activityStack.pop();//获取当前对象Activity
            BaseActivity.finishAll();
            activityStack.push(currentActivity);// 往Activity 堆栈中 添加当前对象Activity
        }
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_color), 0);
    }
}
