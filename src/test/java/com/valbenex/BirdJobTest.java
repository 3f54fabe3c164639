/*
 * Drives the bird encyclopedia: the find-bird grid, photo identification, the class and
 * size/shape/colour/bill searches, the bird detail with its voice, songs, records and videos, and
 * posting from a bird. Most checks read the screen as text, gathered depth first from the visible
 * views of the top window. Taps target a view by its shown text and climb to what a touch would
 * hit: the nearest clickable ancestor, or an item click on the enclosing AdapterView. Paging is
 * triggered by calling the load-more container's private handler through reflection. Before each
 * test, the FileProvider's static root cache is emptied, because each test builds a new device
 * with new directories.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdDetailInfo;
import com.valbenex.lovebird.ui.ArticleEditPicActivity;
import com.valbenex.lovebird.ui.BirdDetailActivity;
import com.valbenex.lovebird.ui.BirdRecordActivity;
import com.valbenex.lovebird.ui.BirdSearchByClassActivity;
import com.valbenex.lovebird.ui.BirdSearchByPicActivity;
import com.valbenex.lovebird.ui.BirdSearchResultActivity;
import com.valbenex.lovebird.ui.BirdSearchShapeActivity;
import com.valbenex.lovebird.ui.BirdSearchShapeColorActivity;
import com.valbenex.lovebird.ui.BirdSearchShapeMouthActivity;
import com.valbenex.lovebird.ui.BirdSearchSizeActivity;
import com.valbenex.lovebird.ui.BirdSongListActivity;
import com.valbenex.lovebird.ui.BirdVideoListActivity;
import com.valbenex.lovebird.ui.FindBirdActivity;
import com.valbenex.lovebird.ui.SearchActivity;
import com.valbenex.lovebird.ui.VideoListActivity;
import com.valbenex.lovebird.ui.me.LoginActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stub.device.Host;

/** The bird encyclopedia and bird search. */
public class BirdJobTest extends JobTest {

