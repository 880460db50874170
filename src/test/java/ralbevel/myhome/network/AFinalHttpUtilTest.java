/*
 * Checks that a request to an address with no listener still answers through AFinalHttpUtil's
 * callback. The answer must arrive on the main looper thread, carry the task type passed in, and
 * have a timeout or no-network code.
 */
package ralbevel.myhome.network;

import android.os.Looper;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralbevel.myhome.TestSupport;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.MD5Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AFinalHttpUtilTest {
    private Result result;
    private Thread thread;

    private Result post(String url, AjaxParams params) {
        // Cleared first, so that waitFor does not accept an earlier answer.
        result = null;
        AFinalHttpUtil.getHttp().post(5, url, params, new ResponseListenerXutils() {
            @Override
            public void onResponseSuccess(Result r) {
                thread = Thread.currentThread();
                result = r;
            }
        });
        TestSupport.waitFor(() -> result != null);
        // The listener must run on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), thread);
        assertEquals(5, result.getTaskType());
        return result;
    }

    private AjaxParams login(String password) {
        AjaxParams params = new AjaxParams();
        params.put("mobile", "13800000002");
        params.put("password", MD5Utils.getMD5Str(password));
        return params;
    }

    @Test
    public void noServerAnswersTimeOutOrNoNetwork() {
        // Port 1 on the loopback address is expected to have nothing listening, so the request
        // fails. Either failure code is accepted, and the assertion message shows the code
        // actually returned.
        Result r = post("http://127.0.0.1:1/mobile/login/authentication/login.do", login("123456"));
        assertFalse(r.isSuccess());
        assertTrue(r.getReturnCode(), r.getReturnCode().equals("TIME_OUT") || r.getReturnCode().equals("NO_NETWORK"));
    }
}
