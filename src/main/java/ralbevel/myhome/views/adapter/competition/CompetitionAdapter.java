/*
 * Renders competition entries in a RecyclerView and handles the actions on each card.
 * onCreateViewHolder inflates a card and routes taps on the whole card to this adapter's onClick,
 * which passes the entry stored in the card's tag to an optional listener. onBindViewHolder fills
 * the card and wires its comment, vote, share and avatar buttons. Voting posts a request through
 * AFinalHttpUtil with this adapter as the response listener, and the shared index field carries
 * the tapped position to onResponseSuccess, which raises the local count and redraws. Voting,
 * login and sharing cast the context to an Activity, so it must be one.
 */
package ralbevel.myhome.views.adapter.competition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import ralbevel.myhome.utils.ShareUtils;
import ralbevel.myhome.views.activity.competition.ProductionDetailActivity;
import ralbevel.myhome.views.activity.othercenter.OtherCenterActivity;
import ralbevel.myhome.views.widgets.dialog.ShareDialog;

import java.text.DecimalFormat;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class CompetitionAdapter extends RecyclerView.Adapter<CompetitionAdapter.ViewHolder> implements ResponseListenerXutils, View.OnClickListener {
    private Context context;
    private List<HomeProductionData> lists;
    /**
     * Shared field that binding, the comment button and initShareDialog all reassign; the share
     * listeners read it at the moment they are clicked.
     */
    HomeProductionData data;
    /**
     * Position of the last entry tapped for voting or for its avatar; onResponseSuccess reads it
     * to find which entry's count to raise, so it must be set before addVote sends the request.
     */
    private int index;
    private ShareDialog shareDialog;
    private UMSocialService mController;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Allows at most one decimal digit and drops a trailing zero, so 1.0 formats as 1 and 1.2345
     * as 1.2.
     */
    DecimalFormat df = new DecimalFormat("#.#");

    public CompetitionAdapter(Context context, List<HomeProductionData> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_competition_pro, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // A tap anywhere on the card reaches onClick below, which reads the entry from the tag
        // that onBindViewHolder sets.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onClick(View v) {
        // If no listener is set, card taps do nothing; the cast works only because itemView's tag
        // always holds the bound entry.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (HomeProductionData) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder mHolder, int position) {
        data = lists.get(position);
        mHolder.itemView.setTag(data);
        // The position is stored on the title so that each button listener below can look up its
        // entry when clicked.
        mHolder.tv_title.setTag(position);
        mHolder.tv_title.setText(data.getWorksName());
        // Counts above 9999 are shown in units of ten thousand: 12345 / 10000.0 = 1.2345, which
        // formats as 1.2 plus the suffix, while 9999 is shown as is.
        if (data.getVotenum() > 9999) {
            mHolder.tv_vote_num.setText(df.format(data.getVotenum() / 10000.0) + "万");
        } else {
            mHolder.tv_vote_num.setText("" + data.getVotenum());
        }
        mHolder.tv_name.setText(data.getArtistName());
        // A value of 0 shows the female label, and any other value shows the male one.
        if (data.getMale() == 0){
            mHolder.tv_sex.setText("女");

        }else {
            mHolder.tv_sex.setText("男");
        }
        mHolder.tv_age.setText(data.getAge()+"岁");
        mHolder.iv_pic.setImageURI(Uri.parse(data.getPath()));
        mHolder.head_pic.setImageURI(Uri.parse(data.getImg()));
        // Recycled holders keep their old text, so an empty school is written out as an empty
        // string rather than left unset.
        if (TextUtils.isEmpty(data.getSchool())){
            mHolder.tv_school.setText("");
        }else {
            mHolder.tv_school.setText(data.getSchool());
        }
        if (data.getCommentNum() > 9999) {
            mHolder.tv_comment_num.setText(df.format(data.getCommentNum() / 10000.0) + "万");
        } else {
            mHolder.tv_comment_num.setText("" + data.getCommentNum());
        }
        // An empty or null description shows a single space.
        mHolder.tv_intro.setText(TextUtils.isEmpty(data.getDescription()) ? " " : data.getDescription());
//评论
        mHolder.layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (Integer) mHolder.tv_title.getTag();
                data = lists.get(position);
                // is_comment sends 1 to the detail screen when the entry already has at least one
                // comment and 2 when it has none; the else branch sends artist_id as a String.
                if (data.getCommentNum() >= 1) {
                    Intent intent = new Intent(context, ProductionDetailActivity.class);
                    intent.putExtra("work_id", data.getWorksId());
                    intent.putExtra("user_id", data.getUserId());
                    intent.putExtra("artist_id", data.getArtist_id());
                    intent.putExtra("is_comment", 1);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ProductionDetailActivity.class);
                    intent.putExtra("work_id", data.getWorksId());
                    intent.putExtra("user_id", data.getUserId());
                    intent.putExtra("artist_id", ""+data.getArtist_id());
                    intent.putExtra("is_comment", 2);
                    context.startActivity(intent);
                }
            }
        });
