/*
 * Shows a paged list of comments for one work, identified by the work_id intent extra, and lets
 * the user post a new comment from a bottom popup. onCreate builds the list and sends the first
 * request. Pull-down resets pageNum to 1, pull-up increments it, and each fetch posts worksId,
 * pageNo and a pageSize of 20 with this activity as the response listener. onResponseSuccess
 * dispatches on the task type: a list reply replaces the rows on page 1 and appends on later
 * pages, while a successful post clears the list and reloads page 1. The static
 * MainActivity.isVoteComment flag is cleared on entry and set when a post succeeds.
 */
package ralbevel.myhome.views.activity.competition;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.CompetitionCommentData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.IntentUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.utils.VUtils;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.adapter.competition.ProductionCommentAdapter;
import ralbevel.myhome.views.widgets.pullToRefresh.PullToRefreshBase;
import ralbevel.myhome.views.widgets.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 作品评论列表界面
 */
public class ProductionCommentActivity extends BaseActivity implements View.OnClickListener, ResponseListenerXutils {
    /**
     * Page asked for by the next getCommentsList call, starting at 1. onResponseSuccess reads it
     * again to choose between replacing and appending, so it must be set before the request is
     * sent.
     */
    private int pageNum = 1;
    /**
     * Defaults to -1 when the starting intent has no work_id extra. It is sent as worksId in both
     * requests and handed back to the caller on back.
     */
    private int work_id;// 作品的id
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.pullTo_RefreshView)
    private PullToRefreshListView pullTo_RefreshView;// 评论列表
    private ListView lv_comment_show;

    private ProductionCommentAdapter adater;
    private View commentPopView;
    private PopupWindow commentPopupWindow;
    private EditText editText_content;
    private TextView textView_send;

    /**
     * Backing list shared with the adapter by reference. It is changed in place and followed by
     * notifyDataSetChanged, so reassigning it would leave the adapter showing a stale list.
     */
    private ArrayList<CompetitionCommentData> list_comment = new ArrayList<CompetitionCommentData>();
    /**
     * Inflated once in initView. getEmptyView dereferences it, so calling that before initView
     * throws NullPointerException.
     */
    private View emptyView = null;
    private TextView buttonEmpty;

    /**
     * Overwrites the label inside the single shared empty view on every call and returns that same
     * View instance each time.
     */
    public View getEmptyView(String textViewStr) {
        buttonEmpty = (TextView) emptyView.findViewById(R.id.buttonEmpty);
        buttonEmpty.setText(textViewStr);
        return emptyView;
    }

    public View getEmptyView() {
        return getEmptyView("暂无数据");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_comment);
        initView();
        getCommentsList();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // Cleared on entry; only a successful post (ADD_COMMENT) sets it back to true.
        MainActivity.isVoteComment = false;
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty,
                null);
        textView_title.setText("所有评论");
        work_id = getIntent().getIntExtra("work_id", -1);
        lv_comment_show = pullTo_RefreshView.getRefreshableView();
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page;
        // both are handled by the listener below.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        adater = new ProductionCommentAdapter(this, list_comment);
        lv_comment_show.setAdapter(adater);
        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                getCommentsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before the request so the reply is treated as an append. For example,
                // after pages 1 and 2 a pull-up asks for pageNo 3.
                pageNum++;
                getCommentsList();
            }
        });
    }

    private void getCommentsList() {
        // The loading indicator is dismissed only in the COMMENTS_LIST branch of
        // onResponseSuccess.
        showLoading();
        AjaxParams params = new AjaxParams();
        params.put("worksId", work_id);
        params.put("pageNo", pageNum);
        params.put("pageSize", 20);
        // TaskType.COMMENTS_LIST routes the reply to the list branch of onResponseSuccess; the two
        // values must stay equal.
        AFinalHttpUtil.getHttp().post(
                TaskType.COMMENTS_LIST, UrlConst.COMMENTS_LIST,
                params, this);
    }

    private void sendComments() {
        // Posts the comment only when LApplication.isUserData() returns false, taking the user id
        // from LApplication.getUserData(). When it returns true, the login screen opens and
        // nothing is sent.
        if (!LApplication.isUserData()) {
            AjaxParams params = new AjaxParams();
            params.put("userId", LApplication.getUserData().getUserInfo()
                    .getId());
            params.put("worksId", work_id);
            // Sends the text untrimmed; onClick only checks that the trimmed text is non-empty.
            params.put("words", editText_content.getText().toString());
            AFinalHttpUtil.getHttp().post(
                    TaskType.ADD_COMMENT, UrlConst.ADD_COMMENT,
                    params, this);
        } else {
            IntentUtils.IntentLoginActivity(this);
        }
    }

    /**
     * 评论 界面
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"InflateParams", "WrapConstantInCode"})
    public void showCommentPopWindow() {
        // The popup view and window are created on first use and reused afterwards, so later calls
        // only set them up again and show them.
        if (commentPopView == null) {
            commentPopView = LayoutInflater.from(this).inflate(
                    R.layout.popwindow_comment, null);
        }
        if (commentPopupWindow == null) {
            // The final true makes the popup focusable so its EditText can take keyboard input.
            commentPopupWindow = new PopupWindow(commentPopView,
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
        }
        commentPopupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.shape_home_edittext));
        commentPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopupWindow.showAtLocation((View) findViewById(R.id.layout_pro_comment),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The input views are looked up after showing. editText_content stays null until the popup
        // has opened once, and onClick can only see the send view after that, because its listener
        // is attached here.
        editText_content = (EditText) commentPopView
                .findViewById(R.id.editText_content);
        textView_send = (TextView) commentPopView
                .findViewById(R.id.textView_send);
        VUtils.showHideSoftInput(editText_content, true);// 自动弹开输入法
        textView_send.setOnClickListener(this);
    }

    @OnClick({R.id.imageView_back, R.id.bottom_comment})
    public void mainClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                // Hands work_id back to the caller with RESULT_OK every time the back button is
                // used.
                Intent intent = new Intent();
                intent.putExtra("work_id", work_id);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.bottom_comment:
                showCommentPopWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 按钮点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_send:
                // Whitespace-only input is rejected with a toast. Otherwise the comment is sent,
                // the keyboard hidden and the field cleared at once, before the server replies.
                if (TextUtils.isEmpty(editText_content.getText().toString().trim())) {
                    PrintUtils.ToastMakeText("评论内容不能为空");
                } else {
                    sendComments();
                    VUtils.showHideSoftInput(editText_content, false);
                    editText_content.setText("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseSuccess(Result result) {
        switch (result.getTaskType()) {
            // On success the list is emptied and redrawn immediately and then page 1 is fetched
            // again; the toast shows while that reload is still running.
            case TaskType.ADD_COMMENT:// 发布评论结果
                if (result.isSuccess()) {
                    MainActivity.isVoteComment = true;
                    list_comment.clear();
                    adater.notifyDataSetChanged();
                    pageNum = 1;
                    getCommentsList();
                    PrintUtils.ToastMakeText("评论成功");
                } else {
                    PrintUtils.ToastMakeText("评论失败");
                }
                break;
            case TaskType.COMMENTS_LIST:// 获取评论列表
                // Ends the pull animation and the loading indicator whether or not the request
                // succeeded.
                pullTo_RefreshView.onRefreshComplete();
                dismissLoading();
                if (result.isSuccess()) {
                    // Page 1 replaces the current rows and any later page is appended. For
                    // example, page 1 returning 20 items leaves 20 rows, and a pull-up to page 2
                    // returning 5 leaves 25.
                    if (pageNum == 1) {
                        list_comment.clear();
                    }
                    // The reply data is parsed as a map, and its list entry is converted into
                    // CompetitionCommentData objects.
                    List<CompetitionCommentData> list = JsonUtil.getListObj(
                            JsonUtil.getMapStr(result.getData()).get("list"),
                            CompetitionCommentData.class);
                    list_comment.addAll(list);
                    adater.notifyDataSetChanged();
                    // With no rows, the shared empty view is set with its default text; otherwise
                    // it is removed from the refresh view.
                    if (list_comment == null || list_comment.size() <= 0) {
                        pullTo_RefreshView.setEmptyView(getEmptyView());
                    } else {
                        pullTo_RefreshView.removeView(getEmptyView());
                    }
                    if (pageNum == 1) {
                    } else {
                        // A later page with no items only shows a "no more comments" toast;
                        // pageNum is not rolled back.
                        if (list.size() == 0)
                            PrintUtils.ToastMakeText("没有更多评论");
                    }
                } else {
                    PrintUtils.ToastMakeText(result.getMsg());
                }
                break;
            default:
                break;
        }
    }
}
