/*
 * Lists events with a cover image, title and date, and opens each event's page in H5Activity. The
 * page title is picked from the item's status: "2" gives the public-welfare title and any other
 * value, null included, gives the competition-area title. The time field is read as epoch
 * milliseconds held in text.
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
import ralbevel.myhome.bean.data.ActivitysData;
import ralbevel.myhome.views.activity.H5Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 活动列表（赛区活动 / 公益活动），点击打开活动页面
 */
public class HActivitysAdapter extends RecyclerView.Adapter<HActivitysAdapter.ViewHolder> {

    private Context context;
    private List<ActivitysData> lists;

    public HActivitysAdapter(Context context, List<ActivitysData> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hactivitys, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ActivitysData data = lists.get(position);
        // A null or empty path leaves the cover view as it is.
        if (!TextUtils.isEmpty(data.getPath())) {
            holder.iv_pic.setImageURI(Uri.parse(data.getPath()));
        }
        holder.tv_title.setText(data.getTitle());
        if (!TextUtils.isEmpty(data.getTime())) {
            // Parses the text as epoch milliseconds and prints year-month-day in the device's
            // default time zone; text that is not a whole number makes Long.parseLong throw
            // NumberFormatException.
            holder.tv_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(data.getTime()))));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, H5Activity.class);
                // No mark extra is sent, so backing out of the page just returns to this list.
                intent.putExtra("url_h5", data.getUrl());
                // Comparing on the literal means a null status falls to the competition-area title
                // without a null check.
                intent.putExtra("title_h5", "2".equals(data.getStatus()) ? "公益活动" : "赛区活动");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iv_pic;
        private TextView tv_title;
        private TextView tv_time;

        public ViewHolder(View view) {
            super(view);
            iv_pic = (SimpleDraweeView) view.findViewById(R.id.iv_pic);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
