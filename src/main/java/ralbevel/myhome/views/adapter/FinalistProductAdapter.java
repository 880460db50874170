/*
 * Shows a list of works with title, award, picture and vote and comment counts, and lets the user
 * vote for a work. onBindViewHolder stores each row's data on its view for the item-click
 * callback, and its position on the title for the vote button. A vote click records that position
 * in index and posts a request with this adapter as the listener. onResponseSuccess then uses
 * index to raise the local vote count and redraw, so index must still name the voted row when the
 * reply arrives.
 */
package ralbevel.myhome.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.controller.UMSocialService;

import ralbevel.myhome.R;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.HomeProductionData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.IntentUtils;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.activity.competition.ProductionDetailActivity;

import java.text.DecimalFormat;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class FinalistProductAdapter extends RecyclerView.Adapter<FinalistProductAdapter.ViewHolder> implements ResponseListenerXutils, View.OnClickListener {
    private Context context;
    private List<HomeProductionData> lists;
    /**
     * Receives row clicks through onClick; while it is null, row clicks do nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Gives one decimal place for counts shown in units of 万.
     */
    DecimalFormat df = new DecimalFormat("#.#");
    private UMSocialService mController;
    /**
     * Row of the last vote click, read by onResponseSuccess; a second vote click before the first
     * reply overwrites it.
     */
    private int index;

    public FinalistProductAdapter(Context context, List<HomeProductionData> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public FinalistProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finalist_pro, parent, false);
        FinalistProductAdapter.ViewHolder vh = new FinalistProductAdapter.ViewHolder(view);
        // Each row view sends its click to this adapter's onClick, which reads the data tagged on
        // the view in onBindViewHolder.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final FinalistProductAdapter.ViewHolder mHolder, int position) {
        final HomeProductionData data = lists.get(position);
        mHolder.itemView.setTag(data);
        // The vote listener reads this tag back on click to find the row.
        mHolder.tv_title.setTag(position);
        mHolder.tv_title.setText(data.getWorksName());
        if (TextUtils.isEmpty(data.getAwards())) {
            mHolder.tv_awards.setVisibility(View.GONE);
        } else {
            mHolder.tv_awards.setVisibility(View.VISIBLE);
            mHolder.tv_awards.setText(data.getAwards());
        }
        // Counts above 9999 are shown in 万 with one decimal: 12345 becomes 1.2345, formatted as
        // "1.2万", while 9999 stays "9999".
        if (data.getVotenum() > 9999) {
            mHolder.tv_vote_num.setText(df.format(data.getVotenum() / 10000.0) + "万");
        } else {
            mHolder.tv_vote_num.setText(data.getVotenum() + "");
        }
        mHolder.iv_pic.setImageURI(Uri.parse(data.getPath()));
        if (data.getCommentNum() > 9999) {
            mHolder.tv_comment_num.setText(df.format(data.getCommentNum() / 10000.0) + "万");
        } else {
            mHolder.tv_comment_num.setText(data.getCommentNum() + "");
        }
        mHolder.layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches open the detail screen with the same extras; is_comment is 1 when
                // the work has at least one comment and 2 when it has none.
                if (data.getCommentNum() >= 1) {
                    Intent intent = new Intent(context, ProductionDetailActivity.class);
                    intent.putExtra("work_id", data.getWorksId());
                    intent.putExtra("user_id", data.getUserId());
                    intent.putExtra("artist_id", data.getArtist_id() + "");
                    intent.putExtra("is_comment", 1);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ProductionDetailActivity.class);
                    intent.putExtra("work_id", data.getWorksId());
                    intent.putExtra("user_id", data.getUserId());
                    intent.putExtra("artist_id", data.getArtist_id() + "");
                    intent.putExtra("is_comment", 2);
                    context.startActivity(intent);
                }
            }
        });
        mHolder.btn_vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored in index before the request, because the reply carries no
                // row of its own.
                int position = (int) mHolder.tv_title.getTag();
                index = position;
                HomeProductionData info = lists.get(position);
                addVote(info.getWorksId() + "");
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iv_pic;
        private TextView tv_title;
        private TextView tv_vote_num;
        private TextView tv_comment_num;
        private TextView tv_awards;
        private LinearLayout layout_comment;
        private LinearLayout btn_vote;

        public ViewHolder(View convertView) {
            super(convertView);
            iv_pic = (SimpleDraweeView) convertView.findViewById(R.id.iv_pic);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_vote_num = (TextView) convertView.findViewById(R.id.tv_vote_num);
            tv_comment_num = (TextView) convertView.findViewById(R.id.tv_comment_num);
            tv_awards = (TextView) convertView.findViewById(R.id.tv_awards);
            layout_comment = (LinearLayout) convertView.findViewById(R.id.layout_comment);
            btn_vote = (LinearLayout) convertView.findViewById(R.id.btn_vote);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (HomeProductionData) v.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, HomeProductionData data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Posts the vote only when LApplication.isUserData() returns false. Otherwise it opens the
     * login screen by casting context to Activity, so that path needs an Activity context.
     */
    private void addVote(String workId) {
        if (!LApplication.isUserData()) {
            AjaxParams params = new AjaxParams();
            params.put("userId", LApplication.getUserData().getUserInfo().getId());
            params.put("worksId", workId);
            // ADD_VOTING is the value onResponseSuccess matches to recognise this reply.
            AFinalHttpUtil.getHttp().post(TaskType.ADD_VOTING, UrlConst.ADD_VOTING, params, this);
        } else {
            IntentUtils.IntentLoginActivity(((Activity) context));
        }
    }

    @Override
    public void onResponseSuccess(Result result) {
        switch (result.getTaskType()) {
            case TaskType.ADD_VOTING:
                // On success the vote count of the row in index is raised by one locally, without
                // reloading the list.
                if (result.isSuccess()) {
                    PrintUtils.ToastMakeText("点赞成功");
                    HomeProductionData info = lists.get(index);
                    info.setVotenum(info.getVotenum() + 1);
                    notifyDataSetChanged();
                } else {
                    // Failures with any other return code show no message.
                    if (result.getReturnCode().equals("1002")) {
                        PrintUtils.ToastMakeText("你今天已经给该作品点赞过5次啦，明天再来吧！");
                    } else if (result.getReturnCode().equals("1003")) {
                        PrintUtils.ToastMakeText("你每天只能给10组作品点赞哦，明天再来吧！");
                    }
                }
                break;
            default:
                break;
        }
    }
}
