// In-memory data of the MyHome API server replacement (see ApiServer): seeded from seed.json,
// one method per endpoint, each returning the Reply that ApiServer sends as
// {"returnCode","msg","data"}. Written from this app's callers.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

class Store {
    static final String OK = "1000", FAIL = "1001";
    static final String[] PRIVATE = {"password", "tokens", "answers", "regionCode"};
    static final String[] USER_FIELDS = {"nickName", "nation", "profession", "mobile", "male", "birthday", "zodiac",
            "constellation", "img"};
    static final String[] ARTIST_FIELDS = {"name", "nation", "school", "idCode", "parentMobile", "referrerSchool",
            "referrerMobile", "teacher", "teacherMobile", "instructor", "instructorMobile", "origin", "cartoon", "male",
            "birthday", "zodiac", "constellation", "trainingInstitution", "alipayAccount", "weChatAccount",
            "bankAccount", "status", "img"};
    static final String[] TEACHER_FIELDS = {"name", "male", "birthday", "zodiac", "constellation", "workUnit", "mobile",
            "nation", "img", "celtyl", "status"};
    static final String[] SPONSOR_FIELDS = {"companyName", "mobile", "address", "enterpriseProperty", "scale",
            "registeredFund", "legalPerson", "linkman", "email", "fax", "companyProfile", "enterpriseSort",
            "certificateType", "companyUrl", "logo", "idCodePositive", "idCodeBack", "businessLicense", "certificate",
            "status"};
    static final String[] CHILD_FIELDS = {"name", "nation", "zodiac", "constellation", "birthday", "parentMobile",
            "origin", "address", "male", "currentStatus", "wish", "dreamFund", "significative", "alipayAccount",
            "bankAccount", "weChatAccount", "img", "idCode", "parnetIdCode", "status"};
    static final List<String> IMAGES = Arrays.asList("img", "logo", "idCodePositive", "idCodeBack", "businessLicense",
            "certificate", "celtyl");
    static final Map<String, String> THUMBS = new HashMap<>();

    static {
        THUMBS.put("logo", "thumbnailLogo");
        THUMBS.put("businessLicense", "tBusinessLicense");
        THUMBS.put("idCodePositive", "idCodePositiveThum");
        THUMBS.put("idCodeBack", "idCodeBackThum");
    }

    static class Reply {
        final String code, msg, data;

        Reply(String code, String msg, String data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    final String base;
    final JSONObject seed;
    final List<JSONObject> users, works, comments, tips;
    final Map<String, byte[]> pics = new HashMap<>();
    final Map<String, Float> ratios = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Map<String, Integer>> votes = new HashMap<>();
    final Random random = new Random();
    int nextId = 10000;

    Store(String base, String seedText) {
        this.base = base;
        seed = JSON.parseObject(seedText.replace("{base}", base));
        users = list("users");
        works = list("works");
        comments = list("comments");
        tips = list("tips");
    }

    private List<JSONObject> list(String key) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : seed.getJSONArray(key)) l.add((JSONObject) o);
        return l;
    }

    // ---------------------------------------------------------------- helpers

    static Reply ok(String msg, Object data) {
        return new Reply(OK, msg, data == null ? null : data instanceof String ? (String) data : JSON.toJSONString(data));
    }

    static Reply fail(String code, String msg) {
        return new Reply(code, msg, null);
    }

    static Reply fail(String msg) {
        return fail(FAIL, msg);
    }

