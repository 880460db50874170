/*
 * Shows a list of HelpOtherData records as RecyclerView rows built from item_helpmeperson, with
 * one row per list element. onCreateViewHolder inflates a row, and its ViewHolder looks up the
 * child views once. onBindViewHolder then fills those views from the record at that position and
 * makes the avatar open OtherCenterActivity. An adapter-owned SparseBooleanArray keeps each row's
 * expanded or collapsed text state, keyed by position. The list is kept by reference, so callers
 * that change it must notify the adapter themselves.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbevel.myhome.R;
import ralbevel.myhome.bean.data.HelpOtherData;
import ralbevel.myhome.views.activity.othercenter.OtherCenterActivity;
import ralbevel.myhome.views.widgets.ExpandableTextView;

import java.util.List;

public class MyHelpMeAdapter extends RecyclerView.Adapter<MyHelpMeAdapter.ViewHolder> {

    /**
     * Backing list; getItemCount treats a null list as zero rows.
     */
    public List<HelpOtherData> datas = null;
    public String type;
    /**
     * Lives in the adapter rather than in a holder so the state outlives any single recycled view;
     * it is handed to ExpandableTextView together with the position on every bind.
     */
    private final SparseBooleanArray mCollapsedStatus;
    public MyHelpMeAdapter(Context context, List<HelpOtherData> datas){

        this.datas = datas;
        mCollapsedStatus = new SparseBooleanArray();
        // Used by the avatar click handler to start an activity, so it must be a context that can
        // call startActivity without extra flags, such as an Activity.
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
    public Context context;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, while the RecyclerView itself does the attaching.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_helpmeperson, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    /**
     * Caches each child view once per inflated row, so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ExpandableTextView expandableTextView;//帖子文本内容
        private SimpleDraweeView head_pic;
        private TextView tv_name;
        private TextView tv_account;
        private TextView tv_num;
        LinearLayout author_info;//作者信息
        public ViewHolder(View view){
            super(view);

            expandableTextView = (ExpandableTextView) view.findViewById(R.id.expand_text_view);

            author_info= (LinearLayout) view.findViewById(R.id.author_info);
            //作者信息
            head_pic = (SimpleDraweeView) view.findViewById(R.id.head_pic);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_account = (TextView) view.findViewById(R.id.tv_account);
            tv_num = (TextView) view.findViewById(R.id.tv_num);

        }
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        final HelpOtherData data = datas.get(position);
        String helpType=data.getType();
        // Maps the record's type code to a fixed account label; codes "2" and "6" share one label,
        // and any other code sets no label in this step.
        if ("1".equals(helpType)) {
            viewHolder.tv_account.setText("普通用户");
        }else if ("2".equals(helpType)||"6".equals(helpType)) {
            viewHolder.tv_account.setText("小画家");
        }else if ("3".equals(helpType)) {
            viewHolder.tv_account.setText("幸运小朋友");
        }else if ("4".equals(helpType)) {
            viewHolder.tv_account.setText("老师");
        }
        // TextUtils.isEmpty is true for both null and "", so in either case Uri.parse is skipped
        // and the avatar is not set here.
        if (!TextUtils.isEmpty(data.getImg())) {
            viewHolder.head_pic.setImageURI(Uri.parse(data.getImg())); //设置头像
        }
        viewHolder.expandableTextView.setText(data.getMessage(), mCollapsedStatus, position);

        // The int cast drops any fraction the amount carries, so 12.9 is shown as ￥12.
        viewHolder.tv_num.setText("￥"+(int)data.getMoney());

        viewHolder.tv_name.setText(data.getName());

        // The final record is captured when the row is bound, so a tap passes that user's type
        // code and id as the user_type and user_id extras.
        viewHolder.head_pic.setOnClickListener(new View.OnClickListener() {//小画家中心
            @Override
            public void onClick(View v) {
                Intent intent_user = new Intent();
                intent_user.setClass(context,OtherCenterActivity.class);
                intent_user.putExtra("user_type",data.getType());
                intent_user.putExtra("user_id", data.getId());
                context.startActivity(intent_user);
            }
        });

    }
    @Override
    public int getItemCount() {
        return (datas == null) ? 0 : datas.size();
    }



}
