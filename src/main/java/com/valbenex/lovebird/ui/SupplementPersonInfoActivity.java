/*
 * Shows the profile from the intent, or an empty PersonInfo, and lets the user change head,
 * gender, location, birthday, signature, WeChat, Weibo, QQ and organization. Gender and birthday
 * taps change personInfo directly; the other rows open a screen whose result onActivityResult
 * copies in by request code. Each change then goes through save, which redraws with showInfo and
 * sends the whole editable set to the server. The head takes its own route through uploadHead.
 * personInfo is the one shared state; after a failed save it keeps the edited values, so the next
 * save resends them.
 */
package com.valbenex.lovebird.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.ImageOptions;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.PersonInfo;
import com.valbenex.lovebird.data.model.common.OrganizationInfo;
import com.valbenex.lovebird.data.model.common.UploadHeadResponse;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Edits the profile passed as extra_person_info. Every change is saved at once with
 * saveUserInfo (all fields re-sent); the head is uploaded on its own. Name and phone are shown
 * only.
 */
public class SupplementPersonInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the screens opened from onClick; onActivityResult dispatches on them, so
     * each must stay distinct.
     */
    private static final int REQUEST_HEAD = 1;
    private static final int REQUEST_LOCATION = 2;
    private static final int REQUEST_ORGANIZATION = 3;
    private static final int REQUEST_SIGN = 4;
    private static final int REQUEST_WX = 5;
    private static final int REQUEST_WEIBO = 6;
    private static final int REQUEST_QQ = 7;

    /**
     * Gender values stored in personInfo.gender and sent to the server exactly as they are.
     */
    private static final String GENDER_MAN = "男";
    private static final String GENDER_WOMAN = "女";
    private static final String GENDER_UNKNOWN = "保密";

    @BindView(R.id.select_head_fl)
    FrameLayout headFL;
    @BindView(R.id.user_head_iv)
    ImageView headIV;
    @BindView(R.id.select_gender_man)
    TextView genderManTab;
    @BindView(R.id.select_gender_woman)
    TextView genderWomanTab;
    @BindView(R.id.select_gender_unknown)
    TextView genderUnknownTab;
    @BindView(R.id.user_name_fl)
    FrameLayout nameFL;
    @BindView(R.id.user_name_tv)
    TextView nameTV;
    @BindView(R.id.user_phone_fl)
    FrameLayout phoneFL;
    @BindView(R.id.user_phone_tv)
    TextView phoneTV;
    @BindView(R.id.user_location_fl)
    FrameLayout locationFL;
    @BindView(R.id.user_location_tv)
    TextView locationTV;
    @BindView(R.id.user_birthday_fl)
    FrameLayout birthdayFL;
    @BindView(R.id.user_birthday_tv)
    TextView birthdayTV;
    @BindView(R.id.user_sign_fl)
    FrameLayout signFL;
    @BindView(R.id.user_sign_tv)
    TextView signTV;
    @BindView(R.id.user_wx_fl)
    FrameLayout wxFL;
    @BindView(R.id.user_wx_tv)
    TextView wxTV;
    @BindView(R.id.user_weibo_fl)
    FrameLayout weiboFL;
    @BindView(R.id.user_weibo_tv)
    TextView weiboTV;
    @BindView(R.id.user_qq_fl)
    FrameLayout qqFL;
    @BindView(R.id.user_qq_tv)
    TextView qqTV;
    @BindView(R.id.user_organization_fl)
    FrameLayout organizationFL;
    @BindView(R.id.user_organization_tv)
    TextView organizationTV;

    private PersonInfo personInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplement_person_info);
        setActivityTitle("个人资料");
        ButterKnife.bind(this);
        // Without the extra the screen edits a blank profile: every field starts empty and the
        // unknown-gender tab is selected.
        personInfo = (PersonInfo) getIntent().getSerializableExtra("extra_person_info");
        if (personInfo == null) {
            personInfo = new PersonInfo();
        }
        // Each row here is matched by identity in onClick; a view added to this list also needs a
        // branch there, or its taps do nothing.
        for (View view : new View[]{headFL, genderManTab, genderWomanTab, genderUnknownTab, locationFL,
                birthdayFL, signFL, wxFL, weiboFL, qqFL, organizationFL}) {
            view.setOnClickListener(this);
        }
        showInfo();
    }

    private void showInfo() {
        ImageLoader.getInstance().displayImage(personInfo.head, headIV, ImageOptions.headOptions);
        nameTV.setText(personInfo.username);
        phoneTV.setText(personInfo.mobile);
        // Null parts become empty before joining with a space and trimming, e.g. province "X" and
        // city null give "X"; both null give an empty text.
        String location = (personInfo.province == null ? "" : personInfo.province) + " " + (personInfo.city == null ? "" : personInfo.city);
        locationTV.setText(location.trim());
        birthdayTV.setText(personInfo.birthday);
        signTV.setText(personInfo.sign);
        wxTV.setText(personInfo.wechat);
        weiboTV.setText(personInfo.weibo);
        qqTV.setText(personInfo.qq);
        organizationTV.setText(personInfo.group);
        String gender = personInfo.gender;
        genderManTab.setSelected(GENDER_MAN.equals(gender));
        genderWomanTab.setSelected(GENDER_WOMAN.equals(gender));
        // Any value other than the two known genders, null included, selects the unknown tab, so
        // exactly one tab is selected.
        genderUnknownTab.setSelected(!GENDER_MAN.equals(gender) && !GENDER_WOMAN.equals(gender));
    }

    @Override
    public void onClick(View v) {
        if (v == headFL) {
            // The picker allows one image, with the camera offered; its paths come back to
            // onActivityResult under the "result" key.
            ISListConfig config = new ISListConfig.Builder()
                    .multiSelect(false)
                    .rememberSelected(false)
                    .btnTextColor(Color.parseColor("#333333"))
                    .titleColor(Color.parseColor("#333333"))
                    .titleBgColor(Color.WHITE)
                    .needCamera(true)
                    .maxNum(1)
                    .build();
            ISNav.getInstance().toListActivity(this, config, REQUEST_HEAD);
        } else if (v == genderManTab) {
            // Gender taps save immediately, even when the tab tapped is already selected.
            personInfo.gender = GENDER_MAN;
            save();
        } else if (v == genderWomanTab) {
            personInfo.gender = GENDER_WOMAN;
            save();
        } else if (v == genderUnknownTab) {
            personInfo.gender = GENDER_UNKNOWN;
            save();
        } else if (v == locationFL) {
            // The reply is read back in onActivityResult as extra_province and extra_city.
            startActivityForResult(new Intent(this, CityListActivity.class), REQUEST_LOCATION);
        } else if (v == organizationFL) {
            startActivityForResult(new Intent(this, OrganizationActivity.class), REQUEST_ORGANIZATION);
        } else if (v == birthdayFL) {
            pickBirthday();
        } else if (v == signFL) {
            inputText(personInfo.sign, REQUEST_SIGN);
        } else if (v == wxFL) {
            inputText(personInfo.wechat, REQUEST_WX);
        } else if (v == weiboFL) {
            inputText(personInfo.weibo, REQUEST_WEIBO);
        } else if (v == qqFL) {
            inputText(personInfo.qq, REQUEST_QQ);
        }
    }

    /**
     * TextInputActivity gets the current value as extra_text; its reply under the same key
     * replaces the field chosen by requestCode.
     */
    private void inputText(String text, int requestCode) {
        startActivityForResult(new Intent(this, TextInputActivity.class).putExtra("extra_text", text), requestCode);
    }

    /**
     * The birthday is kept as yyyy-MM-dd; an unreadable value starts the picker at today.
     */
    private void pickBirthday() {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(personInfo.birthday)) {
            try {
                // Expects year-month-day digits; "1990-05-07" sets 1990, month index 4 and day 7.
                // A short or non-numeric value throws before calendar.set runs, so the calendar
                // keeps today.
                String[] parts = personInfo.birthday.split("-");
                calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            } catch (RuntimeException ignored) {
            }
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence month + 1; year 2000, month 0, day 5
                // becomes "2000-01-05", the same shape the parser above reads.
                personInfo.birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                save();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or empty reply leaves the profile unchanged and sends nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            // The head goes through uploadHead instead of save, so this return skips the save
            // below; only the first selected path is used.
            case REQUEST_HEAD: {
                ArrayList<String> paths = data.getStringArrayListExtra("result");
                if (paths != null && !paths.isEmpty()) {
                    uploadHead(paths.get(0));
                }
                return;
            }
            case REQUEST_LOCATION:
                // A missing extra stores null and clears that part of the location.
                personInfo.province = data.getStringExtra("extra_province");
                personInfo.city = data.getStringExtra("extra_city");
                break;
            case REQUEST_ORGANIZATION: {
                OrganizationInfo organization = (OrganizationInfo) data.getSerializableExtra("extra_organization");
                // Without an organization nothing changes and no save is sent.
                if (organization == null) {
                    return;
                }
                personInfo.gid = organization.gid;
                personInfo.group = organization.name;
                break;
            }
            case REQUEST_SIGN:
                personInfo.sign = data.getStringExtra("extra_text");
                break;
            case REQUEST_WX:
                personInfo.wechat = data.getStringExtra("extra_text");
                break;
            case REQUEST_WEIBO:
                personInfo.weibo = data.getStringExtra("extra_text");
                break;
            case REQUEST_QQ:
                personInfo.qq = data.getStringExtra("extra_text");
                break;
            // Unknown request codes return so no save is triggered.
            default:
                return;
        }
        save();
    }

    private void uploadHead(String path) {
        showLoadDialog();
        RetrofitUtil.uploadHead(path).subscribe(new RetrofitUtil.CustomSubscriber<UploadHeadResponse>() {
            @Override
            public void onResponse(UploadHeadResponse data) {
                hideLoadDialog();
                if (data != null) {
                    // A null response keeps the old head but still redraws and posts the refresh
                    // event.
                    personInfo.head = data.head;
                }
                showInfo();
                EventBus.getDefault().post(new MessageEvent(104));
            }

            @Override
            public void onFailure(int code, String msg) {
                hideLoadDialog();
                showToast(msg);
            }
        });
    }

    private void save() {
        // Redraws first so the edit shows while the request runs; it is not rolled back if the
        // request fails.
        showInfo();
        showLoadDialog();
        PersonInfo person = personInfo;
        // All editable fields are re-sent on each call, with the organization sent by gid;
        // username, mobile and head are not part of this call.
        RetrofitUtil.hull(DataController.getNetworkService().saveUserInfo(person.birthday, person.province, person.city,
                person.weibo, person.wechat, person.qq, person.gid, person.sign, person.gender), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<Object>() {
                    @Override
                    public void onResponse(Object data) {
                        hideLoadDialog();
                        showToast("保存成功");
                        // SettingActivity reloads the profile on 104.
                        EventBus.getDefault().post(new MessageEvent(104));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideLoadDialog();
                        showMiddleToast(msg);
                    }
                });
    }
}
