/*
 * Shows the comment and like counts as the titles "评论(n)" and "赞(n)" in a small header layout.
 * Callers pass counts as strings, and an empty like count is shown as 0.
 */
package ralbevel.myhome.views.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralbevel.myhome.R;

public class ProductionHeadView2 extends RelativeLayout {
    private TextView tv_comment_title;
    private TextView tv_vote_title;
    private Context mContext;

    public ProductionHeadView2(Context context) {
        super(context);
        mContext = context;
        inflate(context, R.layout.product_stick_title, this);

        tv_comment_title = (TextView) findViewById(R.id.tv_comment_title);
        tv_vote_title = (TextView) findViewById(R.id.tv_vote_title);
    }

    /**
     * 刷新布局
     */
    public void updateData(String commentNum, String voteNum) {
        // The comment count is inserted as given. updateCommentTitle, by contrast, ignores an
        // empty value and keeps the old title.
        tv_comment_title.setText("评论(" + commentNum + ")");
        tv_vote_title.setText("赞(" + (TextUtils.isEmpty(voteNum) ? "0" : voteNum) + ")");
    }

    /**
     * 刷新评论标题
     *
     * @param commentNum
     */
    public void updateCommentTitle(String commentNum) {
        if (!TextUtils.isEmpty(commentNum))
            tv_comment_title.setText("评论(" + commentNum + ")");
    }

    /**
     * 刷新点赞标题
     *
     * @param voteNum
     */
    public void updateVoteNum(String voteNum) {
        // An empty or null vote count is shown as 赞(0), matching updateData.
        tv_vote_title.setText("赞(" + (TextUtils.isEmpty(voteNum) ? "0" : voteNum) + ")");
    }
}
