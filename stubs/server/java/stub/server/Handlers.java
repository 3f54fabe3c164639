// Stand-in for the app's API server: one handler per path/cmd the app calls, answers built from the
// app's model classes so the JSON field names stay those the app parses.
package stub.server;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.valbenex.common.util.Md5Utils;
import static com.valbenex.common.util.AppUtils.LINK_ARTICLE;
import static com.valbenex.common.util.AppUtils.LINK_LOG;
import static com.valbenex.common.util.AppUtils.LINK_PHOTOGRAPH;
import static com.valbenex.common.util.AppUtils.LINK_USER;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.LoginResponse;
import com.valbenex.lovebird.data.model.MesssageInfo;
import com.valbenex.lovebird.data.model.PersonInfo;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.*;
import stub.server.ApiServer.ApiError;
import stub.server.ApiServer.Req;
import stub.server.Store.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Answers the app's API calls from an in-memory Store: handle() takes an endpoint key, works out
 * the viewer from the uid/token fields or the login cookie, and switches to a handler that reads
 * or changes the Store's users, logs, articles, places, likes, collections, follows, tokens and
 * messages. Builders such as ai(), cu() and person() turn Store records into the app's model
 * objects, and page() cuts lists into pages of ten. Likes, follows, comments and chats add a
 * Message for the other user through notify(). Failures are thrown as ApiError, and a key with no
 * case gives code 404.
 */
class Handlers {
    static final int PAGE = 10;

    private final ApiServer server;
    private final Store st;
    private final Random random = new Random();

    Handlers(ApiServer server) {
        this.server = server;
        this.st = server.store;
    }

    // ---------- shared helpers ----------

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static boolean eq(String filter, String value) {
        return filter == null || filter.equals(value);
    }

    static boolean has(String text, String kw) {
        return kw == null || (text != null && text.toLowerCase().contains(kw.toLowerCase()));
    }

    /** The logged-in user, from the SignInterceptor fields (or the login cookie), or null. */
    String viewer(Req r) {
        String uid = r.s("uid"), token = r.s("token");
        if (uid != null && token != null) return uid.equals(st.tokens.get(token)) ? uid : null;
        return r.cookieToken != null ? st.tokens.get(r.cookieToken) : null;
    }

    /** The logged-in user, or code 4000 when uid/token are missing or don't match. */
    User me(Req r) {
        String uid = viewer(r);
        if (uid == null || st.user(uid) == null) throw new ApiError(ApiServer.RELOGIN, "登录已失效，请重新登录");
        return st.user(uid);
    }

    static ApiError fail(String msg) {
        return new ApiError(ApiServer.FAIL, msg);
    }

    List<Log> published() {
        return st.seed.logs.stream().filter(l -> l.status != 4)
                .sorted(Comparator.comparingLong((Log l) -> -l.dateline)).collect(Collectors.toList());
    }

    List<Log> logs(Predicate<Log> f) {
        return published().stream().filter(f).collect(Collectors.toList());
    }

    boolean hasBird(Log l, String code) {
        for (BirdCount b : l.birds) if (b.csp_code.equals(code)) return true;
        return false;
    }

    String firstImage(List<Block> body) {
        for (Block b : body) if (b.imgUrl != null) return b.imgUrl;
        return null;
    }

    String text(List<Block> body) {
        StringBuilder sb = new StringBuilder();
        for (Block b : body) if (b.message != null) sb.append(b.message).append(' ');
        return sb.toString().trim();
    }

    int ups(String target) {
        return st.set(st.ups, target).size();
    }

    boolean isUp(String target, String viewer) {
        return viewer != null && st.set(st.ups, target).contains(viewer);
    }

    boolean collected(String target, String viewer) {
        return viewer != null && st.set(st.collects, viewer).contains(target);
    }

    boolean follows(String a, String b) {
        return a != null && st.follows.contains(a + ">" + b);
    }

    List<Comment> comments(String target) {
        return st.seed.comments.stream().filter(c -> c.target.equals(target))
                .sorted(Comparator.comparingLong((Comment c) -> -c.dateline)).collect(Collectors.toList());
    }

    String birdName(String code) {
        Bird b = st.bird(code);
        return b == null ? code : b.name;
    }

    void notify(String to, String from, int type, String content, String tid, int linkKind, String linkid) {
        if (to == null || to.equals(from)) return;
        Message m = new Message();
        m.toUid = to;
        m.fromUid = from;
        m.type = type;
        m.content = content;
        m.tid = tid;
        m.view_status = linkKind;
        m.linkid = linkid;
        m.dateline = now();
        st.seed.messages.add(m);
    }

    // ---------- model builders ----------

    CommonUserInfo cu(User u, String viewer) {
        CommonUserInfo c = new CommonUserInfo();
        c.uid = u.uid;
        c.userName = u.userName;
        c.head = u.head;
        c.title = u.title;
        c.title2 = u.title2;
        c.isVIP = u.isVIP;
        c.isFollow = follows(viewer, u.uid) ? 1 : 0;
        return c;
    }

    List<CommonUserInfo> users(Iterable<String> uids, String viewer) {
        List<CommonUserInfo> out = new ArrayList<>();
        for (String id : uids) {
            User u = st.user(id);
            if (u != null) out.add(cu(u, viewer));
        }
        return out;
    }

    BirdInfo bi(Bird b) {
        BirdInfo i = new BirdInfo();
        i.csp_code = b.csp_code;
        i.name = b.name;
        i.name_en = b.name_en;
        i.name_la = b.name_la;
        i.img = b.img;
        i.bird_img = b.img;
        i.imgUrl = b.img;
        i.author = b.photos.isEmpty() ? null : b.photos.get(0).author;
        i.img_width = 800;
        i.img_height = 600;
        return i;
    }

    TagInfo tagInfo(TagInfo t, int check) {
        TagInfo o = new TagInfo();
        o.sid = t.sid;
        o.tag = t.tag;
        o.sortName = t.tag; // the chips (ArticleLabelView, ArticleEditLabelView) show sortName: the tag's own name
        o.describe = t.describe;
        o.check = check;
        return o;
    }

    TopicInfo topicInfo(Topic t, int check) {
        TopicInfo o = new TopicInfo();
        o.topicid = t.topicid;
        o.topic = t.topic;
        o.check = check;
        return o;
    }

    ArticleInfo ai(Log l, String viewer) {
        ArticleInfo a = new ArticleInfo();
        User u = st.user(l.uid);
        a.tid = l.tid;
        a.subject = l.title;
        a.summary = text(l.body);
        a.dateline = l.dateline;
        a.articleStatus = LINK_LOG;
        a.isVideo = l.isVideo;
        a.imgUrl = l.cover != null ? l.cover : firstImage(l.body);
        a.img = a.imgUrl;
        a.imgWidth = 800;
        a.imgHeight = 600;
        for (Block b : l.body) if (b.videoUrl != null && a.videoUrl == null) a.videoUrl = b.videoUrl;
        a.picsum = (int) l.body.stream().filter(b -> b.imgUrl != null).count();
        a.show_picsum = a.picsum;
        a.upNum = ups(l.tid);
        a.isUp = isUp(l.tid, viewer) ? 1 : 0;
        a.commentNum = comments(l.tid).size();
        a.isCollection = collected(l.tid, viewer) ? 1 : 0;
        a.isRecommend = l.recommend;
        a.upUser = users(st.set(st.ups, l.tid), viewer);
        if (a.upUser.size() > 5) a.upUser = a.upUser.subList(0, 5);
        if (!l.birds.isEmpty() && st.bird(l.birds.get(0).csp_code) != null) a.birdInfo = bi(st.bird(l.birds.get(0).csp_code));
        a.tag = new ArrayList<>();
        for (String sid : l.tags) if (st.tag(sid) != null) a.tag.add(tagInfo(st.tag(sid), 1));
        a.topicInfo = new ArrayList<>();
        for (String id : l.topics) if (st.topic(id) != null) a.topicInfo.add(topicInfo(st.topic(id), 1));
        if (u != null) {
            a.authorid = u.uid;
            a.author = u.userName;
            a.head = u.head;
            a.authorlv = u.level;
            a.isVip = String.valueOf(u.isVIP);
            a.isFollow = follows(viewer, u.uid) ? 1 : 0;
        }
        share(a, "/web/log_" + l.tid + ".html", l.title, a.summary, a.imgUrl);
        return a;
    }

    void share(ArticleInfo a, String url, String title, String summary, String img) {
        a.shareUrl = url;
        a.shareTitle = title;
        a.shareSummary = summary;
        a.shareImg = img;
    }

    ArticleInfo ai(Article n, String viewer) {
        ArticleInfo a = new ArticleInfo();
        a.aid = n.aid;
        a.subject = n.title;
        a.summary = n.summary;
        a.dateline = n.dateline;
        a.articleStatus = LINK_ARTICLE;
        a.imgUrl = n.cover;
        a.img = n.cover;
        a.imgWidth = 800;
        a.imgHeight = 450;
        a.author = n.editor;
        a.authorid = n.editorid;
        a.upNum = ups(n.aid);
        a.isUp = isUp(n.aid, viewer) ? 1 : 0;
        a.commentNum = comments(n.aid).size();
        a.isCollection = collected(n.aid, viewer) ? 1 : 0;
        for (CatagoryInfo c : st.seed.categories) if (c.cid.equals(n.cid)) a.catagoryInfo = c;
        share(a, "/web/article_" + n.aid + ".html", n.title, n.summary, n.cover);
        return a;
    }

    ArticleInfo ai(Place p, String viewer) {
        ArticleInfo a = new ArticleInfo();
        User u = st.user(p.uid);
        a.pid = p.pid;
        a.articleStatus = LINK_PHOTOGRAPH;
        a.subject = p.subject;
        a.summary = text(p.summary);
        a.dateline = p.dateline;
        a.imgUrl = p.cover;
        a.img = p.cover;
        a.imgWidth = 800;
        a.imgHeight = 600;
        a.upNum = ups(p.pid);
        a.isUp = isUp(p.pid, viewer) ? 1 : 0;
        a.commentNum = comments(p.pid).size();
        a.isCollection = collected(p.pid, viewer) ? 1 : 0;
        if (u != null) {
            a.authorid = u.uid;
            a.author = u.userName;
            a.head = u.head;
        }
        share(a, "/web/place_" + p.pid + ".html", p.subject, a.summary, p.cover);
        return a;
    }

