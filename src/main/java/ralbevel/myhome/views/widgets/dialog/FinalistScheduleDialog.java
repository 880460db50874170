/*
 * Shows a full-screen stage-schedule dialog whose RadioGroup holds one child per stage position,
 * with unused positions between the stage groups. A level code from 1 to 10 is mapped by
 * parseValueToId to a 1-based child position; for example, 7 becomes 9, so child index 8 gets
 * checked. After onCreate finds the views, initView disables positions past the saved service
 * schedule, shows the connector lines for the level's tier, re-checks the saved or passed-in
 * choice and labels that button. Callers then attach their close and check listeners.
 */
package ralbevel.myhome.views.widgets.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseDialog;
import ralbevel.myhome.base.LApplication;

/**
 * 赛程表
 * 注意：RadioButton顺序是1、2、··需要这样子写对应参数
 */

public class FinalistScheduleDialog extends BaseDialog {
    private Context context;
    public ImageView img;
    private Bitmap overlay;

    /**
     * 1-based position of the selected child in group_stage. initView and initFilterResult
     * overwrite it, and initRadioButtonText reads it.
     */
    int value_tag = 0;
    private RadioGroup group_stage;
    private ImageView iv_close;

    private TextView line_left_1, line_left_2, line_left_3, line_left_4;
    private TextView line_right_1, line_right_2, line_right_3, line_right_4;
    private TextView tv_qu, tv_city, tv_province, tv_nation;
    /**
     * Level code given by the caller; initLine groups it into tiers 1-3, 4-6, 7-9 and 10.
     */
    private int value;


    public FinalistScheduleDialog(Context context, int value) {
        super(context);
        this.context = context;
        this.value = value;
    }

    @Override
    protected void onCreate() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_finalist_schedule, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimations(R.anim.slide_top_in);
        setGravity(Gravity.CENTER);

        img = (ImageView) findViewById(R.id.img);
        group_stage = (RadioGroup) findViewById(R.id.group_stage);
        iv_close = (ImageView) findViewById(R.id.iv_close);