//点赞
        mHolder.btn_vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (Integer) mHolder.tv_title.getTag();
                // index has to be set before addVote so that the response updates this entry.
                index = position;
                HomeProductionData data = lists.get(position);
                addVote(data.getWorksId() + "");
            }
        });
        mHolder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) mHolder.tv_title.getTag();
                // A new dialog is built on every tap and replaces the previous one in shareDialog.
                initShareDialog(position);
                shareDialog.show();
            }
        });
        mHolder.head_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (Integer) mHolder.tv_title.getTag();
                index = position;
                HomeProductionData data = lists.get(position);
                Intent intent = new Intent(context, OtherCenterActivity.class);
                // The user type is always sent as 2 here, while the comment list sends each
                // commenter's own type.
                intent.putExtra("user_type", "2");
                intent.putExtra("user_id", String.valueOf(data.getUserId()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it no longer matches an entry once the list is
        // reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Holds the card's child views, looked up once for each inflated card.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iv_pic;
        private TextView tv_intro, tv_title, tv_name, tv_sex,tv_age,tv_school,tv_vote_num,tv_comment_num;
        private LinearLayout layout_comment,btn_vote;
        private SimpleDraweeView head_pic;
        private ImageView iv_share;

        public ViewHolder(View convertView) {
            super(convertView);
            iv_pic = (SimpleDraweeView) convertView.findViewById(R.id.iv_pic);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
            tv_vote_num = (TextView) convertView.findViewById(R.id.tv_vote_num);
            tv_comment_num = (TextView) convertView.findViewById(R.id.tv_comment_num);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
            tv_age = (TextView) convertView.findViewById(R.id.tv_age);
            tv_school = (TextView) convertView.findViewById(R.id.tv_school);
            layout_comment = (LinearLayout) convertView.findViewById(R.id.layout_comment);
            btn_vote = (LinearLayout) convertView.findViewById(R.id.btn_vote);
            iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
            head_pic = (SimpleDraweeView) convertView.findViewById(R.id.head_pic);
        }
    }

    /**
     * Receives taps on a whole card together with the entry bound to it.
     */
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, HomeProductionData data);
    }

    private void addVote(String worksId) {
        // When isUserData returns false, the vote is sent with the current user's id; otherwise
        // the login screen opens instead.
        if (!LApplication.isUserData()) {
            AjaxParams params = new AjaxParams();
            params.put("userId", LApplication.getUserData().getUserInfo().getId());
            params.put("worksId", worksId);
            // ADD_VOTING is the key onResponseSuccess switches on, so both must change together.
            AFinalHttpUtil.getHttp().post(TaskType.ADD_VOTING, UrlConst.ADD_VOTING, params, this);
        } else {
            IntentUtils.IntentLoginActivity((Activity) context);
        }
    }


    /**
     * 显示分享内容的对话框
     *
     * @param tag
     */
    private void initShareDialog(int tag) {
        // Stores the chosen entry in the shared data field; each share listener below reads that
        // field when clicked and builds its link from the works id, its text from the name, artist
        // and description, and its image from the path.
        data = lists.get(tag);

        // initView runs before the button setters are called.
        shareDialog = new ShareDialog(context);
        shareDialog.initView();
        shareDialog.wxcircleClickBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.getInstance(context).shareWXCircle((Activity) context, "http://m.sample-host.example/views/app/works/detail.html?id=" + data.getWorksId(),
                        "《" + data.getWorksName() + "》-“我的家”全国少儿绘画大赛", data.getDescription(), data.getPath());
                // Each share target closes the dialog after handing the content to ShareUtils.
                shareDialog.dismiss();
            }
        });

        shareDialog.qzoneClickBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.getInstance(context).shareQZone((Activity) context, "http://m.sample-host.example/views/app/works/detail.html?id=" + data.getWorksId(), data.getWorksName(),
                        "哇，" + data.getArtistName() + "小朋友参加了“我的家”全国少年儿童绘画大赛！大家多多支持，为宝贝点赞吧！", data.getPath());
                shareDialog.dismiss();
            }
        });

        shareDialog.sinaClickBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This target also appends the works link to the text body, besides passing it as
                // the link.
                ShareUtils.getInstance(context).shareSina((Activity) context, "http://m.sample-host.example/views/app/works/detail.html?id=" + data.getWorksId(), data.getWorksName(),
                        "哇，" + data.getArtistName() + "小朋友参加了“我的家”全国少年儿童绘画大赛！大家多多支持，为宝贝点赞吧！" + "http://m.sample-host.example/views/app/works/detail.html?id=" + data.getWorksId(), data.getPath());
                shareDialog.dismiss();
            }
        });

        shareDialog.qqClickBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareUtils.getInstance(context).shareQQ((Activity) context, "http://m.sample-host.example/views/app/works/detail.html?id=" + data.getWorksId(), data.getWorksName(),
                        "哇，" + data.getArtistName() + "小朋友参加了“我的家”全国少年儿童绘画大赛！大家多多支持，为宝贝点赞吧！", data.getPath());
                shareDialog.dismiss();
            }
        });

        shareDialog.wxClickBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.getInstance(context).shareWX((Activity) context, "http://m.sample-host.example/views/app/works/detail.html?id=" + data.getWorksId(), data.getWorksName(),
                        "哇，" + data.getArtistName() + "小朋友参加了“我的家”全国少年儿童绘画大赛！大家多多支持，为宝贝点赞吧！", data.getPath());
                shareDialog.dismiss();
            }
        });
    }

    @Override
    public void onResponseSuccess(Result result) {
        // Only the vote request, ADD_VOTING, is handled here.
        switch (result.getTaskType()) {
            case TaskType.ADD_VOTING:
                // On success, the count of the entry at index goes up by one and the whole list
                // redraws, so no reload is needed; return codes 1002 and 1003 each show their own
                // message, and any other failure shows nothing.
                if (result.isSuccess()) {
                    PrintUtils.ToastMakeText("点赞成功");
                    HomeProductionData data = lists.get(index);
                    data.setVotenum(data.getVotenum() + 1);
                    notifyDataSetChanged();
                } else if (result.getReturnCode().equals("1002")) {
                    PrintUtils.ToastMakeText("你今天已经给该作品点赞过5次啦，明天再来吧！");
                } else if (result.getReturnCode().equals("1003")) {
                    PrintUtils.ToastMakeText("你每天只能给10组作品点赞哦，明天再来吧！");
                }
                break;
        }
    }
}
