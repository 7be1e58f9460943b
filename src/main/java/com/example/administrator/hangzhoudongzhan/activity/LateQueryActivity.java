/*
 * Collects a station name and a date, then opens LateQueryMesActivity with both. initViews
 * inflates and binds the layout, fills the date picker lists and sets up the toolbar. The date
 * text starts as today's date; a choice in the OptionsPickerView overwrites timeText and the
 * label. The query button forwards the station text and timeText as extras "station" and
 * "timeText".
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.utils.ToastUtils;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LateQueryActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.late_query_edit)
    EditText lateQueryEdit;
    @BindView(R.id.late_query_text)
    TextView lateQueryText;
    @BindView(R.id.late_query_re)
    RelativeLayout lateQueryRe;
    @BindView(R.id.late_query_btn)
    Button lateQueryBtn;
    private CustomToolbarHelper helper;
    private List<String> yearList = new ArrayList<>();
    private List<String> mouthList = new ArrayList<>();
    private List<String> dayList = new ArrayList<>();
    private OptionsPickerView optionsPickerView;
    /**
     * The date string sent to the next screen. It starts in year-month-day form with dashes and
     * becomes year, month and day labels joined together once the picker is used.
     */
    private String timeText;


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_late_query);
        ButterKnife.bind(this);

        // Must follow ButterKnife.bind, because it writes to lateQueryText; the picker it builds
        // needs the three lists filled first.
        initTimeData();
        helper = new CustomToolbarHelper(LateQueryActivity.this, toolbar);
        helper.showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LateQueryActivity.this.finish();
            }
        });
        helper.showToolBarTitle(getResources().getString(R.string.late_query));
    }

    @Override
    protected void loadData() {

    }

    /**
     * 初始化时间日期控件
     */
    private void initTimeData() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to get the calendar month.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Month and day are not zero-padded, so the third month shows as "3" rather than "03".
        timeText = year + "-" + month + "-" + day;
        lateQueryText.setText(timeText);

        // Offers twelve years, from the current year through eleven years ahead; earlier years are
        // not selectable.
        for (int i = 0; i < 12; i++) {
            yearList.add(String.valueOf(year + i) + "年");
        }
        for (int i = 1; i < 13; i++) {
            mouthList.add(String.valueOf(i) + "月");

        }
        // Every month offers days 1 through 31, whatever its real length.
        for (int i = 1; i < 32; i++) {
            dayList.add(String.valueOf(i) + "日");

        }
        initPickView();

    }

    private void initPickView() {
        optionsPickerView = new OptionsPickerView.Builder(LateQueryActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three indices point straight into the lists because each list was filled in
                // order. Example: options (0, 2, 4) give the current year's label followed by "3月"
                // and "5日".
                timeText = yearList.get(options1) + mouthList.get(options2) + dayList.get(options3);
                lateQueryText.setText(timeText);
            }
        })
                .setCancelText(getResources().getString(R.string.cancle))
                .setSubmitText(getResources().getString(R.string.determine))
                .setTitleSize(15)//标题文字大小
                .setTitleText(getResources().getString(R.string.select_time))
                .setContentTextSize(15)//滚轮文字大小
                .setOutSideCancelable(true)//点击外部dismiss default true
                .setBackgroundId(0x32000000) //设置外部遮罩颜色
                .setTitleColor(getResources().getColor(R.color.dialog_text))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setCancelColor(getResources().getColor(R.color.dialog_text))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setBgColor(getResources().getColor(R.color.white))
                .isCenterLabel(false)
                .isDialog(false)
                .build();
        // Sets three independent wheels, so year, month and day are chosen separately instead of
        // as linked lists.
        optionsPickerView.setNPicker(yearList, mouthList, dayList);
    }

    @OnClick({R.id.late_query_re, R.id.late_query_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.late_query_re:
                // The null check covers a click arriving before initPickView has built the picker.
                if (optionsPickerView != null) {
                    optionsPickerView.show();
                }
                break;
            case R.id.late_query_btn:
                // timeText is already non-empty once initTimeData has run, so in practice an empty
                // station field is what triggers the toast.
                if (TextUtils.isEmpty(lateQueryEdit.getText().toString().trim()) || TextUtils.isEmpty(timeText)) {
                    ToastUtils.showLongToast(getResources().getString(R.string.please_input_msg));
                } else {
                    Intent intent = new Intent(LateQueryActivity.this, LateQueryMesActivity.class);
                    intent.putExtra("station", lateQueryEdit.getText().toString().trim());
                    intent.putExtra("timeText", timeText);
                    startActivity(intent);
                }
                break;
        }
    }
}
