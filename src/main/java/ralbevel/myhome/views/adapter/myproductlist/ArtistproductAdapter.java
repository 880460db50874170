/*
 * Shows a user's works as item_user_production rows built from ProductInfo entries. Each row has
 * the name in 《 》 marks, the image from getPath(), the comment count and the vote count. The
 * status string decides which of two blocks is visible: "3" shows ly_through, and any other value
 * shows ly_nothrough with a status label. A tap on a row goes to the OnItemClickLitener supplied
 * by the caller, along with the row's position.
 */
package ralbevel.myhome.views.adapter.myproductlist;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbevel.myhome.R;
import ralbevel.myhome.bean.data.ProductInfo;

import java.util.List;

public class ArtistproductAdapter extends RecyclerView.Adapter<ArtistproductAdapter.ViewHolder>
{
    public List<ProductInfo> datas;
    public Context context;
    public String type;

    /**
     * Called directly by every row's click handler, so it has to be set before a row can be
     * tapped.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * The list is stored by reference, not copied, and may be null, in which case getItemCount
     * reports 0 rows.
     */
    public ArtistproductAdapter(List<ProductInfo> datas)
    {
        this.datas = datas;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Inflating with attachToRoot false keeps the parent's layout params while leaving
        // RecyclerView to add the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_production, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position)
    {
        final ProductInfo info = datas.get(position);
        viewHolder.tv_name.setText("《" + info.getWorksName() + "》");
        viewHolder.face_img.setImageURI(Uri.parse(info.getPath()));
        viewHolder.tv_msgnum.setText(info.getCommentNum());
        // The vote count is followed by 赞 (likes), so 12 becomes "12赞".
        viewHolder.tv_piaonum.setText(info.getVotenum() + "赞");

        // Putting the literal on the left of equals means a null status causes no exception and
        // takes the else branch.
        if("3".equals(info.getWorksStatus())){
            viewHolder.ly_through.setVisibility(View.VISIBLE);
            viewHolder.ly_nothrough.setVisibility(View.GONE);
        }else {
            viewHolder.ly_through.setVisibility(View.GONE);
            viewHolder.ly_nothrough.setVisibility(View.VISIBLE);
           // In the ly_nothrough block, status 1 reads 未提交 (not submitted), 2 reads 审核中 (under
           // review) and 4 reads 审核不通过 (review failed).
           if("1".equals(info.getWorksStatus())){
               viewHolder.tv_product_status.setText("未提交");
           }else if("2".equals(info.getWorksStatus())){
               viewHolder.tv_product_status.setText("审核中");
           }else if("4".equals(info.getWorksStatus())){
               viewHolder.tv_product_status.setText("审核不通过");
           }
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes the position captured when this row was bound, not the holder's current
                // adapter position.
                mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
            }
        });

    }


    /**
     * 数量
     */
    @Override
    public int getItemCount()
    {
        return datas == null ? 0 : datas.size();
    }

    /**
     * 自定义的ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private SimpleDraweeView face_img;
        private TextView tv_piaonum, tv_msgnum, tv_product_status, tv_name;
        private LinearLayout ly_through, ly_nothrough;

        /**
         * The child views are looked up once per holder, so later binds of a recycled row reuse
         * them without searching again.
         */
        public ViewHolder(View view)
        {
            super(view);
            face_img = (SimpleDraweeView) view.findViewById(R.id.face_img);
            tv_piaonum = (TextView) view.findViewById(R.id.tv_piaonum);
            tv_msgnum = (TextView) view.findViewById(R.id.tv_msgnum);
            ly_through = (LinearLayout) view.findViewById(R.id.ly_through);
            ly_nothrough = (LinearLayout) view.findViewById(R.id.ly_nothrough);
            tv_product_status = (TextView) view.findViewById(R.id.tv_product_status);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    /**
     * item点击事件接口
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);

    }
}
