/*
 * Shows one work's details screen: a first SELECT_PRODUCT request fills productInfo, then initView
 * builds the header views, adapter and refresh listeners and starts the comment-list and artist
 * requests. Every network reply comes back through onResponseSuccess, which switches on the task
 * type and updates the shared fields productInfo, artistInfo, userInfo, list_comment and pageNum.
 * Later detail reloads, from pull-down or from an event, set isUpdate so the reply only refills
 * the header instead of building the views again. Comments and votes go through a bottom popup and
 * the vote bar; edit, delete and share go through dialogs built on each click.
 */
package ralbevel.myhome.views.activity.user;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.CompetitionCommentData;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.bean.event.MyproductSubmEvent;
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
import ralbevel.myhome.views.activity.user.usercenter.EditProductionActivity;
import ralbevel.myhome.views.adapter.competition.ProductionCommentAdapter;
import ralbevel.myhome.views.widgets.BottomFloatListView;
import ralbevel.myhome.views.widgets.ProductionHeadView;
import ralbevel.myhome.views.widgets.ProductionHeadView2;
import ralbevel.myhome.views.widgets.PullToRefreshView;
import ralbevel.myhome.views.widgets.PullToRefreshView.OnFooterRefreshListener;
import ralbevel.myhome.views.widgets.PullToRefreshView.OnHeaderRefreshListener;
import ralbevel.myhome.views.widgets.dialog.BottomChooseDialog;
import ralbevel.myhome.views.widgets.dialog.CenterChooseDialog;
import ralbevel.myhome.views.widgets.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Each request posted here passes this activity as its listener, so every reply is dispatched by
 * its task type in onResponseSuccess.
 */
public class ProductionInfoActivity extends BaseActivity implements ResponseListenerXutils {

