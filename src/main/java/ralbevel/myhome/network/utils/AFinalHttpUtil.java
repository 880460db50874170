/*
 * Wraps one shared FinalHttp client, reached through a lazily created singleton, for GET and POST
 * calls that log the URL and parameters before sending. The post path turns every outcome into a
 * Result. A reply body is HTML-unescaped and parsed as JSON, and a reply that yields no object
 * becomes NO_DATA. A failure becomes TIME_OUT or NO_NETWORK, depending on whether any network is
 * connected. The caller's task type is stamped on each Result before the listener's
 * onResponseSuccess runs, which happens for failures too. getParams builds request parameters from
 * a JSON string.
 */
package ralbevel.myhome.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;

import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringEscapeUtils;

public class AFinalHttpUtil {

    public static final String CHARSET = "UTF-8";
    /**
     * Created lazily by getHttp; the lock guards creation so that concurrent first calls build
     * only one instance.
     */
    private static AFinalHttpUtil httpUtil;
    private static Object lock = new Object();

    public static AFinalHttpUtil getHttp() {
        if (httpUtil == null) {
            synchronized (lock) {
                if (httpUtil == null) {
                    httpUtil = new AFinalHttpUtil();
                }
            }
        }
        return httpUtil;
    }

    public FinalHttp finalHttp;

    /**
     * Private, so instances come only through getHttp. The single FinalHttp built here serves
     * every request made through this class, with a 15000 ms (15 second) timeout.
     */
    private AFinalHttpUtil() {
        if (finalHttp == null) {
            finalHttp = new FinalHttp();
            finalHttp.configTimeout(15000);
        }
    }

    /**
     * 默认Get请求
     *
     * @param urlPath
     * @param params
     * @param callBack
     */
    public void get(String urlPath, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        showParams(urlPath, params);
        finalHttp.get(urlPath, params, callBack);
    }

    /**
     * 默认Get请求
     *
     * @param urlPath
     * @param callBack
     */
    public void get(String urlPath, AjaxCallBack<? extends Object> callBack) {
        showParams(urlPath, null);
        finalHttp.get(urlPath, callBack);
    }

    /**
     * 默认post请求
     *
     * @param urlPath
     * @param params           传入的参数
     * @param responseListenerXutils 自定义响应监听
     */
    public void post(final int taskType, String urlPath, AjaxParams params,
                     final ResponseListenerXutils responseListenerXutils) {
        showParams(urlPath, params);
        // The anonymous callback captures taskType and the listener and expects a String body; its
        // empty onStart and onLoading ignore progress.
        finalHttp.post(urlPath, params, new AjaxCallBack<String>() {
            @Override
            public boolean isProgress() {
                return super.isProgress();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onSuccess(String resultStr) {
                PrintUtils.log("CallBack-->>", resultStr);
                Result result = null;
                // A null or empty body skips parsing. The body is HTML-unescaped first, so
                // entities such as &quot; become real characters the JSON parser can read.
                if (!TextUtils.isEmpty(resultStr)) {
                    result = JsonUtil.getObj(StringEscapeUtils.unescapeHtml4(resultStr), Result.class);
                }
                // Covers both an empty body and a parse that produced no object, so the listener
                // always receives a non-null Result.
                if (result == null) {
                    result = new Result();
                    result.setReturnCode("NO_DATA");
                    result.setMsg("没有数据");
                }
                // The task type lets one listener that serves several requests tell their replies
                // apart; for example, a listener passed to two posts with types 1 and 2 can switch
                // on the stamped value.
                result.setTaskType(taskType);
                responseListenerXutils.onResponseSuccess(result);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                PrintUtils.log("CallBack-->>", "" + errorNo + "<<->>" + strMsg);
                Result result = new Result();
                // The error number and message are only logged. The code is chosen solely by
                // whether some network is connected.
                if (isNetworkAvailable()) {
                    result.setReturnCode("TIME_OUT");
                    result.setMsg("连接超时");
                } else {
                    result.setReturnCode("NO_NETWORK");
                    result.setMsg("您的网络信号不太好，请检查下再试吧");
                }
                result.setTaskType(taskType);
                responseListenerXutils.onResponseSuccess(result);
            }

            // Scans every network the ConnectivityManager reports and returns true on the first
            // one in the CONNECTED state; a null array counts as offline.
            private boolean isNetworkAvailable() {
                ConnectivityManager mgr = (ConnectivityManager) LApplication.getContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo[] info = mgr.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * 打印请求参数
     *
     * @param urlPath
     * @param paramMap
     */
    private void showParams(String urlPath, AjaxParams paramMap) {
        if (paramMap != null) {
            PrintUtils.log("HTTP", urlPath + "?" + paramMap.toString());
        } else {
            PrintUtils.log("HTTP", urlPath);
        }
    }

    /**
     * 由JSON字符串获取请求AjaxParams
     *
     * @param str
     * @return AjaxParams
     */
    public static AjaxParams getParams(String str) {
        // A null string returns empty params. Otherwise each key and value in the map from
        // JsonUtil.getMapStr is copied in, e.g. {"page":"1"} gives the parameter page=1.
        AjaxParams params = new AjaxParams();
        if (str != null) {
            Map<String, String> map = JsonUtil.getMapStr(str);
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                params.put(key.toString(), value.toString());
            }
        }
        return params;
    }
}