    static JSONObject map(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    static int num(Object v, int def) {
        try {
            return v == null ? def : (int) Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static <T> List<T> page(List<T> l, Map<String, String> p) {
        int no = Math.max(1, num(p.get("pageNo"), 1)), size = Math.max(1, num(p.get("pageSize"), 10));
        int from = Math.min(l.size(), (no - 1) * size);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    static <T> JSONArray each(List<T> l, Function<T, Object> f) {
        JSONArray a = new JSONArray();
        for (T t : l) a.add(f.apply(t));
        return a;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    String newCode(String mobile) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(mobile, code);
        return code;
    }

    boolean useCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) return false;
        codes.remove(mobile);
        return true;
    }

    static String sex(JSONObject o) {
        String m = o.getString("male");
        return "true".equals(m) ? "男" : "false".equals(m) ? "女" : "";
    }

    static String age(String birthday) {
        try {
            String[] a = birthday.split("-");
            LocalDate b = LocalDate.of(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            return String.valueOf(Period.between(b, LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Region codes from the province down to the given code. */
    List<String> regionChain(String code) {
        List<String> l = new ArrayList<>();
        JSONObject regions = seed.getJSONObject("regions");
        while (!empty(code) && regions.containsKey(code) && l.size() < 3) {
            l.add(0, code);
            code = regions.getJSONObject(code).getString("parent");
        }
        return l;
    }

    // ---------------------------------------------------------------- pictures

    static String imageType(byte[] b) {
        if (b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 12 && b[0] == 'R' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B') return "image/webp";
        return null;
    }

    /** Stores a Base64 picture (form field or uploaded file) and returns its URL, or null if it is no picture. */
    String savePicture(String b64) {
        if (empty(b64)) return null;
        byte[] b;
        try {
            b = Base64.getMimeDecoder().decode(b64.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return null;
        }
        String type = imageType(b);
        if (type == null) return null;
        String name = "up" + newId() + "." + type.substring(6);
        pics.put(name, b);
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(b));
            if (img != null) ratios.put(name, img.getWidth() / (float) img.getHeight());
        } catch (IOException ignored) {
        }
        return base + "pic/" + name;
    }

    /** Bytes of a stored picture; any other name gets a small solid PNG whose colour comes from the name. */
    byte[] picture(String name) throws IOException {
        byte[] b = pics.get(name);
        if (b != null) return b;
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f);
        for (int x = 0; x < 160; x++) for (int y = 0; y < 120; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    float ratio(String url) {
        Float f = url == null ? null : ratios.get(url.substring(url.lastIndexOf('/') + 1));
        return f == null ? 160 / 120f : f;
    }

    // ---------------------------------------------------------------- users

    JSONObject user(String id) {
        for (JSONObject u : users) if (u.getString("id").equals(id)) return u;
        return null;
    }

    JSONObject byMobile(String mobile) {
        for (JSONObject u : users) if (u.getString("loginMobile").equals(mobile)) return u;
        return null;
    }

    /** The login name may be the mobile or the user name chosen at registration. */
    JSONObject account(String name) {
        for (JSONObject u : users)
            if (u.getString("loginMobile").equals(name) || u.getJSONObject("userInfo").getString("name").equals(name))
                return u;
        return null;
    }

    /** The user owning the role record (artist, teacher, sponsors, helpChildren) with this id. */
    JSONObject owner(String role, String id) {
        for (JSONObject u : users) {
            JSONObject r = u.getJSONObject(role);
            if (r != null && r.getString("id").equals(id)) return u;
        }
        return null;
    }

    JSONObject newUser(String mobile, String name, String password) {
        JSONObject info = map("name", name, "nickName", "", "birthday", "", "male", "", "profession", "", "img", "",
                "nation", "", "mobile", mobile, "zodiac", "", "constellation", "");
        JSONObject u = map("id", newId(), "password", password, "type", "1", "loginMobile", mobile,
                "isActivate", "false", "regionCode", "", "userInfo", info);
        users.add(u);
        return u;
    }

    /** The UserData the app reads: the stored user without private keys, with derived names, sex and age. */
    JSONObject userData(JSONObject u) {
        JSONObject d = JSON.parseObject(JSON.toJSONString(u));
        for (String k : PRIVATE) d.remove(k);
        JSONObject info = d.getJSONObject("userInfo");
        info.put("id", u.getString("id"));
        info.put("type", u.getString("type"));
        info.put("sex", sex(info));
        List<String> chain = regionChain(u.getString("regionCode"));
        String[] names = {"", "", ""};
        for (int i = 0; i < chain.size(); i++)
            names[i] = seed.getJSONObject("regions").getJSONObject(chain.get(i)).getString("name");
        d.put("provinceName", names[0]);
        d.put("cityName", names[1]);
        d.put("districtName", names[2]);
        d.put("districtCode", u.getString("regionCode"));
        for (String role : new String[]{"artist", "teacher", "helpChildren"}) {
            JSONObject r = d.getJSONObject(role);
            if (r == null) continue;
            r.put("sex", sex(r));
            r.put("age", age(r.getString("birthday")));
        }
        return d;
    }

    /** Copies the listed fields from the request; pictures arrive as Base64 and are stored. */
    void apply(JSONObject u, JSONObject target, Map<String, String> p, String[] fields) {
        for (String f : fields) {
            String v = p.get(f);
            if (v == null) continue;
            if (IMAGES.contains(f)) {
                v = savePicture(v);
                if (v == null) continue;
                if (THUMBS.containsKey(f)) target.put(THUMBS.get(f), v);
            } else if (f.equals("male")) {
                v = "1".equals(v) ? "true" : "0".equals(v) ? "false" : v;
            }
            if (f.equals("dreamFund")) target.put(f, num(v, 0));
            else target.put(f, v);
        }
        for (String k : new String[]{"region.id", "region_id", "regionId"})
            if (!empty(p.get(k))) u.put("regionCode", regionCode(p.get(k)));
    }

    /** The app's city picker sends a region id, the filter a region code; both are stored as the code. */
    String regionCode(String idOrCode) {
        JSONObject regions = seed.getJSONObject("regions");
        if (regions.containsKey(idOrCode)) return idOrCode;
        for (String code : regions.keySet())
            if (regions.getJSONObject(code).getString("id").equals(idOrCode)) return code;
        return idOrCode;
    }

    Reply profile(JSONObject u) {
        return u == null ? fail("用户不存在") : ok("", userData(u));
    }

    // ---------------------------------------------------------------- account (2 3 4 5 65-71)

    Reply login(Map<String, String> p) {
        JSONObject u = account(p.get("mobile"));
        if (u == null) return fail("用户不存在");
        if (!u.getString("password").equalsIgnoreCase(String.valueOf(p.get("password")))) return fail("密码错误");
        return ok("登录成功", userData(u));
    }

    Reply smsCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (empty(mobile)) return fail("1002", "手机号不能为空");
        boolean register = !"1".equals(p.get("type"));
        JSONObject u = byMobile(mobile);
        if (register && u != null) return fail("1002", "该手机号已注册");
        if (!register && u == null) return fail("1002", "该手机号未注册");
        return ok("验证码已发送", newCode(mobile));
    }

    Reply register(Map<String, String> p) {
        String mobile = p.get("mobile"), name = p.get("name");
        if (empty(mobile) || empty(name) || empty(p.get("password"))) return fail("注册信息不完整");
        if (byMobile(mobile) != null) return fail("该手机号已注册");
        if (account(name) != null) return fail("用户名已存在");
        if (!useCode(mobile, p.get("code"))) return fail("验证码错误");
        newUser(mobile, name, p.get("password"));
        return ok("注册成功", null);
    }

    Reply resetPassword(Map<String, String> p) {
        JSONObject u = byMobile(p.get("mobile"));
        if (u == null) return fail("该手机号未注册");
        if (empty(p.get("password"))) return fail("密码不能为空");
        if (!useCode(p.get("mobile"), p.get("code"))) return fail("验证码错误");
        u.put("password", p.get("password"));
        return ok("修改密码成功", null);
    }

    Reply hasToken(Map<String, String> p) {
        for (JSONObject u : users) {
            JSONObject t = u.getJSONObject("tokens");
            if (t != null && !empty(p.get("token")) && p.get("token").equals(t.getString(p.get("type"))))
                return ok("", userData(u));
        }
        return ok("", "false");
    }

    Reply thirdCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (empty(mobile)) return fail("1002", "手机号不能为空");
        return ok("验证码已发送", map("code", newCode(mobile), "isExist", byMobile(mobile) == null ? "0" : "1"));
    }

    Reply thirdRegister(Map<String, String> p) {
        String mobile = p.get("mobile"), name = p.get("userName");
        if (empty(p.get("token"))) return fail("授权信息不能为空");
        JSONObject u = byMobile(mobile);
        if (u == null && (empty(name) || empty(p.get("password")))) return fail("请设置用户名和密码");
        if (u == null && account(name) != null) return fail("用户名已存在");
        if (!useCode(mobile, p.get("code"))) return fail("验证码错误");
        if (u == null) u = newUser(mobile, name, p.get("password"));
        if (u.getJSONObject("tokens") == null) u.put("tokens", new JSONObject());
        u.getJSONObject("tokens").put(p.get("type"), p.get("token"));
        return ok("绑定成功", userData(u));
    }

    Reply activateCode(Map<String, String> p) {
        if (byMobile(p.get("mobile")) == null) return fail("1002", "该手机号未注册");
        return ok("验证码已发送", newCode(p.get("mobile")));
    }

    Reply activate(Map<String, String> p) {
        JSONObject u = byMobile(p.get("mobile"));
        if (u == null) return fail("该手机号未注册");
        if (!useCode(p.get("mobile"), p.get("code"))) return fail("验证码错误");
        u.put("isActivate", "false");
        return ok("激活成功", null);
    }

    // ---------------------------------------------------------------- start-up data (25 26 77 78 82 76 7 50-52)

    Reply version(Map<String, String> p) {
        return ok("", map("version", seed.getJSONObject("version")));
    }

    Reply advertise(Map<String, String> p) {
        JSONObject a = seed.getJSONObject("advertise");
        return ok("", a == null ? new JSONObject() : map("advertise", a));
    }

    Reply banners(Map<String, String> p) {
        return ok("", map("picList", seed.getJSONArray("banners")));
    }

    JSONObject activity(JSONObject a) {
        JSONObject o = JSON.parseObject(JSON.toJSONString(a));
        o.remove("content");
        o.remove("hot");
        o.put("status", a.getString("type"));
        o.put("time", a.getString("time"));
        return o;
    }

    List<JSONObject> activities() {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : seed.getJSONArray("activities")) l.add((JSONObject) o);
        l.sort(Comparator.comparing((JSONObject a) -> a.getLongValue("time")).reversed());
        return l;
    }

    Reply activityList(Map<String, String> p) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : activities())
            if (empty(p.get("type")) || p.get("type").equals(a.getString("type"))) l.add(a);
        return ok("", map("aList", each(page(l, p), this::activity)));
    }

    Reply hotActivities(Map<String, String> p) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : activities()) if (a.getBooleanValue("hot")) l.add(a);
        return ok("", map("aList", each(l, this::activity)));
    }

    Reply parameter(Map<String, String> p) {
        for (Object o : seed.getJSONArray("parameters"))
            if (((JSONObject) o).getString("id").equals(p.get("id"))) return ok("", map("pa", o));
        return fail("参数不存在");
    }

    Reply tags(Map<String, String> p) {
        return ok("", seed.getJSONArray("tags"));
    }

    Reply companyTypes(Map<String, String> p) {
        JSONArray a = seed.getJSONObject("companyTypes").getJSONArray(p.get("code"));
        return a == null ? fail("类别不存在") : ok("", map("enterpriseSort", a));
    }

    // ---------------------------------------------------------------- works: lists (18 19 72 74 75 16)

    JSONObject work(String id) {
        for (JSONObject w : works) if (w.getString("id").equals(id)) return w;
        return null;
    }

    JSONObject artistOf(JSONObject w) {
        return owner("artist", w.getString("artistId"));
    }

    int commentCount(String worksId) {
        int n = 0;
        for (JSONObject c : comments) if (c.getString("worksId").equals(worksId)) n++;
        return n;
    }

    /** HomeProductionData: a work card with its painter. */
    JSONObject homeWork(JSONObject w) {
        JSONObject u = artistOf(w), a = u.getJSONObject("artist");
        String award = seed.getJSONObject("awards").getString(w.getString("awards"));
        return map("worksId", w.getIntValue("id"), "worksName", w.getString("name"), "path", w.getString("path"),
                "awards", award == null ? "" : award, "votenum", w.getIntValue("votenum"),
                "commentNum", commentCount(w.getString("id")), "img", a.getString("img"), "userId", u.getString("id"),
                "artist_id", a.getString("id"), "artistName", a.getString("name"),
                "male", "true".equals(a.getString("male")) ? 1 : 0, "age", age(a.getString("birthday")),
                "school", a.getString("school"), "description", w.getString("description"));
    }

    /** ProductInfo: a work as the detail and "my works" screens read it. */
    JSONObject productInfo(JSONObject w) {
        String tagName = "";
        for (Object t : seed.getJSONArray("tags"))
            if (((JSONObject) t).getString("id").equals(w.getString("tagId"))) tagName = ((JSONObject) t).getString("name");
        String path = w.getString("path");
        return map("worksId", w.getString("id"), "worksName", w.getString("name"), "path", path,
                "orginpath", w.getString("orginpath"), "description", w.getString("description"),
                "tagId", w.getString("tagId"), "tagName", tagName, "instructor", w.getString("instructor"),
                "instructorMobile", w.getString("instructorMobile"), "worksStatus", w.getString("status"),
                "commentNum", String.valueOf(commentCount(w.getString("id"))),
                "votenum", w.getString("votenum"), "f", w.getFloatValue("f"),
                "picId", path == null ? "" : path.substring(path.lastIndexOf('/') + 1), "wtiId", w.getString("id"),
                "artist_id", w.getString("artistId"), "isCheck", "false");
    }

    /** CompetitionPainterData: a painter card. */
    JSONObject painter(JSONObject u) {
        JSONObject a = u.getJSONObject("artist");
        return map("artistName", a.getString("name"), "img", a.getString("img"), "artist_id", a.getString("id"),
                "userId", u.getString("id"), "age", age(a.getString("birthday")), "sex", sex(a),
                "school", a.getString("school"), "votenum", votesOf(a.getString("id")));
    }

    int votesOf(String artistId) {
        int n = 0;
        for (JSONObject w : works) if (w.getString("artistId").equals(artistId)) n += w.getIntValue("votenum");
        return n;
    }

    /** Competition filters: exact age (0 = any), male "true"/"false" (empty = any), region code. */
    boolean matches(JSONObject u, Map<String, String> p) {
        JSONObject a = u.getJSONObject("artist");
        if (num(p.get("age"), 0) != 0 && !p.get("age").equals(age(a.getString("birthday")))) return false;
        if (!empty(p.get("male")) && !p.get("male").equals(a.getString("male"))) return false;
        return empty(p.get("region_code")) || regionChain(u.getString("regionCode")).contains(p.get("region_code"));
    }

    List<JSONObject> passedArtists() {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject u : users)
            if (u.getJSONObject("artist") != null && "3".equals(u.getJSONObject("artist").getString("status"))) l.add(u);
        return l;
    }

