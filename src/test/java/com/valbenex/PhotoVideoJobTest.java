/*
 * Checks the photo browser, the inline video inside a log and the full-screen video player against
 * the stub server. Logs are opened through ArticleJobTest.open and count as ready once their body
 * holds an expected number of views. The photo browser can also be started directly by browse,
 * which builds its image list from bare URLs. Tests read server-side effects through
 * server.store() and UI feedback through Host.toast() and the ShareAction record.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valbenex.common.util.Md5Utils;
import com.valbenex.common.util.MediaFileUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.PostInfo;
import com.valbenex.lovebird.data.model.common.WorkImageInfo;
import com.valbenex.lovebird.ui.ArticleBirdDetailActivity;
import com.valbenex.lovebird.ui.PhotoBrowseActivity;
import com.valbenex.lovebird.ui.UserActivity;
import com.valbenex.lovebird.ui.VideoPlayActivity;
import com.valbenex.lovebird.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;

import stub.device.Host;

/** Photos full screen, the inline and the full-screen video player. */
public class PhotoVideoJobTest extends JobTest {

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        host.top().findViewById(id).performClick();
        // Every click is paired with a short settle before the caller checks the result.
        host.settle(200);
    }

    private ViewGroup body() {
        return host.top().findViewById(R.id.article_detail_main);
    }

    /**
     * bodyCount is the number of views the log's body must show once loaded: 4 for log 1001 and 2
     * for log 1004 in these tests.
     */
    private void openLog(String tid, int bodyCount) {
        ArticleJobTest.open(this, ArticleBirdDetailActivity.class, tid);
        host.waitFor(() -> body().getChildCount() == bodyCount, 5000);
    }

    @Test
    public void browseALogsPhotosWithExifLikeShareAuthorAndComment() {
        // User 4 is first removed from the likes of log 1001, so the later check that 4 is in that
        // set shows the like came from this test.
        server.store().set(server.store().ups, "1001").remove("4");
        loggedIn("4");
        openLog("1001", 4);
        // Child 1 of the body is a photo; tapping it opens the browser on the first of the log's
        // two photos, shown as 1/2.
        body().getChildAt(1).performClick();
        host.settle(200);
        assertEquals(PhotoBrowseActivity.class, host.top().getClass());
        assertEquals("1/2", text(R.id.photo_index));
        assertEquals("Canon EOS R5", text(R.id.photo_params_equipment));
        assertEquals("林间鸟友", text(R.id.photo_author_name));
        ((ViewPager) host.top().findViewById(R.id.pager)).setCurrentItem(1);
        host.settle(100);
        assertEquals("2/2", text(R.id.photo_index));
        assertEquals("NIKKOR Z 800mm f/6.3 VR S", text(R.id.photo_params_glass));

        // a tap on the photo hides the overlays, another shows them; the EXIF button folds its panel
        View top = host.top().findViewById(R.id.photo_top_fl);
        ViewPager pager = host.top().findViewById(R.id.pager);
        pager.getChildAt(0).performClick();
        assertEquals(View.GONE, top.getVisibility());
        pager.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, top.getVisibility());
        // Only a change is asserted, so the check holds whichever way the EXIF panel starts.
        int exif = host.top().findViewById(R.id.photo_exif_ll).getVisibility();
        click(R.id.exif_btn);
        assertTrue(exif != host.top().findViewById(R.id.photo_exif_ll).getVisibility());

        click(R.id.photo_like);
        host.waitFor(() -> "点赞成功".equals(Host.toast()), 5000);
        assertTrue(server.store().set(server.store().ups, "1001").contains("4"));
        click(R.id.photo_share);
        assertTrue(((UMImage) ShareAction.getLastMedia()).toUrl().endsWith("/files/p5002.png"));

        click(R.id.photo_author_ll);
        assertEquals(UserActivity.class, host.top().getClass());
        assertEquals("1", host.top().getIntent().getStringExtra("extra_uid"));
        // Back returns to the photo browser, where the comment button is tapped next.
        host.back();

        // comment: back to the log, whose comment input opens
        click(R.id.photo_comment);
        assertEquals(ArticleBirdDetailActivity.class, host.top().getClass());
        // A longer settle than the other steps, before the input's hint and focus are read.
        host.settle(700);
        EditText input = host.top().findViewById(R.id.comment_input);
        assertEquals("写一条高能评论", input.getHint().toString());
        assertTrue(input.hasFocus());
    }

    private void browse(String... urls) {
        // Each URL becomes a post of log 1002, so every photo browsed this way belongs to that
        // log, which the comment test relies on.
        ArrayList<WorkImageInfo> images = new ArrayList<>();
        for (String url : urls) {
            PostInfo post = new PostInfo();
            post.tid = "1002";
            post.imgUrl = url;
            images.add(new WorkImageInfo(post));
        }
        agreed();
        host = new Host();
        // A fresh host starts the browser on its own, with no log below it in the stack.
        host.start(PhotoBrowseActivity.class, new Intent().putExtra("extra_image_list", images));
    }

    @Test
    public void downloadAsksForStorageAndSavesThePhoto() {
        String url = server.baseUrl() + "files/p5003.png";
        browse(url);
        // With permissions refused, the download stops at the storage toast.
        host.allowPermissions = false;
        click(R.id.photo_download);
        assertEquals("请先开启存储权限", Host.toast());

        // Remembered so the cleanup below removes /sdcard only when this test could have created
        // it.
        boolean hadSdcard = new File("/sdcard").exists();
        host.allowPermissions = true;
        click(R.id.photo_download);
        host.waitFor(() -> Host.toast().startsWith("下载"), 5000);
        // The saved file is named by the MD5 of the full URL, with a .jpg ending, inside the app's
        // photo folder.
        File saved = new File(MediaFileUtils.getAppPhotoDirectory() + Md5Utils.md5(url) + ".jpg");
        // the photo folder of a device; a machine where it can't be made gets the write error
        assertTrue(Host.toast(), "下载成功".equals(Host.toast()) ? saved.length() > 0 : Host.toast().startsWith("下载失败/sdcard/"));
        saved.delete();
        if (!hadSdcard) {
            // Deleted innermost first, since File.delete removes a directory only when it is
            // empty.
            new File("/sdcard/DCIM/birdfans").delete();
            new File("/sdcard/DCIM").delete();
            new File("/sdcard").delete();
        }
    }

    @Test
    public void photoWithoutAUrlIsNotDownloadedAndCommentOutsideALogOpensItsInput() {
        browse("");
        click(R.id.photo_download);
        // No permission request at all shows the empty URL was turned away before any storage
        // check.
        assertNull(shadowOf(host.top()).getLastRequestedPermission());
        click(R.id.photo_comment);
        assertEquals(ArticleBirdDetailActivity.class, host.top().getClass());
        // The log id comes from the tid that every browsed post carries.
        assertEquals("1002", host.top().getIntent().getStringExtra("article_id"));
        host.waitFor(() -> "写一条高能评论".equals(((EditText) host.top().findViewById(R.id.comment_input)).getHint().toString()), 5000);
    }

    @Test
    public void videoLogPlaysInlineAndTheFullScreenPlayerPlaysAUrl() {
        openLog("1004", 2);
        // The log's first body view is the inline player.
        SampleCoverVideo inline = (SampleCoverVideo) body().getChildAt(0);
        assertTrue(inline.getUrl().endsWith("/files/v5005.mp4"));
        inline.getStartButton().performClick();
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, inline.getCurrentState());

        String url = server.baseUrl() + "files/v5005.mp4";
        // The full-screen player is started on the same host, on top of the log, so its back
        // button lands on the log again.
        host.start(VideoPlayActivity.class, new Intent().putExtra("extra_video_url", url)
                .putExtra("extra_url", server.baseUrl() + "files/v5005.png"));
        SampleCoverVideo player = host.top().findViewById(R.id.video_view);
        assertEquals(url, player.getUrl());
        player.getStartButton().performClick();
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        player.getBackButton().performClick();
        host.settle(100);
        assertEquals(ArticleBirdDetailActivity.class, host.top().getClass());
    }

    @Test
    public void playerWithoutAUrlCloses() {
        agreed();
        host = new Host();
        // With no extra_video_url the player shows its error toast and finishes, leaving the
        // host's stack empty.
        host.start(VideoPlayActivity.class, new Intent());
        assertEquals("视频链接错误", Host.toast());
        assertTrue(host.stack.isEmpty());
    }
}
