/*
 * Shows HelpOtherData records as rows from item_helpotherperson, each with message, avatar, name,
 * sex, age and amount. onBindViewHolder fills the cached views and wires two taps: the avatar
 * opens OtherCenterActivity, and the account label opens a ChooseAccountDialog listing that
 * record's Alipay, WeChat and bank accounts. That dialog comes from initCenterDialog, which must
 * run before show() because it creates the dialog and calls initView. The single dialog field is
 * replaced on every account tap. The expanded or collapsed state of each row's text is kept by
 * position in an adapter-owned SparseBooleanArray.
 */
package ralbevel.myhome.views.adapter.helpPerson;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbevel.myhome.R;
import ralbevel.myhome.bean.data.HelpOtherData;
import ralbevel.myhome.views.activity.othercenter.OtherCenterActivity;
import ralbevel.myhome.views.widgets.ExpandableTextView;
import ralbevel.myhome.views.widgets.dialog.ChooseAccountDialog;

import java.util.List;

public class MyHelpOtherAdapter extends RecyclerView.Adapter<MyHelpOtherAdapter.ViewHolder> {

    /**
     * Stays null until the first account tap, and each later tap overwrites it with a new dialog
     * for that row.
     */
    private ChooseAccountDialog dialog;
    public List<HelpOtherData> datas = null;
    public String type;
    /**
     * Collapse state per adapter position; it lives here rather than in the holder so it outlives
     * any one recycled view.
     */
    private final SparseBooleanArray mCollapsedStatus;
    public MyHelpOtherAdapter(Context context, List<HelpOtherData> datas){

        this.datas = datas;
        mCollapsedStatus = new SparseBooleanArray();
        this.context=context;

    }

    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    /**
     * Serves both for starting OtherCenterActivity and for building the dialog, so it must be a
     * context that can start activities and host a dialog, such as an Activity.
     */
    public Context context;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflating against the parent with attachToRoot false keeps the RecyclerView's layout
        // params and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_helpotherperson, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView head_pic;
        private ExpandableTextView expandableTextView;//帖子文本内容
        private TextView tv_name;
        private TextView tv_sex;
        private TextView tv_age;
        private TextView tv_account;
        private TextView tv_num;

        public ViewHolder(View convertView){
            super(convertView);
            expandableTextView = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view);
            head_pic = (SimpleDraweeView) convertView.findViewById(R.id.head_pic);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
            tv_age = (TextView) convertView.findViewById(R.id.tv_age);
            tv_account = (TextView) convertView.findViewById(R.id.tv_account);
            tv_num = (TextView) convertView.findViewById(R.id.tv_num);

        }
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        final HelpOtherData data = datas.get(position);
        // Passing the position with the shared array lets the text view look up and record the
        // expanded state for this row.
        viewHolder.expandableTextView.setText(data.getMessage(), mCollapsedStatus, position);
        // An empty or null image string skips Uri.parse, so no avatar is set in that case.
        if (!TextUtils.isEmpty(data.getImg())) {
            viewHolder.head_pic.setImageURI(Uri.parse(data.getImg())); //设置头像
        }
        viewHolder.tv_name.setText(data.getName());
        viewHolder.tv_sex.setText(data.getSex());
        viewHolder.tv_age.setText(data.getAge());
        // The int cast drops any fraction, so an amount of 12.9 is shown as ￥12.
        viewHolder.tv_num.setText("￥"+(int)data.getMoney());
        viewHolder.tv_name.setTag(position);

        // Uses the final record captured at bind time, so a tap passes that row's type code and id
        // as the user_type and user_id extras.
        viewHolder.head_pic.setOnClickListener(new View.OnClickListener() {//小画家中心
            @Override
            public void onClick(View v) {
                Intent intent_user = new Intent();
                intent_user.setClass(context, OtherCenterActivity.class);
                intent_user.putExtra("user_type",data.getType());
                intent_user.putExtra("user_id", data.getId());
                context.startActivity(intent_user);
            }
        });
        // Each tap rebuilds the dialog from this row's three account strings before showing it, so
        // the dialog always lists the tapped row's accounts.
        viewHolder.tv_account.setOnClickListener(new View.OnClickListener() {//打开收款方式弹窗
            @Override
            public void onClick(View v) {
                initCenterDialog(data.getAlipayAccount(),data.getWeChatAccount(),data.getBankAccount());
                dialog.show();
            }
        });
    }
    @Override
    public int getItemCount() {
        return (datas == null) ? 0 : datas.size();
    }

    private void initCenterDialog(String alipayAccount,String weChatAccount,String bankAccount) {
        // Java string concatenation turns a null account into the text "null" after its label.
        dialog = new ChooseAccountDialog(context, "", "", "", "支付宝："+alipayAccount, "微信："+weChatAccount, "银行卡："+bankAccount, "确定", "", false);
        // *控制基类的布局显示，需要在.show()前调用
        dialog.initView();
        // The button listener and the cancel listener only dismiss the dialog and report no choice
        // back.
        dialog.onClickBtn1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.onClickBtnCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
