/*
 * Checks that each of the five info screens shows the fields of a profile loaded from the server's
 * user endpoint. open() fetches the profile with profile() and passes it as the user_data extra.
 * The extra is either turned into a UserData object or left as the raw JSON string for the screen
 * that reads it as text. shows() then compares pairs of view id and expected text. The lucky-child
 * screen is also checked for which delete icons are visible.
 */
package ralbevel.myhome.views.activity.othercenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.tsz.afinal.http.AjaxParams;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.utils.JsonUtil;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InfoActivitiesTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Posts the id to the user endpoint and returns the data part, a JSON string, for open() to
     * pass on as is or parsed.
     */
    private static String profile(String userId) {
        AjaxParams p = new AjaxParams();
        p.put("id", userId);
        return TestSupport.post(32, UrlConst.GET_USER, p).getData();
    }

    /** Starts an info screen with user_data as a UserData object (or, where the screen reads it so, as JSON). */
    private static Activity open(Class<? extends Activity> screen, String userId, boolean json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Only the lucky-child screen is opened with json true here.
        if (json) {
            intent.putExtra("user_data", profile(userId));
        } else {
            intent.putExtra("user_data", JsonUtil.getObj(profile(userId), UserData.class));
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void shows(Activity a, Object... idText) {
        // idText alternates a view id (an Integer) and its expected text, stepping by two. With an
        // odd length, the last id has no partner and the read at i + 1 goes out of bounds.
        for (int i = 0; i < idText.length; i += 2) {
            assertEquals(idText[i + 1], ((TextView) a.findViewById((Integer) idText[i])).getText().toString());
        }
    }

    @Test
    public void eachInfoScreenShowsThePersonsFields() {
        // User 2 on the artist screen. The sex, birthday, zodiac, star sign, nation, origin,
        // school and favourite cartoon come straight from the profile.
        shows(open(ArtistInfoActivty.class, "2", false), R.id.textView_title, "王小明的资料", R.id.text_name, "王小明",
                R.id.tv_male, "男", R.id.tv_birthday, "2014-5-20", R.id.tv_zodic, "马", R.id.tv_constellation, "金牛座",
                R.id.text_nation, "汉族", R.id.text_origin, "浙江杭州", R.id.text_school, "杭州市学军小学", R.id.text_lovecat, "哆啦A梦");
        // User 5 on the teacher screen, which adds city, company and contact info to the shared
        // fields.
        shows(open(TeacherInfoActivty.class, "5", false), R.id.textView_title, "李芳的个人资料", R.id.text_name, "李芳",
                R.id.tv_male, "女", R.id.tv_birthday, "1980-3-15", R.id.text_nation, "汉族", R.id.text_city, "浙江省 杭州市 西湖区",
                R.id.text_company, "杭州市学军小学", R.id.text_info, "13800000005", R.id.tv_zodic, "猴", R.id.tv_constellation, "双鱼座");
        // User 6 on the sponsor screen, which shows only the title, name and contact info.
        shows(open(SponsorInfoActivty.class, "6", false), R.id.textView_title, "我的家装饰有限公司的资料",
                R.id.text_name, "我的家装饰有限公司", R.id.text_info, "13800000006");
        // User 1 on the general-user screen, with job and city among the fields.
        shows(open(CommonInfoActivty.class, "1", false), R.id.textView_title, "张三用户资料", R.id.text_name, "张三",
                R.id.tv_male, "男", R.id.text_nation, "汉族", R.id.tv_birthday, "1985-6-12", R.id.text_work, "设计师",
                R.id.text_info, "13800000001", R.id.tv_zodic, "牛", R.id.tv_constellation, "双子座", R.id.text_city, "浙江省 杭州市 西湖区");
        // The lucky-child screen reads user_data as a JSON string, so this one is opened with json
        // true.
        Activity child = open(LuckyChildInfoActivty.class, "7", true);
        shows(child, R.id.textView_title, "TA的故事", R.id.text_wish, "拥有一间明亮的小书房", R.id.text_needmoney, "5000",
                R.id.text_nowinfo, "家住山区，房子漏雨，想有一间自己的小书房。", R.id.text_onthing, "帮奶奶一起种了一片向日葵。");
        // For this profile the second delete icon shows and the third is hidden.
        assertEquals(View.VISIBLE, child.findViewById(R.id.img_del_2).getVisibility());
        assertEquals(View.GONE, child.findViewById(R.id.img_del_3).getVisibility());
    }
}
