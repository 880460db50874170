/*
 * Binds a grid of young painters, each cell showing a portrait and the artist name, and opens
 * OtherCenterActivity for the tapped painter. The data list is kept by reference, so adding to it
 * and notifying the adapter updates the grid. Each bind installs its own click listener bound to
 * that row's data.
 */
package ralbevel.myhome.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbevel.myhome.R;
import ralbevel.myhome.bean.data.CompetitionPainterData;
import ralbevel.myhome.views.activity.othercenter.OtherCenterActivity;

import java.util.ArrayList;

/**
 * 小画家网格（头像 + 名字），点击进入该小画家的个人主页
 */
public class FinalistPainterAdapter extends RecyclerView.Adapter<FinalistPainterAdapter.ViewHolder> {

    private Context context;
    private ArrayList<CompetitionPainterData> mDatas;

    public FinalistPainterAdapter(Context context, ArrayList<CompetitionPainterData> datas) {
        this.context = context;
        this.mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the item layout's size
        // attributes while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_finalist_painter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CompetitionPainterData data = mDatas.get(position);
        // A null or empty image path leaves the image view as it is instead of parsing a blank
        // URI.
        if (!TextUtils.isEmpty(data.getImg())) {
            holder.iv_pic.setImageURI(Uri.parse(data.getImg()));
        }
        holder.tv_name.setText(data.getArtistName());
        // A new listener per bind captures this row's data, so a recycled holder opens the painter
        // it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherCenterActivity.class);
                intent.putExtra("user_type", "2");
                // user_type is sent as "2" and the numeric user id as a string, so id 57 goes as
                // "57".
                intent.putExtra("user_id", String.valueOf(data.getUserId()));
                // Starts from the adapter's context with no new-task flag, so an Activity context
                // is expected.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iv_pic;
        private TextView tv_name;

        public ViewHolder(View view) {
            super(view);
            iv_pic = (SimpleDraweeView) view.findViewById(R.id.iv_pic);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
