/*
 * Date helpers for profile and comment display: birthday parsing, zodiac animal, star sign, full
 * age and relative comment time. getage parses its input through StringDateFormat.
 */
package ralbevel.myhome.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：生日解析、生肖、星座、年龄、评论时间
 */
public class DateFormatUtils {

    private static final String ZODIAC = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    private static final String[] CONSTELLATIONS = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * First day of the sign that begins in each Calendar month, indexed like CONSTELLATIONS.
     */
    private static final int[] CONSTELLATION_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * "yyyy-M-d" 转日期，格式错误返回 null
     */
    public static Date StringDateFormat(String date) {
        try {
            // Digit counts are not fixed when parsing, so single-digit months and days are
            // accepted. Lenient parsing rolls out-of-range values over into the next field.
            return new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 生肖（按公历年份）
     */
    public static String getZodica(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // A year with (year - 4) % 12 == 0 maps to the first character, and the next year to the
        // second.
        int index = (c.get(Calendar.YEAR) - 4) % 12;
        return String.valueOf(ZODIAC.charAt(index < 0 ? index + 12 : index));
    }

    /**
     * 星座
     */
    public static String getConstellation(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int month = c.get(Calendar.MONTH);
        // Before the cut-off day the previous month's sign applies: month 0, day 15 gives -1,
        // which wraps to 11.
        int index = c.get(Calendar.DAY_OF_MONTH) < CONSTELLATION_DAYS[month] ? month - 1 : month;
        return CONSTELLATIONS[index < 0 ? 11 : index];
    }

    /**
     * 由生日 "yyyy-M-d" 算周岁
     */
    public static int getage(String birthday) {
        Calendar birth = Calendar.getInstance();
        // Unparseable text makes StringDateFormat return null, which is passed straight to
        // setTime, so the input must parse.
        birth.setTime(StringDateFormat(birthday));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH), birthMonth = birth.get(Calendar.MONTH);
        if (nowMonth < birthMonth || (nowMonth == birthMonth
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 评论时间：刚刚 / N分钟前 / N小时前 / N天前 / yyyy-MM-dd
     */
    public static String getCommentTimeStr(long time) {
        // A future time gives negative minutes and so 刚刚; 90 minutes gives 1小时前.
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
