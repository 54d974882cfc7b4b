/*
 * Shows notices in a dialog, one HTML page per notice in a ViewPager, with a row of dot indicators
 * and the current notice's title. The dialog starts on an empty adapter. showNotices swaps in the
 * response's list, builds one dot per notice and selects the first. onPageSelected keeps the
 * selected dot, currentIndex and title in step as the user swipes. Outside touches don't close it;
 * the back button does.
 */
package com.weldania.x7game;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class NoticeDialog extends BaseDialog implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView backIv;
    private ViewPager contentVp;
    private LinearLayout indicatorLl;
    private TextView titleTv;
    private List<NoticeResponse.NoticeInfo> notices;
    private NoticePagerAdapter adapter;
    private final List<TextView> indicators = new ArrayList<>();
    /**
     * Index of the shown page, used to index both notices and indicators, so it must stay in range
     * of both.
     */
    private int currentIndex;

    /**
     * 通知展示界面
     */
    public NoticeDialog(Context context) {
        this(context, R.style.X7DialogStyle);
    }

    public NoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_game_notice);
        setCanceledOnTouchOutside(false);
        backIv = findViewById(R.id.notice_back_iv);
        contentVp = findViewById(R.id.notice_content_vp);
        indicatorLl = findViewById(R.id.notice_indicator_ll);
        titleTv = findViewById(R.id.notice_title_tv);
        // notices has no initializer, so during construction it is null here and the adapter
        // starts on an empty list that shows zero pages.
        if (notices == null) {
            notices = new ArrayList<>();
        }
        adapter = new NoticePagerAdapter(notices);
        contentVp.setAdapter(adapter);
        bindListeners();
    }

    private void bindListeners() {
        backIv.setOnClickListener(this);
        contentVp.addOnPageChangeListener(this);
    }

    /**
     * An empty or null list, or a null response, makes a later step throw; the exception is caught
     * and logged, and the title is not updated.
     */
    public void showNotices(NoticeResponse response) {
        try {
            notices = response.noticeInfos;
            adapter.setNotices(notices);
            adapter.notifyDataSetChanged();
            addIndicators(notices.size());
            currentIndex = 0;
            indicators.get(currentIndex).setSelected(true);
            updateTitle();
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    private void updateTitle() {
        try {
            titleTv.setText(notices.get(currentIndex).title);
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    /**
     * Each dot is a 6dp square using the selector drawable, whose look follows setSelected; a 14dp
     * right margin separates dots, so with 3 notices the first two get it and the last doesn't.
     */
    private void addIndicators(int count) {
        for (int i = 0; i < count; i++) {
            TextView tv = new TextView(AppUtil.getAppContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtil.dpToPx(6), AppUtil.dpToPx(6));
            if (count > 1 && i < count - 1) {
                params.rightMargin = AppUtil.dpToPx(14);
            }
            tv.setLayoutParams(params);
            tv.setBackground(AppUtil.getResources().getDrawable(R.drawable.selector_notice_is_select));
            indicators.add(tv);
            indicatorLl.addView(tv);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.equals(backIv)) {
                dismiss();
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Clears the old dot before selecting the new one, then moves currentIndex and refreshes the
     * title from the same index.
     */
    @Override
    public void onPageSelected(int position) {
        indicators.get(currentIndex).setSelected(false);
        indicators.get(position).setSelected(true);
        currentIndex = position;
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public static class NoticePagerAdapter extends PagerAdapter {
        private List<NoticeResponse.NoticeInfo> notices;

        public NoticePagerAdapter(List<NoticeResponse.NoticeInfo> notices) {
            this.notices = notices;
        }

        public void setNotices(List<NoticeResponse.NoticeInfo> notices) {
            this.notices = notices;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return notices == null ? 0 : notices.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                View v = View.inflate(AppUtil.getAppContext(), R.layout.layout_item_notice_content, null);
                TextView textView = v.findViewById(R.id.item_notice_content_tv);
                // Notice content is parsed as HTML, so its tags show as formatting on the page.
                textView.setText(Html.fromHtml(notices.get(position).content));
                container.addView(v);
                return v;
            } catch (Exception e) {
                GameLog.logException(e);
            }
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view from instantiateItem, so it can be removed from the
            // container directly.
            container.removeView((View) object);
        }
    }
}
