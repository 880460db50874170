/*
 * Shows a full-screen filter dialog with a stage radio group, an award radio group and an award
 * grid. Which options show depends on the user level that LApplication stores under "levelInt".
 * The constructor clamps the starting stage and award values. onCreate finds the views and adjusts
 * the award options by level. initView checks the starting radio buttons and sets up the grid. The
 * award type and grid adapter are static, so the static getters return the values of the most
 * recently built or set-up dialog. The listener setters need the view lookups done first.
 */
package ralbevel.myhome.views.widgets.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseDialog;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.views.adapter.FinalistGridAdapter;

public class FinalistFilterDialog extends BaseDialog{
    private RadioGroup group_stage , group_award;
    private ImageView iv_close;
    private int  ageType;//阶段
    /**
     * Static, so a new dialog overwrites the value that every caller of getAwadeType sees.
     */
    private static int awadeType;//奖项
    private LinearLayout layout_awade;
    private Context context;
    private GridView   gridView;
    public  ImageView img;
    private Bitmap overlay;
    private static FinalistGridAdapter adapter;
    private TextView tv_age,line_left_1,line_right_1;

//根据奖项类型返回对应选项的位置
    public int getCheckId(int awadetype,int leved){
        int checkid=0;
            if (awadetype == 0) {
                checkid = 0;
            } else if (awadetype == 12) {
                checkid = 1;
            } else if (awadetype == 11) {
                checkid = 2;
            } else if (awadetype == 10) {
                checkid = 3;
            } else if (awadetype == 9) {
                checkid = 4;
            } else if (awadetype == 8) {
                checkid = 5;
            } else if (awadetype == 7) {
                checkid = 6;
            } else if (awadetype == 6) {
                checkid = 7;
            } else if (awadetype == 5) {
                checkid = 8;
            } else if (awadetype == 4) {
                checkid = 9;
            } else if (awadetype == 3) {
                checkid = 10;
            } else if (awadetype == 2) {
                checkid = 11;
            } else if (awadetype == 1) {
                checkid = 12;
            }

        return checkid;
    }
//根据等级动态调整奖项筛选
   public void setThecheck(int leve,RadioGroup group){

       // Needs at least seven children in the group. Level 10 shows positions 1, 5 and 6; every
       // other level hides them.
       if (leve == 10) {
           group.getChildAt(1).setVisibility(View.VISIBLE);
           group.getChildAt(5).setVisibility(View.VISIBLE);
           group.getChildAt(6).setVisibility(View.VISIBLE);
       } else {
           group.getChildAt(1).setVisibility(View.GONE);
           group.getChildAt(5).setVisibility(View.GONE);
           group.getChildAt(6).setVisibility(View.GONE);
       }
   }




    public FinalistFilterDialog(Context context, int ageType , int awadeType) {
        super(context);
        this.context =context;
        // Values outside 0..3 become 0; for example, ageType 5 starts on the first stage button.
        // Award values outside 0..12 become 0 the same way.
        this.ageType=ageType>3||ageType<0?0:ageType;
        FinalistFilterDialog.awadeType=awadeType>12||awadeType<0?0:awadeType;
    }

    @Override
    protected void onCreate() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_finalist_filter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimations(R.anim.slide_top_in);
        setGravity(Gravity.CENTER);
        img= (ImageView) findViewById(R.id.img);
        group_stage = (RadioGroup) findViewById(R.id.group_stage);
        group_award = (RadioGroup) findViewById(R.id.group_award);
        iv_close  = (ImageView) findViewById(R.id.iv_close);
        tv_age=(TextView)findViewById(R.id.tv_age);
        line_left_1=(TextView)findViewById(R.id.line_left_1);
        line_right_1=(TextView)findViewById(R.id.line_right_1);
        layout_awade=(LinearLayout)findViewById(R.id.layout_awade);
        // Runs during onCreate, so the award options already match the level before initView
        // checks one.
        setThecheck(LApplication.getInt("levelInt", 0),group_award);
    }

    public void setAwadeLayout(int leved){
        // Only levels 6, 9 and 10 show the grid. They also replace the static adapter. Other
        // levels leave it unchanged, possibly null or from an earlier dialog.
        if (  leved==6|| leved==9||leved==10){
            layout_awade.setVisibility(View.VISIBLE);
            adapter=new FinalistGridAdapter(LApplication.getInt("levelInt", 0),context);
            gridView.setAdapter(adapter);
        }else {
            layout_awade.setVisibility(View.GONE);
        }
    }

    public void initView(){

        // getChildAt returns null for an index past the last child, hence the null checks before
        // checking a button.
        RadioButton rb = (RadioButton) group_stage.getChildAt(ageType);
        if(rb != null){
            rb.setChecked(true);
        }
        RadioButton rb1 = (RadioButton) group_award.getChildAt(getCheckId(awadeType,LApplication.getInt("levelInt", 0)));

        if(rb1 != null){
            rb1.setChecked(true);
        }

        // gridView must be found before setAwadeLayout, which sets its adapter.
        gridView = (GridView) findViewById(R.id.grid_award);
        setAwadeLayout(LApplication.getInt("levelInt", 0));
    }


    public static int getAwadeType(){
         return awadeType;
    }

    /**
     * Reads from the static adapter, so this works only after a dialog with level 6, 9 or 10 has
     * run initView.
     */
    public int[] getIds() {
        return adapter.getAwadeType();
    }
    public static FinalistGridAdapter getAdapter(){
        return adapter;
    }
public static int getLeved(){
    return LApplication.getInt("levelInt", 0);
}
    public void closeBtnClickBtn(View.OnClickListener clickListener){
        iv_close.setOnClickListener(clickListener);
    }

    public void setOnAgeCheckClick(RadioGroup.OnCheckedChangeListener onCheckedChangeListener){
        group_stage.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setOnAwadeCheckClick(RadioGroup.OnCheckedChangeListener onCheckedChangeListener){
        group_award.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Requires initView to have run, since gridView is looked up there.
     */
    public void setOnAwadeItemClick(AdapterView.OnItemClickListener onItemClickListener) {
        gridView.setOnItemClickListener(onItemClickListener);
    }

}
