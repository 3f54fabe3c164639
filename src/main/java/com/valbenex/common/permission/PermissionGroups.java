/*
 * Defines the permission groups the app asks for and maps each permission to a display label for
 * its group. A static initializer fills both once, when the class loads. Below API 23 (M), every
 * group is an empty array and the label map stays empty, because runtime permissions do not exist
 * there. From M onward, each group lists its manifest permissions and each of those permissions
 * maps to its group's label.
 */
package com.valbenex.common.permission;

import android.Manifest;
import android.os.Build;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionGroups {
    /**
     * Callers pass these arrays as String[] elements of a list to PermissionUtils. Below M the
     * arrays are empty, so nothing gets requested.
     */
    public static String[] calendarPermissions;
    public static String[] cameraPermissions;
    public static String[] contactsPermissions;
    public static String[] locationPermissions;
    public static String[] microphonePermissions;
    public static String[] phonePermissions;
    public static String[] sensorPermissions;
    public static String[] smsPermissions;
    public static String[] storagePermissions;


    /**
     * Several permissions share one label, for example READ_CALENDAR and WRITE_CALENDAR, so a
     * label identifies a group and not a single permission.
     */
    private static final Map<String, String> PERMISSION_LABELS = new HashMap<>();

    static {
        //android 6.0 以下系统没有动态权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            calendarPermissions = new String[]{};
            cameraPermissions = new String[]{};
            contactsPermissions = new String[]{};
            locationPermissions = new String[]{};
            microphonePermissions = new String[]{};
            phonePermissions = new String[]{};
            sensorPermissions = new String[]{};
            smsPermissions = new String[]{};
            storagePermissions = new String[]{};
        } else {


            String READ_CALENDAR = Manifest.permission.READ_CALENDAR;
            String WRITE_CALENDAR = Manifest.permission.WRITE_CALENDAR;
            calendarPermissions = new String[]{READ_CALENDAR, WRITE_CALENDAR
            };
            PERMISSION_LABELS.put(READ_CALENDAR, "日历");
            PERMISSION_LABELS.put(WRITE_CALENDAR, "日历");

            String CAMERA = Manifest.permission.CAMERA;
            cameraPermissions = new String[]{CAMERA};
            PERMISSION_LABELS.put(CAMERA, "相机");

            String READ_CONTACTS = Manifest.permission.READ_CONTACTS;
            contactsPermissions = new String[]{READ_CONTACTS};
            PERMISSION_LABELS.put(READ_CONTACTS, "通讯录");

            String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
            String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
            locationPermissions = new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
            PERMISSION_LABELS.put(ACCESS_FINE_LOCATION, "定位");
            PERMISSION_LABELS.put(ACCESS_COARSE_LOCATION, "定位");

            String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
            microphonePermissions = new String[]{RECORD_AUDIO};
            PERMISSION_LABELS.put(RECORD_AUDIO, "麦克风");

            String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
            phonePermissions = new String[]{READ_PHONE_STATE};
            PERMISSION_LABELS.put(READ_PHONE_STATE, "电话");

            String BODY_SENSORS = Manifest.permission.BODY_SENSORS;
            sensorPermissions = new String[]{BODY_SENSORS};
            PERMISSION_LABELS.put(BODY_SENSORS, "传感器");

            String READ_SMS = Manifest.permission.READ_SMS;
            smsPermissions = new String[]{READ_SMS};
            PERMISSION_LABELS.put(READ_SMS, "短信");

            String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
            String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            storagePermissions = new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
            PERMISSION_LABELS.put(READ_EXTERNAL_STORAGE, "存储");
            PERMISSION_LABELS.put(WRITE_EXTERNAL_STORAGE, "存储");
        }

    }

    /**
     * Returns the group label for a given permission. Warning it doesn't
     * disambiguate among different permissions of the same group.
     */
    public static String getPermissionLabel(String permission) {
        // Returns null for any permission not listed here, and for every permission below M, where
        // the map is empty.
        return PERMISSION_LABELS.get(permission);
    }

    /**
     * 获取列表中第一个权限所属分组的名称
     */
    public static String getGroupLabel(List<String> deniedPermissions) {
        // A null or empty list gives null. Only the first element is looked up, so [CAMERA,
        // READ_SMS] yields the camera label.
        if (null == deniedPermissions || deniedPermissions.size() == 0) {
            return null;
        }
        return PERMISSION_LABELS.get(deniedPermissions.get(0));
    }
}
