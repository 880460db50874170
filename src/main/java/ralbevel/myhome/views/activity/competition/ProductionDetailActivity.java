/*
 * Shows one contest work with its painter, its comment list, its vote and comment counts, and
 * sharing. On creation it requests the work by the id from the launching Intent, and once that
 * reply is parsed it requests the artist; comments are loaded in parallel, 20 per page, into a
 * list under two header views. Every request passes this activity as listener with a TaskType, and
 * onResponseSuccess switches on that type to fill productInfo, artistInfo and list_comment, which
 * the headers, title counts and share dialog then read. pageNum is shared by pull-down refresh,
 * pull-up paging and posting a comment, and the COMMENTS_LIST case reads it to decide between
 * replacing and appending rows.
 */
package ralbevel.myhome.views.activity.competition;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.CompetitionCommentData;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.bean.user.Artist;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.IntentUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.utils.ShareUtils;
import ralbevel.myhome.utils.VUtils;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.adapter.competition.ProductionCommentAdapter;
import ralbevel.myhome.views.widgets.BottomFloatListView;
import ralbevel.myhome.views.widgets.ProductionHeadView;
import ralbevel.myhome.views.widgets.ProductionHeadView2;
import ralbevel.myhome.views.widgets.PullToRefreshView;
import ralbevel.myhome.views.widgets.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

/**
 * 作品详情(这里可以点赞、评论、分享)
 */