    List<ArticleInfo> ais(List<Log> logs, String viewer) {
        List<ArticleInfo> out = new ArrayList<>();
        for (Log l : logs) out.add(ai(l, viewer));
        return out;
    }

    CommentInfo ci(Comment c) {
        CommentInfo i = new CommentInfo();
        User u = st.user(c.uid);
        i.pid = c.id;
        i.uid = c.uid;
        i.content = c.content;
        i.rpid = c.rpid;
        i.quote = c.quote;
        i.dateline = String.valueOf(c.dateline);
        if (u != null) {
            i.userName = u.userName;
            i.head = u.head;
        }
        return i;
    }

    List<CommentInfo> cis(String target, int page) {
        List<CommentInfo> out = new ArrayList<>();
        for (Comment c : page(comments(target), page)) out.add(ci(c));
        return out;
    }

    <T extends ActionInfo> T link(Link k, T a) {
        a.view_status = k.view_status;
        a.linkid = k.linkid;
        if (a instanceof BannerInfo) {
            BannerInfo b = (BannerInfo) a;
            b.title = k.title;
            b.imgUrl = k.imgUrl;
            b.imgWidth = k.imgWidth;
            b.imgHeight = k.imgHeight;
            b.author = k.author;
            b.isVideo = k.isVideo;
        }
        if (a instanceof AdInfo) ((AdInfo) a).isShow = k.isShow;
        if (a instanceof NoticeInfo) ((NoticeInfo) a).title = k.title;
        if (a instanceof MatchMenuInfo) ((MatchMenuInfo) a).title = k.title;
        return a;
    }

    List<BannerInfo> banners(String position) {
        List<BannerInfo> out = new ArrayList<>();
        for (Link k : st.seed.banners) if (position.equals(k.position)) out.add(link(k, new BannerInfo()));
        return out;
    }

    AdInfo ad(String position) {
        for (Link k : st.seed.ads) if (position.equals(k.position)) return link(k, new AdInfo());
        return null;
    }

    List<PostInfo> posts(Log l) {
        List<PostInfo> out = new ArrayList<>();
        for (Block b : l.body) {
            PostInfo p = new PostInfo();
            body(b, p);
            p.tid = l.tid;
            p.csp_code = b.csp_code;
            p.authorid = l.uid;
            User u = st.user(l.uid);
            if (u != null) {
                p.author = u.userName;
                p.head = u.head;
            }
            out.add(p);
        }
        return out;
    }

    <T extends BaseArticleDetailBodyInfo> T body(Block b, T p) {
        p.message = b.message;
        p.imgUrl = b.imgUrl;
        p.videoUrl = b.videoUrl;
        p.vid = b.vid;
        p.aid = b.aid;
        p.imgTag = b.tag;
        p.imgExifModel = b.imgExifModel;
        p.imgExifLen = b.imgExifLen;
        p.imgExifParameter = b.imgExifParameter;
        p.isImg = b.imgUrl != null ? 1 : 0;
        p.isVideo = b.videoUrl != null ? 1 : 0;
        p.imgWidth = b.imgWidth;
        p.imgHeight = b.imgHeight;
        p.style = b.style;
        p.align = b.align;
        p.article_status = b.article_status;
        p.linkid = b.linkid;
        return p;
    }

    List<BaseArticleDetailBodyInfo> bodies(List<Block> blocks) {
        List<BaseArticleDetailBodyInfo> out = new ArrayList<>();
        for (Block b : blocks) out.add(body(b, new BaseArticleDetailBodyInfo()));
        return out;
    }

    List<ArticleExtendInfo> extend(String exceptTid) {
        List<ArticleExtendInfo> out = new ArrayList<>();
        for (Log l : published()) {
            if (l.tid.equals(exceptTid) || out.size() >= 4) continue;
            ArticleExtendInfo e = new ArticleExtendInfo();
            e.tid = l.tid;
            e.title = l.title;
            e.imgUrl = firstImage(l.body);
            e.article_status = LINK_LOG;
            e.imgWidth = 800;
            e.imgHeight = 600;
            out.add(e);
        }
        return out;
    }

    PersonInfo person(User u, String viewer) {
        PersonInfo p = new PersonInfo();
        List<Log> mine = logs(l -> l.uid.equals(u.uid));
        p.username = u.userName;
        p.gid = u.gid;
        p.gender = u.gender;
        p.birthday = u.birthday;
        p.province = u.province;
        p.city = u.city;
        p.location = (u.province == null ? "" : u.province) + " " + (u.city == null ? "" : u.city);
        p.level = u.level;
        p.isVIP = u.isVIP;
        for (OrganizationInfo o : st.seed.organisations) if (o.gid.equals(u.gid)) p.group = o.name;
        p.title = u.title;
        p.title2 = u.title2;
        p.followNum = (int) st.follows.stream().filter(f -> f.startsWith(u.uid + ">")).count();
        p.fansNum = (int) st.follows.stream().filter(f -> f.endsWith(">" + u.uid)).count();
        p.birdspeciesNum = birdsOf(mine).size();
        p.articleNum = mine.size();
        p.photographNum = (int) mine.stream().mapToLong(l -> l.body.stream().filter(b -> b.imgUrl != null).count()).sum();
        p.footPrintNum = (int) mine.stream().map(l -> l.province).filter(x -> x != null).distinct().count();
        p.credit = u.credit;
        p.head = u.head;
        p.icon = u.head;
        p.bgImg = "/files/bg_" + u.uid + ".png";
        p.wechat = u.wechat;
        p.qq = u.qq;
        p.weibo = u.weibo;
        p.honor = u.honor;
        p.sign = u.sign;
        p.medalInfo = u.medals;
        p.system = u.pushSystem;
        p.comment = u.pushComment;
        p.follow = u.pushFollow;
        p.helpUrl = "/web/help.html";
        p.aboutUrl = "/web/about.html";
        p.feedbackUrl = "/web/feedback.html";
        p.shareUrl = "/web/user_" + u.uid + ".html";
        p.shareTitle = u.userName;
        p.shareSummary = u.sign;
        p.shareImg = u.head;
        p.QRcodeUrl = "/files/qr_" + u.uid + ".png";
        p.isFollow = follows(viewer, u.uid) ? 1 : 0;
        if (u.uid.equals(viewer)) {
            p.mobile = u.mobile;
            p.collectionNum = st.set(st.collects, u.uid).size();
            p.hasCollection = p.collectionNum > 0 ? 1 : 0;
            p.isNewMessage = st.seed.messages.stream().anyMatch(m -> u.uid.equals(m.toUid) && m.read == 0) ? 1 : 0;
            p.Ad = ad("mine");
        }
        return p;
    }

    /** Distinct birds of the logs, in first-seen order: csp_code -> the log it was first seen in. */
    Map<String, Log> birdsOf(List<Log> logs) {
        Map<String, Log> out = new LinkedHashMap<>();
        for (Log l : logs) for (BirdCount b : l.birds) out.putIfAbsent(b.csp_code, l);
        return out;
    }

    /** All images of published logs as work items, newest (highest aid) first. */
    List<WorkImageInfo> works(Predicate<Log> f) {
        List<WorkImageInfo> out = new ArrayList<>();
        for (Log l : logs(f)) {
            for (Block b : l.body) {
                if (b.imgUrl == null || b.aid == null) continue;
                PostInfo p = new PostInfo();
                body(b, p);
                p.tid = l.tid;
                p.authorid = l.uid;
                User u = st.user(l.uid);
                if (u != null) {
                    p.author = u.userName;
                    p.head = u.head;
                }
                WorkImageInfo w = new WorkImageInfo(p);
                w.imgWidth = b.imgWidth;
                w.imgHeight = b.imgHeight;
                w.dateline = String.valueOf(l.dateline);
                w.tags = l.tags.stream().map(s -> st.tag(s) == null ? s : st.tag(s).tag).collect(Collectors.joining(","));
                out.add(w);
            }
        }
        out.sort(Comparator.comparingLong((WorkImageInfo w) -> -Long.parseLong(w.aid)));
        return out;
    }