    @org.junit.Before
    public void freshFileProvider() throws Exception {
        // FileProvider keeps its roots in a static cache; each test's device has new directories.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so access is opened and it is read with a null
        // instance.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The app from its start, then 查鸟 from the 首页 tab. */
    private void openFindBird() {
        agreed();
        host = new Host();
        host.start(MainActivity.class, null);
        // Waits until the home tab shows its find-bird button before clicking, then waits for 白鹭
        // among the visible texts so the grid has loaded.
        host.waitFor(() -> host.top().findViewById(R.id.btn_find_bird) != null, 5000);
        host.top().findViewById(R.id.btn_find_bird).performClick();
        host.settle(200);
        assertEquals(FindBirdActivity.class, host.top().getClass());
        host.waitFor(() -> texts().contains("白鹭"), 5000);
    }

    private void openDetail(String code) {
        Intent extras = new Intent().putExtra("bird_code", code);
        host = new Host();
        host.start(BirdDetailActivity.class, extras);
        // The wait looks for the Latin name Egretta garzetta, which fits B001, the only code the
        // tests pass here.
        host.waitFor(() -> texts().contains("Egretta garzetta"), 5000);
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The texts visible in the window on top. */
    private List<String> texts() {
        List<String> out = new ArrayList<>();
        // With no window, an empty list is returned instead of walking a null view.
        if (host.window() != null) collect(host.window(), out);
        return out;
    }

    /** The titles of the logs the top screen's record list holds. */
    private List<String> titles() {
        List<String> out = new ArrayList<>();
        androidx.recyclerview.widget.RecyclerView list = host.top().findViewById(R.id.recyclerview);
        // Reads the adapter's data set rather than its views, so logs scrolled out of sight still
        // count. Each item is cast to ArticleInfo to read its subject.
        for (Object log : ((com.valbenex.common.base.BaseRecyclerAdapter<?>) list.getAdapter()).getDataSet()) {
            out.add(((com.valbenex.lovebird.data.model.common.ArticleInfo) log).subject);
        }
        return out;
    }

    /** Taps the view showing text, as a touch does: its nearest clickable ancestor. */
    private void tap(String text) {
        View view = find(host.window(), text);
        // The assertion message names the text that was not found.
        assertNotNull(text, view);
        // Climbs parents until a clickable view is found. If an AdapterView is met first, the
        // child's position there is used for an item click instead, and the method returns.
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                host.settle(300);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        host.settle(300);
    }

    private void loadMore(View container) throws Exception {
        // The handler is a private field of LoadMoreContainerBase. It is called directly with the
        // container, then the host settles for 500 so the page request can finish.
        java.lang.reflect.Field handler = in.srain.cube.views.loadmore.LoadMoreContainerBase.class.getDeclaredField("mLoadMoreHandler");
        handler.setAccessible(true);
        ((in.srain.cube.views.loadmore.LoadMoreHandler) handler.get(container))
                .onLoadMore((in.srain.cube.views.loadmore.LoadMoreContainer) container);
        host.settle(500);
    }

    private void click(int id) {
        host.top().findViewById(id).performClick();
        host.settle(300);
    }

    private void waitTop(Class<? extends Activity> cls) {
        // Compares the exact class, so a subclass of cls would not match.
        host.waitFor(() -> host.top().getClass() == cls, 5000);
    }

    @Test
    public void commonBirdsGridOpensDetailAndTheThreeSearches() throws Exception {
        openFindBird();
        List<String> shown = texts();
        for (String name : new String[]{"白鹭", "普通翠鸟", "红嘴蓝鹊"}) assertTrue(name, shown.contains(name));
        // 丹顶鹤 is in the store but is not among the common birds, so the grid must not show it.
        assertFalse("not a common bird", shown.contains("丹顶鹤"));
        // the next page is page 2 (empty here): load-more adds nothing, a refresh loads page 1 again
        android.widget.GridView grid = host.top().findViewById(R.id.find_bird_list);
        int cells = grid.getAdapter().getCount();
        loadMore(host.top().findViewById(R.id.find_bird_load_more));
        // The grid's count is unchanged after load-more, since page 2 is empty.
        assertEquals(cells, grid.getAdapter().getCount());
        tap("普通翠鸟");
        waitTop(BirdDetailActivity.class);
        assertEquals("B002", host.top().getIntent().getStringExtra("bird_code"));
        host.back();
        click(R.id.find_bird_by_class);
        assertEquals(BirdSearchByClassActivity.class, host.top().getClass());
        // The class search opens at its first level, given as extra_type 1.
        assertEquals(1, host.top().getIntent().getIntExtra("extra_type", 0));
        host.back();
        click(R.id.find_bird_by_shape);
        assertEquals(BirdSearchSizeActivity.class, host.top().getClass());
        host.back();
        click(R.id.search_et);
        assertEquals(SearchActivity.class, host.top().getClass());
    }

    // the grid without its header, as 发现's bird-more opens it
    @Test
    public void findBirdWithoutHeader() {
        host = new Host();
        // With extra_show_header false, the header's by-image button is absent from the view tree.
        host.start(FindBirdActivity.class, new Intent().putExtra("extra_show_header", false));
        host.waitFor(() -> texts().contains("白鹭"), 5000);
        assertEquals(null, host.top().findViewById(R.id.find_bird_by_img));
    }

    @Test
    public void photoFromTheCameraIdentifiesBirds() {
        loggedIn("1");
        openFindBird();
        click(R.id.find_bird_by_img);
        assertEquals(BirdSearchByPicActivity.class, host.top().getClass());
        click(R.id.start_camera_btn);
        // The last external intent is the camera request. answerExternal returns RESULT_OK with no
        // data intent.
        Intent camera = host.external.get(host.external.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        host.answerExternal(Activity.RESULT_OK, null);
        android.widget.ListView results = host.top().findViewById(R.id.bird_result_list);
        // Both five results and a confidence view must appear before the first name is read and
        // tapped.
        host.waitFor(() -> results.getCount() == 5 && host.top().findViewById(R.id.item_bird_confidence) != null, 5000);
        String first = ((TextView) host.top().findViewById(R.id.item_bird_name)).getText().toString();
        tap(first);
        waitTop(BirdDetailActivity.class);
    }

    // a picked file that is no picture, a cancelled camera, and a search without a session
    @Test
    public void pictureSearchEmptyCancelledAndLoggedOut() throws Exception {
        loggedIn("1");
        // A file named .jpg but holding text is written to public Pictures, where the picker lists
        // it.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "notes.jpg"))) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        host = new Host();
        host.start(BirdSearchByPicActivity.class, null);
        click(R.id.start_camera_btn);
        // A cancelled camera must not start recognition, so the waiting text never appears.
        host.answerExternal(Activity.RESULT_CANCELED, null);
        assertFalse(texts().contains("正在识别，请稍等……"));
        click(R.id.upload_photo_btn);
        assertEquals(ISListActivity.class, host.top().getClass());
        tap("notes.jpg");
        // The upload that holds no picture yields the no-bird message with its blank lines.
        host.waitFor(() -> texts().contains("抱歉！未检测到鸟类\n\n请上传包含鸟类的清晰图片"), 5000);

        // With this token removed from the store, the same upload is now refused with the
        // session-expired toast.
        server.store().tokens.remove("test-token-1");
        click(R.id.upload_photo_btn);
        tap("notes.jpg");
        host.waitFor(() -> "登录已失效，请重新登录".equals(Host.toast()), 5000);
    }

    @Test
    public void classDrillDownToTheBirdsOfAGenus() {
        openFindBird();
        click(R.id.find_bird_by_class);
        host.waitFor(() -> texts().contains("鹈形目"), 5000);
        tap("鹈形目");
        host.waitFor(() -> texts().contains("鹭科"), 5000);
        // The family level was opened with the tapped order's name in extra_subject.
        assertEquals("鹈形目", host.top().getIntent().getStringExtra("extra_subject"));
        tap("鹭科");
        host.waitFor(() -> texts().contains("白鹭属"), 5000);
        tap("白鹭属");
        waitTop(BirdSearchResultActivity.class);
        host.waitFor(() -> texts().contains("黄嘴白鹭"), 5000);
        // The genus results hold both 黄嘴白鹭 and 白鹭, and the first opens B007.
        assertTrue(texts().contains("白鹭"));
        tap("黄嘴白鹭");
        waitTop(BirdDetailActivity.class);
        assertEquals("B007", host.top().getIntent().getStringExtra("bird_code"));
    }

    @Test
    public void sizeShapeColourBillToResults() {
        openFindBird();
        click(R.id.find_bird_by_shape);
        click(R.id.bird_size_4_iv);
        click(R.id.next);
        waitTop(BirdSearchShapeActivity.class);
        host.waitFor(() -> host.top().findViewById(R.id.item_bird_shape_img) != null, 5000);
        // The first shape cell is disabled for size 4. The tap on 燕子形 below exercises that
        // disabled cell before 鹤形 is chosen.
        assertFalse("燕子形 has no bird of this size", host.top().findViewById(R.id.item_bird_shape_img).isEnabled());
        tap("燕子形");
        ((android.widget.GridView) host.top().findViewById(R.id.bird_shape_gv)).setSelection(13); // 鹤形, below the fold
        host.settle(100);
        tap("鹤形");
        click(R.id.next);
        waitTop(BirdSearchShapeColorActivity.class);
        host.waitFor(() -> texts().contains("白色"), 5000);
        tap("白色");
        click(R.id.next);
        waitTop(BirdSearchShapeMouthActivity.class);
        host.waitFor(() -> host.top().findViewById(R.id.item_bird_mouth_img) != null, 5000);
        tap("≤2比1");
        click(R.id.next);
        waitTop(BirdSearchResultActivity.class);
        // Size 4, 鹤形, white and a bill of at most 2:1 give 丹顶鹤 and 黄嘴白鹭 but not 红嘴蓝鹊.
        host.waitFor(() -> texts().contains("丹顶鹤"), 5000);
        assertTrue(texts().contains("黄嘴白鹭"));
        assertFalse(texts().contains("红嘴蓝鹊"));
    }

    // 完成 on the size step searches by size alone; results without a list close with the message
    @Test
    public void sizeStepFinishAndEmptyResult() {
        host = new Host();
        host.start(BirdSearchSizeActivity.class, null);
        click(R.id.bird_size_4_iv);
        // txt_action on the size screen goes straight to results filtered by size alone, so 白鹭 is
        // left out.
        click(R.id.txt_action);
        waitTop(BirdSearchResultActivity.class);
        host.waitFor(() -> texts().contains("红嘴蓝鹊"), 5000);
        assertTrue(texts().contains("丹顶鹤"));
        assertFalse(texts().contains("白鹭"));

        int screens = host.stack.size();
        // An empty bird_list shows the not-found toast and closes the results, so the stack size
        // is back to what it was.
        host.start(BirdSearchResultActivity.class, new Intent().putExtra("bird_list", new ArrayList<>()));
        host.settle(100);
        assertEquals("没有查询到您搜索的鸟类～", Host.toast());
        assertEquals(screens, host.stack.size());
    }

    @Test
    public void birdDetailVoiceSongsShare() {
        openDetail("B001");
        List<String> shown = texts();
        assertTrue(shown.contains("白鹭"));
        assertTrue(shown.contains("鹈形目 鹭科 白鹭属"));
        assertTrue(shown.contains("记录"));
        assertTrue(shown.contains("2种"));
        // The expected record count comes from the seed: logs whose status is not 4 and that name
        // B001 among their birds, shown with 条 appended.
        long records = server.store().seed.logs.stream().filter(l -> l.status != 4
                && l.birds.stream().anyMatch(b -> "B001".equals(b.csp_code))).count();
        assertTrue(shown.contains(records + "条"));
        BirdDetailActivity detail = (BirdDetailActivity) host.top();
        android.widget.ImageView voice = detail.findViewById(R.id.bird_voice);
        // The voice icon toggles. The first tap shows the stop drawable and the second restores
        // the voice drawable, compared by the resource id the shadow reports.
        voice.performClick();
        host.settle(100);
        assertEquals(R.drawable.bird_voice_stop, shadowOf(voice.getDrawable()).getCreatedFromResId());
        voice.performClick();
        assertEquals(R.drawable.bird_voice, shadowOf(voice.getDrawable()).getCreatedFromResId());

        click(R.id.forward_btn);
        // Forward shares a web link titled with the bird's name.
        assertEquals("白鹭", ((UMWeb) ShareAction.getLastMedia()).getTitle());

        click(R.id.bird_song_fl);
        assertEquals(BirdSongListActivity.class, host.top().getClass());
        // B001 has two songs, and the recorder's name shows under each.
        assertEquals(2, ((android.widget.ListView) host.top().findViewById(R.id.bird_song_list)).getCount());
        assertTrue(texts().contains("Recorded by 湿地守望者"));
        // Playing the first song and settling for 700 fills the current-time text.
        host.top().findViewById(R.id.bird_song_play_icon).performClick();
        host.settle(700);
        assertFalse(((TextView) host.top().findViewById(R.id.bird_song_cur_time)).getText().toString().isEmpty());
    }

    // no code, and a code the server does not know
    @Test
    public void birdDetailWithoutOrWithUnknownCode() {
        host = new Host();
        host.start(BirdDetailActivity.class, null);
        // With no code, the detail shows the generic error and closes, leaving the stack empty.
        assertEquals("出了点问题，请稍后再试～", Host.toast());
        assertTrue(host.stack.isEmpty());
        host.start(BirdDetailActivity.class, new Intent().putExtra("bird_code", "B999"));
        // The unknown code B999 reaches the server, whose not-found message shows as a toast.
        host.waitFor(() -> "没有找到这种鸟".equals(Host.toast()), 5000);
    }

    // the song list opened with a bird code (SearchActivity's way)
    @Test
    public void songListLoadsByCode() {
        host = new Host();
        // Opened by extra_csp_code alone: B002 has a song by 观鸟达人, while B003 has none and gives
        // the no-song toast.
        host.start(BirdSongListActivity.class, new Intent().putExtra("extra_csp_code", "B002"));
        host.waitFor(() -> texts().contains("Recorded by 观鸟达人"), 5000);
        host.start(BirdSongListActivity.class, new Intent().putExtra("extra_csp_code", "B003"));
        host.waitFor(() -> "暂无鸟鸣".equals(Host.toast()), 5000);
    }

    @Test
    public void observationRecordsOfABird() {
        openDetail("B001");
        click(R.id.bird_obs_record_fl);
        assertEquals(BirdRecordActivity.class, host.top().getClass());
        // The records hold this bird's logs, video ones included, but not 翠鸟捕鱼瞬间, which is about
        // another bird.
        host.waitFor(() -> titles().contains("滩涂上的白鹭（视频）"), 5000);
        assertTrue(titles().contains("奥森公园的白鹭"));
        assertTrue(titles().contains("白鹭起飞（视频）"));
        assertFalse(titles().contains("翠鸟捕鱼瞬间"));
        // the photographers come by a request of their own
        String[] names = {"林间鸟友", "观鸟达人", "湿地守望者"};
        // The names load after the list itself, so the test waits for all three before checking
        // each.
        host.waitFor(() -> texts().containsAll(java.util.Arrays.asList(names)), 5000);
        List<String> shown = texts();
        for (String name : names) assertTrue(name, shown.contains(name));
        host.back();
        click(R.id.bird_detail_record_ll);
        // Back on the detail, tapping the record tab selects it.
        assertTrue(host.top().findViewById(R.id.bird_detail_record_ll).isSelected());
    }

    @Test
    public void videosOfABirdAndTheVideoList() {
        openDetail("B001");
        click(R.id.bird_video_ll);
        assertEquals(BirdVideoListActivity.class, host.top().getClass());
        host.waitFor(() -> titles().contains("滩涂上的白鹭（视频）"), 5000);
        assertTrue(titles().contains("白鹭起飞（视频）"));
        // The video list keeps only video logs, so the photo log 奥森公园的白鹭 is absent.
        assertFalse(titles().contains("奥森公园的白鹭"));

        // VideoListActivity is given two Video objects built here. Video is an inner class, so
        // each one is created through a BirdDetailInfo instance.
        ArrayList<BirdDetailInfo.Video> videos = new ArrayList<>();
        BirdDetailInfo info = new BirdDetailInfo();
        for (String author : new String[]{"观鸟达人", "湿地守望者"}) {
            BirdDetailInfo.Video video = info.new Video();
            video.author = author;
            video.video_url = server.baseUrl() + "files/video_B001.mp4";
            videos.add(video);
        }
        host.start(VideoListActivity.class, new Intent().putExtra("extra_video_list", videos));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) host.top().findViewById(R.id.list_view)).getAdapter().getItemCount());
    }

