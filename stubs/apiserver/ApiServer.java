// API server replacement for MyHome: the HTTP API the app reaches through UrlConst.SERVICE_URL and
// WEB_SERVICE_URL, rebuilt on the JDK's com.sun.net.httpserver from this app's callers. It listens on
// 127.0.0.1 (port from -Dmyhome.port, default 8089), takes form-encoded or multipart POSTs and answers
// {"returnCode","msg","data"} with data as JSON text ("1000" = success; votes over the daily limits get
// "1002"/"1003"). Data lives in memory (Store), seeded from the classpath resource apiserver/seed.json
// (or stubs/apiserver/seed.json). Pictures are served at /pic/<name>, the update file at
// /download/myhome.apk, and the H5 pages the app opens as plain HTML.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Store store;
    private final Map<String, Function<Map<String, String>, Store.Reply>> routes = new HashMap<>();

    public static void main(String[] args) throws Exception {
        ApiServer s = start(Integer.getInteger("myhome.port", 8089));
        System.out.println("MyHome API server on http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + server.getAddress().getPort() + "/", seedText());
        route();
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private static String seedText() throws IOException {
        InputStream in = ApiServer.class.getClassLoader().getResourceAsStream("apiserver/seed.json");
        if (in == null) in = new FileInputStream("stubs/apiserver/seed.json");
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private void route() {
        Store s = store;
        routes.put("mobile/mobileAuthentication/register.do", s::register);
        routes.put("mobile/mobileAuthentication/getMobileVerificationCode.do", s::smsCode);
        routes.put("mobile/mobileAuthentication/getMobileUpdatePwd.do", s::resetPassword);
        routes.put("mobile/login/authentication/login.do", s::login);
        routes.put("mobile/mobileAuthentication/isHaveToken.do", s::hasToken);
        routes.put("mobile/mobileAuthentication/getThirdVerificationCode.do", s::thirdCode);
        routes.put("mobile/mobileAuthentication/theThirdPartyRegister.do", s::thirdRegister);
        routes.put("mobile/mobileAuthentication/getActivateCode.do", s::activateCode);
        routes.put("mobile/mobileAuthentication/activate.do", s::activate);
        routes.put("mobile/version/getVersion.do", s::version);
        routes.put("mobile/advertise/getAdvertise.do", s::advertise);
        routes.put("mobile/page/get.do", s::banners);
        routes.put("mobile/activity/getActivityList.do", s::activityList);
        routes.put("mobile/activity/getNewActivityList.do", s::hotActivities);
        routes.put("mobile/parameter/getParameter.do", s::parameter);
        routes.put("mobile/tag/getTagList.do", s::tags);
        routes.put("mobile/baseDataDictionary/getMobileEnterpriseSort.do", s::companyTypes);
        routes.put("mobile/home/newindexWorks.do", s::indexWorks);
        routes.put("mobile/home/indexArtist.do", s::indexArtists);
        routes.put("mobile/home/indexInWorks.do", s::finalistWorks);
        routes.put("mobile/home/indexInArtist.do", s::finalistArtists);
        routes.put("mobile/artist/getAWH.do", s::search);
        routes.put("mobile/artist/getArtistGameWorks.do", s::artistWorks);
        routes.put("mobile/works/getWorks.do", s::getWork);
        routes.put("mobile/artist/getArtistInfo.do", s::artistInfo);
        routes.put("mobile/voting/addVoting.do", s::vote);
        routes.put("mobile/comment/addComment.do", s::addComment);
        routes.put("mobile/comment/getComments.do", s::commentList);
        routes.put("mobile/works/deleteWorks.do", s::deleteWork);
        routes.put("mobile/picture/upload.do", s::upload);
        routes.put("mobile/works/newAddWork.do", s::addWork);
        routes.put("mobile/works/newUpdateWorks.do", s::editWork);
        routes.put("mobile/game/addGameWorks.do", s::submitWorks);
        routes.put("mobile/game/newAddCompetition.do", s::addCompetition);
        routes.put("mobile/user/getMobileUser.do", s::getUser);
        routes.put("mobile/teacher/getMobileTeacher.do", s::getUserById);
        routes.put("mobile/helpChildren/getMobileHelpChildren.do", s::getUserById);
        routes.put("mobile/sponsors/getMobileSponsors.do", s::getUserById);
        routes.put("mobile/user/addUserMobiel.do", s::updateUser);
        routes.put("mobile/artist/updateArtistInfo.do", s::updateArtistNew);
        routes.put("mobile/login/authentication/updateArtistInfo.do", s::updateArtistOld);
        routes.put("mobile/login/authentication/updateArtistInfoImg.do", s::artistImg);
        routes.put("mobile/sponsors/addMobileSponsors.do", s::addSponsors);
        routes.put("mobile/teacher/addMobileTeacher.do", s::addTeacher);
        routes.put("mobile/helpChildren/addMobileHelpChildren.do", s::addChildren);
        routes.put("mobile/sponsors/updateMobileSponsors.do", s::updateSponsors);
        routes.put("mobile/teacher/updateMobileTeacher.do", s::updateTeacher);
        routes.put("mobile/helpChildren/updateMobileHelpChildren.do", s::updateChildren);
        routes.put("mobile/teacher/updateAuthenticationCheck.do", s::updateCheck);
        routes.put("mobile/WithPicture/addMobileWithPicture.do", s::addPicture);
        routes.put("mobile/WithPicture/updateMobileWithPicture.do", s::updatePicture);
        routes.put("mobile/WithPicture/deleteMobileWithPicture.do", s::deletePicture);
        for (String path : new String[]{"mobile/myBalcony/myBalconyYesOrNo.do", "mobile/wantBuyHouse/byHouseYesOrNo.do",
                "mobile/wantToDecorate/wantToDecorateYesOrNo.do", "mobile/haveToDecorate/haveToDecorateYesOrNo.do"})
            routes.put(path, p -> s.answered(path, p));
        routes.put("mobile/recommendChildren/addRecommendChildren.do", s::addTip);
        routes.put("mobile/recommendChildren/searchThePlaysforme.do", s::tipsToMe);
        routes.put("mobile/recommendChildren/searchTheMyPays.do", s::tipsFromMe);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> p = new HashMap<>();
            if (ex.getRequestURI().getRawQuery() != null) parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (type != null && type.startsWith("multipart/") && m.find()) parseMultipart(body, m.group(1), p);
            else parseForm(new String(body, StandardCharsets.UTF_8), p);
            Function<Map<String, String>, Store.Reply> r = routes.get(path);
            if (r != null) {
                Store.Reply reply;
                synchronized (store) {
                    reply = r.apply(p);
                }
                JSONObject o = new JSONObject();
                o.put("returnCode", reply.code);
                o.put("msg", reply.msg);
                if (reply.data != null) o.put("data", reply.data);
                send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String html;
            synchronized (store) {
                html = store.page(path, p);
            }
            if (html != null) {
                send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("pic/")) {
                byte[] b;
                synchronized (store) {
                    b = store.picture(path.substring(4));
                }
                String t = Store.imageType(b);
                send(ex, 200, t == null ? "application/octet-stream" : t, b);
            } else if (path.equals("download/myhome.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", "MyHome update package".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "application/json;charset=UTF-8", "{\"returnCode\":\"1001\",\"msg\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8", "{\"returnCode\":\"1001\",\"msg\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> p) throws UnsupportedEncodingException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Text parts become params; file parts become params holding the file as Base64 (as the app sends pictures). */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> p) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start);
            int head = indexOf(body, headEnd, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            int from = head + 4, to = Math.max(from, next - 2);
            if (m.find()) {
                String value = headers.contains("filename=")
                        ? Base64.getEncoder().encodeToString(Arrays.copyOfRange(body, from, to))
                        : new String(body, from, to - from, StandardCharsets.UTF_8);
                p.put(m.group(1), value);
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] b, byte[] x, int from) {
        outer:
        for (int i = from; i <= b.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }
}