    static <T> List<List<T>> rows(List<T> items) {
        List<List<T>> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i += 2) out.add(new ArrayList<>(items.subList(i, Math.min(items.size(), i + 2))));
        return out;
    }

    LoginResponse login(User u, HttpExchange ex, String hint) {
        String token = Md5Utils.md5(u.uid + ":" + System.nanoTime() + ":" + random.nextLong());
        st.tokens.put(token, u.uid);
        ex.getResponseHeaders().add("Set-Cookie", "lb_token=" + token + "; Path=/");
        LoginResponse r = new LoginResponse();
        r.userInfo = new UserInfo();
        r.userInfo.uid = u.uid;
        r.userInfo.token = token;
        r.showMessage = hint;
        return r;
    }

    void checkSms(String phone, String code) {
        if (phone == null || code == null || !code.equals(st.smsCodes.get(phone))) throw fail("验证码错误");
        st.smsCodes.remove(phone);
    }

    HintInfo hint(String msg) {
        HintInfo h = new HintInfo();
        h.showMessage = msg;
        return h;
    }

    /** Toggles a like/collect set member; answers the app's List<HintInfo>. */
    List<HintInfo> toggle(Set<String> set, String member, String on, String off) {
        boolean added = set.add(member);
        if (!added) set.remove(member);
        return Collections.singletonList(hint(added ? on : off));
    }

    /** Owner of a log, article or place id. */
    String ownerOf(String id) {
        if (st.log(id) != null) return st.log(id).uid;
        if (st.place(id) != null) return st.place(id).uid;
        return null;
    }

    /** Link kind of a log, article or place id. */
    int linkKind(String id) {
        return st.log(id) != null ? LINK_LOG : st.article(id) != null ? LINK_ARTICLE : LINK_PHOTOGRAPH;
    }

    void requireTarget(String id) {
        if (id == null || (st.log(id) == null && st.article(id) == null && st.place(id) == null)) throw fail("内容不存在");
    }

    MatchIntroInfo intro(String title, String summary, String img, int count) {
        MatchIntroInfo m = new MatchIntroInfo();
        m.title = title;
        m.summary = summary;
        m.imgUrl = img;
        m.imgWidth = 750;
        m.imgHeight = 400;
        m.articleNum = count;
        m.shareTitle = title;
        m.shareSummary = summary;
        m.shareImg = img;
        m.matchInfoMenu = new ArrayList<>();
        return m;
    }

    // ---------- the dispatcher ----------

    Object handle(String key, Req r, HttpExchange ex) {
        String v = viewer(r);
        switch (key) {
            // ----- home -----
            case "home.homeNavigation": return banners("home");
            case "community.banner": return banners("community");
            case "home.ad": return ad("launch");
            case "home.configGlobal": return st.seed.config;
            case "home.version": return version(r);
            case "home.recommendList": return discovery(v);
            case "home.homeList": return ais(page(published(), r.i("page", 1)), v);
            case "home.masterList": return masters(r, v);
            case "home.photographer": return st.seed.signPlan;
            case "home.searchArticle": {
                String kw = r.s("keywords");
                List<ArticleInfo> out = new ArrayList<>();
                for (Article a : st.seed.articles) if (has(a.title + a.summary + text(a.body), kw)) out.add(ai(a, v));
                return page(out, r.i("page", 1));
            }
            case "home.searchBirdArticle": {
                String kw = r.s("keywords");
                return ais(page(logs(l -> has(l.title + text(l.body) + birdNames(l), kw)), r.i("page", 1)), v);
            }
            case "user.searchBirdArticle": {
                String kw = r.s("keywords"), taid = r.s("taid") != null ? r.s("taid") : v;
                // the bird tab (type 100) finds logs by the birds recorded in them, the log tab by title and text
                return ais(page(logs(l -> l.uid.equals(taid) && has("100".equals(r.s("type")) ? birdNames(l) : l.title + text(l.body), kw)), r.i("page", 1)), v);
            }
            case "home.searchBird": {
                String kw = r.s("keywords");
                return page(birds(b -> has(b.name + "|" + b.name_en + "|" + b.name_la + "|" + b.pinyin + "|" + b.alias, kw)), r.i("page", 1));
            }
            case "home.searchUser": {
                String kw = r.s("keywords");
                List<CommonUserInfo> out = new ArrayList<>();
                for (User u : st.seed.users) if (has(u.userName, kw)) out.add(cu(u, v));
                return page(out, r.i("page", 1));
            }
            case "home/report.php": {
                User me = me(r);
                String line = "report by " + me.uid + ": taid=" + r.s("taid") + " tid=" + r.s("tid") + " reason=" + r.s("content");
                st.reports.add(line);
                System.out.println(line);
                return null;
            }
            // ----- account -----
            case "user.login": {
                String name = r.s("userName"), pwd = r.s("password");
                User u = name == null ? null : st.userByLogin(name);
                if (u == null || pwd == null || !pwd.equalsIgnoreCase(u.password)) throw fail("用户名或密码错误");
                return login(u, ex, "登录成功");
            }
            case "user.checkUser": {
                String openid = r.s("openid"), unionid = r.s("unionid");
                for (User u : st.seed.users) {
                    if ((openid != null && openid.equals(u.openid)) || (unionid != null && unionid.equals(u.unionid))) return login(u, ex, "登录成功");
                }
                throw new ApiError(ApiServer.UNBOUND, "该账号未绑定手机号");
            }
            case "user.sendSms": {
                String phone = r.s("mobile");
                if (phone == null || !phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
                boolean known = st.userByLogin(phone) != null;
                if ("1".equals(r.s("isRegister")) && known) throw fail("该手机号已注册");
                if (r.s("isRegister") == null && !known) throw fail("该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                st.smsCodes.put(phone, code);
                System.out.println("SMS to " + phone + ": 验证码 " + code);
                return null;
            }
            case "user.register": return register(r, ex);
            case "user.modifyPassword": {
                String phone = r.s("mobile"), p1 = r.s("password1"), p2 = r.s("password2");
                User u = phone == null ? null : st.userByLogin(phone);
                if (u == null) throw fail("该手机号未注册");
                if (p1 == null || !p1.equals(p2)) throw fail("两次输入的密码不一致");
                checkSms(phone, r.s("vCode"));
                u.password = p1;
                st.tokens.values().removeIf(uid -> uid.equals(u.uid));
                return null;
            }
            case "my/change_password": {
                User me = me(r);
                String old = r.s("oldPassword"), neu = r.s("newPassword");
                if (old == null || !old.equalsIgnoreCase(me.password)) throw fail("原密码错误");
                if (neu == null) throw fail("请输入新密码");
                me.password = neu;
                return null;
            }
            case "user/logout": {
                if (r.cookieToken != null) st.tokens.remove(r.cookieToken);
                if (r.s("token") != null) st.tokens.remove(r.s("token"));
                return null;
            }
            case "user.modifyhead": {
                User me = me(r);
                byte[] f = r.files.get("file_head");
                if (f == null) throw fail("请选择头像");
                String name = "head_" + me.uid + "_" + st.newId() + ".png";
                st.files.put(name, f);
                me.head = "/files/" + name;
                UploadHeadResponse h = new UploadHeadResponse();
                h.head = me.head;
                return h;
            }
            // ----- profile -----
            case "user.personalInfo": {
                String taid = r.s("taid");
                User u = taid == null ? me(r) : st.user(taid);
                if (u == null) throw fail("用户不存在");
                return person(u, v);
            }
            case "user.modifyUserinfo": {
                User me = me(r);
                if (r.s("birthday") != null) me.birthday = r.s("birthday");
                if (r.s("province") != null) me.province = r.s("province");
                if (r.s("city") != null) me.city = r.s("city");
                if (r.s("weibo") != null) me.weibo = r.s("weibo");
                if (r.s("wechat") != null) me.wechat = r.s("wechat");
                if (r.s("qq") != null) me.qq = r.s("qq");
                if (r.s("gid") != null) me.gid = r.s("gid");
                if (r.p.containsKey("sign")) me.sign = r.p.get("sign");
                if (r.s("gender") != null) me.gender = r.s("gender");
                return null;
            }
            case "user.pushSetting": {
                User me = me(r);
                me.pushSystem = r.i("system", me.pushSystem);
                me.pushFollow = r.i("follow", me.pushFollow);
                me.pushComment = r.i("comment", me.pushComment);
                return null;
            }
            case "user.follow": {
                User me = me(r);
                String f = r.s("fuid");
                if (f == null || st.user(f) == null) throw fail("用户不存在");
                if (f.equals(me.uid)) throw fail("不能关注自己");
                List<HintInfo> h = toggle(st.follows, me.uid + ">" + f, "关注成功", "已取消关注");
                if (follows(me.uid, f)) notify(f, me.uid, 300, me.userName + " 关注了你", null, LINK_USER, me.uid);
                return h;
            }
            case "user.followList": case "user.fansList": {
                String taid = r.s("taid") != null ? r.s("taid") : me(r).uid;
                boolean fans = key.equals("user.fansList");
                List<String> ids = new ArrayList<>();
                for (String f : st.follows) {
                    String[] ab = f.split(">");
                    if (!fans && ab[0].equals(taid)) ids.add(ab[1]);
                    if (fans && ab[1].equals(taid)) ids.add(ab[0]);
                }
                Collections.reverse(ids);
                return page(users(ids, v), r.i("page", 1));
            }
            case "user.followArticleList": {
                String me = me(r).uid;
                return ais(page(logs(l -> follows(me, l.uid)), r.i("page", 1)), me);
            }
            case "user.collectionList": {
                User me = me(r);
                List<ArticleInfo> out = new ArrayList<>();
                for (String id : st.set(st.collects, me.uid)) {
                    if (st.log(id) != null) out.add(ai(st.log(id), me.uid));
                    else if (st.article(id) != null) out.add(ai(st.article(id), me.uid));
                    else if (st.place(id) != null) out.add(ai(st.place(id), me.uid));
                }
                Collections.reverse(out);
                return page(out, r.i("page", 1));
            }
            case "user.articleList": return blogList(r, v);
            case "user.obBirdList": return obBirds(r, v);
            case "user.album": {
                String taid = r.s("taid") != null ? r.s("taid") : me(r).uid;
                List<AlbumInfo> out = new ArrayList<>();
                for (Log l : logs(l -> l.uid.equals(taid))) {
                    List<WorkImageInfo> w = works(x -> x == l);
                    if (w.isEmpty()) continue;
                    AlbumInfo a = new AlbumInfo();
                    a.dateline = String.valueOf(l.dateline);
                    a.locale = l.locale;
                    a.birdName = birdNames(l);
                    a.albumList = rows(w);
                    out.add(a);
                }
                return page(out, r.i("page", 1));
            }
            case "user.getFootprint": return footprint(r);
            case "user.footPrintArticleList": {
                String taid = r.s("taid") != null ? r.s("taid") : me(r).uid, lid = r.s("lid");
                return ais(page(logs(l -> l.uid.equals(taid) && (lid == null || lid.equals(provinceId(l.province)))), r.i("page", 1)), v);
            }
            case "user.districtList": {
                String up = r.s("upid") == null ? "0" : r.s("upid");
                return st.seed.districts.stream().filter(c -> up.equals(c.upid)).collect(Collectors.toList());
            }
            case "user.associationList": return st.seed.organisations;
            case "user.messageInfo": return messageCount(r);
            case "user/message.php": {
                User me = me(r);
                int type = r.i("type", 100);
                List<MesssageInfo> out = new ArrayList<>();
                for (Message m : st.seed.messages) {
                    if (!me.uid.equals(m.toUid) || m.type != type) continue;
                    m.read = 1;
                    MesssageInfo i = new MesssageInfo();
                    User from = st.user(m.fromUid);
                    i.messageContent = m.content;
                    i.messageUid = m.fromUid;
                    i.messageUsername = from == null ? "系统消息" : from.userName;
                    i.head = from == null ? "/files/system.png" : from.head;
                    i.tid = m.tid;
                    i.dateline = m.dateline;
                    i.view_status = m.view_status;
                    i.linkid = m.linkid;
                    out.add(i);
                }
                out.sort(Comparator.comparingLong((MesssageInfo i) -> -i.dateline));
                return out;
            }
            case "user.chatList": {
                User me = me(r);
                String taid = r.s("taid");
                List<ChatInfo> out = new ArrayList<>();
                for (Chat c : st.seed.chats) {
                    boolean mine = c.from.equals(me.uid) && c.to.equals(taid);
                    if (!mine && !(c.from.equals(taid) && c.to.equals(me.uid))) continue;
                    ChatInfo i = new ChatInfo();
                    i.content = c.content;
                    i.dateline = c.dateline;
                    i.type = mine ? 1 : 0;
                    User u = st.user(c.from);
                    i.head = u == null ? null : u.head;
                    out.add(i);
                }
                out.sort(Comparator.comparingLong((ChatInfo i) -> -i.dateline));
                return out;
            }
            case "user/sendMessage.php": {
                User me = me(r);
                String taid = r.s("taid"), msg = r.s("message");
                if (taid == null || st.user(taid) == null) throw fail("用户不存在");
                if (msg == null || msg.trim().isEmpty()) throw fail("输入内容不能为空");
                Chat c = new Chat();
                c.from = me.uid;
                c.to = taid;
                c.content = msg;
                c.dateline = now();
                st.seed.chats.add(c);
                notify(taid, me.uid, 500, msg, null, LINK_USER, me.uid);
                return null;
            }
            // ----- community -----
            case "community.birdArticleList": {
                String type = r.s("type"), g = r.s("groupid"), so = r.s("sortid"), sid = r.s("sid");
                return ais(page(logs(l -> eq(g, l.groupid) && eq(so, l.sortid) && (sid == null || l.tags.contains(sid))
                        && (!"100".equals(type) || l.recommend == 1)), r.i("page", 1)), v);
            }
            case "community.articleList": {
                String g = r.s("groupId"), so = r.s("sortId"), pr = r.s("province"), c = r.s("city");
                // a picked group or sort filters by itself; the device's place narrows only when no group is picked
                return ais(page(logs(l -> eq(g, l.groupid) && eq(so, l.sortid) && (g != null || eq(pr, l.province) && eq(c, l.city))), r.i("page", 1)), v);
            }
            case "community.getFocus": {
                List<Log> hot = published();
                hot.sort(Comparator.comparingInt((Log l) -> -(ups(l.tid) + comments(l.tid).size() + l.views)));
                return ais(page(hot, r.i("page", 1)), v);
            }
            case "community.notice": {
                String type = r.s("type"), sid = r.s("sid");
                List<NoticeInfo> out = new ArrayList<>();
                for (Link k : st.seed.notices) if (eq(type, k.type) && eq(sid, k.sid)) out.add(link(k, new NoticeInfo()));
                return page(out, r.i("page", 1));
            }
            case "community.interestedUser": {
                List<CommonUserInfo> out = new ArrayList<>();
                for (User u : st.seed.users) if (!u.uid.equals(v) && !follows(v, u.uid)) out.add(cu(u, v));
                return out;
            }
            case "community.groupList": return st.seed.groups;
            case "community.section2": {
                CommunitySectionInfo s = new CommunitySectionInfo();
                s.group = new ArrayList<>();
                s.sort = new ArrayList<>();
                for (GroupInfo g : st.seed.groups) s.group.add(pair(g.id, g.name));
                for (SortInfo so : st.seed.sorts) s.sort.add(pair(so.id, so.sort));
                return s;
            }
            case "community.photographer": {
                String sid = r.s("sid"), so = r.s("sortId"), g = r.s("groupid"), code = r.s("csp_code");
                Set<String> ids = new LinkedHashSet<>();
                for (Log l : logs(l -> (sid == null || l.tags.contains(sid)) && eq(so, l.sortid) && eq(g, l.groupid)
                        && (code == null || hasBird(l, code)))) ids.add(l.uid);
                return page(users(ids, v), r.i("page", 1));
            }
            case "ranking.simpleRanking": {
                List<User> us = new ArrayList<>(st.seed.users);
                us.sort(Comparator.comparingInt((User u) -> -u.credit));
                List<CommonUserInfo> out = new ArrayList<>();
                for (User u : us.subList(0, Math.min(5, us.size()))) out.add(cu(u, v));
                return out;
            }
            case "ranking.ranking": return ranking(r, v);
            // ----- topics, matches, travel, places -----
            case "topic.randomRecommend": {
                List<Log> all = published();
                Collections.shuffle(all, random);
                return ais(all.subList(0, Math.min(4, all.size())), v);
            }
            case "topic.topicList": {
                List<TopicListInfo> out = new ArrayList<>();
                for (Topic t : st.seed.topics) {
                    TopicListInfo i = new TopicListInfo();
                    i.topicid = t.topicid;
                    i.topic = t.topic;
                    i.summary = t.summary;
                    i.imgUrl = t.imgUrl;
                    i.imgWidth = 750;
                    i.imgHeight = 400;
                    out.add(i);
                }
                return "pageNolimit".equals(r.s("type")) ? out : page(out, r.i("page", 1));
            }
            case "topic.topicDetail": {
                Topic t = st.topic(String.valueOf(r.s("topicid")));
                if (t == null) throw fail("话题不存在");
                MatchIntroInfo m = intro(t.topic, t.summary, t.imgUrl, logs(l -> l.topics.contains(t.topicid)).size());
                m.shareUrl = "/web/topic_" + t.topicid + ".html";
                return m;
            }
            case "topic.birdArticleList": {
                String id = r.s("topicid");
                List<Log> list = logs(l -> l.topics.contains(id));
                // 推荐 (type 100): recommended logs first; 热门 (type 10): by ups, comments and views
                if ("100".equals(r.s("type"))) list.sort(Comparator.comparingInt((Log l) -> -l.recommend));
                if ("10".equals(r.s("type"))) list.sort(Comparator.comparingInt((Log l) -> -(ups(l.tid) + comments(l.tid).size() + l.views)));
                BlogListResponse b = new BlogListResponse();
                b.articleList = ais(page(list, r.i("page", 1)), v);
                return b;
            }
            case "match.matchList": {
                List<MatchListInfo> out = new ArrayList<>();
                for (Match m : st.seed.matches) out.add(matchItem(m));
                return out;
            }
            case "match.matchDetail": {
                Match m = match(r.s("matchid"));
                MatchIntroInfo i = intro(m.title, m.summary, m.imgUrl, logs(l -> m.matchid.equals(l.matchid)).size());
                i.isShowRank = m.isShowRank;
                i.isClose = m.isClose;
                i.winnerImgUrl = m.winnerImgUrl;
                i.winnerImgWidth = 750;
                i.winnerImgHeight = 300;
                i.aid = m.aid;
                i.matchType = m.matchType;
                i.isVideoMatch = m.isVideoMatch;
                i.currentIndex = m.currentIndex;
                i.shareUrl = "/web/match_" + m.matchid + ".html";
                for (Link k : m.menu) i.matchInfoMenu.add(link(k, new MatchMenuInfo()));
                return i;
            }
            case "match.matchArticleList": {
                String id = r.s("matchid");
                return ais(page(logs(l -> id != null && id.equals(l.matchid)), r.i("page", 1)), v);
            }
            case "match.getUserWorksNumber": {
                User me = me(r);
                String id = r.s("matchid");
                List<Log> mine = logs(l -> l.uid.equals(me.uid) && eq(id, l.matchid));
                MyWorksNumberInfo n = new MyWorksNumberInfo();
                n.articleNum = mine.size();
                n.birdNum = birdsOf(mine).size();
                n.photographNum = works(l -> l.uid.equals(me.uid) && eq(id, l.matchid)).size();
                return n;
            }
            case "article.joinMatch": {
                User me = me(r);
                Log l = st.log(String.valueOf(r.s("tid")));
                Match m = match(r.s("matchid"));
                if (l == null || !l.uid.equals(me.uid)) throw fail("只能提交自己的日志");
                if (m.isClose == 1) throw fail("比赛已结束");
                l.matchid = m.matchid;
                return null;
            }
            case "travel.travelList": {
                List<TravelInfo> out = new ArrayList<>();
                for (Travel t : st.seed.travels) out.add(travel(t, v));
                return page(out, r.i("page", 1));
            }
            case "travel.travelDetail": {
                for (Travel t : st.seed.travels) if (t.tid.equals(r.s("tid"))) return travel(t, v);
                throw fail("活动不存在");
            }
            case "photograph.photographList": {
                List<ArticleInfo> out = new ArrayList<>();
                List<Place> ps = new ArrayList<>(st.seed.places);
                ps.sort(Comparator.comparingLong((Place p) -> -p.dateline));
                for (Place p : ps) out.add(ai(p, v));
                return page(out, r.i("page", 1));
            }
            case "photograph.photographDetail": return placeDetail(r, v);
            case "photograph.photographCommentList": return cis(String.valueOf(r.s("pid")), r.i("page", 1));
            // ----- articles and logs -----
            case "article.getCatagory": return st.seed.categories;
            case "article.articleList": {
                String cid = r.s("cid"), mid = r.s("matchid"), type = r.s("type");
                List<Article> list = st.seed.articles.stream().filter(a -> eq(cid, a.cid) && eq(mid, a.matchid) && (!"100".equals(type) || a.recommend == 1))
                        .sorted(Comparator.comparingLong((Article a) -> -a.dateline)).collect(Collectors.toList());
                List<ArticleInfo> out = new ArrayList<>();
                for (Article a : page(list, r.i("page", 1))) out.add(ai(a, v));
                return out;
            }
            case "article.articleDetail": return articleDetail(r, v);
            case "article.birdArticleDetail": return logDetail(r, v);
            case "article.birdArticleDetailForEdit": return logForEdit(r);
            case "article.birdArticleRecommend": {
                Log l = st.log(String.valueOf(r.s("tid")));
                return ais(page(logs(x -> l == null || (!x.tid.equals(l.tid) && (x.birds.stream().anyMatch(b -> hasBird(l, b.csp_code))
                        || x.tags.stream().anyMatch(l.tags::contains) || x.uid.equals(l.uid)))), r.i("page", 1)), v);
            }
            case "article.articleCommentList": return cis(String.valueOf(r.s("aid")), r.i("page", 1));
            case "article.birdArticleCommentList": {
                CommentResponseInfo c = new CommentResponseInfo();
                String tid = String.valueOf(r.s("tid"));
                c.commentList = cis(tid, r.i("page", 1));
                c.count = comments(tid).size();
                return c;
            }
            case "article.commentArticle": return comment(r);
            case "article.commentTemplate": return st.seed.commentTemplates;
            case "article.upArticle": {
                User me = me(r);
                String id = r.s("tid");
                requireTarget(id);
                // A like is one-way, as every caller takes it: a repeat leaves it.
                if (st.set(st.ups, id).add(me.uid)) notify(ownerOf(id), me.uid, 400, me.userName + " 赞了你的内容", st.log(id) != null ? id : null, linkKind(id), id);
                return Collections.singletonList(hint("点赞成功"));
            }
            case "article.collectArticle": {
                User me = me(r);
                String id = r.s("tid");
                requireTarget(id);
                return toggle(st.set(st.collects, me.uid), id, "收藏成功", "已取消收藏");
            }
            case "article.articleUpList": {
                String id = r.s("aid") != null ? r.s("aid") : String.valueOf(r.s("pid"));
                List<String> ids = new ArrayList<>(st.set(st.ups, id));
                Collections.reverse(ids);
                return page(users(ids, v), r.i("page", 1));
            }
            case "article.birdArticleUpList": {
                List<String> ids = new ArrayList<>(st.set(st.ups, String.valueOf(r.s("tid"))));
                Collections.reverse(ids);
                return page(users(ids, v), r.i("page", 1));
            }
            case "article.photographyList": return workList(r);
            case "article.birdVideoList": return ais(page(logs(l -> l.isVideo == 1), r.i("page", 1)), v);
            case "article.getInfoByPublish": return publishConfig(r);
            case "article.searchBirdArticleOpion": {
                ArticleFilterOption o = new ArticleFilterOption();
                o.sort = st.seed.sorts;
                o.protectLevel = st.seed.protectLevels;
                o.tag = st.seed.tags;
                o.topic = new ArrayList<>();
                o.topicMore = new ArrayList<>();
                for (Topic t : st.seed.topics) {
                    if (t.hot == 1) o.topic.add(topicInfo(t, 0));
                    o.topicMore.add(topicInfo(t, 0));
                }
                return o;
            }
            case "article.tagList": return st.seed.tags;
            case "article.draftList": {
                User me = me(r);
                List<DraftInfo> out = new ArrayList<>();
                for (Log l : st.seed.logs) {
                    if (l.status != 4 || !l.uid.equals(me.uid)) continue;
                    DraftInfo d = new DraftInfo();
                    d.tid = l.tid;
                    d.title = l.title;
                    d.imgUrl = l.cover != null ? l.cover : firstImage(l.body);
                    d.imgWidth = 800;
                    d.imgHeight = 600;
                    d.dateline = String.valueOf(l.dateline);
                    out.add(d);
                }
                return out;
            }
            case "article.saveBirdArticle": return saveLog(r, false);
            case "article.saveVideo": return saveLog(r, true);
            case "article.delBirdArticle": {
                User me = me(r);
                Log l = st.log(String.valueOf(r.s("tid")));
                if (l == null || !l.uid.equals(me.uid)) throw fail("只能删除自己的日志");
                st.seed.logs.remove(l);
                return null;
            }
            case "article.upload": return upload(r);
            // ----- birds -----
            case "bird.commonBirds": return page(birds(b -> b.common == 1), r.i("page", 1));
            case "bird.environmentList": return st.seed.environments;
            case "bird.sortList": return st.seed.sorts;
            case "bird.birdDetail": return birdDetail(r);
            case "bird.birdLogList": {
                String code = r.s("csp_code"), author = "1".equals(r.s("own")) ? me(r).uid : r.s("authorid");
                boolean video = "1".equals(r.s("isVideo"));
                return ais(page(logs(l -> (code == null || hasBird(l, code)) && eq(author, l.uid) && (!video || l.isVideo == 1)), r.i("page", 1)), v);
            }
            case "bird.searchSubject": {
                List<BirdSubjectInfo> out = new ArrayList<>();
                for (String s : distinct(b -> true, b -> b.subject)) {
                    BirdSubjectInfo i = new BirdSubjectInfo();
                    i.subject = s;
                    i.nameBgImg = "/files/subject_" + Math.abs(s.hashCode()) + ".png";
                    out.add(i);
                }
                return out;
            }
            case "bird.searchFamily": {
                List<BirdFamilyInfo> out = new ArrayList<>();
                for (String s : distinct(b -> eq(r.s("subject"), b.subject), b -> b.family)) {
                    BirdFamilyInfo i = new BirdFamilyInfo();
                    i.family = s;
                    i.nameBgImg = "/files/family_" + Math.abs(s.hashCode()) + ".png";
                    out.add(i);
                }
                return out;
            }
            case "bird.searchGenus": {
                List<BirdGenusInfo> out = new ArrayList<>();
                for (String s : distinct(b -> eq(r.s("family"), b.family), b -> b.genus)) {
                    BirdGenusInfo i = new BirdGenusInfo();
                    i.genus = s;
                    i.nameBgImg = "/files/genus_" + Math.abs(s.hashCode()) + ".png";
                    out.add(i);
                }
                return out;
            }
            case "bird.searchBird": {
                String g = r.s("genus"), kw = r.s("keywords");
                return birds(b -> eq(g, b.genus) && has(b.name + "|" + b.name_la + "|" + b.pinyin, kw));
            }
            case "bird.displayShape": {
                BirdShapeResponseInfo s = new BirdShapeResponseInfo();
                s.shape_code = codes(shape(r, 1), b -> Collections.singletonList(b.shape));
                return s;
            }
            case "bird.displayColor": {
                BirdColorResponseInfo c = new BirdColorResponseInfo();
                c.color_code = codes(shape(r, 2), b -> b.color);
                return c;
            }
            case "bird.displayBill": {
                BirdMouthResponseInfo m = new BirdMouthResponseInfo();
                m.bill_code = codes(shape(r, 3), b -> Collections.singletonList(b.bill));
                return m;
            }
            case "bird.searchBirdByShape": return page(birds(shape(r, 4)), r.i("page", 1));
            case "bird.aiSearchBirdByimg": return picSearch(r);
            case "bird.getBirdListByGps": {
                double lat = r.d("lat"), lng = r.d("lng");
                return birds(b -> logs(l -> hasBird(l, b.csp_code) && km(lat, lng, l.lat, l.lng) < 100).size() > 0);
            }
            case "bird.getBirdPoint": {
                double lat = r.d("lat"), lng = r.d("lng"), radius = r.d("raidus") <= 0 ? 50 : r.d("raidus");
                List<BirdPointInfo> out = new ArrayList<>();
                for (Log l : logs(l -> !l.birds.isEmpty() && km(lat, lng, l.lat, l.lng) <= radius)) {
                    BirdPointInfo p = new BirdPointInfo();
                    p.lat = l.lat;
                    p.lng = l.lng;
                    p.birdCount = l.birds.size();
                    Bird b = st.bird(l.birds.get(0).csp_code);
                    p.birdHead = b == null ? null : b.img;
                    out.add(p);
                }
                return out;
            }
            case "bird.newMessage": {
                List<Log> all = published();
                if (all.isEmpty()) return null;
                Log l = all.get(0);
                NearbyMessageInfo n = new NearbyMessageInfo();
                n.tid = l.tid;
                n.content = st.user(l.uid).userName + " 记录了 " + birdNames(l);
                n.head = st.user(l.uid).head;
                n.dateline = String.valueOf(l.dateline);
                return n;
            }
            default:
                throw new ApiError(404, "unknown endpoint " + key);
        }
    }

    // ---------- larger handlers ----------

    NewVersionInfo version(Req r) {
        NewVersionInfo n = st.seed.version;
        String mine = r.s("soft_version");
        n.newVersion = mine != null && compareVersions(n.versionCode, mine) > 0 ? 1 : 0;
        return n;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    DiscoveryResponse discovery(String v) {
        DiscoveryResponse d = new DiscoveryResponse();
        d.Ad = ad("discovery");
        d.banner = banners("discovery");
        d.article = new ArrayList<>();
        for (Article a : st.seed.articles) if (a.recommend == 1 && d.article.size() < 3) d.article.add(ai(a, v));
        d.birdArticle = ais(logs(l -> l.recommend == 1), v);
        d.bird = birds(b -> b.common == 1);
        d.master = new ArrayList<>();
        for (User u : st.seed.users) if (u.master == 1) d.master.add(cu(u, v));
        d.match = new ArrayList<>();
        for (Match m : st.seed.matches) d.match.add(matchItem(m));
        d.point = new ArrayList<>();
        for (Place p : st.seed.places) {
            ObservePointInfo o = new ObservePointInfo();
            o.pid = p.pid;
            o.subject = p.subject;
            o.imgUrl = p.cover;
            o.summary = text(p.summary);
            o.imgWidth = 800;
            o.imgHeight = 600;
            d.point.add(o);
        }
        d.activity = new ArrayList<>();
        for (Travel t : st.seed.travels) d.activity.add(travel(t, v));
        d.ranking = new DiscoveryRankInfo();
        d.ranking.birdRanking = rank(null, 100, 0, 0, v, 3);
        d.ranking.articleRanking = rank(null, 200, 0, 0, v, 3);
        d.ranking.creditsRanking = rank(null, 300, 0, 0, v, 3);
        return d;
    }

    List<MasterInfo> masters(Req r, String v) {
        List<MasterInfo> out = new ArrayList<>();
        for (User u : st.seed.users) {
            if (u.master != 1) continue;
            MasterInfo m = new MasterInfo();
            m.msaterid = u.uid;
            m.master = u.userName;
            m.head = u.head;
            m.title = u.title;
            m.isVIP = u.isVIP;
            m.isFollow = follows(v, u.uid) ? 1 : 0;
            List<WorkImageInfo> w = works(l -> l.uid.equals(u.uid));
            m.imgUrl = u.workImg != null ? u.workImg : w.isEmpty() ? null : w.get(0).imgUrl;
            out.add(m);
        }
        return page(out, r.i("page", 1));
    }

    String birdNames(Log l) {
        return l.birds.stream().map(b -> birdName(b.csp_code)).collect(Collectors.joining("、"));
    }

    List<BirdInfo> birds(Predicate<Bird> f) {
        List<BirdInfo> out = new ArrayList<>();
        for (Bird b : st.seed.birds) if (f.test(b)) out.add(bi(b));
        return out;
    }

    List<String> distinct(Predicate<Bird> f, java.util.function.Function<Bird, String> g) {
        return st.seed.birds.stream().filter(f).map(g).filter(x -> x != null).distinct().collect(Collectors.toList());
    }

    /** Birds matching the first n shape-search codes sent (0 = not chosen). */
    Predicate<Bird> shape(Req r, int n) {
        int len = r.i("length_code", 0), sh = r.i("shape_code", 0), co = r.i("color_code", 0), bi = r.i("bill_code", 0);
        return b -> (len == 0 || b.length == len) && (n < 2 || sh == 0 || b.shape == sh)
                && (n < 3 || co == 0 || b.color.contains(co)) && (n < 4 || bi == 0 || b.bill == bi);
    }

    List<Integer> codes(Predicate<Bird> f, java.util.function.Function<Bird, List<Integer>> g) {
        return st.seed.birds.stream().filter(f).flatMap(b -> g.apply(b).stream()).filter(c -> c != 0)
                .distinct().sorted().collect(Collectors.toList());
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    SectionPairInfo pair(String id, String name) {
        SectionPairInfo p = new SectionPairInfo();
        p.id = id;
        p.name = name;
        return p;
    }

    Match match(String id) {
        for (Match m : st.seed.matches) if (m.matchid.equals(id)) return m;
        throw fail("比赛不存在");
    }

    MatchListInfo matchItem(Match m) {
        MatchListInfo i = new MatchListInfo();
        i.matchid = m.matchid;
        i.title = m.title;
        i.imgUrl = m.imgUrl;
        i.imgWidth = 750;
        i.imgHeight = 400;
        i.articleNum = logs(l -> m.matchid.equals(l.matchid)).size();
        return i;
    }

    TravelInfo travel(Travel t, String v) {
        TravelInfo i = new TravelInfo();
        User u = st.user(t.leaderid);
        i.tid = t.tid;
        i.aid = t.aid;
        i.subject = t.subject;
        i.imgUrl = t.imgUrl;
        i.imgWidth = 750;
        i.imgHeight = 400;
        i.places = t.places;
        i.cost = t.cost;
        i.travelDate = t.travelDate;
        i.dateline = t.dateline;
        i.dateStart = t.dateStart;
        i.dateEnd = t.dateEnd;
        i.web_view = t.web_view;
        i.jumpUrl = t.jumpUrl;
        i.leaderid = t.leaderid;
        if (u != null) {
            i.leader = u.userName;
            i.head = u.head;
            i.leaderGroupIcon = u.head;
        }
        i.isFollow = follows(v, t.leaderid) ? 1 : 0;
        i.shareTitle = t.subject;
        i.shareSummary = t.travelDate;
        i.shareImg = t.imgUrl;
        i.shareUrl = "/web/travel_" + t.tid + ".html";
        return i;
    }

    /** A competition's ranking counts its entries whatever the year (the app hides the yearly toggle there). */
    List<RankInfo> rank(String matchid, int type, int isYear, int year, String v, int limit) {
        List<RankInfo> out = new ArrayList<>();
        for (User u : st.seed.users) {
            List<Log> mine = logs(l -> l.uid.equals(u.uid) && eq(matchid, l.matchid)
                    && (matchid != null || isYear != 1 || java.time.Instant.ofEpochSecond(l.dateline).atZone(java.time.ZoneOffset.ofHours(8)).getYear() == year));
            RankInfo i = new RankInfo();
            i.uid = u.uid;
            i.userName = u.userName;
            i.head = u.head;
            i.credit = u.credit + 10 * mine.size();
            i.articleNum = mine.size();
            i.birdNum = birdsOf(mine).size();
            i.isFollow = follows(v, u.uid) ? 1 : 0;
            out.add(i);
        }
        out.sort(Comparator.comparingInt((RankInfo i) -> -(type == 100 ? i.birdNum : type == 200 ? i.articleNum : i.credit)));
        return out.subList(0, Math.min(limit, out.size()));
    }

    RankResponseInfo ranking(Req r, String v) {
        int type = r.i("type", 100), isYear = r.i("isYear", 0), year = r.i("year", 0);
        RankResponseInfo res = new RankResponseInfo();
        res.title_first = type == 100 ? "鸟种" : type == 200 ? "日志" : "积分";
        res.title_second = isYear == 1 ? year + "年度" : "总榜";
        res.user = rank(r.s("matchid"), type, isYear, year, v, 50);
        return res;
    }

    MessageCountInfo messageCount(Req r) {
        MessageCountInfo c = new MessageCountInfo();
        String uid = viewer(r);
        if (uid == null && r.s("uid") != null) me(r);
        int[] n = new int[8];
        for (Message m : st.seed.messages) if (m.toUid.equals(uid) && m.read == 0 && m.type >= 100 && m.type <= 700) n[m.type / 100]++;
        // no unread messages of a kind (or at all): an empty count, which the app takes as "no badge"
        java.util.function.IntFunction<String> num = k -> k == 0 ? "" : String.valueOf(k);
        c.sysNum = num.apply(n[1]);
        c.commentNum = num.apply(n[2]);
        c.followNum = num.apply(n[3]);
        c.upNum = num.apply(n[4]);
        c.mailNum = num.apply(n[5]);
        c.recommendlogNum = num.apply(n[6]);
        c.recommendPhotoNum = num.apply(n[7]);
        c.allNum = num.apply(n[1] + n[2] + n[3] + n[4] + n[5] + n[6] + n[7]);
        return c;
    }

    LoginResponse register(Req r, HttpExchange ex) {
        String phone = r.s("mobile"), openid = r.s("openid"), unionid = r.s("unionid");
        if (phone == null) throw fail("请输入手机号");
        checkSms(phone, r.s("vCode"));
        User u = st.userByLogin(phone);
        if (u != null && openid == null) throw fail("该手机号已注册");
        if (u == null) {
            u = new User();
            u.uid = st.newId();
            u.mobile = phone;
            u.password = r.s("password");
            String name = r.s("userName") != null ? r.s("userName") : r.s("nickName");
            u.userName = name != null ? name : "鸟友" + phone.substring(phone.length() - 4);
            u.head = r.s("tpHead") != null ? r.s("tpHead") : "/files/head_default.png";
            u.title = "新手鸟友";
            st.seed.users.add(u);
        }
        if (openid != null) {
            u.openid = openid;
            u.unionid = unionid;
            u.type = r.i("type", 0);
            // the platform's name, which 第三方绑定 shows: 1 WeChat, 2 QQ, 3 Weibo
            if (u.type == 1) u.wechat = r.s("nickName"); else if (u.type == 2) u.qq = r.s("nickName"); else if (u.type == 3) u.weibo = r.s("nickName");
        }
        return login(u, ex, "注册成功");
    }

    BlogListResponse blogList(Req r, String v) {
        String taid = r.s("taid") != null ? r.s("taid") : v;
        String mid = r.s("matchid"), sort = r.s("sortId"), sid = r.s("sid"), pid = r.s("pid"), topic = r.s("topicid");
        long start = r.i("startTime", 0), end = r.s("endTime") == null ? Long.MAX_VALUE : r.i("endTime", Integer.MAX_VALUE);
        boolean video = "1".equals(r.s("isVideo")), img = "1".equals(r.s("isImg")), best = "100".equals(r.s("type"));
        String level = null;
        for (ProtectLevelInfo p : st.seed.protectLevels) if (p.pid.equals(pid)) level = p.title;
        String lv = level;
        BlogListResponse b = new BlogListResponse();
        b.articleList = ais(page(logs(l -> eq(taid, l.uid) && eq(mid, l.matchid) && eq(sort, l.sortid)
                && (sid == null || l.tags.contains(sid)) && (topic == null || l.topics.contains(topic))
                && (pid == null || l.birds.stream().anyMatch(x -> st.bird(x.csp_code) != null && eq(lv, st.bird(x.csp_code).protect_china)))
                && l.dateline >= start && l.dateline <= end && (!video || l.isVideo == 1)
                && (!img || (l.isVideo == 0 && firstImage(l.body) != null)) && (!best || l.featured == 1)), r.i("page", 1)), v);
        if (taid != null && taid.equals(v)) b.draftNum = (int) st.seed.logs.stream().filter(l -> l.status == 4 && l.uid.equals(v)).count();
        return b;
    }

    ObserverBirdResponseInfo obBirds(Req r, String v) {
        String taid = r.s("taid") != null ? r.s("taid") : v;
        String mid = r.s("matchid");
        Map<String, Log> seen = birdsOf(logs(l -> l.uid.equals(taid) && eq(mid, l.matchid)));
        ObserverBirdResponseInfo o = new ObserverBirdResponseInfo();
        o.birdLogInfo = new BirdLogInfo();
        o.birdLogInfo.birdNum = seen.size();
        List<Bird> bs = seen.keySet().stream().map(st::bird).filter(b -> b != null).collect(Collectors.toList());
        o.birdLogInfo.subjectNum = (int) bs.stream().map(b -> b.subject).distinct().count();
        o.birdLogInfo.familyNum = (int) bs.stream().map(b -> b.family).distinct().count();
        o.birdLogInfo.genusNum = (int) bs.stream().map(b -> b.genus).distinct().count();
        List<ObserverBirdInfo> list = new ArrayList<>();
        for (Map.Entry<String, Log> e : seen.entrySet()) {
            ObserverBirdInfo i = new ObserverBirdInfo();
            Bird b = st.bird(e.getKey());
            i.csp_code = e.getKey();
            i.name = b == null ? e.getKey() : b.name;
            i.bird_head = b == null ? null : b.img;
            i.point = e.getValue().locale;
            i.dateline = String.valueOf(e.getValue().dateline);
            if (e.getValue().locale == null) i.editTid = e.getValue().tid;
            list.add(i);
        }
        o.birdInfo = page(list, r.i("page", 1));
        return o;
    }

    String provinceId(String province) {
        for (CityInfo c : st.seed.districts) if (c.name.equals(province)) return c.id;
        return province;
    }

    FootPrintInfo footprint(Req r) {
        String taid = r.s("taid") != null ? r.s("taid") : me(r).uid;
        User u = st.user(taid);
        if (u == null) throw fail("用户不存在");
        FootPrintInfo f = new FootPrintInfo();
        List<Log> mine = logs(l -> l.uid.equals(taid) && l.province != null);
        f.footPrintNum = f.new FootPrintNumInfo();
        f.footPrintNum.province = (int) mine.stream().map(l -> l.province).distinct().count();
        f.footPrintNum.city = (int) mine.stream().map(l -> l.city).filter(x -> x != null).distinct().count();
        f.footPrintNum.district = (int) mine.stream().map(l -> l.district).filter(x -> x != null).distinct().count();
        f.footPrint = new ArrayList<>();
        Map<String, List<Log>> byProvince = mine.stream().collect(Collectors.groupingBy(l -> l.province, LinkedHashMap::new, Collectors.toList()));
        for (Map.Entry<String, List<Log>> e : byProvince.entrySet()) {
            FootPrintInfo.FootPrintLocationInfo p = f.new FootPrintLocationInfo();
            p.lid = provinceId(e.getKey());
            p.district = e.getKey();
            p.lat = e.getValue().get(0).lat;
            p.lng = e.getValue().get(0).lng;
            p.lNum = e.getValue().size();
            p.dateline = e.getValue().get(0).dateline;
            f.footPrint.add(p);
        }
        f.home = f.new FootPrintLocationInfo();
        f.home.district = u.province;
        f.home.lid = u.province == null ? null : provinceId(u.province);
        for (FootPrintInfo.FootPrintLocationInfo p : f.footPrint) {
            if (p.district.equals(u.province)) {
                f.home.lat = p.lat;
                f.home.lng = p.lng;
            }
        }
        return f;
    }

    WorkImageListResponse workList(Req r) {
        String mid = r.s("matchid"), author = r.s("authorid"), type = r.s("type");
        long min = r.s("minAid") == null ? Long.MAX_VALUE : Long.parseLong(r.s("minAid"));
        List<WorkImageInfo> all = works(l -> eq(mid, l.matchid) && eq(author, l.uid) && (!"100".equals(type) || l.featured == 1));
        List<WorkImageInfo> next = all.stream().filter(w -> Long.parseLong(w.aid) < min).limit(PAGE).collect(Collectors.toList());
        WorkImageListResponse res = new WorkImageListResponse();
        res.imgList = rows(next);
        res.maxAid = next.isEmpty() ? r.s("minAid") : next.get(next.size() - 1).aid;
        return res;
    }

    BirdArticleDetailResponse logDetail(Req r, String v) {
        Log l = st.log(String.valueOf(r.s("tid")));
        if (l == null || (l.status == 4 && !l.uid.equals(v))) throw fail("日志不存在或已删除");
        l.views++;
        BirdArticleDetailResponse d = new BirdArticleDetailResponse();
        User u = st.user(l.uid);
        d.author = u.userName;
        d.authorid = u.uid;
        d.authorHead = u.head;
        d.isFollow = follows(v, u.uid) ? 1 : 0;
        d.lat = String.valueOf(l.lat);
        d.lng = String.valueOf(l.lng);
        d.locale = l.locale;
        for (EnvironmentInfo e : st.seed.environments) if (e.id.equals(l.environmentId)) d.environment = e.name;
        d.title = l.title;
        d.publishTime = l.dateline;
        d.observeTime = l.observeTime;
        d.coverImgUrl = l.cover != null ? l.cover : firstImage(l.body);
        d.coverImgWidth = 800;
        d.coverImgHeight = 600;
        d.extendArticle = extend(l.tid);
        d.adArticle = ad("article");
        d.postBody = posts(l);
        d.birdInfo = new ArrayList<>();
        for (BirdCount b : l.birds) {
            ArticleDetailBirdInfo i = new ArticleDetailBirdInfo();
            i.csp_code = b.csp_code;
            i.genus = b.genus != null ? b.genus : birdName(b.csp_code);
            i.num = String.valueOf(b.num);
            d.birdInfo.add(i);
        }
        ArticleInfo a = ai(l, v);
        d.tagInfo = a.tag;
        d.topicInfo = a.topicInfo;
        d.viewNum = l.views;
        d.isShowViewNum = 1;
        detail(d, a);
        return d;
    }

    void detail(BaseDetailInfo d, ArticleInfo a) {
        d.upNum = a.upNum;
        d.isUp = a.isUp;
        d.isCollection = a.isCollection;
        d.commentNum = a.commentNum;
        d.shareUrl = a.shareUrl;
        d.shareTitle = a.shareTitle;
        d.shareSummary = a.shareSummary;
        d.shareImg = a.shareImg;
    }

    ArticleEditResponse logForEdit(Req r) {
        User me = me(r);
        Log l = st.log(String.valueOf(r.s("tid")));
        if (l == null || !l.uid.equals(me.uid)) throw fail("只能编辑自己的日志");
        ArticleEditResponse e = new ArticleEditResponse();
        e.status = l.status == 4 ? 4 : 1; // the editor's 1: published
        e.title = l.title;
        e.coverImgUrl = l.cover != null ? l.cover : firstImage(l.body);
        e.coverImglWidth = 800;
        e.coverImgHeight = 600;
        e.authorid = me.uid;
        e.author = me.userName;
        e.authorHead = me.head;
        e.observeTime = l.observeTime;
        e.publishTime = l.dateline;
        e.environmentId = l.environmentId;
        for (EnvironmentInfo en : st.seed.environments) if (en.id.equals(l.environmentId)) e.environment = en.name;
        e.lat = l.lat;
        e.lng = l.lng;
        e.locale = l.locale;
        e.birdInfo = new ArrayList<>();
        for (BirdCount b : l.birds) {
            BirdInfoRequest q = new BirdInfoRequest();
            q.csp_code = b.csp_code;
            q.genus = b.genus != null ? b.genus : birdName(b.csp_code);
            q.num = b.num;
            e.birdInfo.add(q);
        }
        e.articleBody = new ArrayList<>();
        Map<String, ArticleBodyInfo> groups = new LinkedHashMap<>();
        List<PostInfo> posts = posts(l);
        for (int i = 0; i < posts.size(); i++) {
            String pid = l.body.get(i).pid != null ? l.body.get(i).pid : "1";
            ArticleBodyInfo g = groups.computeIfAbsent(pid, k -> {
                ArticleBodyInfo x = new ArticleBodyInfo();
                x.pid = k;
                x.postList = new ArrayList<>();
                return x;
            });
            g.postList.add(posts.get(i));
        }
        e.articleBody.addAll(groups.values());
        return e;
    }

    ArticleDetailResponse articleDetail(Req r, String v) {
        Article n = st.article(String.valueOf(r.s("aid")));
        if (n == null) throw fail("文章不存在");
        n.views++;
        ArticleDetailResponse d = new ArticleDetailResponse();
        d.title = n.title;
        d.author = n.editor;
        d.authorid = n.editorid;
        d.editor = n.editor;
        d.editorid = n.editorid;
        d.editWebVIew = "/web/article_edit_" + n.aid + ".html";
        User ed = n.editorid == null ? null : st.user(n.editorid);
        d.head = ed == null ? null : ed.head;
        d.isFollow = ed != null && follows(v, ed.uid) ? 1 : 0;
        d.from = n.from;
        d.dateline = String.valueOf(n.dateline);
        d.coverImgUrl = n.cover;
        d.coverImgWidth = 800;
        d.coverImgHeight = 450;
        d.articleList = bodies(n.body);
        d.extendArticle = extend(null);
        d.adArticle = ad("article");
        d.viewNum = n.views;
        d.isShowViewNum = 1;
        detail(d, ai(n, v));
        return d;
    }

    PhotographDetailInfo placeDetail(Req r, String v) {
        Place p = st.place(String.valueOf(r.s("pid")));
        if (p == null) throw fail("拍鸟地不存在");
        p.views++;
        PhotographDetailInfo d = new PhotographDetailInfo();
        User u = st.user(p.uid);
        d.pid = p.pid;
        d.subject = p.subject;
        d.dateline = p.dateline;
        d.coverImgUrl = p.cover;
        d.coverImgWidth = 800;
        d.coverImgHeight = 600;
        if (u != null) {
            d.author = u.userName;
            d.authorHead = u.head;
            d.authorid = u.uid;
            d.isFollow = follows(v, u.uid) ? 1 : 0;
        }
        d.birdMessage = p.birdMessage;
        d.traffic = p.traffic;
        d.contact = p.contact;
        d.summary = bodies(p.summary);
        d.hotel = bodies(p.hotel);
        d.upUser = users(st.set(st.ups, p.pid), v);
        d.viewNum = p.views;
        d.isShowViewNum = "1";
        d.birdInfo = new ArrayList<>();
        for (String code : p.birds) if (st.bird(code) != null) d.birdInfo.add(bi(st.bird(code)));
        detail(d, ai(p, v));
        return d;
    }

    HintInfo comment(Req r) {
        User me = me(r);
        String target = r.s("tid"), text = r.s("comment");
        requireTarget(target);
        if (text == null || text.trim().isEmpty()) throw fail("评论内容不能为空");
        String edit = r.s("tpid") != null ? r.s("tpid") : r.s("rpid");
        for (Comment c : st.seed.comments) {
            if (edit != null && c.id.equals(edit) && c.target.equals(target)) {
                if (!c.uid.equals(me.uid)) throw fail("只能编辑自己的评论");
                c.content = text;
                return hint("修改成功");
            }
        }
        Comment c = new Comment();
        c.id = st.newId();
        c.target = target;
        c.uid = me.uid;
        c.content = text;
        c.dateline = now();
        String reply = r.s("pid");
        for (Comment o : st.seed.comments) {
            if (o.id.equals(reply)) {
                c.rpid = o.id;
                User ou = st.user(o.uid);
                c.quote = (ou == null ? "" : ou.userName + "：") + o.content;
                notify(o.uid, me.uid, 200, me.userName + " 回复了你：" + text, st.log(target) != null ? target : null, linkKind(target), target);
            }
        }
        st.seed.comments.add(c);
        notify(ownerOf(target), me.uid, 200, me.userName + " 评论了你：" + text, st.log(target) != null ? target : null, linkKind(target), target);
        return hint("评论成功");
    }

    PublishConfig publishConfig(Req r) {
        Log l = r.s("tid") == null ? null : st.log(r.s("tid"));
        PublishConfig p = new PublishConfig();
        p.topicInfo = new ArrayList<>();
        p.topicInfoMore = new ArrayList<>();
        for (Topic t : st.seed.topics) {
            int check = l != null && l.topics.contains(t.topicid) ? 1 : 0;
            if (t.hot == 1 || check == 1) p.topicInfo.add(topicInfo(t, check));
            p.topicInfoMore.add(topicInfo(t, check));
        }
        Map<String, List<TagInfo>> groups = new LinkedHashMap<>();
        for (TagInfo t : st.seed.tags) {
            groups.computeIfAbsent(t.sortName, k -> new ArrayList<>()).add(tagInfo(t, l != null && l.tags.contains(t.sid) ? 1 : 0));
        }
        p.tagInfo = new ArrayList<>(groups.values());
        p.sloganTitle = st.seed.sloganTitle;
        p.sloganSummary = st.seed.sloganSummary;
        p.imgCropSize = 2500;
        p.videoInfo = p.new VideoInfo();
        p.videoInfo.model = 1;
        p.videoInfo.playtime = 60;
        if (r.s("matchid") != null) match(r.s("matchid"));
        return p;
    }

    Object saveLog(Req r, boolean video) {
        User me = me(r);
        String tid = r.s("tid");
        Log l = tid == null ? null : st.log(tid);
        if (tid != null && (l == null || !l.uid.equals(me.uid))) throw fail("日志不存在或已删除");
        if (r.p.containsKey("isDirect") && !r.p.containsKey("title")) {
            l.status = 0;
            l.dateline = now();
            return hint("发布成功");
        }
        if (r.s("title") == null) throw fail("请填写标题");
        if (r.s("matchid") != null) match(r.s("matchid"));
        if (l == null) {
            l = new Log();
            l.tid = st.newId();
            l.uid = me.uid;
            st.seed.logs.add(l);
        }
        l.title = r.s("title");
        l.status = "4".equals(r.s("status")) ? 4 : 0;
        l.dateline = now();
        l.observeTime = r.i("observeTime", (int) now());
        l.environmentId = r.s("environmentId");
        l.lat = r.d("lat");
        l.lng = r.d("lng");
        l.locale = r.s("locale");
        l.matchid = r.s("matchid");
        l.province = r.s("province");
        l.city = r.s("city");
        l.district = r.s("district");
        l.street = r.s("street");
        l.tags = split(r.s("tags"));
        l.topics = split(r.s("topics"));
        l.groupid = groupOf(l.city);
        l.birds = new ArrayList<>();
        if (r.s("birdInfo") != null) {
            List<BirdInfoRequest> bs = ApiServer.GSON.fromJson(r.s("birdInfo"), new TypeToken<List<BirdInfoRequest>>() {
            }.getType());
            for (BirdInfoRequest q : bs) {
                if (q.num <= 0) throw fail("鸟种的数量需大于0");
                BirdCount c = new BirdCount();
                c.csp_code = q.csp_code;
                c.genus = q.genus;
                c.num = q.num;
                l.birds.add(c);
            }
        }
        if (st.seed.config != null && l.birds.size() > st.seed.config.maxBird) throw fail("鸟种数量超出上限");
        List<Block> oldBody = l.body == null ? new ArrayList<>() : l.body;
        l.body = new ArrayList<>();
        if (video) {
            l.isVideo = 1;
            String vid = r.s("vid");
            Block b = new Block();
            b.vid = vid;
            b.videoUrl = "/files/video_" + vid + ".mp4";
            b.imgUrl = st.files.containsKey("cover_" + vid + ".png") ? "/files/cover_" + vid + ".png" : "/files/video_" + vid + ".png";
            b.aid = st.newId();
            for (Block o : oldBody) if (vid != null && vid.equals(o.vid) && !st.files.containsKey("video_" + vid + ".mp4")) { b.videoUrl = o.videoUrl; b.imgUrl = o.imgUrl; }
            l.cover = b.imgUrl;
            l.body.add(b);
            if (r.s("message") != null) {
                Block t = new Block();
                t.message = r.s("message");
                l.body.add(t);
            }
        } else {
            l.cover = r.s("imgUrl");
            if (l.cover != null && l.cover.startsWith(server.baseUrl())) l.cover = "/" + l.cover.substring(server.baseUrl().length());
            if (r.s("articleBody") != null) {
                List<ArticleBodyInfo> groups = ApiServer.GSON.fromJson(r.s("articleBody"), new TypeToken<List<ArticleBodyInfo>>() {
                }.getType());
                for (ArticleBodyInfo g : groups) {
                    if (g.postList == null) continue;
                    for (PostInfo p : g.postList) {
                        Block b = new Block();
                        b.pid = g.pid;
                        b.message = p.message;
                        b.imgUrl = p.imgUrl == null || !p.imgUrl.startsWith(server.baseUrl()) ? p.imgUrl : "/" + p.imgUrl.substring(server.baseUrl().length());
                        b.videoUrl = p.videoUrl;
                        b.aid = b.imgUrl == null ? null : (p.aid != null ? p.aid : st.newId());
                        b.tag = p.imgTag;
                        b.csp_code = p.csp_code;
                        if (p.imgWidth > 0) b.imgWidth = p.imgWidth;
                        if (p.imgHeight > 0) b.imgHeight = p.imgHeight;
                        l.body.add(b);
                    }
                }
            }
        }
        if (l.birds.isEmpty() && l.body.isEmpty()) throw fail("请选择鸟种或添加文字、图片");
        HintInfo h = hint(l.status == 4 ? "已保存到草稿箱" : "发布成功");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("tid", l.tid);
        out.put("showMessage", h.showMessage);
        return out;
    }

    String groupOf(String city) {
        for (GroupInfo g : st.seed.groups) if (city != null && city.startsWith(g.name)) return g.id;
        return null;
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    UploadResponse upload(Req r) {
        me(r);
        byte[] f = r.files.get("file_bird");
        if (f == null) throw fail("请选择文件");
        String type = r.s("uploadType");
        UploadResponse u = new UploadResponse();
        String id = st.newId();
        if ("video".equals(type)) {
            st.files.put("video_" + id + ".mp4", f);
            u.vid = id;
            u.videoUrl = "/files/video_" + id + ".mp4";
            u.coverUrl = "/files/video_" + id + ".png";
            u.videoDuration = r.s("duration") != null ? r.s("duration") : "10";
            u.videoWidth = 1280;
            u.videoHeight = 720;
        } else if ("cover".equals(type)) {
            String vid = r.s("vid") != null ? r.s("vid") : id;
            st.files.put("cover_" + vid + ".png", f);
            u.vid = vid;
            u.aid = id;
            u.imgUrl = "/files/cover_" + vid + ".png";
            u.coverUrl = u.imgUrl;
        } else {
            st.files.put("up_" + id + ".png", f);
            u.aid = id;
            u.imgUrl = "/files/up_" + id + ".png";
        }
        return u;
    }

    BirdDetailInfo birdDetail(Req r) {
        Bird b = st.bird(String.valueOf(r.s("csp_code")));
        if (b == null) throw fail("没有找到这种鸟");
        BirdDetailInfo d = new BirdDetailInfo();
        d.name = b.name;
        d.name_latin = b.name_la;
        d.bird_class = b.subject + " " + b.family + " " + b.genus;
        d.pinyin = b.pinyin;
        d.protect_china = b.protect_china;
        d.protect_iucn = b.protect_iucn;
        d.protect_cites = b.protect_cites;
        d.alias = b.alias;
        d.describe = b.describe;
        d.habit = b.habit;
        d.dis_range = b.dis_range;
        d.region_img = "/files/region_" + b.csp_code + ".png";
        d.region_img_width = 600;
        d.region_img_height = 400;
        d.hand_drawing_img = "/files/draw_" + b.csp_code + ".png";
        d.hand_drawing_width = 600;
        d.hand_drawing_height = 400;
        d.obs_times = String.valueOf(logs(l -> hasBird(l, b.csp_code)).size());
        d.song = new ArrayList<>();
        for (Media m : b.songs) {
            BirdDetailInfo.Song s = d.new Song();
            s.vid = m.vid;
            s.author = m.author;
            s.song_url = m.url;
            s.playback_length = m.length;
            d.song.add(s);
        }
        d.video = new ArrayList<>();
        for (Media m : b.videos) {
            BirdDetailInfo.Video s = d.new Video();
            s.author = m.author;
            s.video_url = m.url;
            s.video_imgUrl = m.cover;
            s.playback_length = m.length;
            d.video.add(s);
        }
        // The count the video row shows is that of the list it opens: the video logs of the bird.
        d.videoNum = String.valueOf(logs(l -> l.isVideo == 1 && hasBird(l, b.csp_code)).size());
        d.img = new ArrayList<>();
        for (Media m : b.photos) {
            BirdDetailInfo.Img s = d.new Img();
            s.img_url = m.url;
            s.author = m.author;
            d.img.add(s);
        }
        d.shareTitle = b.name;
        d.shareSummary = b.describe;
        d.shareImg = b.img;
        d.shareUrl = "/web/bird_" + b.csp_code + ".html";
        return d;
    }

    /*
     * Picture search stand-in: no served package can recognise a bird in a photo, so this answers
     * every bird of the store with a score derived from an MD5 hash of the uploaded bytes (the same
     * picture always gives the same ranking). It recognises nothing.
     */
    List<BirdSearchByPicInfo> picSearch(Req r) {
        me(r);
        byte[] f = r.files.get("file_bird");
        if (f == null || f.length == 0) throw fail("请选择图片");
        List<BirdSearchByPicInfo> out = new ArrayList<>();
        // Bytes that are no picture hold no bird.
        try {
            if (javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(f)) == null) return out;
        } catch (java.io.IOException e) {
            return out;
        }
        String hash = Md5Utils.md5(new String(f, java.nio.charset.StandardCharsets.ISO_8859_1));
        for (Bird b : st.seed.birds) {
            int s = Math.abs(Md5Utils.md5(hash + b.csp_code).hashCode()) % 10000;
            BirdSearchByPicInfo i = new BirdSearchByPicInfo();
            i.csp_code = b.csp_code;
            i.name = b.name;
            i.name_la = b.name_la;
            i.imgUrl = b.img;
            i.score = String.format(java.util.Locale.ROOT, "%.2f", s / 100.0);
            out.add(i);
        }
        out.sort(Comparator.comparingDouble((BirdSearchByPicInfo i) -> -Double.parseDouble(i.score)));
        return out.subList(0, Math.min(5, out.size()));
    }
}