    @Test
    public void postARecordAboutThisBird() {
        openDetail("B001");
        // Without a session, the post button leads to LoginActivity.
        click(R.id.bird_detail_submit_article);
        assertEquals(LoginActivity.class, host.top().getClass());
        host.back();
        loggedIn("1");
        click(R.id.bird_detail_submit_article);
        // Once logged in, the same button shows a popup. Its photo entry opens the editor with
        // B001 as extra_csp_code and the bird's name shown.
        assertNotNull("publish menu", host.popup());
        host.popup().getContentView().findViewById(R.id.iv_push_photo).performClick();
        host.settle(500);
        assertEquals(ArticleEditPicActivity.class, host.top().getClass());
        assertEquals("B001", host.top().getIntent().getStringExtra("extra_csp_code"));
        assertTrue(texts().contains("白鹭"));
    }

    @Test
    public void birdDetailTabsFollowTapsAndSwipes() {
        openDetail("B001");
        View detailTab = host.top().findViewById(R.id.bird_detail_detail_ll);
        View recordTab = host.top().findViewById(R.id.bird_detail_record_ll);
        click(R.id.bird_detail_record_ll);
        assertTrue(recordTab.isSelected());
        assertFalse(detailTab.isSelected());
        ((androidx.viewpager.widget.ViewPager) host.top().findViewById(R.id.viewpager)).setCurrentItem(0);
        host.settle(300);
        assertTrue(detailTab.isSelected());
        assertFalse(recordTab.isSelected());
    }
}
