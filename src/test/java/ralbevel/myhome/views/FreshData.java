package ralbevel.myhome.views;

import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ralbevel.myhome.TestSupport;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.MD5Utils;

/** Fresh users and passed works made through the server's own endpoints, so tests change no seeded data. */
public final class FreshData {
    private static final AtomicInteger next = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

    private FreshData() {
    }

    private static AjaxParams params(String... kv) {
        AjaxParams p = new AjaxParams();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return p;
    }

    /** Registers a new general user (password 123456) and answers it as the login gives it. */
    public static UserData user() {
        String mobile = "139" + String.format("%08d", next.incrementAndGet());
        String code = TestSupport.post(1, UrlConst.GET_MOBILE_CODE, params("mobile", mobile, "type", "0")).getData();
        String md5 = MD5Utils.getMD5Str("123456");
        TestSupport.post(2, UrlConst.USER_REGISTER, params("mobile", mobile, "name", "u" + mobile, "password", md5, "code", code));
        return JsonUtil.getObj(TestSupport.post(5, UrlConst.USER_LOGIN, params("mobile", mobile, "password", md5)).getData(), UserData.class);
    }

    /** A new painter with n works that passed review (newest last); remove them with delete. */
    public static List<ProductInfo> works(int n) {
        String userId = user().getUserInfo().getId();
        List<ProductInfo> works = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < n; i++) {
            String data = TestSupport.post(6, UrlConst.ADD_COMPETITION, params("userId", userId, "name", "新画家",
                    "work_name", "新作" + next.incrementAndGet(), "worksPath", UrlConst.SERVICE_URL + "pic/fresh.png")).getData();
            works.add(JsonUtil.getObj(JsonUtil.getString(data, "works"), ProductInfo.class));
            ids.append(i == 0 ? "" : ",").append(works.get(i).getWorksId());
        }
        TestSupport.post(17, UrlConst.ADD_CHEK_PRODUCT, params("ids", ids.toString(), "userId", userId, "status", "3"));
        return works;
    }

    /** The painter's user id, as the work lists give it with each work. */
    public static String userIdOf(ProductInfo work) {
        String data = TestSupport.post(15, UrlConst.GET_ARTIST_INFO, params("id", work.getArtist_id())).getData();
        return JsonUtil.getObj(data, UserData.class).getUserInfo().getId();
    }

    public static void delete(List<ProductInfo> works) {
        for (ProductInfo w : works) TestSupport.post(12, UrlConst.DELETE_PRODUCT, params("id", w.getWorksId()));
    }
}