    Reply indexWorks(Map<String, String> p) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject w : works)
            if ((empty(p.get("status")) || p.get("status").equals(w.getString("status"))) && matches(artistOf(w), p))
                l.add(w);
        l.sort("2".equals(p.get("type")) ? Comparator.comparing((JSONObject w) -> w.getIntValue("votenum")).reversed()
                : Comparator.comparing((JSONObject w) -> w.getLongValue("created")).reversed());
        return ok("", map("works", each(page(l, p), this::homeWork)));
    }

    Reply indexArtists(Map<String, String> p) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject u : passedArtists()) if (matches(u, p)) l.add(u);
        l.sort("2".equals(p.get("type"))
                ? Comparator.comparing((JSONObject u) -> votesOf(u.getJSONObject("artist").getString("id"))).reversed()
                : Comparator.comparing((JSONObject u) -> u.getJSONObject("artist").getLongValue("created")).reversed());
        return ok("", map("artists", each(page(l, p), this::painter)));
    }

    /** Works that reached the contest stage (level), filtered by age group and award code (13/14/15 = all of a level). */
    List<JSONObject> finalists(Map<String, String> p) {
        int level = Math.max(1, num(p.get("level"), 0)), award = num(p.get("awards"), 0);
        JSONArray group = empty(p.get("age")) ? null : seed.getJSONObject("ageGroups").getJSONArray(p.get("age"));
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject w : works) {
            int a = num(w.getString("awards"), 0), age = num(age(artistOf(w).getJSONObject("artist").getString("birthday")), -1);
            if (w.getIntValue("level") < level || !"3".equals(w.getString("status"))) continue;
            if (group != null && (age < group.getIntValue(0) || age > group.getIntValue(1))) continue;
            if (award == 13 ? a < 1 || a > 3 : award == 14 ? a < 4 || a > 6 : award == 15 ? a < 7 || a > 12
                    : award != 0 && a != award) continue;
            l.add(w);
        }
        l.sort(Comparator.comparing((JSONObject w) -> w.getIntValue("level") * 100000 + w.getIntValue("votenum")).reversed());
        return l;
    }

    Reply finalistWorks(Map<String, String> p) {
        return ok("", map("works", each(page(finalists(p), p), this::homeWork)));
    }

    Reply finalistArtists(Map<String, String> p) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject w : finalists(p)) if (!l.contains(artistOf(w))) l.add(artistOf(w));
        return ok("", map("artists", each(page(l, p), this::painter)));
    }

    /** ArtistBase: {artistInfo: artist with its user id}. */
    JSONObject artistBase(JSONObject u) {
        JSONObject a = userData(u).getJSONObject("artist");
        a.put("user", map("id", u.getString("id")));
        return map("artistInfo", a);
    }

    Reply search(Map<String, String> p) {
        String words = empty(p.get("words")) ? "" : p.get("words").trim();
        if ("2".equals(p.get("type"))) {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject w : works) {
                String text = w.getString("name") + w.getString("description") + artistOf(w).getJSONObject("artist").getString("name");
                if ("3".equals(w.getString("status")) && text.contains(words)) l.add(w);
            }
            return ok("", map("works", each(page(l, p), w -> map("id", w.getIntValue("id"), "status", w.getIntValue("status"),
                    "votenum", w.getIntValue("votenum"), "name", w.getString("name"),
                    "school", artistOf(w).getJSONObject("artist").getString("school"),
                    "description", w.getString("description"), "commentNum", commentCount(w.getString("id")),
                    "instructor", w.getString("instructor"), "instructorMobile", w.getString("instructorMobile"),
                    "worksPictureItemSet", Arrays.asList(map("picture",
                            map("path", w.getString("path"), "orginpath", w.getString("orginpath")))),
                    "artist", artistBase(artistOf(w))))));
        }
        List<JSONObject> artists = new ArrayList<>(), children = new ArrayList<>();
        for (JSONObject u : passedArtists()) if (u.getJSONObject("artist").getString("name").contains(words)) artists.add(u);
        for (JSONObject u : users) {
            JSONObject c = u.getJSONObject("helpChildren");
            if (c != null && "3".equals(c.getString("status")) && c.getString("name").contains(words)) children.add(u);
        }
        return ok("", map("artist", each(page(artists, p), this::artistBase), "helpChildren", each(page(children, p), u -> {
            JSONObject c = userData(u).getJSONObject("helpChildren");
            c.put("user", map("id", u.getString("id")));
            return c;
        })));
    }

    Reply artistWorks(Map<String, String> p) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject w : works)
            if (w.getString("artistId").equals(p.get("artistId")) && (empty(p.get("status")) || p.get("status").equals(w.getString("status"))))
                l.add(w);
        l.sort(Comparator.comparing((JSONObject w) -> w.getLongValue("created")).reversed());
        return ok("", map("works", each(page(l, p), this::productInfo)));
    }

    // ---------------------------------------------------------------- work detail (13 15/33 20 22 24 12 10 11 17 79-81 6)

    Reply getWork(Map<String, String> p) {
        JSONObject w = work(p.get("id"));
        return w == null ? fail("作品不存在") : ok("", map("data", productInfo(w)));
    }

    Reply artistInfo(Map<String, String> p) {
        JSONObject u = user(p.get("user.id"));
        return profile(u != null ? u : owner("artist", p.get("id")));
    }

    Reply vote(Map<String, String> p) {
        JSONObject u = user(p.get("userId")), w = work(p.get("worksId"));
        if (u == null) return fail("请先登录");
        if (w == null || !"3".equals(w.getString("status"))) return fail("作品不存在");
        Map<String, Integer> today = votes.computeIfAbsent(LocalDate.now() + "|" + u.getString("id"), k -> new HashMap<>());
        int n = today.containsKey(w.getString("id")) ? today.get(w.getString("id")) : 0;
        if (n >= 5) return fail("1002", "你今天已经给该作品点赞过5次啦，明天再来吧");
        if (n == 0 && today.size() >= 10) return fail("1003", "你每天只能给10组作品点赞哦，明天再来吧");
        today.put(w.getString("id"), n + 1);
        w.put("votenum", w.getIntValue("votenum") + 1);
        return ok("点赞成功", map("votenum", w.getIntValue("votenum")));
    }

    Reply addComment(Map<String, String> p) {
        JSONObject u = user(p.get("userId")), w = work(p.get("worksId"));
        if (u == null) return fail("请先登录");
        if (w == null) return fail("作品不存在");
        if (empty(p.get("words"))) return fail("评论内容不能为空");
        comments.add(map("id", newId(), "worksId", w.getString("id"), "userId", u.getString("id"),
                "words", p.get("words"), "createdDatetime", System.currentTimeMillis()));
        return ok("评论成功", map("commentnum", commentCount(w.getString("id"))));
    }

    Reply commentList(Map<String, String> p) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : comments) if (c.getString("worksId").equals(p.get("worksId"))) l.add(c);
        l.sort(Comparator.comparing((JSONObject c) -> c.getLongValue("createdDatetime")).reversed());
        return ok("", map("list", each(page(l, p), c -> map("id", c.getString("id"), "words", c.getString("words"),
                "createdDatetime", c.getLongValue("createdDatetime"),
                "user", map("userInfo", userData(user(c.getString("userId"))).getJSONObject("userInfo"))))));
    }

    Reply deleteWork(Map<String, String> p) {
        JSONObject w = work(p.get("id"));
        if (w == null) return fail("作品不存在");
        works.remove(w);
        comments.removeIf(c -> c.getString("worksId").equals(w.getString("id")));
        return ok("删除成功", null);
    }

    Reply upload(Map<String, String> p) {
        String url = savePicture(p.get("file"));
        return url == null ? fail("请上传图片") : ok("上传成功", map("path", url, "orginPath", url));
    }

    JSONObject newWork(String artistId, Map<String, String> p, String name, String tagId, String path, String orginPath) {
        JSONObject w = map("id", newId(), "artistId", artistId, "name", name, "path", path,
                "orginpath", empty(orginPath) ? path : orginPath, "f", ratio(path), "description", p.get("description"),
                "tagId", tagId, "instructor", p.get("instructor"), "instructorMobile", p.get("instructorMobile"),
                "status", "1", "votenum", 0, "level", 0, "awards", "", "created", System.currentTimeMillis());
        works.add(w);
        return w;
    }

    Reply addWork(Map<String, String> p) {
        JSONObject u = owner("artist", p.get("artistId"));
        if (u == null) return fail("请先认证小画家");
        if (empty(p.get("name")) || empty(p.get("path"))) return fail("作品名称和图片不能为空");
        JSONObject w = newWork(p.get("artistId"), p, p.get("name"), p.get("tagId"), p.get("path"), p.get("orginPath"));
        return ok("上传成功", map("works", productInfo(w)));
    }

    Reply editWork(Map<String, String> p) {
        JSONObject w = work(p.get("worksId"));
        if (w == null) return fail("作品不存在");
        String picture = savePicture(p.get("picture")), path = picture != null ? picture : p.get("path");
        if (!empty(path)) {
            w.put("path", path);
            w.put("orginpath", picture != null || empty(p.get("orginPath")) ? path : p.get("orginPath"));
            w.put("f", ratio(path));
        }
        for (String[] k : new String[][]{{"name", "name"}, {"description", "description"}, {"tagId", "tagId"},
                {"instructor", "instructor"}, {"instructorMobile", "instructorMobile"}})
            if (p.get(k[0]) != null) w.put(k[1], p.get(k[0]));
        return ok("修改成功", null);
    }

    Reply submitWorks(Map<String, String> p) {
        JSONObject u = user(p.get("userId"));
        if (u == null || u.getJSONObject("artist") == null) return fail("请先认证小画家");
        int n = 0;
        for (String id : String.valueOf(p.get("ids")).split(",")) {
            JSONObject w = work(id.trim());
            if (w != null && w.getString("artistId").equals(u.getJSONObject("artist").getString("id"))) {
                w.put("status", empty(p.get("status")) ? "2" : p.get("status"));
                n++;
            }
        }
        return n == 0 ? fail("作品不存在") : ok("提交成功", null);
    }

    /** 6: painter certification with the first work (the params are the author form plus the work). */
    Reply addCompetition(Map<String, String> p) {
        JSONObject u = user(empty(p.get("userId")) ? p.get("user.id") : p.get("userId"));
        if (u == null) return fail("用户不存在");
        JSONObject a = u.getJSONObject("artist");
        if (a == null) {
            a = map("id", newId(), "created", System.currentTimeMillis());
            for (String f : ARTIST_FIELDS) a.put(f, "");
            u.put("artist", a);
        }
        apply(u, a, p, ARTIST_FIELDS);
        if (!empty(p.get("artistPath"))) a.put("img", p.get("artistPath"));
        if (empty(a.getString("status"))) a.put("status", "2");
        u.put("type", empty(p.get("user.userInfo.type")) ? "2" : p.get("user.userInfo.type"));
        String path = empty(p.get("worksPath")) ? savePicture(p.get("path")) : p.get("worksPath");
        if (empty(p.get("work_name")) || empty(path)) return fail("作品名称和图片不能为空");
        JSONObject w = newWork(a.getString("id"), p, p.get("work_name"), p.get("tag_id"), path, p.get("worksOrginPath"));
        return ok("提交成功", map("works", productInfo(w)));
    }

    // ---------------------------------------------------------------- profiles (9 27 28-31 32 34-41 43-57 73)

    Reply getUser(Map<String, String> p) {
        return profile(user(p.get("id")));
    }

    Reply getUserById(Map<String, String> p) {
        return profile(user(p.get("user.id")));
    }

    Reply updateUser(Map<String, String> p) {
        JSONObject u = user(p.get("id"));
        if (u == null) return fail("用户不存在");
        Map<String, String> q = new HashMap<>(p);
        if (q.containsKey("originImg")) q.put("img", q.get("originImg"));
        apply(u, u.getJSONObject("userInfo"), q, USER_FIELDS);
        return ok("修改成功", null);
    }

    Reply updateArtist(String artistId, String userId, Map<String, String> p) {
        JSONObject u = owner("artist", artistId);
        if (u == null) u = user(userId);
        if (u == null || u.getJSONObject("artist") == null) return fail("小画家不存在");
        apply(u, u.getJSONObject("artist"), p, ARTIST_FIELDS);
        return ok("修改成功", null);
    }

    Reply updateArtistNew(Map<String, String> p) {
        return updateArtist(p.get("id"), null, p);
    }

    Reply updateArtistOld(Map<String, String> p) {
        return updateArtist(p.get("aritstId"), p.get("userId"), p);
    }

    Reply artistImg(Map<String, String> p) {
        Map<String, String> q = new HashMap<>();
        q.put("img", p.get("img"));
        return updateArtist(p.get("aritstId"), p.get("aritstId"), q);
    }

    /** 29 30 31: a new role record for the user; the user takes the role's type. */
    Reply addRole(Map<String, String> p, String role, String[] fields, String type, String msg) {
        JSONObject u = user(p.get("user.id"));
        if (u == null) return fail("用户不存在");
        JSONObject r = map("id", newId());
        for (String f : fields) r.put(f, "");
        r.put("status", "1");
        if (role.equals("helpChildren")) r.put("withPictureList", new JSONArray());
        apply(u, r, p, fields);
        u.put(role, r);
        u.put("type", type);
        return ok(msg, role.equals("sponsors") ? r.getString("id") : null);
    }

    Reply addSponsors(Map<String, String> p) {
        return addRole(p, "sponsors", SPONSOR_FIELDS, "5", "提交成功");
    }

    Reply addTeacher(Map<String, String> p) {
        return addRole(p, "teacher", TEACHER_FIELDS, "4", "提交成功");
    }

    Reply addChildren(Map<String, String> p) {
        return addRole(p, "helpChildren", CHILD_FIELDS, empty(p.get("user.userInfo.type")) ? "3" : p.get("user.userInfo.type"), "提交成功");
    }

    Reply updateRole(Map<String, String> p, String role, String[] fields) {
        JSONObject u = owner(role, p.get("id"));
        if (u == null) return fail("资料不存在");
        apply(u, u.getJSONObject(role), p, fields);
        return ok("修改成功", null);
    }

    Reply updateSponsors(Map<String, String> p) {
        return updateRole(p, "sponsors", SPONSOR_FIELDS);
    }

    Reply updateTeacher(Map<String, String> p) {
        return updateRole(p, "teacher", TEACHER_FIELDS);
    }

    Reply updateChildren(Map<String, String> p) {
        return updateRole(p, "helpChildren", CHILD_FIELDS);
    }

    /** 45: submit a certification for review; type 2 artist, 3 lucky child, 4 teacher, 5 sponsor. */
    Reply updateCheck(Map<String, String> p) {
        JSONObject u = user(p.get("user.id"));
        String role = map("2", "artist", "3", "helpChildren", "4", "teacher", "5", "sponsors").getString(p.get("type"));
        if (u == null || role == null || u.getJSONObject(role) == null) return fail("资料不存在");
        u.getJSONObject(role).put("status", empty(p.get("status")) ? "2" : p.get("status"));
        return ok("提交成功", null);
    }

    Reply addPicture(Map<String, String> p) {
        JSONObject u = user(p.get("user.id"));
        if (u == null || u.getJSONObject("helpChildren") == null) return fail("资料不存在");
        String url = savePicture(p.get("originPath"));
        if (url == null) return fail("请上传图片");
        u.getJSONObject("helpChildren").getJSONArray("withPictureList").add(map("id", newId(), "path", url));
        return ok("上传成功", null);
    }

    JSONObject lifePicture(String id) {
        for (JSONObject u : users) {
            JSONObject c = u.getJSONObject("helpChildren");
            if (c == null) continue;
            for (Object o : c.getJSONArray("withPictureList"))
                if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    Reply updatePicture(Map<String, String> p) {
        JSONObject pic = lifePicture(p.get("id"));
        String url = savePicture(p.get("originPath"));
        if (pic == null || url == null) return fail("图片不存在");
        pic.put("path", url);
        return ok("修改成功", null);
    }

    Reply deletePicture(Map<String, String> p) {
        JSONObject pic = lifePicture(p.get("id"));
        if (pic == null) return fail("图片不存在");
        for (JSONObject u : users)
            if (u.getJSONObject("helpChildren") != null) u.getJSONObject("helpChildren").getJSONArray("withPictureList").remove(pic);
        return ok("删除成功", null);
    }

    // ---------------------------------------------------------------- questionnaires (58-61) and tips (62-64)

    /** The questionnaire name is the first folder of the path: mobile/<name>/... */
    static String questionnaire(String path) {
        return path.split("/")[1];
    }

    Reply answered(String path, Map<String, String> p) {
        JSONObject u = user(p.get("user.id"));
        if (u == null) return fail("用户不存在");
        JSONArray a = u.getJSONArray("answers");
        return ok("", a != null && a.contains(questionnaire(path)) ? "true" : "false");
    }

    Reply addTip(Map<String, String> p) {
        JSONObject from = user(p.get("userFrom.id")), to = user(p.get("userTo.id"));
        if (from == null || to == null) return fail("用户不存在");
        if (from == to) return fail("不能给自己打赏");
        if (num(p.get("money"), 0) <= 0) return fail("金额不正确");
        tips.add(map("id", newId(), "fromId", from.getString("id"), "toId", to.getString("id"),
                "money", num(p.get("money"), 0), "message", p.get("message"), "type", p.get("type"),
                "time", System.currentTimeMillis()));
        return ok("打赏成功", null);
    }

    /** HelpOtherData: one tip seen from one side, describing the other person. */
    JSONObject helpData(JSONObject t, JSONObject other) {
        JSONObject d = userData(other), info = d.getJSONObject("userInfo");
        if (!empty(info.getString("nickName"))) info.put("name", info.getString("nickName"));
        JSONObject r = info;
        for (String role : new String[]{"teacher", "helpChildren", "artist"})
            if (d.getJSONObject(role) != null) r = d.getJSONObject(role);
        return map("id", other.getString("id"), "type", other.getString("type"), "img", r.getString("img"),
                "name", r.getString("name"), "sex", r.getString("sex"), "age", r.containsKey("age") ? r.getString("age") : "",
                "message", t.getString("message"), "money", t.getDoubleValue("money"),
                "alipayAccount", r.getString("alipayAccount"), "weChatAccount", r.getString("weChatAccount"),
                "bankAccount", r.getString("bankAccount"));
    }

    Reply tipList(Map<String, String> p, boolean toMe) {
        String me = toMe ? p.get("userTo.id") : p.get("userFrom.id");
        List<JSONObject> l = new ArrayList<>();
        for (int i = tips.size() - 1; i >= 0; i--) {
            JSONObject t = tips.get(i);
            if (t.getString(toMe ? "toId" : "fromId").equals(me) && "1".equals(p.get("type")) == "1".equals(t.getString("type")))
                l.add(t);
        }
        return ok("", map("list", each(page(l, p), t -> helpData(t, user(t.getString(toMe ? "fromId" : "toId"))))));
    }

    Reply tipsToMe(Map<String, String> p) {
        return tipList(p, true);
    }

    Reply tipsFromMe(Map<String, String> p) {
        return tipList(p, false);
    }

    // ---------------------------------------------------------------- H5 pages

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    /** The pages the app opens in H5Activity, or null when the path is no page. */
    String page(String path, Map<String, String> p) {
        JSONObject pg = seed.getJSONObject("pages").getJSONObject(path);
        if (pg != null) return html(pg.getString("title"), "<p>" + esc(pg.getString("text")) + "</p>");
        if (path.equals("mobile/page/activity.do")) {
            for (Object o : seed.getJSONArray("activities")) {
                JSONObject a = (JSONObject) o;
                if (a.getString("id").equals(p.get("id")))
                    return html(a.getString("title"), "<img src=\"" + esc(a.getString("path")) + "\"><p>" + esc(a.getString("content")) + "</p>");
            }
            return html("活动", "<p>活动不存在</p>");
        }
        String[] parts = path.split("/");
        String title = parts.length == 3 ? seed.getJSONObject("questionnaires").getString(parts[1]) : null;
        if (title == null || path.endsWith("YesOrNo.do")) return null;
        JSONObject u = user(p.get("user.id"));
        if (u == null) return html(title, "<p>请先登录</p>");
        if (p.containsKey("answer")) {
            if (u.getJSONArray("answers") == null) u.put("answers", new JSONArray());
            if (!u.getJSONArray("answers").contains(parts[1])) u.getJSONArray("answers").add(parts[1]);
            return html(title, "<p>提交成功，感谢您的参与！</p>");
        }
        return html(title, "<form method=\"post\" action=\"/" + path + "\"><input type=\"hidden\" name=\"user.id\" value=\""
                + esc(u.getString("id")) + "\"><p>请填写您的想法：</p><textarea name=\"answer\"></textarea>"
                + "<p><button type=\"submit\">提交</button></p></form>");
    }
}
