/*
 * Robolectric tests that drive the app's picture and video log editors screen by screen and check
 * what reaches the stub server's store. Each test logs in, may write media files into the emulated
 * public storage, starts screens through a Host that keeps the activity stack, and acts through
 * helpers that look views up in the top window and settle the host after every tap or text change.
 * A test ends by waiting for the expected screen, usually MainActivity, and then reading the
 * store's seed logs and uploaded files. keepLogs and restoreLogs wrap every test with a JSON
 * snapshot of the seed logs.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.lovebird.R;
import com.valbenex.lovebird.ui.ArticleEditPicActivity;
import com.valbenex.lovebird.ui.BirdDetailActivity;
import com.valbenex.lovebird.ui.BirdSelectActivity;
import com.valbenex.lovebird.ui.DraftListActivity;
import com.valbenex.lovebird.ui.MatchDetailActivity;
import com.valbenex.lovebird.ui.TopicDetailActivity;
import com.valbenex.common.widget.TopicSelectView;
import com.valbenex.lovebird.ui.CoverSelectActivity;
import com.valbenex.lovebird.ui.EnvironmentSelectActivity;
import com.valbenex.lovebird.ui.SelectLocationActivity;
import com.valbenex.lovebird.ui.TextInputActivity;
import com.valbenex.lovebird.ui.me.adapter.PostAdapter;
import com.yuyh.library.imgsel.ui.ISListActivity;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.valbenex.lovebird.ui.ArticleEditVideoActivity;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.io.FileOutputStream;

import stub.device.Host;
import stub.server.Store;

/** Publishing a picture log, leaving the editor, editing a published log. */
public class PublishJobTest extends JobTest {
    /**
     * JSON text of the seed logs taken before each test; a string, so changes tests make to the
     * live Store.Log objects cannot reach it.
     */
    private String logs;

    /** The server lives for the whole run: each test here leaves its logs as it found them. */
    @Before
    public void keepLogs() {
        // Serialising, rather than copying the list, snapshots every nested field too, so setting
        // a status as in draftsReloadEmptiesOnceTheLastAreGone is undone as well.
        logs = new Gson().toJson(server.store().seed.logs);
    }

    /**
     * Runs even when a test fails, so later tests start from the same logs and can rely on indexes
     * such as logs.get(before).
     */
    @After
    public void restoreLogs() {
        // The list is cleared and refilled in place, not replaced, so any code holding a reference
        // to seed.logs sees the restored entries.
        server.store().seed.logs.clear();
        // The anonymous TypeToken keeps the generic element type, so Gson builds Store.Log objects
        // instead of plain maps.
        server.store().seed.logs.addAll(new Gson().fromJson(logs, new TypeToken<List<Store.Log>>() {
        }.getType()));
    }

