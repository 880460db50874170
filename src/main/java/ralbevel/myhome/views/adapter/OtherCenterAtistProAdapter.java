/*
 * Binds a painter's entered works, each row showing a cover, the title in book-title brackets, a
 * like count and a comment count, and reports taps through an optional listener. A null data list
 * counts as empty. The listener can be set at any time, because each click reads the field when it
 * happens.
 */
package ralbevel.myhome.views.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbevel.myhome.R;
import ralbevel.myhome.bean.data.ProductInfo;

import java.util.List;

/**
 * 他人主页中小画家已参赛的作品列表，点击交给OnItemClickLitener（位置为数据下标）
 */
public class OtherCenterAtistProAdapter extends RecyclerView.Adapter<OtherCenterAtistProAdapter.ViewHolder> {

    private List<ProductInfo> datas;
    private OnItemClickLitener mOnItemClickLitener;

    public OtherCenterAtistProAdapter(List<ProductInfo> datas) {
        this.datas = datas;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_othercenter_pro, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Each row is bound from the item at this position in datas.
        ProductInfo info = datas.get(position);
        if (!TextUtils.isEmpty(info.getPath())) {
            viewHolder.iv_pic.setImageURI(Uri.parse(info.getPath()));
        }
        // The name is wrapped in 《》 by concatenation, so a null name shows as 《null》.
        viewHolder.tv_title.setText("《" + info.getWorksName() + "》");
        // Counts are turned into text with the unit after them, so 12 likes show as "12赞".
        viewHolder.tv_vote_num.setText(info.getVotenum() + "赞");
        viewHolder.tv_comment_num.setText(info.getCommentNum() + "评论");
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a listener is set.
                if (mOnItemClickLitener != null) {
                    // The position passed is the one captured at bind time, an index into datas.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return datas == null ? 0 : datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iv_pic;
        private TextView tv_title, tv_vote_num, tv_comment_num;

        public ViewHolder(View view) {
            super(view);
            iv_pic = (SimpleDraweeView) view.findViewById(R.id.iv_pic);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_vote_num = (TextView) view.findViewById(R.id.tv_vote_num);
            tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
