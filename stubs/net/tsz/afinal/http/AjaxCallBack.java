// Stand-in for AFinal AjaxCallBack: the main-thread callbacks of FinalHttp; written from this app's callers.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public boolean isProgress() {
        return false;
    }

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