    /** A picture in the device's Pictures folder, as the image picker lists it. */
    static File picture(String name, int color) throws Exception {
        // mkdirs is needed because the emulated directory may not exist yet; an existing directory
        // makes it return false, which is ignored.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        // Every picture is 40x30; videoCoverFromAnAlbumPictureGoesToCrop relies on that width
        // after cropping.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // try-with-resources closes the stream, so the PNG is complete on disk before the picker
        // reads it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * A video in the device's Movies folder; the media framework (absent under Robolectric) is
     * told what it would read from it: duration, size and a first frame.
     */
    static File video(String name, int seconds, int width, int height) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes only give the file some content; the metadata below is keyed by the file's
            // URI, not read from these bytes.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // The DataSource built from the same URI must match the one the app uses, or the shadow
        // returns no metadata.
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file));
        // Duration in milliseconds, a little over the whole seconds: 15 gives "15400", 70 gives
        // "70400".
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000 + 400));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        // The first frame is a tenth of the video size, so 1280x720 yields a 128x72 bitmap at time
        // 0.
        Bitmap frame = Bitmap.createBitmap(width / 10, height / 10, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(source, 0, frame);
        return file;
    }

    /** Picks the newest video in the EasyPhotos album after the storage permission. */
    void pickVideo() {
        // The add-video header button opens the EasyPhotos album when storage permission is
        // already granted; in videoEditorChecks an explanation dialog comes first.
        tap(R.id.header_article_edit_add_video);
        assertEquals(EasyPhotosActivity.class, host.top().getClass());
        pickRow(0);
    }

    /** Taps the dialog button with that text. */
    void dialogButton(String text) {
        // Searches the top dialog's decor view by text; host.dialog() must return a showing dialog
        // or this line throws.
        View button = find(host.dialog().getWindow().getDecorView(), text);
        // Passing the text as the message makes a failed lookup name the missing button.
        assertNotNull(text, button);
        button.performClick();
        host.settle(200);
    }

    /**
     * Builds an Intent holding only one string extra, used as the start extras for screens such as
     * editors with article_id.
     */
    static android.content.Intent extras(String key, String value) {
        return new android.content.Intent().putExtra(key, value);
    }

    /** The profile tab (鸟窝) of the main screen. */
    void openProfile() {
        // agreed() comes before the new Host starts MainActivity, so the main screen opens past
        // any first-run agreement.
        agreed();
        host = new Host();
        host.start(MainActivity.class, null);
        host.settle(300);
        ((TabHost) host.top().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(MainActivity.TAB_PROFILE).performClick();
        host.settle(1000);
    }

    /** The visible views of the top window with that id, in layout order. */
    java.util.List<View> all(int id) {
        // Collects in pre-order from the decor view, so earlier siblings and parents come before
        // later ones.
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(host.top().getWindow().getDecorView(), id, found);
        return found;
    }

    static void collect(View view, int id, java.util.List<View> found) {
        // An invisible view ends the walk for its whole subtree, so a visible child of a GONE
        // parent is never collected.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            // Recurses into every child of a ViewGroup; leaf views stop the recursion.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** The view with the id in the top screen's window, also inside a list row. */
    View view(int id) {
        View root = host.top().getWindow().getDecorView();
        // findViewById only finds views currently attached, which in a RecyclerView means rows on
        // screen.
        View found = root.findViewById(id);
        RecyclerView list = root.findViewById(R.id.listview);
        if (found == null && list != null) {
            // a header or footer view scrolled out of the editor's list
            for (int end : new int[]{list.getAdapter().getItemCount() - 1, 0}) {
                list.scrollToPosition(end);
                host.settle(50);
                if ((found = root.findViewById(id)) != null) break;
            }
        }
        return found;
    }

    void tap(int id) {
        // Throws NullPointerException when view() finds nothing, which fails the test at the tap.
        view(id).performClick();
        host.settle(200);
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        host.settle(50);
    }

    /** Taps a row of the first list view of the top screen. */
    void pickRow(int position) {
        // Uses the first ListView found in the top window; the row view is built fresh from the
        // adapter and the id passed equals the position.
        ListView list = find(host.top().getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        host.settle(200);
    }

    /** Opens the editor and waits for its publish config (the tag rows fill from it). */
    Activity openEditor(Class<? extends Activity> editor, android.content.Intent extras) {
        // A fresh Host each time, so openEditor called twice in one test, as in
        // leavingTheEditorSavesADraftOrDiscards, starts from a new stack.
        host = new Host();
        host.start(editor, extras);
        // Waits until the first tag row exists and its flow layout holds at least one tag, so
        // tests act only after the publish config has arrived.
        host.waitFor(() -> view(R.id.header_article_edit_label_1) != null
                && ((ViewGroup) view(R.id.header_article_edit_label_1).findViewById(R.id.article_label_fbl)).getChildCount() > 0, 5000);
        return host.top();
    }

    /** Adds a bird through BirdSelectActivity's name search. */
    void addBird(View slot, String keyword) {
        // The slot is a child of the bird container; the first child starts empty, and after one
        // bird is added the container holds two children.
        slot.performClick();
        host.settle(200);
        assertEquals(BirdSelectActivity.class, host.top().getClass());
        type(R.id.search_et, keyword);
        // The result list is fetched before waiting, since the same RecyclerView fills once the
        // search answers.
        RecyclerView list = (RecyclerView) view(R.id.article_list);
        host.waitFor(() -> list.getAdapter().getItemCount() > 0, 5000);
        host.settle(100);
        // Always takes the first result; tests choose keywords whose first hit is the bird they
        // assert on, for example B001 for the first keyword used.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle(200);
    }

    ViewGroup birds() {
        // Container whose children are the chosen birds plus the slot for the next one.
        return (ViewGroup) view(R.id.header_article_edit_bird);
    }

    @Test
    public void publishPictureLog() throws Exception {
        // Each test logs in as a user id; "1" owns logs 1001, 1004, 1006 and 1007 as used below.
        loggedIn("1");
        picture("heron-1.png", 0xff3366aa);
        picture("heron-2.png", 0xff66aa33);
        // Granting location ahead lets the location tap open SelectLocationActivity directly;
        // without it pictureEditorChecks sees an explanation dialog first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        // The new log is appended, so after publishing it sits at index before.
        int before = server.store().seed.logs.size();
        openEditor(ArticleEditPicActivity.class, null);

        type(R.id.header_article_edit_title, "湖边的白鹭");
        addBird(birds().getChildAt(0), "白鹭");
        assertEquals(2, birds().getChildCount());
        // text block, then two pictures from the picker
        tap(R.id.header_article_edit_add_message);
        assertEquals(TextInputActivity.class, host.top().getClass());
        type(R.id.text_input_et, "三只白鹭在浅水里觅食");
        // The same txt_action id confirms the text screen here and publishes in the editor.
        tap(R.id.txt_action);
        tap(R.id.header_article_edit_add_video);
        assertEquals(ISListActivity.class, host.top().getClass());
        pickRow(0);
        pickRow(1);
        // The picker's first Button confirms the two picked rows and returns them to the editor.
        find(host.top().getWindow().getDecorView(), android.widget.Button.class).performClick();
        host.settle(200);
        PostAdapter post = (PostAdapter) ((RecyclerView) view(R.id.listview)).getAdapter();
        // Waits until both pictures show in the adapter's images before moving on.
        host.waitFor(() -> post.getImages().size() == 2, 8000);
        // environment and location
        tap(R.id.header_article_edit_environment);
        assertEquals(EnvironmentSelectActivity.class, host.top().getClass());
        host.waitFor(() -> find(host.top().getWindow().getDecorView(), android.widget.GridView.class).getCount() > 1, 5000);
        android.widget.GridView grid = find(host.top().getWindow().getDecorView(), android.widget.GridView.class);
        // Picks grid position 1; the stored environmentId asserted below is "2" for that choice.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        host.settle(200);
        tap(R.id.header_article_edit_location);
        assertEquals(SelectLocationActivity.class, host.top().getClass());
        // The address field fills once a location is resolved; confirming earlier would send an
        // empty locale.
        host.waitFor(() -> ((EditText) view(R.id.map_edittext)).length() > 0, 5000);
        tap(R.id.confirm_btn);

        tap(R.id.txt_action);
        host.waitFor(() -> host.top() instanceof MainActivity, 5000);
        assertEquals(before + 1, server.store().seed.logs.size());
        // Body holds three blocks in order: the text block, then the two pictures.
        Store.Log log = server.store().seed.logs.get(before);
        assertEquals("湖边的白鹭", log.title);
        assertEquals("B001", log.birds.get(0).csp_code);
        assertEquals(3, log.body.size());
        assertEquals("三只白鹭在浅水里觅食", log.body.get(0).message);
        assertNotNull(log.body.get(1).imgUrl);
        // The cover is the first picture's URL because no other cover was chosen.
        assertEquals(log.body.get(1).imgUrl, log.cover);
        assertEquals("2", log.environmentId);
        assertTrue(log.locale.length() > 0);
        assertEquals(0, log.status);
    }

    @Test
    public void publishVideoLog() throws Exception {
        loggedIn("1");
        // A 15 s clip at 1280x720: duration "15400" ms and a 128x72 first frame.
        video("egret.mp4", 15, 1280, 720);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        int before = server.store().seed.logs.size();
        openEditor(ArticleEditVideoActivity.class, null);
        type(R.id.header_article_edit_title, "白鹭起飞");
        addBird(birds().getChildAt(0), "白鹭");
        pickVideo();
        assertEquals(View.VISIBLE, view(R.id.header_article_edit_video_fl).getVisibility());
        tap(R.id.header_article_edit_add_message);
        type(R.id.text_input_et, "慢慢起飞");
        tap(R.id.txt_action);

        // larger than the config's mode on both sides: compressed, then video, cover, saveVideo
        tap(R.id.txt_action);
        host.waitFor(() -> host.top() instanceof MainActivity, 8000);
        // The video and its cover are stored under the same vid as the first body block, as the
        // keys below show.
        Store.Log log = server.store().seed.logs.get(before);
        assertEquals(1, log.isVideo);
        assertEquals("白鹭起飞", log.title);
        String vid = log.body.get(0).vid;
        assertTrue(server.store().files.containsKey("video_" + vid + ".mp4"));
        assertEquals("/files/cover_" + vid + ".png", log.cover);
        assertEquals("慢慢起飞", log.body.get(1).message);
        assertEquals("B001", log.birds.get(0).csp_code);
    }

    @Test
    public void leavingTheEditorSavesADraftOrDiscards() {
        loggedIn("1");
        int before = server.store().seed.logs.size();
        openEditor(ArticleEditPicActivity.class, null);
        // A title and a bird make the editor hold unsaved content, so leaving asks how to exit.
        type(R.id.header_article_edit_title, "半路的草稿");
        addBird(birds().getChildAt(0), "麻雀");
        host.back();
        assertNotNull(find(host.dialog().getWindow().getDecorView(), "请选择退出方式？"));
        dialogButton("存草稿");
        host.waitFor(() -> host.top() instanceof MainActivity, 5000);
        Store.Log draft = server.store().seed.logs.get(before);
        // Saved as a draft: status 4, against 0 for the published logs in the other tests.
        assertEquals(4, draft.status);
        assertEquals("B004", draft.birds.get(0).csp_code);

        // An empty editor still asks on back; choosing the discard button finishes it without a
        // new log.
        openEditor(ArticleEditPicActivity.class, null);
        host.back();
        dialogButton("放弃");
        // Every activity has finished, so the discarded editor left nothing behind and the count
        // stays at before + 1.
        assertTrue(host.stack.isEmpty());
        assertEquals(before + 1, server.store().seed.logs.size());
    }

    @Test
    public void editPublishedPictureLog() {
        loggedIn("1");
        int before = server.store().seed.logs.size();
        // Opening with article_id loads log 1001 from the server into the editor, so the title
        // appears after the load.
        openEditor(ArticleEditPicActivity.class, extras("article_id", "1001"));
        host.waitFor(() -> ((EditText) view(R.id.header_article_edit_title)).length() > 0, 5000);
        assertEquals("奥森公园的白鹭", ((EditText) view(R.id.header_article_edit_title)).getText().toString());
        assertEquals(2, birds().getChildCount());
        PostAdapter post = (PostAdapter) ((RecyclerView) view(R.id.listview)).getAdapter();
        // The three data items are the body blocks of log 1001; the three-block body is kept on
        // save.
        assertEquals(3, post.getDataSet().size());
        // a published log offers only to discard the changes
        host.back();
        assertNotNull(find(host.dialog().getWindow().getDecorView(), "确认放弃此次修改吗？"));
        // Cancelling keeps the editor open with its content, so the title can still be changed.
        dialogButton("取消");
        type(R.id.header_article_edit_title, "奥森公园的白鹭（补记）");
        tap(R.id.txt_action);
        host.waitFor(() -> host.top() instanceof MainActivity, 5000);
        // An edit updates log 1001 in place: the log count is unchanged and locale and bird count
        // survive.
        assertEquals(before, server.store().seed.logs.size());
        Store.Log log = server.store().log("1001");
        assertEquals("奥森公园的白鹭（补记）", log.title);
        assertEquals(3, log.body.size());
        assertEquals("北京奥林匹克森林公园", log.locale);
        assertEquals(3, log.birds.get(0).num);
    }

    @Test
    public void chooseVideoCoverFromAFrame() throws Exception {
        loggedIn("1");
        File clip = video("crane.mp4", 10, 1280, 720);
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(clip));
        // Registers a distinct 64x36 frame at 5200000 microseconds, half of the 10400 ms duration;
        // the final assertion passes only if this frame becomes the uploaded cover.
        ShadowMediaMetadataRetriever.addFrame(source, 5200000, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        int before = server.store().seed.logs.size();
        openEditor(ArticleEditVideoActivity.class, null);
        type(R.id.header_article_edit_title, "丹顶鹤");
        pickVideo();
        tap(R.id.header_article_edit_video_change_cover_btn);
        assertEquals(CoverSelectActivity.class, host.top().getClass());
        // CoverSelectActivity receives the picked file's absolute path as extra_url.
        assertEquals(clip.getAbsolutePath(), host.top().getIntent().getStringExtra("extra_url"));
        // scrub to the middle of the video and take that frame
        View strip = view(R.id.cover_preview_ll);
        // A down event at half the strip's width selects the middle of the clip, the 5.2 s
        // registered above.
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, strip.getWidth() / 2f, 5, 0));
        tap(R.id.next);
        assertEquals(ArticleEditVideoActivity.class, host.top().getClass());
        tap(R.id.txt_action);
        host.waitFor(() -> host.top() instanceof MainActivity, 8000);
        String vid = server.store().seed.logs.get(before).body.get(0).vid;
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // The expected bytes come from encoding a same-size blank bitmap; PNG ignores the quality
        // argument, so 0 gives the same encoding as any other value.
        Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, frame);
        assertTrue(Arrays.equals(frame.toByteArray(), server.store().files.get("cover_" + vid + ".png")));
    }

    @Test
    public void editPublishedVideoLog() {
        loggedIn("1");
        openEditor(ArticleEditVideoActivity.class, extras("article_id", "1004"));
        // The video frame layout becomes visible once log 1004 has loaded into the editor.
        host.waitFor(() -> view(R.id.header_article_edit_video_fl).getVisibility() == View.VISIBLE, 5000);
        assertEquals("一对绿头鸭带着小鸭游过。", ((android.widget.TextView) view(R.id.header_article_edit_message)).getText().toString());
        tap(R.id.header_article_edit_video_change_cover_btn);
        // Changing the cover of a published video is refused with a toast, so the vid and videoUrl
        // below stay as stored.
        assertEquals("已发布的视频不支持修改封面", Host.toast());
        type(R.id.header_article_edit_title, "湖面上的绿头鸭一家");
        tap(R.id.txt_action);
        host.waitFor(() -> host.top() instanceof MainActivity, 5000);
        Store.Log log = server.store().log("1004");
        assertEquals("湖面上的绿头鸭一家", log.title);
        assertEquals("V5005", log.body.get(0).vid);
        assertEquals("/files/v5005.mp4", log.body.get(0).videoUrl);
        assertEquals(7, log.birds.get(0).num);
    }

    @Test
    public void publishIntoACompetitionATopicOrAboutABird() {
        loggedIn("1");
        host = new Host();
        // B005 is the bird whose name is asserted below after the editor opens.
        host.start(BirdDetailActivity.class, extras(BirdDetailActivity.EXTRA_BIRD_CODE, "B005"));
        host.settle(1500); // the bird's detail loads
        tap(R.id.bird_detail_submit_article);
        // The submit button shows a popup; its photo icon opens the picture editor with the bird
        // filled in.
        host.popup().getContentView().findViewById(R.id.iv_push_photo).performClick();
        host.settle(300);
        // Waits for one chosen bird plus the empty slot, as after addBird in the other tests.
        host.waitFor(() -> host.top() instanceof ArticleEditPicActivity && birds().getChildCount() == 2, 5000);
        assertEquals("丹顶鹤", ((android.widget.TextView) birds().getChildAt(0).findViewById(R.id.bird_name)).getText().toString());
        // Finishing the editor leaves the host's stack for the next entry point in this test.
        host.top().finish();
        host.settle(100);

        host.start(TopicDetailActivity.class, extras("extra_topic_id", "2"));
        tap(R.id.match_detail_submit_article);
        // Here iv_push_photo is found through the top window, not a popup, as in the bird case
        // above.
        tap(R.id.iv_push_photo);
        assertEquals(ArticleEditPicActivity.class, host.top().getClass());
        TopicSelectView topics = (TopicSelectView) view(R.id.header_article_edit_topic);
        // The editor preselects the topic passed as extra_topic_id "2".
        host.waitFor(() -> "2".equals(topics.getSelectedTopicId()), 5000);
        host.top().finish();
        host.settle(100);

        int before = server.store().seed.logs.size();
        MatchDetailActivity match = (MatchDetailActivity) host.start(MatchDetailActivity.class, extras("extra_match_id", "1"));
        // The submit button becomes visible once the competition's details load; the extra settle
        // lets the screen finish before the tap.
        host.waitFor(() -> host.top() == match && view(R.id.match_detail_submit_article).getVisibility() == View.VISIBLE, 5000);
        host.settle(500);
        tap(R.id.match_detail_submit_article);
        // The editor is started with the competition id, which ends up as the log's matchid.
        assertEquals("1", host.top().getIntent().getStringExtra("extra_match_id"));
        host.waitFor(() -> ((ViewGroup) view(R.id.header_article_edit_label_1).findViewById(R.id.article_label_fbl)).getChildCount() > 0, 5000);
        type(R.id.header_article_edit_title, "大赛作品：白鹭");
        addBird(birds().getChildAt(0), "白鹭");
        tap(R.id.txt_action);
        // with a competition the editor closes back to it
        host.waitFor(() -> host.top() == match, 5000);
        assertEquals("1", server.store().seed.logs.get(before).matchid);
    }

    @Test
    public void draftsPublishDeleteAndEdit() {
        loggedIn("1");
        openProfile();
        tap(R.id.mine_draft_box);
        assertEquals(DraftListActivity.class, host.top().getClass());
        ListView list = (ListView) view(R.id.list_view);
        // The draft list holds two drafts for user "1", 1006 and 1007.
        host.waitFor(() -> list.getAdapter().getCount() == 2, 5000);
        host.settle(100);
        // rows newest first as the server lists them: find each draft's row by its title
        View published = row(list, "未完成的草稿");
        // Publishing from the list sets log 1006 to status 0 and removes its row, leaving one.
        published.findViewById(R.id.item_post_publish).performClick();
        host.waitFor(() -> list.getAdapter().getCount() == 1, 5000);
        assertEquals(0, server.store().log("1006").status);
        assertEquals("发布成功", Host.toast());
        // Rows are found again by title after each change, since the list rebinds and positions
        // shift.
        row(list, "湿地边的草稿").findViewById(R.id.item_post_edit).performClick();
        host.settle(300);
        assertEquals(ArticleEditPicActivity.class, host.top().getClass());
        // Editing a draft opens the picture editor with that draft's id as article_id.
        assertEquals("1007", host.top().getIntent().getStringExtra("article_id"));
        host.waitFor(() -> "湿地边的草稿".equals(((EditText) view(R.id.header_article_edit_title)).getText().toString()), 5000);
        host.top().finish();
        host.settle(200);
        // Deleting removes the row and the log from the store, so log("1007") returns null.
        row(list, "湿地边的草稿").findViewById(R.id.item_post_delete_btn).performClick();
        host.waitFor(() -> list.getAdapter().getCount() == 0, 5000);
        assertEquals(null, server.store().log("1007"));
    }

    @Test
    public void draftsReloadEmptiesOnceTheLastAreGone() {
        loggedIn("1");
        host = new Host();
        host.start(DraftListActivity.class, null);
        ListView list = (ListView) view(R.id.list_view);
        host.waitFor(() -> list.getAdapter().getCount() == 2, 5000);
        // both drafts published elsewhere, then the reload event
        server.store().log("1006").status = 0;
        server.store().log("1007").status = 0;
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.valbenex.ids.MessageEvent(106));
        host.waitFor(() -> list.getAdapter().getCount() == 0, 5000);
    }

    @Test
    public void videoCoverFrameAfterTheScreenTurns() throws Exception {
        loggedIn("1");
        File clip = video("turn.mp4", 10, 1280, 720);
        host = new Host();
        host.start(CoverSelectActivity.class, extras("extra_url", clip.getAbsolutePath()));
        // the turn recreates the screen; its pager restores the pages
        host.stack.get(host.stack.size() - 1).controller.recreate();
        host.settle(200);
        Activity cover = host.top();
        tap(R.id.next);
        // After recreation the result is set on the new activity, so shadowOf reads the code and
        // the path extra from it.
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        assertNotNull(shadowOf(cover).getResultIntent().getStringExtra("path"));
    }

    /** The own bird records without a location, which offer to add one. */
    java.util.List<View> prompts() {
        // Keeps only the visible bird location labels whose text is the add-location prompt.
        java.util.List<View> found = all(R.id.bird_location);
        found.removeIf(v -> !"点击添加位置……".equals(((android.widget.TextView) v).getText().toString()));
        return found;
    }

    View row(ListView list, String title) {
        // Settles first so the list has laid out its current rows; only rows on screen are
        // searched, and a missing title fails with an AssertionError naming it.
        host.settle(50);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), title) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void addLocationToOwnBirdRecord() {
        // User "3" owns log 1003, whose bird record has no location.
        loggedIn("3");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        openProfile();
        tap(R.id.mine_bird_tv);
        host.waitFor(() -> !prompts().isEmpty(), 5000);
        // Tapping a prompt opens the picture editor on that record, with the record's title filled
        // in.
        prompts().get(0).performClick();
        host.settle(300);
        assertEquals(ArticleEditPicActivity.class, host.top().getClass());
        host.waitFor(() -> "昆明的红嘴蓝鹊".equals(((EditText) view(R.id.header_article_edit_title)).getText().toString()), 5000);
        tap(R.id.header_article_edit_location);
        host.waitFor(() -> ((EditText) view(R.id.map_edittext)).length() > 0, 5000);
        String address = ((EditText) view(R.id.map_edittext)).getText().toString();
        tap(R.id.confirm_btn);
        tap(R.id.txt_action);
        host.waitFor(() -> host.top() instanceof MainActivity, 5000);
        Store.Log log = server.store().log("1003");
        // The stored locale is exactly the address the map screen showed, and lat and province are
        // filled from the same location.
        assertEquals(address, log.locale);
        assertEquals(2, log.birds.size());
        assertTrue(log.lat > 0 && log.province != null);
    }

    /** A view of the index-th body block (rows: header, then add slot and block in turn). */
    View block(int index, int id) {
        RecyclerView list = (RecyclerView) host.top().findViewById(R.id.listview);
        // Position 0 is the header and each block follows its add slot, so index 0 maps to
        // position 2 and index 1 to position 4.
        int position = 2 + 2 * index;
        list.scrollToPosition(position);
        host.settle(50);
        // Scrolling first attaches the row; without it findViewHolderForAdapterPosition returns
        // null for off-screen rows.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void pictureBlocksMoveDeleteBirdTagAndCover() throws Exception {
        loggedIn("1");
        picture("a.png", 0xff000080);
        picture("b.png", 0xff008000);
        int before = server.store().seed.logs.size();
        openEditor(ArticleEditPicActivity.class, null);
        type(R.id.header_article_edit_title, "两张图");
        tap(R.id.header_article_edit_add_video);
        pickRow(0);
        pickRow(1);
        find(host.top().getWindow().getDecorView(), android.widget.Button.class).performClick();
        host.settle(200);
        PostAdapter post = (PostAdapter) ((RecyclerView) view(R.id.listview)).getAdapter();
        host.waitFor(() -> post.getImages().size() == 2, 8000);
        // aid values identify the blocks so their order can be checked after moving.
        String first = post.getDataSet().get(0).aid, second = post.getDataSet().get(1).aid;
        // the first upload is the cover; re-pick the second
        tap(R.id.header_article_edit_cover_re_upload);
        // Picks the second child of the cover grid; txt_action then confirms the cover screen.
        find(host.top().getWindow().getDecorView(), android.widget.GridView.class).getChildAt(1).performClick();
        tap(R.id.txt_action);
        // move the first block down, then tag the (new) first picture with a bird
        block(0, R.id.item_post_move_down_btn).performClick();
        host.settle(100);
        assertEquals(second, post.getDataSet().get(0).aid);
        // The bird name field of a picture block opens the bird picker too; the picture's csp_code
        // and the log's bird list both take the chosen bird.
        addBird(block(0, R.id.item_post_image_bird_name), "翠鸟");
        assertEquals("B002", post.getDataSet().get(0).csp_code);
        assertEquals(2, birds().getChildCount());
        // Deletes block 1, which after the move is the first picture, leaving one block.
        block(1, R.id.item_post_delete_btn).performClick();
        host.settle(100);
        assertEquals(1, post.getDataSet().size());

        tap(R.id.txt_action);
        host.waitFor(() -> host.top() instanceof MainActivity, 5000);
        Store.Log log = server.store().seed.logs.get(before);
        assertEquals(1, log.body.size());
        assertEquals(second, log.body.get(0).aid);
        assertEquals("B002", log.body.get(0).csp_code);
        // The remaining picture is also the cover at publish time.
        assertEquals(log.body.get(0).imgUrl, log.cover);
        assertEquals("B002", log.birds.get(0).csp_code);
    }

    @Test
    public void pictureEditorChecks() {
        loggedIn("1");
        int before = server.store().seed.logs.size();
        // config is shared static state, so the old maxBird is saved here and restored in the
        // finally block even if addBird fails.
        int maxBird = BaseApplication.config.maxBird;
        openEditor(ArticleEditPicActivity.class, null);
        tap(R.id.txt_action);
        assertEquals("请填写标题", Host.toast());
        type(R.id.header_article_edit_title, "检查");
        tap(R.id.txt_action);
        // With a title but no bird, text or picture, publishing is still refused.
        assertEquals("请选择鸟种或添加文字、图片", Host.toast());
        addBird(birds().getChildAt(0), "白鹭");
        ((EditText) birds().getChildAt(0).findViewById(R.id.bird_count_tv)).setText("0");
        tap(R.id.txt_action);
        assertEquals("鸟种的数量需大于0", Host.toast());
        ((EditText) birds().getChildAt(0).findViewById(R.id.bird_count_tv)).setText("2");
        // a bird already chosen is refused by the picker; one over maxBird by the editor
        birds().getChildAt(1).performClick();
        host.settle(200);
        type(R.id.search_et, "白鹭");
        RecyclerView found = (RecyclerView) view(R.id.article_list);
        host.waitFor(() -> found.getAdapter().getItemCount() > 0, 5000);
        // Choosing a bird already in the list is refused in the picker, which stays open until
        // back.
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle(100);
        assertEquals("已选择该鸟种", Host.toast());
        host.back();
        // With maxBird 1 and one bird chosen, adding a second is refused by the editor with the
        // limit string formatted with 1.
        BaseApplication.config.maxBird = 1;
        try {
            addBird(birds().getChildAt(1), "麻雀");
        } finally {
            BaseApplication.config.maxBird = maxBird;
        }
        assertEquals(host.top().getString(R.string.bird_count_limit_hint, 1), Host.toast());
        assertEquals(2, birds().getChildCount());
        // at most 3 tags over both rows
        ViewGroup tags1 = view(R.id.header_article_edit_label_1).findViewById(R.id.article_label_fbl);
        ViewGroup tags2 = view(R.id.header_article_edit_label_2).findViewById(R.id.article_label_fbl);
        // Three tags over both rows are accepted; the fourth tap is refused with a toast and
        // leaves that tag unselected.
        tags1.getChildAt(0).performClick();
        tags1.getChildAt(1).performClick();
        tags2.getChildAt(0).performClick();
        tags2.getChildAt(1).performClick();
        assertEquals("最多只能选择3个话题", Host.toast());
        assertTrue(!tags2.getChildAt(1).isSelected() && tags2.getChildAt(0).isSelected());
        // empty text block
        tap(R.id.header_article_edit_add_message);
        // Confirming an empty text block shows the toast and keeps the text screen, which back
        // then closes.
        tap(R.id.txt_action);
        assertEquals("输入内容不能为空", Host.toast());
        host.back();
        // location: explanation, then the permission request, which the device's user allows
        tap(R.id.header_article_edit_location);
        // Without a granted location permission an explanation dialog comes first; confirming
        // leads to SelectLocationActivity.
        dialogButton("确定");
        assertEquals(SelectLocationActivity.class, host.top().getClass());
        host.back();
        tap(R.id.txt_action);
        host.waitFor(() -> host.top() instanceof MainActivity, 5000);
        Store.Log log = server.store().seed.logs.get(before);
        // The tag ids of the three accepted tags are stored joined in this order.
        assertEquals("1,4,2", String.join(",", log.tags));
        assertEquals(2, log.birds.get(0).num);
    }

    @Test
    public void editingAnotherUsersLogIsRefused() {
        loggedIn("1");
        host = new Host();
        // Log 1002 belongs to another user; the editor shows a toast and finishes, leaving no top
        // activity.
        host.start(ArticleEditPicActivity.class, extras("article_id", "1002"));
        host.waitFor(() -> host.top() == null, 5000);
        assertEquals("只能编辑自己的日志", Host.toast());
    }

    @Test
    public void videoEditorChecks() throws Exception {
        loggedIn("1");
        openEditor(ArticleEditVideoActivity.class, null);
        tap(R.id.txt_action);
        assertEquals("请填写标题", Host.toast());
        type(R.id.header_article_edit_title, "视频检查");
        tap(R.id.txt_action);
        // With no video picked, publishing is refused after the title check.
        assertEquals("请添加视频", Host.toast());
        // storage permission: explanation, then the request, which the device's user allows
        Activity editor = host.top();
        tap(R.id.header_article_edit_add_video);
        // Storage permission is not granted here, so the add-video tap first shows the explanation
        // dialog.
        dialogButton("确定");
        assertEquals(EasyPhotosActivity.class, host.top().getClass());
        host.back();
        // longer than the config's 60 s
        video("long.mp4", 70, 640, 360);
        pickVideo();
        assertEquals("抱歉！视频时长最多60秒", Host.toast());
        assertEquals(View.GONE, view(R.id.header_article_edit_video_fl).getVisibility());
        // A 5 s clip is within the limit and is shown.
        video("short.mp4", 5, 640, 360);
        pickVideo();
        assertEquals(View.VISIBLE, view(R.id.header_article_edit_video_fl).getVisibility());
        addBird(birds().getChildAt(0), "白鹭");
        ((EditText) birds().getChildAt(0).findViewById(R.id.bird_count_tv)).setText("0");
        tap(R.id.txt_action);
        assertEquals("鸟种的数量需大于0", Host.toast());
        // a video editor offers only to discard
        host.back();
        // The video editor's back dialog is confirmed with the discard button, which finishes it.
        dialogButton("放弃");
        assertTrue(editor.isFinishing() || editor.isDestroyed());
    }

    @Test
    public void videoCoverFromAnAlbumPictureGoesToCrop() throws Exception {
        loggedIn("1");
        video("crop.mp4", 8, 1280, 720);
        picture("album.png", 0xff884400);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        int before = server.store().seed.logs.size();
        openEditor(ArticleEditVideoActivity.class, null);
        type(R.id.header_article_edit_title, "换了封面的视频");
        pickVideo();
        tap(R.id.header_article_edit_video_change_cover_btn);
        assertEquals(CoverSelectActivity.class, host.top().getClass());
        tap(R.id.cover_select_photo);
        // The album picture list is the first ListView inside the cover screen's pager.
        ListView pictures = find(host.top().getWindow().getDecorView().findViewById(R.id.viewpager), ListView.class);
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        host.settle(200);
        // uCrop's own screen shows the 40x30 picture; its confirm crops it to the video's 16:9
        assertEquals(UCropActivity.class, host.top().getClass());
        UCropView crop = (UCropView) view(R.id.ucrop);
        host.waitFor(() -> crop.getCropImageView().getDrawable() != null, 5000);
        host.settle(100);
        // The crop screen shows the picture at its own 40 pixel width before cropping.
        assertEquals(40, crop.getCropImageView().getDrawable().getIntrinsicWidth());
        tap(R.id.menu_crop);
        host.waitFor(() -> host.top() instanceof ArticleEditVideoActivity, 5000);
        tap(R.id.txt_action);
        host.waitFor(() -> host.top() instanceof MainActivity, 8000);
        // the published log's cover is the crop
        Store.Log log = server.store().seed.logs.get(before);
        // The cover path starts with "/files/", and the rest is the key in the store's files map.
        byte[] cover = server.store().files.get(log.cover.substring("/files/".length()));
        // Decoded with the JVM's ImageIO, since the tests run on the JVM under Robolectric.
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(cover));
        assertEquals(40, image.getWidth());
        // Cropping the 40x30 picture to 16:9 keeps the width 40 and gives 40 * 9 / 16 = 22.5,
        // stored as 23.
        assertEquals(23, image.getHeight());
    }
}
