/*
 * Supplies the rows of a ListView of comments on a work, showing each commenter's name, avatar,
 * text and formatted time. getView reuses recycled rows through a holder kept in the row's tag. A
 * tap on the avatar opens the commenter's personal page with their type and id.
 */
package ralbevel.myhome.views.adapter.competition;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import ralbevel.myhome.R;
import ralbevel.myhome.bean.data.CompetitionCommentData;
import ralbevel.myhome.utils.DateFormatUtils;
import ralbevel.myhome.views.activity.othercenter.OtherCenterActivity;

import java.util.ArrayList;

public class ProductionCommentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CompetitionCommentData> list_comment;

    public ProductionCommentAdapter(Context context, ArrayList<CompetitionCommentData> list_comment) {
        this.context = context;
        this.list_comment = list_comment;
    }


    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public Object getItem(int position) {
        return list_comment.get(position);
    }

    @Override
    public int getCount() {
        return list_comment.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so that the avatar listener can use this row's comment when it fires.
        final CompetitionCommentData data = list_comment.get(position);
        ViewHolder mHolder;
        // A row is inflated only when none is recycled; ViewUtils.inject then fills the holder's
        // annotated fields, and the holder is kept as the tag for later reuse.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pro_comment, parent, false);
            ViewUtils.inject(mHolder, convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.tv_comment_user_name.setText(data.getUser().getUserInfo().getName());
        mHolder.tv_comment_content.setText(data.getWords());
        mHolder.tv_comment_time.setText(DateFormatUtils.getCommentTimeStr(data.getCreatedDatetime()));
        String imgUrlStr = data.getUser().getUserInfo().getImg();
        // An empty or null URL falls back to the drawable below, so a recycled row never keeps the
        // previous commenter's picture.
        if (!TextUtils.isEmpty(imgUrlStr)) {
            mHolder.iv_comment_user_pic.setImageURI(Uri.parse(imgUrlStr));
        } else {
            // default avatar resource
            mHolder.iv_comment_user_pic.setImageURI(Uri.parse("res:///" + R.drawable.ic_head_default));
        }
        // The listener is replaced on every bind, so a recycled row opens the page of the comment
        // it now shows.
        mHolder.iv_comment_user_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherCenterActivity.class);
                intent.putExtra("user_type", data.getUser().getUserInfo().getType());
                intent.putExtra("user_id", String.valueOf(data.getUser().getUserInfo().getId()));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * These fields are filled by ViewUtils.inject from their ViewInject ids rather than by
     * findViewById.
     */
    class ViewHolder {
        @ViewInject(R.id.iv_comment_user_pic)
        private SimpleDraweeView iv_comment_user_pic;

        @ViewInject(R.id.tv_comment_user_name)
        private TextView tv_comment_user_name;

        @ViewInject(R.id.tv_comment_content)
        private TextView tv_comment_content;

        @ViewInject(R.id.tv_comment_time)
        private TextView tv_comment_time;
    }
}