	@ViewInject(R.id.pullToRefreshView_listview)
	private PullToRefreshView pullToRefreshView_listview;
	@ViewInject(R.id.listView_comment)
	private BottomFloatListView listView_comment;
	@ViewInject(R.id.layout_share_comment_num)
	private LinearLayout layout_share_comment_num;
	@ViewInject(R.id.invis)
	private LinearLayout invis;
	@ViewInject(R.id.tv_comment_title)
	private TextView tv_comment_title;
	@ViewInject(R.id.textView_title)
	private TextView textView_title;
	@ViewInject(R.id.textView_more)
	private TextView textView_more;
	@ViewInject(R.id.tv_vote_title)
	private TextView tv_vote_title;
	/**
	 * Null until the first successful SELECT_PRODUCT reply, and replaced on each later one; the
	 * handlers and dialogs that read it assume that reply has arrived.
	 */
	private ProductInfo productInfo;
	/**
	 * Raw value of the "from_usercent" extra; only the exact string "true" lets the operations
	 * button show.
	 */
	private String fromUserCenter;
	/**
	 * One-based page of comments to request next. It is reset to 1 by pull-down and after a
	 * comment is added, and pull-up increments it before the request.
	 */
	private int pageNum = 1;
	/**
	 * The same list instance is handed to the adapter, so it is cleared and appended in place,
	 * then followed by notifyDataSetChanged.
	 */
	private ArrayList<CompetitionCommentData> list_comment = new ArrayList<CompetitionCommentData>();
	private UserData userData;
	private ProductionHeadView mHeadView;
	private ProductionHeadView2 mHeadView2;
	private ProductionCommentAdapter adater;
	/**
	 * False until the first detail reply has run initView; set true by pull-down refresh and by
	 * the event handler so that later replies skip initView.
	 */
	private boolean isUpdate = false;
	private ShareDialog shareDialog;
	private UMSocialService mController;
	private Artist artistInfo;
	private BottomChooseDialog moreDialog;
	private CenterChooseDialog centerDialog;
	/**
	 * commentPopView and commentPopupWindow are built on first use and reused by later calls.
	 */
	private PopupWindow commentPopupWindow;
	private View commentPopView;
	private EditText editText_content;
	private ImageView image_send;
	private UserInfo userInfo;
	/**
	 * Set just before this activity posts its own MyproductSubmEvent after a delete, so the
	 * subscriber does not reload a work that was just removed.
	 */
	private boolean isDelete = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productioninfo);
		textView_title.setText("作品详情");
		textView_more.setText("操作");
		fromUserCenter = getIntent().getStringExtra("from_usercent");
		// The details request goes out first; the rest waits for its reply, because initView and
		// the other requests need productInfo.
		getProductInfoHttp(getIntent().getStringExtra("work_id"));
		EventBus.getDefault().register(this);
	}

	/**
	 * Runs only from the first work-details response (SELECT_PRODUCT) while isUpdate is false. It
	 * starts the comment and artist requests, which both need productInfo to be set already.
	 */
	private void initView() {

		// Later overridden in the SELECT_PRODUCT handler, which sets the final visibility after
		// this method returns.
		textView_more.setVisibility(View.INVISIBLE);

		// Status "3" shows the bottom share, comment and vote bar with an entrance animation and
		// hands it to the list as its bottom bar; any other status hides both that bar and invis.
		if ("3".equals(productInfo.getWorksStatus())) {
			showAnim(true);
			listView_comment.setBottomBar(layout_share_comment_num);
		} else if ("2".equals(productInfo.getWorksStatus())) {
			invis.setVisibility(View.GONE);
			layout_share_comment_num.setVisibility(View.GONE);
		} else {
			invis.setVisibility(View.GONE);
			layout_share_comment_num.setVisibility(View.GONE);
		}

		if (productInfo != null) {
			tv_comment_title.setText("评论(" + productInfo.getCommentNum() + ")");
			tv_vote_title.setText("赞(" + (TextUtils.isEmpty(productInfo.getVotenum()) ? "0" : productInfo.getVotenum()) + ")");
			// The first comment page is requested while pageNum is still 1, so the reply clears
			// the list before adding to it.
			getCommentsList();

			// Artist ids come from the "user_id" and "artist_id" extras; the reply fills both
			// header views created just below.
			getArtistInfoHttp(getIntent().getStringExtra("user_id"), getIntent().getStringExtra("artist_id"));

			// 添加头部信息
			mHeadView = new ProductionHeadView(this);
			mHeadView2 = new ProductionHeadView2(this);

			// Headers count in list positions: the work header is position 0, so setSelection(1)
			// in the comment click lands just past it.
			listView_comment.addHeaderView(mHeadView);
			// The second header, with the counts, is added only for status "3"; for other statuses
			// mHeadView2 still exists and receives updates but is not in the list.
			if ("3".equals(productInfo.getWorksStatus())) {
				listView_comment.addHeaderView(mHeadView2);
				list_comment.clear();
			}
			adater = new ProductionCommentAdapter(this, list_comment);
			listView_comment.setAdapter(adater);

			listView_comment.setOnScrollListener(new OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// firstVisibleItem includes the headers, so invis appears once the first
					// header has scrolled off, and only for status "3". Example: firstVisibleItem
					// 0 gives GONE, 2 gives VISIBLE for status "3".
					if (firstVisibleItem >= 1) {
						if ("3".equals(productInfo.getWorksStatus())) {
							invis.setVisibility(View.VISIBLE);
						} else {
							invis.setVisibility(View.GONE);
						}
					} else {
						invis.setVisibility(View.GONE);
					}
				}
			});

			pullToRefreshView_listview.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

				@Override
				public void onHeaderRefresh(PullToRefreshView view) {
					// Pull-down reloads both the details, with isUpdate set so initView does not
					// run again and add the headers twice, and the first comment page.
					pageNum = 1;
					isUpdate = true;
					getProductInfoHttp(getIntent().getStringExtra("work_id"));
					getCommentsList();
				}
			});

			pullToRefreshView_listview.setOnFooterRefreshListener(new OnFooterRefreshListener() {

				@Override
				public void onFooterRefresh(PullToRefreshView view) {
					// Pull-up asks for the next page: from page 3 it requests page 4, and an empty
					// page 4 reply shows the no-more-comments toast.
					pageNum++;
					getCommentsList();
				}
			});
		}
	}

	/**
	 * 微博鉴权
	 */
	private void initSinaShare() {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}

	public void showCommentPopWindow() {

		if (commentPopView == null) {
			commentPopView = LayoutInflater.from(this).inflate(R.layout.popwindow_comment, null);
		}

		if (commentPopupWindow == null) {
			// The last argument makes the window focusable so its EditText can take keyboard
			// input.
			commentPopupWindow = new PopupWindow(commentPopView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		}

		commentPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_home_edittext));
		// Resizes with the soft keyboard so the popup, anchored to the bottom of
		// layout_pro_detail, stays above it.
		commentPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		commentPopupWindow.showAtLocation((View) findViewById(R.id.layout_pro_detail), Gravity.BOTTOM, 0, 0);
		editText_content = (EditText) commentPopView.findViewById(R.id.editText_content);
		image_send = (ImageView) commentPopView.findViewById(R.id.image_send);

		VUtils.showHideSoftInput(editText_content, true);

		image_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text that is blank after trimming is refused with a toast; otherwise the
				// untrimmed text is sent. sendComments reads the field, so the clear has to come
				// after it.
				if (TextUtils.isEmpty(editText_content.getText().toString().trim())) {
					PrintUtils.ToastMakeText("评论内容不能为空");
				} else {
					sendComments();
					VUtils.showHideSoftInput(editText_content, false);
					editText_content.setText("");
				}
			}
		});
	}

	/**
	 * 将SSO授权结果交给对应的授权处理器
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mController is set only by initSinaShare; while it is null, SSO results get only the
		// base handling.
		if (mController != null) {
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	@OnClick({ R.id.imageView_back, R.id.textView_more, R.id.iv_share, R.id.layout_comment, R.id.layout_vote })
	public void mainClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;

		case R.id.textView_more:
			initMoreDialog();
			moreDialog.show();
			break;

		case R.id.iv_share:

			initShareDialog();
			shareDialog.show();
			break;

		case R.id.layout_comment:
			// Scrolls to position 1, just past the work header, before opening the comment popup.
			listView_comment.setSelection(1);
			showCommentPopWindow();
			break;

		case R.id.layout_vote:
			addVote();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResponseSuccess(Result result) {
		if (result != null) {
			// Task types match the post calls: COMMENTS_LIST, ADD_VOTING, ADD_COMMENT,
			// SELECT_PRODUCT, GET_ARTIST_INFO and DELETE_PRODUCT.
			switch (result.getTaskType()) {
			// 查评论列表
			case TaskType.COMMENTS_LIST:
				// Pull-down and pull-up both end here, and pageNum tells which indicator to stop:
				// page 1 stops the header and replaces the list, later pages stop the footer and
				// append.
				dismissLoading();
				if (result.isSuccess()) {
					if (pageNum == 1) {
						pullToRefreshView_listview.onHeaderRefreshComplete();
						list_comment.clear();
					} else {
						pullToRefreshView_listview.onFooterRefreshComplete();
					}

					// The reply data is a map whose "list" entry holds the JSON array of comments
					// for this page.
					String json = JsonUtil.getMapStr(result.getData()).get("list");
					List<CompetitionCommentData> list = JsonUtil.getListObj(json, CompetitionCommentData.class);
					list_comment.addAll(list);
					adater.notifyDataSetChanged();
					if (pageNum != 1 && list.size() == 0) {
						PrintUtils.ToastMakeText("没有更多评论");
					}
				} else {
					PrintUtils.ToastMakeText(result.getMsg());
				}
				break;

			/** 赞 **/
			case TaskType.ADD_VOTING:
				if (result.isSuccess()) {
					PrintUtils.ToastMakeText("点赞成功");
					MainActivity.isVoteComment = true;
					Map<String, String> maps = JsonUtil.getMapStr(result.getData());
					// The new count comes from the reply's "votenum" entry, not from a local
					// increment.
					mHeadView2.updateVoteNum(maps.get("votenum"));
				} else {
					// Codes "1002" and "1003" each get their own daily-limit message; any other
					// failure shows the server's message.
					if (result.getReturnCode().equals("1002")) {
						PrintUtils.ToastMakeText("你今天已经给该作品点赞过5次啦，明天再来吧！");
					} else if (result.getReturnCode().equals("1003")) {
						PrintUtils.ToastMakeText("你每天只能给10组作品点赞哦，明天再来吧！");
					} else {
						PrintUtils.ToastMakeText(result.getMsg());
					}
				}
				break;

			/** 提交评论 **/
			case TaskType.ADD_COMMENT:
				if (result.isSuccess()) {
					MainActivity.isVoteComment = true;
					// After a comment, the list is emptied and page 1 reloaded so the new comment
					// appears in server order; the counts shown come from the reply's
					// "commentnum".
					list_comment.clear();
					adater.notifyDataSetChanged();
					pageNum = 1;
					getCommentsList();
					PrintUtils.ToastMakeText("评论成功");

					Map<String, String> maps = JsonUtil.getMapStr(result.getData());
					tv_comment_title.setText("评论(" + maps.get("commentnum") + ")");
					mHeadView2.updateCommentTitle(maps.get("commentnum"));
				} else {
					PrintUtils.ToastMakeText("评论失败");
				}
				break;

			/** 查作品详情 **/
			case TaskType.SELECT_PRODUCT:
				dismissLoading();
				if (result.isSuccess()) {
					Map<String, String> map = JsonUtil.getMapStr(result.getData());
					// The work is nested as JSON under the "data" key of the reply map.
					productInfo = JsonUtil.getObj(map.get("data"), ProductInfo.class);
					// On an update, the header is refilled from the earlier artist response
					// (GET_ARTIST_INFO). This relies on artistInfo and userInfo being set already.
					if (isUpdate) {
						mHeadView.updateData(productInfo.getWorksName(), artistInfo.getName(), artistInfo.getSex(), artistInfo.getAge(), productInfo.getPath(), productInfo.getF(), artistInfo.getImg(),
								artistInfo.getSchool(), productInfo.getDescription(), productInfo.getTagName(), userInfo.getId(), productInfo.getOrginpath());
					} else {
						initView();
					}
					// The operations button shows only when fromUserCenter is "true" and the
					// status is not "2".
					if ("true".equals(fromUserCenter)) {
						if ("2".equals(productInfo.getWorksStatus())) {
							textView_more.setVisibility(View.INVISIBLE);
						} else {
							textView_more.setVisibility(View.VISIBLE);
						}
					} else {
						textView_more.setVisibility(View.INVISIBLE);
					}

				} else {
					PrintUtils.ToastMakeText(result.getErrMsg());
				}
				break;

			/** 查艺术家信息 **/
			case TaskType.GET_ARTIST_INFO:
				dismissLoading();
				if (result.isSuccess()) {
					// Runs after SELECT_PRODUCT has set productInfo, because initView issues this
					// request.
					userData = JsonUtil.getObj(result.getData(), UserData.class);
					// userInfo and artistInfo are kept for later header refills, the share texts
					// and the owner check in getIsLoginUser.
					userInfo = userData.getUserInfo();
					artistInfo = userData.getArtist();
					mHeadView.updateData(productInfo.getWorksName(), artistInfo.getName(), artistInfo.getSex(), artistInfo.getAge(), productInfo.getPath(), productInfo.getF(), artistInfo.getImg(),
							artistInfo.getSchool(), productInfo.getDescription(), productInfo.getTagName(), userInfo.getId(), productInfo.getOrginpath());
					mHeadView2.updateData(productInfo.getCommentNum(), productInfo.getVotenum());
					tv_comment_title.setText("评论(" + productInfo.getCommentNum() + ")");
					tv_vote_title.setText("赞(" + (TextUtils.isEmpty(productInfo.getVotenum()) ? "0" : productInfo.getVotenum()) + ")");
					getIsLoginUser();

				} else {
					PrintUtils.ToastMakeText(result.getErrMsg());
				}
				break;

			/** 删除作品 **/
			case TaskType.DELETE_PRODUCT:
				dismissLoading();
				if (result.isSuccess()) {
					// Set before posting, because this same activity is subscribed and its handler
					// checks the flag when the event reaches it.
					isDelete = true;
					// The event carries the status as an int, so getWorksStatus must hold a
					// numeric string here; Integer.parseInt throws otherwise.
					EventBus.getDefault().post(new MyproductSubmEvent("刷新fragment", Integer.parseInt(productInfo.getWorksStatus())));
					finish();
				} else {
					PrintUtils.ToastMakeText(result.getErrMsg());
				}
				break;

			default:
				break;
			}
		}
	}

	@Subscribe
	public void onEventMainThread(MyproductSubmEvent event) {
		// Any MyproductSubmEvent reloads the details with isUpdate set, except the one this
		// activity posts after deleting; the flag is cleared on either path, so only that one
		// event is skipped.
		if (!isDelete) {
			isUpdate = true;
			getProductInfoHttp(getIntent().getStringExtra("work_id"));
		}
		isDelete = false;
	}

	/**
	 * 获取艺术家信息的网络请求
	 */
	private void getArtistInfoHttp(String userID, String artistId) {
		showLoading();
		AjaxParams params = new AjaxParams();
		// The keys "user.id" and "id" carry the two extras passed in from initView.
		params.put("user.id", userID);
		params.put("id", artistId);
		AFinalHttpUtil.getHttp().post(TaskType.GET_ARTIST_INFO, UrlConst.GET_ARTIST_INFO, params, this);
	}

	/**
	 * 删除作品
	 * 
	 * @param delId
	 */
	private void delProductHttp(String delId) {
		showLoading();
		AjaxParams params = new AjaxParams();
		params.put("id", delId);
		AFinalHttpUtil.getHttp().post(TaskType.DELETE_PRODUCT, UrlConst.DELETE_PRODUCT, params, this);
	}

	/**
	 * 获取产品信息的网络请求
	 */
	private void getProductInfoHttp(String worksid) {
		showLoading();
		AjaxParams params = new AjaxParams();
		params.put("id", worksid);
		// The reply arrives as SELECT_PRODUCT, and the handler uses isUpdate to choose between
		// initView and a header refill.
		AFinalHttpUtil.getHttp().post(TaskType.SELECT_PRODUCT, UrlConst.SELECT_PRODUCT, params, this);
	}

	/**
	 * 添加作品点赞 参数:userId=用户id&worksId=作品id
	 */
	private void addVote() {
		// The vote is sent only when LApplication.isUserData() returns false, using the id from
		// LApplication.getUserData(); when it returns true, the login screen opens instead.
		// sendComments and getIsLoginUser use the same test.
		if (!LApplication.isUserData()) {
			AjaxParams params = new AjaxParams();
			params.put("userId", LApplication.getUserData().getUserInfo().getId());
			params.put("worksId", productInfo.getWorksId());
			AFinalHttpUtil.getHttp().post(TaskType.ADD_VOTING, UrlConst.ADD_VOTING, params, this);
		} else {
			IntentUtils.IntentLoginActivity(this);
		}
	}

	/**
	 * 查询作品评论列表 参数: worksId、pageNo、pageSize
	 */
	private void getCommentsList() {
		AjaxParams params = new AjaxParams();
		params.put("worksId", productInfo.getWorksId());
		// Pages are requested 20 comments at a time, with pageNum as pageNo.
		params.put("pageNo", pageNum);
		params.put("pageSize", 20);
		AFinalHttpUtil.getHttp().post(TaskType.COMMENTS_LIST, UrlConst.COMMENTS_LIST, params, this);
	}

	/**
	 * 添加作品评论 参数:userId=用户id&worksId=作品id&words=评论内容
	 */
	private void sendComments() {

		if (!LApplication.isUserData()) {
			AjaxParams params = new AjaxParams();
			params.put("userId", LApplication.getUserData().getUserInfo().getId());
			params.put("worksId", productInfo.getWorksId());
			// Needs showCommentPopWindow to have set editText_content.
			params.put("words", editText_content.getText().toString());
			AFinalHttpUtil.getHttp().post(TaskType.ADD_COMMENT, UrlConst.ADD_COMMENT, params, this);
		} else {
			IntentUtils.IntentLoginActivity(this);
		}

	}

	private void initMoreDialog() {
		// A new dialog with fresh listeners is built on every tap of the operations button, so it
		// always uses the current productInfo.
		moreDialog = new BottomChooseDialog(mActivity, "编辑", "删除", true);
		moreDialog.initView();
		moreDialog.onClickBtn1(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, EditProductionActivity.class);
				// The edit screen gets the whole work as a JSON string in the "work_data" extra.
				intent.putExtra("work_data", JsonUtil.toString(productInfo));
				startActivity(intent);
				moreDialog.dismiss();
			}
		});
		moreDialog.onClickBtn2(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete goes through a second confirmation dialog; only its confirm button sends
				// the request.
				initCenterDialog();
				centerDialog.show();
				moreDialog.dismiss();
			}
		});
		moreDialog.onClickBtnCancel(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moreDialog.dismiss();
			}
		});

		// 作品状态为3或2时,处理删除按钮
		if ("3".equals(productInfo.getWorksStatus()) || "2".equals(productInfo.getWorksStatus())) {
			moreDialog.visibilityBtn2();
		}
	}

	private void initCenterDialog() {
		centerDialog = new CenterChooseDialog(mActivity, "系统提示", "是否删除该作品", "确定", "取消");
		centerDialog.initView();
		centerDialog.onClickBtn1(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the worksId of the loaded work; the reply is handled under DELETE_PRODUCT.
				delProductHttp(productInfo.getWorksId());
				centerDialog.dismiss();
			}
		});
		centerDialog.onClickBtnCancel(new OnClickListener() {
			@Override
			public void onClick(View v) {
				centerDialog.dismiss();
			}
		});
	}

	/**
	 * 分享的弹出窗
	 */
	private void initShareDialog() {
		// Each share target builds the same detail link from worksId and uses the work's image
		// path. All targets but the first also put artistInfo's name in the text, so they need the
		// artist reply to have arrived.
		shareDialog = new ShareDialog(mActivity);
		shareDialog.initView();
		shareDialog.wxcircleClickBtn(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/** 微信朋友圈分享 */
				ShareUtils.getInstance(mActivity).shareWXCircle(mActivity, "http://m.share-site.example/views/app/works/detail.html?id=" + productInfo.getWorksId(),
						"《" + productInfo.getWorksName() + "》-“我的家”全国少儿绘画大赛", productInfo.getDescription(), productInfo.getPath());
				shareDialog.dismiss();
			}
		});
		shareDialog.qzoneClickBtn(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtils.getInstance(mActivity).shareQZone(mActivity, "http://m.share-site.example/views/app/works/detail.html?id=" + productInfo.getWorksId(), productInfo.getWorksName(),
						"哇，" + artistInfo.getName() + "小朋友参加了“我的家”全国少年儿童绘画大赛！大家多多支持，为宝贝点赞吧！", productInfo.getPath());
				shareDialog.dismiss();
			}
		});
		shareDialog.sinaClickBtn(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// For this target, the text also ends with the detail link itself.
				ShareUtils.getInstance(mActivity).shareSina(mActivity, "http://m.share-site.example/views/app/works/detail.html?id=" + productInfo.getWorksId(), productInfo.getWorksName(),
						"哇，" + artistInfo.getName() + "小朋友参加了“我的家”全国少年儿童绘画大赛！大家多多支持，为宝贝点赞吧！" + "http://m.share-site.example/views/app/works/detail.html?id=" + productInfo.getWorksId(),
						productInfo.getPath());
				shareDialog.dismiss();
			}
		});
		shareDialog.qqClickBtn(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtils.getInstance(mActivity).shareQQ(mActivity, "http://m.share-site.example/views/app/works/detail.html?id=" + productInfo.getWorksId(), productInfo.getWorksName(),
						"哇，" + artistInfo.getName() + "小朋友参加了“我的家”全国少年儿童绘画大赛！大家多多支持，为宝贝点赞吧！", productInfo.getPath());
				shareDialog.dismiss();
			}
		});
		shareDialog.wxClickBtn(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtils.getInstance(mActivity).shareWX(mActivity, "http://m.share-site.example/views/app/works/detail.html?id=" + productInfo.getWorksId(), productInfo.getWorksName(),
						"哇，" + artistInfo.getName() + "小朋友参加了“我的家”全国少年儿童绘画大赛！大家多多支持，为宝贝点赞吧！", productInfo.getPath());
				shareDialog.dismiss();
			}
		});
	}

	private void getIsLoginUser() {
		// The work owner's id from the artist reply is compared with the current user's id. For
		// the owner, status "3" fills the counts header, and any other status turns off both
		// pull-to-load-more and pull-to-refresh. Non-owners, and the case where isUserData() is
		// true, just fill the counts.
		if (!LApplication.isUserData()) {
			if (userInfo.getId().equals(LApplication.getUserData().getUserInfo().getId())) {
				if ("3".equals(productInfo.getWorksStatus())) {
					mHeadView2.updateData(productInfo.getCommentNum(), productInfo.getVotenum());
				} else {
					pullToRefreshView_listview.setEnablePullLoadMoreDataStatus(false);
					pullToRefreshView_listview.setEnablePullTorefresh(false);
				}

			} else {
				mHeadView2.updateData(productInfo.getCommentNum(), productInfo.getVotenum());
			}

		} else {
			mHeadView2.updateData(productInfo.getCommentNum(), productInfo.getVotenum());
		}
	}

	/**
	 * 作品赛制中加入底部菜单的评论点赞分享布局，会有动画加进去
	 */
	private void showAnim(boolean show) {
		if (show) {

			AnimatorSet animatorSet = new AnimatorSet();
			// Slides the bar up 90 px into place while its alpha dips to 0.25 and back, over 800
			// ms; the bar is made visible right after the start.
			animatorSet.playTogether(ObjectAnimator.ofFloat(layout_share_comment_num, "translationY", 90, 0), ObjectAnimator.ofFloat(layout_share_comment_num, "alpha", 1f, 0.25f, 1f));
			animatorSet.setDuration(800).start();
			layout_share_comment_num.setVisibility(View.VISIBLE);
		} else {
			// The bar stays visible while it slides down 90 px and fades, then is set GONE after
			// 750 ms, just before the 800 ms animation ends.
			layout_share_comment_num.setVisibility(View.VISIBLE);

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(ObjectAnimator.ofFloat(layout_share_comment_num, "translationY", 0, 90), ObjectAnimator.ofFloat(layout_share_comment_num, "alpha", 1f, 1f, 0.25f));
			animatorSet.setDuration(800).start();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					layout_share_comment_num.setVisibility(View.GONE);
				}
			}, 750);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so EventBus stops delivering events to this
		// finished activity.
		EventBus.getDefault().unregister(this);
	}
}