        tv_qu = (TextView) findViewById(R.id.tv_qu);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_nation = (TextView) findViewById(R.id.tv_nation);
        line_left_1 = (TextView) findViewById(R.id.line_left_1);
        line_left_2 = (TextView) findViewById(R.id.line_left_2);
        line_left_3 = (TextView) findViewById(R.id.line_left_3);
        line_left_4 = (TextView) findViewById(R.id.line_left_4);
        line_right_1 = (TextView) findViewById(R.id.line_right_1);
        line_right_2 = (TextView) findViewById(R.id.line_right_2);
        line_right_3 = (TextView) findViewById(R.id.line_right_3);
        line_right_4 = (TextView) findViewById(R.id.line_right_4);

    }

    /**
     * Needs the views found in onCreate, so call it after onCreate. initFilterResult replaces the
     * switch result, and initRadioButtonText must come after that call because it labels the
     * button at the final value_tag.
     */
    public void initView() {
        switch (value) {
            case 4:
                value_tag = 5;
                break;
            case 5:
                value_tag = 6;
                break;
            case 6:
                value_tag = 7;
                break;
            case 7:
                value_tag = 9;
                break;
            case 8:
                value_tag = 10;
                break;
            case 9:
                value_tag = 11;
                break;
            case 10:
                value_tag = 13;
                break;

            default:
                value_tag = value;
                break;
        }

        setOnclinkOff();
        initLine();

        //进入赛程再次进入之前历史选项
        initFilterResult();
        initRadioButtonText();
    }

    /**
     * 历史选项筛选加载
     */
    private void initFilterResult() {

        // -1 is the fallback and marks that no earlier choice is stored, in which case the
        // passed-in value is used instead.
        int level_result = LApplication.getInt("levelInt", -1);

        if (level_result != -1) {
            value_tag = parseValueToId(level_result);
            // The child index is the position minus one; saved level 5 gives position 6, which is
            // child index 5.
            RadioButton rb = (RadioButton) group_stage.getChildAt(value_tag - 1);
            rb.setChecked(true);
        } else {
            value_tag = parseValueToId(value);
            //此处上面的value是传递过来的选项值
            RadioButton rb = (RadioButton) group_stage.getChildAt(value_tag - 1);
            if (rb != null) {
                rb.setChecked(true);
            }

        }

    }

    /**
     * 按照赛事表来动态设置对应时间点之后灰色不可点
     */
    private void setOnclinkOff() {

        // 13 is the fallback passed in, and 13 maps to itself, so no child index from 0 to 12
        // exceeds it and all children stay enabled.
        int serviceSchedule = LApplication.getInt("ServiceSchedule", 13);
        int tag = parseValueToId(serviceSchedule);

        for (int i = 0; i < 13; i++) {
            // Compares the 0-based child index with the 1-based position: schedule 7 gives
            // position 9, so only indices 10, 11 and 12 are disabled.
            if (i > tag) {
                group_stage.getChildAt(i).setEnabled(false);
            }
        }
    }

    /**
     * Levels 1-3 keep their number, 4-6 shift by one, 7-9 shift by two and 10 becomes 13, which
     * skips positions 4, 8 and 12. Any other value is returned unchanged.
     */
    private int parseValueToId(int value) {
        int value_tag = 0;
        switch (value) {
            case 4:
                value_tag = 5;
                break;
            case 5:
                value_tag = 6;
                break;
            case 6:
                value_tag = 7;
                break;
            case 7:
                value_tag = 9;
                break;
            case 8:
                value_tag = 10;
                break;
            case 9:
                value_tag = 11;
                break;
            case 10:
                value_tag = 13;
                break;
            default:
                value_tag = value;
                break;

        }
        return value_tag;
    }


    private void initLine() {


        // Each tier shows only its own left and right line pair and enables its tier label plus
        // every lower one. A value outside 1 to 10 changes nothing.
        if (value == 1 || value == 2 || value == 3) {
            line_left_1.setVisibility(View.VISIBLE);
            line_right_1.setVisibility(View.VISIBLE);
            tv_qu.setEnabled(true);
        } else if (value == 4 || value == 5 || value == 6) {
            line_left_2.setVisibility(View.VISIBLE);
            line_right_2.setVisibility(View.VISIBLE);
            tv_city.setEnabled(true);
            tv_qu.setEnabled(true);
        } else if (value == 7 || value == 8 || value == 9) {
            line_left_3.setVisibility(View.VISIBLE);
            line_right_3.setVisibility(View.VISIBLE);
            tv_province.setEnabled(true);
            tv_city.setEnabled(true);
            tv_qu.setEnabled(true);

        } else if (value == 10) {
            line_left_4.setVisibility(View.VISIBLE);
            line_right_4.setVisibility(View.VISIBLE);
            tv_nation.setEnabled(true);
            tv_province.setEnabled(true);
            tv_city.setEnabled(true);
            tv_qu.setEnabled(true);
        }
    }

    private void initRadioButtonText() {
        RadioButton rb = (RadioButton) group_stage.getChildAt(value_tag - 1);
        // Sets a two-line label with the stage name over its date. Positions 4, 8 and 12, and any
        // other value, fall through with no text change.
        switch (value_tag) {
            case 1:
                rb.setText("初选\n" + "03/27");
                break;
            case 2:
                rb.setText("复选\n" + "04/03");
                break;

            case 3:
                rb.setText("终选\n" + "04/10");
                break;
            case 5:
                rb.setText("初选\n" + "04/24");
                break;
            case 6:
                rb.setText("复选\n" + "05/03");
                break;
            case 7:
                rb.setText("终选\n" + "05/08");
                break;

            case 9:
                rb.setText("初选\n" + "05/22");
                break;
            case 10:
                rb.setText("复选\n" + "05/29");
                break;
            case 11:
                rb.setText("终选\n" + "06/05");
                break;

            case 13:
                rb.setText("终选\n" + "06/26");
                break;

        }
    }


    /**
     * Both setters dereference fields set in onCreate, so they must be called after it.
     */
    public void closeBtnClickBtn(View.OnClickListener clickListener) {
        iv_close.setOnClickListener(clickListener);
    }

    public void setOnCheckClick(RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        group_stage.setOnCheckedChangeListener(onCheckedChangeListener);
    }


}
