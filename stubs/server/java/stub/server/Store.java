// Stand-in for the app's API server: the in-memory store behind ApiServer, seeded from /seed.json.
package stub.server;

import com.google.gson.Gson;
import com.valbenex.common.Config;
import com.valbenex.lovebird.data.model.common.CatagoryInfo;
import com.valbenex.lovebird.data.model.common.CityInfo;
import com.valbenex.lovebird.data.model.common.EnvironmentInfo;
import com.valbenex.lovebird.data.model.common.GroupInfo;
import com.valbenex.lovebird.data.model.common.MedalInfo;
import com.valbenex.lovebird.data.model.common.NewVersionInfo;
import com.valbenex.lovebird.data.model.common.OrganizationInfo;
import com.valbenex.lovebird.data.model.common.ProtectLevelInfo;
import com.valbenex.lovebird.data.model.common.SignPlanInfo;
import com.valbenex.lovebird.data.model.common.SortInfo;
import com.valbenex.lovebird.data.model.common.TagInfo;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
    public static class User {
        public String uid, mobile, userName, password, head, gender, birthday, province, city, gid, sign,
                title, title2, wechat, qq, weibo, honor, openid, unionid, workImg;
        public int type, credit, level, isVIP, master;
        public int pushSystem = 1, pushFollow = 1, pushComment = 1;
        public List<MedalInfo> medals;
    }

    public static class Media {
        public String vid, url, author, cover, length;
    }

    public static class Bird {
        public String csp_code, name, name_en, name_la, pinyin, alias, subject, family, genus, protect_china,
                protect_iucn, protect_cites, describe, habit, dis_range, img;
        public int length, shape, bill, common;
        public List<Integer> color = new ArrayList<>();
        public List<Media> songs = new ArrayList<>(), videos = new ArrayList<>(), photos = new ArrayList<>();
    }

    /** One block of a body: text, image or video; pid groups blocks as the editor sends them. */
    public static class Block {
        public String pid, message, imgUrl, videoUrl, vid, aid, csp_code, tag, linkid, imgExifModel, imgExifLen, imgExifParameter;
        public int imgWidth = 800, imgHeight = 600, style, align, article_status;
    }

    public static class BirdCount {
        public String csp_code, genus;
        public int num = 1;
    }

    /** A bird log (tid); status 4 is a draft. */
    public static class Log {
        public String tid, uid, title, environmentId, locale, province, city, district, street, matchid, groupid,
                sortid, cover;
        public double lat, lng;
        public long dateline, observeTime;
        public int status, isVideo, featured, recommend, views;
        public List<Block> body = new ArrayList<>();
        public List<BirdCount> birds = new ArrayList<>();
        public List<String> tags = new ArrayList<>(), topics = new ArrayList<>();
    }

    /** A news article (aid). */
    public static class Article {
        public String aid, cid, title, summary, editor, editorid, from, cover, matchid;
        public long dateline;
        public int views, recommend;
        public List<Block> body = new ArrayList<>();
    }

    /** A bird-shooting place (pid). */
    public static class Place {
        public String pid, uid, subject, cover, birdMessage, traffic, contact;
        public double lat, lng;
        public long dateline;
        public int views;
        public List<Block> summary = new ArrayList<>(), hotel = new ArrayList<>();
        public List<String> birds = new ArrayList<>();
    }

    public static class Comment {
        public String id, target, uid, content, rpid, quote;
        public long dateline;
    }

    /** Banners, notices, ads and match menus: anything that carries a link kind. */
    public static class Link {
        public String title, imgUrl, linkid, position, type, sid, author, isVideo;
        public int view_status, isShow = 1, imgWidth = 750, imgHeight = 400;
    }

    public static class Match {
        public String matchid, title, summary, imgUrl, winnerImgUrl, aid, isVideoMatch = "0";
        public int isShowRank = 1, isClose, matchType = 1, currentIndex;
        public List<Link> menu = new ArrayList<>();
    }

    public static class Topic {
        public String topicid, topic, summary, imgUrl;
        public int hot;
    }

    public static class Travel {
        public String tid, aid, subject, imgUrl, leaderid, travelDate, web_view, jumpUrl;
        public int places, cost;
        public long dateline, dateStart, dateEnd;
    }

    public static class Message {
        public String toUid, fromUid, content, tid, linkid;
        public int type, view_status, read;
        public long dateline;
    }

    public static class Chat {
        public String from, to, content;
        public long dateline;
    }

    /** Shape of seed.json. */
    public static class Seed {
        public List<User> users = new ArrayList<>();
        public List<Bird> birds = new ArrayList<>();
        public List<Log> logs = new ArrayList<>();
        public List<Article> articles = new ArrayList<>();
        public List<Place> places = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();
        public List<Link> banners = new ArrayList<>(), notices = new ArrayList<>(), ads = new ArrayList<>();
        public List<Match> matches = new ArrayList<>();
        public List<Topic> topics = new ArrayList<>();
        public List<Travel> travels = new ArrayList<>();
        public List<Message> messages = new ArrayList<>();
        public List<Chat> chats = new ArrayList<>();
        public List<CatagoryInfo> categories = new ArrayList<>();
        public List<TagInfo> tags = new ArrayList<>();
        public List<SortInfo> sorts = new ArrayList<>();
        public List<GroupInfo> groups = new ArrayList<>();
        public List<CityInfo> districts = new ArrayList<>();
        public List<EnvironmentInfo> environments = new ArrayList<>();
        public List<OrganizationInfo> organisations = new ArrayList<>();
        public List<ProtectLevelInfo> protectLevels = new ArrayList<>();
        public List<String> commentTemplates = new ArrayList<>();
        public List<String> follows = new ArrayList<>();      // "uid>fuid"
        public Map<String, List<String>> ups = new HashMap<>(); // target id -> uids
        public Map<String, List<String>> collects = new HashMap<>(); // uid -> collected ids
        public Config config;
        public NewVersionInfo version;
        public SignPlanInfo signPlan;
        public String sloganTitle, sloganSummary;
    }

    public final Seed seed;
    public final Set<String> follows = new LinkedHashSet<>();
    public final Map<String, LinkedHashSet<String>> ups = new HashMap<>();
    public final Map<String, LinkedHashSet<String>> collects = new HashMap<>();
    public final Map<String, String> tokens = new HashMap<>();      // token -> uid
    public final Map<String, String> smsCodes = new HashMap<>();    // phone -> last code
    public final Map<String, byte[]> files = new HashMap<>();       // name -> bytes
    public final List<String> reports = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(90000);

    public Store() {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
        follows.addAll(seed.follows);
        for (Map.Entry<String, List<String>> e : seed.ups.entrySet()) {
            ups.put(e.getKey(), new LinkedHashSet<>(e.getValue()));
        }
        for (Map.Entry<String, List<String>> e : seed.collects.entrySet()) {
            collects.put(e.getKey(), new LinkedHashSet<>(e.getValue()));
        }
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public User user(String uid) {
        for (User u : seed.users) if (u.uid.equals(uid)) return u;
        return null;
    }

    public User userByLogin(String name) {
        for (User u : seed.users) if (name.equals(u.mobile) || name.equals(u.userName)) return u;
        return null;
    }

    public Bird bird(String code) {
        for (Bird b : seed.birds) if (b.csp_code.equals(code)) return b;
        return null;
    }

    public Log log(String tid) {
        for (Log l : seed.logs) if (l.tid.equals(tid)) return l;
        return null;
    }

    public Article article(String aid) {
        for (Article a : seed.articles) if (a.aid.equals(aid)) return a;
        return null;
    }

    public Place place(String pid) {
        for (Place p : seed.places) if (p.pid.equals(pid)) return p;
        return null;
    }

    public Topic topic(String id) {
        for (Topic t : seed.topics) if (t.topicid.equals(id)) return t;
        return null;
    }

    public TagInfo tag(String sid) {
        for (TagInfo t : seed.tags) if (t.sid.equals(sid)) return t;
        return null;
    }

    public Set<String> set(Map<String, LinkedHashSet<String>> m, String key) {
        return m.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }
}