public class ProductionDetailActivity extends BaseActivity implements
		ResponseListenerXutils {
	/**
	 * Header refresh reloads the work and the first comment page; footer refresh loads the next
	 * page.
	 */
	@ViewInject(R.id.pullToRefreshView_listview)
	private PullToRefreshView pullToRefreshView_listview;

	/**
	 * Rows 0 and 1 are the two header views and comment rows follow, so position 1 is the second
	 * header.
	 */
	@ViewInject(R.id.listView_comment)
	private BottomFloatListView listView_comment;
	@ViewInject(R.id.textView_title)
	private TextView textView_title;

	@ViewInject(R.id.layout_share_comment_num)
	private LinearLayout layout_share_comment_num;
	@ViewInject(R.id.tv_vote_title)
	private TextView tv_vote_title;
	@ViewInject(R.id.tv_comment_title)
	private TextView tv_comment_title;
	// 作品详情
	private ProductInfo productInfo;
	/**
	 * Comes from the "work_id" extra, -1 if absent; sent as "id" for the work and as "worksId" for
	 * comments and votes, and appended to every share link.
	 */
	private int work_id;
	// 评论页码
	private int pageNum = 1;
	// 为1时进入后直接弹出评论窗口
	private int is_comment;
	/**
	 * Stays null until the GET_ARTIST_INFO case succeeds, which is what the share click checks.
	 */
	private Artist artistInfo;
	/**
	 * Shared with the adapter: page 1 replaces its contents, later pages append, and each change
	 * is followed by notifyDataSetChanged.
	 */
	private ArrayList<CompetitionCommentData> list_comment = new ArrayList<CompetitionCommentData>();
	private ProductionCommentAdapter adater;
	private UserData userData;
	private UserInfo userInfo;
	@ViewInject(R.id.iv_share)
	private ImageView iv_share;
	@ViewInject(R.id.invis)
	private LinearLayout invis;
	/**
	 * The popup view and window are created on first use and reused; the EditText and send button
	 * are looked up again on each show.
	 */
	private View commentPopView;
	private PopupWindow commentPopupWindow;
	private EditText editText_content;
	private ImageView image_send;
	// 分享
	private UMSocialService mController;
	private ProductionHeadView mHeadView1;
	private ProductionHeadView2 mHeadView2;
	private ShareDialog shareDialog;

	/**
	 * initView must come first because it reads work_id from the Intent, which getCommentsList
	 * sends.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_detail);
		initView();
		getCommentsList();
		showAnim(true);
	}

	private void initView() {
		textView_title.setText("作品详情");
		// Cleared on entry; a successful vote or comment sets it to true.
		MainActivity.isVoteComment = false;
		// Defaults to -1 when the extra is absent; only the value 1 opens the comment box
		// automatically.
		is_comment = getIntent().getIntExtra("is_comment", -1);
		work_id = getIntent().getIntExtra("work_id", -1);
		getProductInfoHttp(work_id);
		adater = new ProductionCommentAdapter(this, list_comment);
		mHeadView1 = new ProductionHeadView(this);
		mHeadView2 = new ProductionHeadView2(this);
		listView_comment.addHeaderView(mHeadView1);
		listView_comment.addHeaderView(mHeadView2);
		listView_comment.setAdapter(adater);
		listView_comment.setBottomBar(layout_share_comment_num);
		if (is_comment == 1) {
			// After a 500 ms delay the list scrolls to the second header and the comment popup
			// opens, as a tap on layout_comment does.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listView_comment.setSelection(1);
					showCommentPopWindow();
				}
			}, 500);
		}
		// 监听列表滑动，动态显示和隐藏悬浮栏
		listView_comment.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// firstVisibleItem is 0 while the first header is on screen, so invis appears only
				// after that header scrolls off the top.
				if (firstVisibleItem >= 1) {
					invis.setVisibility(View.VISIBLE);
				} else {
					invis.setVisibility(View.GONE);
				}
			}
		});
		pullToRefreshView_listview
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// Back to page 1 so the COMMENTS_LIST case clears old rows; the work is
						// reloaded too so the counts refresh.
						pageNum = 1;
						getProductInfoHttp(work_id);
						getCommentsList();
					}
				});
		pullToRefreshView_listview
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// Increments before the request; a reply with no rows on a page past 1
						// shows a "no more comments" toast.
						pageNum++;
						getCommentsList();
					}
				});
	}

	/** 根据作品Id获取作品信息 */
	private void getProductInfoHttp(int worksid) {
		// The loading indicator shown here is dismissed in the SELECT_PRODUCT case.
		showLoading(false);
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("id", worksid);
		// TaskType.SELECT_PRODUCT routes the reply to its case in onResponseSuccess. On success,
		// that case goes on to request the artist info (GET_ARTIST_INFO), so the two header calls
		// always run in that order.
		AFinalHttpUtil.getHttp().post(TaskType.SELECT_PRODUCT,
				UrlConst.SELECT_PRODUCT, ajaxParams, this);
	}

	/** 获取选手信息 */
	private void getArtistInfoHttp(String userID, String artistId) {
		// The user and artist ids come from the "user_id" and "artist_id" Intent extras passed by
		// the SELECT_PRODUCT case.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("user.id", userID);
		ajaxParams.put("id", artistId);
		AFinalHttpUtil.getHttp().post(TaskType.GET_ARTIST_INFO,
				UrlConst.GET_ARTIST_INFO, ajaxParams, ProductionDetailActivity.this);
	}

	/** 显示动画 */
	private void showAnim(boolean show) {
		// Showing slides the bar up from 90 px below to 0 while alpha dips 1 → 0.25 → 1 over 800
		// ms.
		if (show) {
			AnimatorSet animatorSet = new AnimatorSet();
			ObjectAnimator onjAnim01 = ObjectAnimator.ofFloat(
					layout_share_comment_num, "translationY", 90, 0);
			ObjectAnimator onjAnim02 = ObjectAnimator.ofFloat(
					layout_share_comment_num, "alpha", 1f, 0.25f, 1);
			animatorSet.playTogether(onjAnim01, onjAnim02);
			animatorSet.setDuration(800).start();
			layout_share_comment_num.setVisibility(View.VISIBLE);
		} else {
			// Hiding first makes the bar visible so the slide-down plays, then sets it GONE at 750
			// ms, just before the 800 ms animation ends.
			layout_share_comment_num.setVisibility(View.VISIBLE);
			AnimatorSet animatorSet = new AnimatorSet();
			ObjectAnimator onjAnim01 = ObjectAnimator.ofFloat(
					layout_share_comment_num, "translationY", 0, 90);
			ObjectAnimator onjAnim02 = ObjectAnimator.ofFloat(
					layout_share_comment_num, "alpha", 1, 1, 0.25f);
			animatorSet.playTogether(onjAnim01, onjAnim02);
			animatorSet.setDuration(800).start();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					layout_share_comment_num.setVisibility(View.GONE);
				}
			}, 750);
		}
	}

	/** 获取评论列表 */
	private void getCommentsList() {
		// Dismissed in the COMMENTS_LIST case; pageNum decides which page of 20 comes back.
		showLoading();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("worksId", work_id);
		ajaxParams.put("pageNo", pageNum);
		ajaxParams.put("pageSize", 20);
		AFinalHttpUtil.getHttp().post(TaskType.COMMENTS_LIST,
				UrlConst.COMMENTS_LIST, ajaxParams, this);
	}

	/** 点赞投票 */
	private void addVote() {
		// When LApplication.isUserData() returns false, the current user's id and work_id are
		// posted and the reply goes to the ADD_VOTING case; otherwise the login screen opens.
		if (!LApplication.isUserData()) {
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("userId", LApplication.getUserData().getUserInfo()
					.getId());
			ajaxParams.put("worksId", work_id);
			AFinalHttpUtil.getHttp().post(TaskType.ADD_VOTING, UrlConst.ADD_VOTING,
					ajaxParams, this);
		} else {
			IntentUtils.IntentLoginActivity(this);
		}
	}

	/**
	 * xUtils binds these four view ids to this method.
	 */
	@OnClick({ R.id.imageView_back, R.id.btn_vote, R.id.layout_comment,
			R.id.iv_share })
	public void mainClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_back:// 返回
			finish();
			break;
		case R.id.iv_share:// 分享
			// The share texts need the work and the painter, so nothing opens before both have
			// loaded.
			if (productInfo != null && artistInfo != null) {
				initShareDialog();
				shareDialog.show();
			}
			break;
		case R.id.layout_comment: // 点击评论弹出评论窗口
			// Scrolls to position 1, the second header, before opening the comment box.
			listView_comment.setSelection(1);
			showCommentPopWindow();
			break;
		case R.id.btn_vote: // 点赞
			addVote();
			break;
		default:
			break;
		}
	}

	/** 弹出评论窗口 */
	public void showCommentPopWindow() {
		if (commentPopView == null) {
			commentPopView = LayoutInflater.from(this).inflate(
					R.layout.popwindow_comment, null);
		}
		if (commentPopupWindow == null) {
			// The final true makes the popup focusable so its EditText can take keyboard input.
			commentPopupWindow = new PopupWindow(commentPopView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		// 设置背景
		Drawable drawable = getResources().getDrawable(
				R.drawable.shape_home_edittext);
		commentPopupWindow.setBackgroundDrawable(drawable);
		// ADJUST_RESIZE lets the popup sit above the soft keyboard; it is anchored at the bottom
		// centre of layout_pro_detail.
		commentPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		commentPopupWindow.showAtLocation((View)
				findViewById(R.id.layout_pro_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		editText_content = (EditText) commentPopView
				.findViewById(R.id.editText_content);
		image_send = (ImageView) commentPopView.findViewById(R.id.image_send);
		// 获取焦点，弹出软键盘
		VUtils.showHideSoftInput(editText_content, true);
		// Replaced on every show. Text that is empty after trimming only shows a toast; otherwise
		// sendComments reads the field first, so clearing it must come after.
		image_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils
						.isEmpty(editText_content.getText().toString().trim())) {
					PrintUtils.ToastMakeText("评论内容不能为空");
				} else {
					sendComments(); // 发送评论
					VUtils.showHideSoftInput(editText_content, false); // 隐藏软键盘
					editText_content.setText("");
				}
			}
		});
	}

	/** 发送评论 */
	private void sendComments() {
		// Same login gate as addVote; the reply goes to the ADD_COMMENT case.
		if (!LApplication.isUserData()) {
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("userId", LApplication.getUserData().getUserInfo()
					.getId());
			ajaxParams.put("worksId", work_id);
			// Sends the text as typed, untrimmed.
			ajaxParams.put("words", editText_content.getText().toString());
			AFinalHttpUtil.getHttp().post(TaskType.ADD_COMMENT,
					UrlConst.ADD_COMMENT, ajaxParams, this);
		} else {
			IntentUtils.IntentLoginActivity(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the social SDK's single-sign-on handler for this request code, only
		// when mController is set and a handler exists.
		if (mController != null) {
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
					requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onResponseSuccess(Result result) {
		// Each request's TaskType picks its case; all of them run on this activity's shared
		// fields.
		switch (result.getTaskType()) {
		case TaskType.SELECT_PRODUCT:// 根据作品Id获取作品信息
			dismissLoading();
			if (result.isSuccess()) {
				// The reply data is read as a string map whose "data" entry holds the work JSON.
				Map<String, String> maps = JsonUtil.getMapStr(result.getData());
				productInfo = JsonUtil.getObj(maps.get("data"),
						ProductInfo.class);
				tv_comment_title.setText("评论(" + productInfo.getCommentNum() + ")");
				// An empty vote count is shown as 0, so votenum "" gives "赞(0)" and "7" gives
				// "赞(7)".
				tv_vote_title.setText("赞("
						+ (TextUtils.isEmpty(productInfo.getVotenum()) ? "0"
								: productInfo.getVotenum()) + ")");
				mHeadView2.updateData(productInfo.getCommentNum(),
						productInfo.getVotenum());
				if (productInfo != null) {
					getArtistInfoHttp(getIntent().getStringExtra("user_id"), getIntent().getStringExtra("artist_id"));
				}
			} else {
				PrintUtils.ToastMakeText(result.getErrMsg());
			}
			break;
		case TaskType.GET_ARTIST_INFO:// 获取选手信息
			dismissLoading();
			if (result.isSuccess()) {
				// The whole reply data is parsed as UserData, which carries both the user and the
				// artist parts.
				userData = JsonUtil.getObj(result.getData(), UserData.class);
				userInfo = userData.getUserInfo();
				artistInfo = userData.getArtist();
				// This needs productInfo from the SELECT_PRODUCT case. That holds here because
				// getArtistInfoHttp is only called after that case has parsed it.
				mHeadView1.updateData(productInfo.getWorksName(),
						artistInfo.getName(), artistInfo.getSex(),
						artistInfo.getAge(), productInfo.getPath(),
						productInfo.getF(), artistInfo.getImg(),
						artistInfo.getSchool(), productInfo.getDescription(),
						productInfo.getTagName(), userInfo.getId(), productInfo.getOrginpath());
				mHeadView2.updateData(productInfo.getCommentNum(),
						productInfo.getVotenum());
				tv_comment_title.setText("评论(" + productInfo.getCommentNum() + ")");
				tv_vote_title.setText("赞("
						+ (TextUtils.isEmpty(productInfo.getVotenum()) ? "0"
								: productInfo.getVotenum()) + ")");
				// Plays the bottom bar's entrance again once the header is filled.
				showAnim(true);
			} else {
				PrintUtils.ToastMakeText(result.getErrMsg());
			}
			break;
		case TaskType.ADD_VOTING:// 点赞投票
			if (result.isSuccess()) {
				Map<String, String> map = JsonUtil.getMapStr(result.getData());
				// Uses the new total from the reply, so votenum "12" shows "赞(12)" in both the
				// title and the second header.
				tv_vote_title.setText("赞(" + map.get("votenum") + ")");
				mHeadView2.updateVoteNum(map.get("votenum"));
				PrintUtils.ToastMakeText("点赞成功");
				MainActivity.isVoteComment = true;
			} else {
				// Return codes 1002 and 1003 each get their own daily-limit toast; any other code
				// shows the server message.
				if (result.getReturnCode().equals("1002")) {
					PrintUtils.ToastMakeText("你今天已经给该作品点赞过5次啦，明天再来吧！");
				} else if (result.getReturnCode().equals("1003")) {
					PrintUtils.ToastMakeText("你每天只能给10组作品点赞哦，明天再来吧！");
				} else {
					PrintUtils.ToastMakeText(result.getMsg());
				}
			}
			break;
		case TaskType.ADD_COMMENT:// 发送评论
			if (result.isSuccess()) {
				MainActivity.isVoteComment = true;
				// 重新加载数据
				pageNum = 1;
				getCommentsList();
				Map<String, String> map = JsonUtil.getMapStr(result.getData());
				// The new total comes from the reply's "commentnum" entry and updates both the
				// title and the second header.
				tv_comment_title.setText("评论(" + map.get("commentnum") + ")");
				mHeadView2.updateCommentTitle(map.get("commentnum"));
				PrintUtils.ToastMakeText("评论成功");
			} else {
				PrintUtils.ToastMakeText("评论失败");
			}
			break;
		case TaskType.COMMENTS_LIST:// 评论列表
			dismissLoading();
			if (result.isSuccess()) {
				// Page 1 ends the header refresh and clears old rows; any other page ends the
				// footer refresh and appends.
				if (pageNum == 1) {
					pullToRefreshView_listview.onHeaderRefreshComplete();
					list_comment.clear();
				} else {
					pullToRefreshView_listview.onFooterRefreshComplete();
				}
				Map<String, String> map = JsonUtil.getMapStr(result.getData());
				List<CompetitionCommentData> list = JsonUtil.getListObj(
						map.get("list"), CompetitionCommentData.class);
				list_comment.addAll(list);
				adater.notifyDataSetChanged();
				// Only a later page with no rows gets the toast; an empty first page just shows an
				// empty list.
				if (pageNum != 1 && list.size() == 0) {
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

	/** 初始化分享弹窗 */
	private void initShareDialog() {
		// A new dialog is built on each share click, and each target's handler shares and then
		// dismisses it.
		shareDialog = new ShareDialog(mActivity);
		shareDialog.initView();
		// These share handlers use productInfo and artistInfo, which are filled in by the
		// SELECT_PRODUCT and GET_ARTIST_INFO cases.
		shareDialog.wxcircleClickBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This target's title wraps the work name in 《》 with the contest name, and uses
				// the work's description as the text.
				ShareUtils.getInstance(mActivity).shareWXCircle(
						mActivity,
						"http://m.drawing-contest.example/views/app/works/detail.html?id="
								+ work_id,
						"《" + productInfo.getWorksName() + "》-“我的家”全国少儿绘画大赛",
						productInfo.getDescription(), productInfo.getPath());
				shareDialog.dismiss();
			}
		});
		shareDialog.qzoneClickBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title is the work name, and the text names the artist and asks viewers to
				// vote; the picture is the work's path.
				ShareUtils.getInstance(mActivity)
						.shareQZone(
								mActivity,
								"http://m.drawing-contest.example/views/app/works/detail.html?id="
										+ work_id,
								productInfo.getWorksName(),
								"哇，"
										+ artistInfo.getName()
										+ "小朋友参加了“我的家”全国少年儿童绘画大赛！大家多多支持，为宝贝点赞吧！",
								productInfo.getPath());
				shareDialog.dismiss();
			}
		});
		shareDialog.sinaClickBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other targets, the text here also ends with the same detail link
				// built from work_id.
				ShareUtils.getInstance(mActivity)
						.shareSina(
								mActivity,
								"http://m.drawing-contest.example/views/app/works/detail.html?id="
										+ work_id,
								productInfo.getWorksName(),
								"哇，"
										+ artistInfo.getName()
										+ "小朋友参加了“我的家”全国少年儿童绘画大赛！大家多多支持，为宝贝点赞吧！http://m.drawing-contest.example/views/app/works/detail.html?id="
										+ work_id, productInfo.getPath());
				shareDialog.dismiss();
			}
		});
		shareDialog.qqClickBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same title, text and picture as the handler above, sent to a different target.
				ShareUtils.getInstance(mActivity)
						.shareQQ(
								mActivity,
								"http://m.drawing-contest.example/views/app/works/detail.html?id="
										+ work_id,
								productInfo.getWorksName(),
								"哇，"
										+ artistInfo.getName()
										+ "小朋友参加了“我的家”全国少年儿童绘画大赛！大家多多支持，为宝贝点赞吧！",
								productInfo.getPath());
				shareDialog.dismiss();
			}
		});
		shareDialog.wxClickBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same arguments as the previous two handlers, sent to the last share target.
				ShareUtils.getInstance(mActivity)
						.shareWX(
								mActivity,
								"http://m.drawing-contest.example/views/app/works/detail.html?id="
										+ work_id,
								productInfo.getWorksName(),
								"哇，"
										+ artistInfo.getName()
										+ "小朋友参加了“我的家”全国少年儿童绘画大赛！大家多多支持，为宝贝点赞吧！",
								productInfo.getPath());
				shareDialog.dismiss();
			}
		});
	}
}
