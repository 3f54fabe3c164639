/*
 * Drives the person-info screen from the profile tab through settings, changing gender, location,
 * organization, signature, birthday and head photo in turn. After each change the test waits until
 * the server store's copy of user 1 holds the new value. Location, organization, signature and
 * head each open a picker screen whose choice returns to the same SupplementPersonInfoActivity
 * instance, while the birthday uses a dialog. The seven edited fields are captured first and
 * written back in a finally block, so the edits do not outlast the test.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valbenex.lovebird.R;
import com.valbenex.lovebird.ui.CityListActivity;
import com.valbenex.lovebird.ui.OrganizationActivity;
import com.valbenex.lovebird.ui.SettingActivity;
import com.valbenex.lovebird.ui.SupplementPersonInfoActivity;
import com.valbenex.lovebird.ui.TextInputActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stub.device.Host;
import stub.server.Store;

/** Personal info edited field by field from the settings, each change saved on the server. */
public class PersonInfoJobTest extends JobTest {

    /** Taps the row of the list (or grid) that shows the text. */
    private void tapRow(int listId, String name) {
        // Looks the list up on whichever activity is on top at call time, so call it only after
        // the picker screen has settled.
        tapRow((AdapterView<?>) host.top().findViewById(listId), name);
    }

    private void tapRow(AdapterView<?> list, String name) {
        // Only children currently laid out are searched, so a row scrolled out of view is not
        // found. The child index is passed as both position and id, which matches the adapter
        // position while the list shows its first row at the top.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ProfileJobTest.hasText(list.getChildAt(i), name)) {
                list.performItemClick(list.getChildAt(i), i, i);
                host.settle(300);
                return;
            }
        }
        // Fails the test with the name of the row that no visible child showed.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void editPersonInfoSavesEachField() throws Exception {
        loggedIn("1");
        Store.User me = server.store().user("1");
        // The order here is the order the finally block restores: gender, province, city, gid,
        // sign, birthday, head.
        String[] before = {me.gender, me.province, me.city, me.gid, me.sign, me.birthday, me.head};
        try {
            agreed();
            host = new Host();
            host.start(MainActivity.class, null);
            host.settle(300);
            ProfileJobTest.openProfileTab(host);
            host.top().findViewById(R.id.mine_setting).performClick();
            host.settle(300);
            assertEquals(SettingActivity.class, host.top().getClass());
            host.top().findViewById(R.id.setting_user_info).performClick();
            host.settle(300);
            SupplementPersonInfoActivity info = (SupplementPersonInfoActivity) host.top();
            assertEquals(me.mobile, ((TextView) info.findViewById(R.id.user_phone_tv)).getText().toString());

            info.findViewById(R.id.select_gender_woman).performClick();
            host.waitFor(() -> "女".equals(me.gender), 5000);

            info.findViewById(R.id.user_location_fl).performClick();
            host.settle(300);
            assertEquals(CityListActivity.class, host.top().getClass());
            tapRow(R.id.list_view, "江苏省");
            // Waits until the list holds more than one row, so the city rows are in before 南京市 is
            // looked for.
            host.waitFor(() -> ((AdapterView<?>) host.top().findViewById(R.id.list_view)).getChildCount() > 1, 5000);
            tapRow(R.id.list_view, "南京市");
            // Picking the city closes the location screens and returns to the same info activity,
            // not a new one.
            assertEquals(info, host.top());
            host.waitFor(() -> "南京市".equals(me.city), 5000);
            assertEquals("江苏省", me.province);
            assertEquals("江苏省 南京市", ((TextView) info.findViewById(R.id.user_location_tv)).getText().toString());

            info.findViewById(R.id.user_organization_fl).performClick();
            host.settle(300);
            assertEquals(OrganizationActivity.class, host.top().getClass());
            host.waitFor(() -> ((AdapterView<?>) host.top().findViewById(R.id.gridview)).getChildCount() > 1, 5000);
            tapRow(R.id.gridview, "上海野鸟会");
            // Choosing 上海野鸟会 must store gid "2" for the user.
            host.waitFor(() -> "2".equals(me.gid), 5000);
            assertEquals("上海野鸟会", ((TextView) info.findViewById(R.id.user_organization_tv)).getText().toString());

            info.findViewById(R.id.user_sign_fl).performClick();
            host.settle(300);
            assertEquals(TextInputActivity.class, host.top().getClass());
            ((TextView) host.top().findViewById(R.id.text_input_et)).setText("江南的鸟");
            host.top().findViewById(R.id.txt_action).performClick();
            host.settle(300);
            host.waitFor(() -> "江南的鸟".equals(me.sign), 5000);

            info.findViewById(R.id.user_birthday_fl).performClick();
            host.settle(100);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            assertEquals(1990, picker.getDatePicker().getYear());
            // DatePicker months count from zero, so year 2001, month 1, day 3 must be stored as
            // 2001-02-03.
            picker.updateDate(2001, 1, 3);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.waitFor(() -> "2001-02-03".equals(me.birthday), 5000);

            // An 8 by 8 PNG is written to the public pictures folder, so the image selector has a
            // file named head.png to list.
            File photos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            photos.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(photos, "head.png"))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            info.findViewById(R.id.select_head_fl).performClick();
            host.settle(300);
            assertEquals(ISListActivity.class, host.top().getClass());
            // The picture list is reached by position: the second child of the first view inside
            // the selector's content frame.
            AdapterView<?> pictures = (AdapterView<?>) ((ViewGroup) ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            tapRow(pictures, "head.png");
            host.waitFor(() -> me.head.startsWith("/files/head_1_"), 5000);
            // substring(7) drops the seven characters of "/files/", so for /files/head_1_x it
            // checks that head_1_x is among the server's stored files.
            assertTrue(server.store().files.containsKey(me.head.substring(7)));
            // what was saved before stays
            assertEquals("女", me.gender);
            assertEquals("南京市", me.city);
        } finally {
            // Runs even when an assertion fails, putting back each field in the order captured
            // above.
            me.gender = before[0];
            me.province = before[1];
            me.city = before[2];
            me.gid = before[3];
            me.sign = before[4];
            me.birthday = before[5];
            me.head = before[6];
        }
    }
}
