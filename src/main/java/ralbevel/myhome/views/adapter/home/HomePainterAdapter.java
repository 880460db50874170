/*
 * Shows CompetitionPainterData records as rows from item_home_painter, each with the artist name
 * and a picture loaded from the record's image URI. onCreateViewHolder finds the child views and
 * stores them in the ViewHolder's fields, and onBindViewHolder fills them. If a listener was set
 * through setOnItemClickLitener, tapping or long-pressing a row's layout_item reports that row to
 * it. The check runs at bind time, so rows bound before the listener is set get no handlers until
 * they are bound again.
 */
package ralbevel.myhome.views.adapter.home;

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
import ralbevel.myhome.bean.data.CompetitionPainterData;

import java.util.List;

public class HomePainterAdapter extends RecyclerView.Adapter<HomePainterAdapter.ViewHolder>
{

    /**
     * Created once from the constructor's context and reused to inflate every row.
     */
    private LayoutInflater mInflater;
    /**
     * Kept by reference; the caller must notify the adapter when it changes this list.
     */
    private List<CompetitionPainterData> mDatas;
    public HomePainterAdapter(Context context, List<CompetitionPainterData> datats){

        mInflater = LayoutInflater.from(context);
        mDatas = datats;

    }

    /**
     * Wraps only the itemView; onCreateViewHolder fills its fields right after construction.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        private SimpleDraweeView iv_pic;
        private TextView tv_name;
        private LinearLayout layout_item;//重填项布局

        public ViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    /**
     * Both callbacks receive the row's root view and its layout position at the moment of the tap.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_home_painter,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.iv_pic = (SimpleDraweeView) view.findViewById(R.id.iv_pic);
        viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        viewHolder.layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        CompetitionPainterData data = mDatas.get(position);
        viewHolder.tv_name.setText(data.getArtistName());
        // Parses the record's image string as a URI and loads it into the picture view.
        viewHolder.iv_pic.setImageURI(Uri.parse(data.getImg())); //设置头像
        // Handlers are attached only when a listener exists, so the listener has to be set before
        // binding for rows to respond.
        if (mOnItemClickLitener != null) {
            viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured during binding, so it
                    // stays current when items move without a rebind.
                    int position = viewHolder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
            viewHolder.layout_item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = viewHolder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(viewHolder.itemView, position);
                    // Returning false reports the long press to the framework as not consumed.
                    return false;
                }
            });

        }
    }
}
