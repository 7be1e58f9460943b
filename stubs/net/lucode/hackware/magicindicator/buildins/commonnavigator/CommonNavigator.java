package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MagicIndicator's {@code CommonNavigator}: a horizontally scrolling row of the
 * adapter's title views. The selected page's title gets onSelected (the others onDeselected) and is
 * scrolled into the middle; while the pager scrolls, the left title gets onLeave and the next one
 * onEnter with the scroll offset.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter adapter;
    private final List<IPagerTitleView> titleViews = new ArrayList<>();
    private int currentIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAttachToMagicIndicator() {
        removeAllViews();
        titleViews.clear();
        if (adapter == null) {
            return;
        }
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout content = new FrameLayout(getContext());
        IPagerIndicator indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        LinearLayout titles = new LinearLayout(getContext());
        titles.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
            titleViews.add(titleView);
            if (titleView instanceof View) {
                titles.addView((View) titleView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        content.addView(titles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!titleViews.isEmpty()) {
            onPageSelected(Math.min(currentIndex, titleViews.size() - 1));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titleViews.size();
        if (positionOffset > 0 && position >= 0 && position + 1 < count) {
            titleViews.get(position).onLeave(position, count, positionOffset, true);
            titleViews.get(position + 1).onEnter(position + 1, count, positionOffset, true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        int count = titleViews.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titleViews.get(i).onSelected(i, count);
            } else {
                titleViews.get(i).onDeselected(i, count);
            }
        }
        if (position >= 0 && position < count && titleViews.get(position) instanceof View && getChildCount() > 0) {
            final View title = (View) titleViews.get(position);
            final HorizontalScrollView scrollView = (HorizontalScrollView) getChildAt(0);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - scrollView.getWidth() / 2, 0);
                }
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
