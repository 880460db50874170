/*
 * Single-method callback through which AFinalHttpUtil.post delivers a Result for both success and
 * failure.
 */
package ralbevel.myhome.network;

public interface ResponseListenerXutils {
    /**
     * 响应回调，成功与失败都会返回，可判断其错误类型
     *
     * @param result
     */
    public void onResponseSuccess(Result result);
}
