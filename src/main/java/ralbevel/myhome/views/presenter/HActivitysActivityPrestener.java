/*
 * Loads one page of activities for HActivitysActivity. getActivitysList shows the activity's
 * loading indicator and posts type, page size and page number as strings. On response it hides the
 * indicator. It then either parses the "aList" array and hands it, with the caller's flag, to the
 * view interface, or toasts the error message through the activity.
 */
package ralbevel.myhome.views.presenter;

import ralbevel.myhome.bean.data.ActivitysData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.activity.HActivitysActivity;
import ralbevel.myhome.views.iview.IHActivitysActivityView;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

public class HActivitysActivityPrestener {

    private IHActivitysActivityView ihActivitysActivityView;
    private HActivitysActivity activity;

    public HActivitysActivityPrestener(HActivitysActivity activity, IHActivitysActivityView ihActivitysActivityView) {
        this.ihActivitysActivityView = ihActivitysActivityView;
        this.activity = activity;
    }

    /**
     * refreshOrLoadMore is not used here. It is captured as final and handed back unchanged with
     * the page.
     */
    public void getActivitysList(String type, int pageNo, int pageSize, final Boolean refreshOrLoadMore) {
        activity.showLoading();

        AjaxParams params = new AjaxParams();
        params.put("type", "" + type);
        params.put("pageSize", "" + pageSize);
        params.put("pageNo", "" + pageNo);
        // TaskType.GET_ACTIVITYS tags this request. The listener is anonymous, so it does not check the id.
        AFinalHttpUtil.getHttp().post(TaskType.GET_ACTIVITYS, UrlConst.GET_ACTIVITYS, params, new ResponseListenerXutils() {
            @Override
            public void onResponseSuccess(Result result) {
                // The indicator is dismissed before the success check, so it closes on both
                // outcomes.
                activity.dismissLoading();
                if (result.isSuccess()) {
                    Map<String, String> map = JsonUtil.getMapStr(result.getData());
                    List<ActivitysData> aList = JsonUtil.getListObj(map.get("aList"), ActivitysData.class);
                    ihActivitysActivityView.getActivityData(refreshOrLoadMore, aList);
                } else {
                    // On failure the view is not called, so it receives nothing for this page.
                    PrintUtils.ToastMakeText(activity, result.getErrMsg());
                }
            }
        });
    }
}
