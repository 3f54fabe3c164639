package com.valbenex.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valbenex.lovebird.data.model.SerializableOkHttpCookies;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in memory grouped by url.host(), mirrored in one SharedPreferences file. Each url.host()
 * key holds a comma-joined list of cookie keys, and each cookie key holds that cookie serialized
 * as a hex string.
 */
public class PersistentCookieStore {
    private static final String LOG_TAG = "PersistentCookieStore";

    private static final String COOKIE_PREFS = "Cookies_Prefs";

    private final Map<String, ConcurrentHashMap<String, Cookie>> cookies;
    private final SharedPreferences cookiePrefs;

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        cookies = new HashMap<String,ConcurrentHashMap<String,Cookie>>();
        // Load the cookies persisted earlier.
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            // Encoded-cookie entries share the file with the name lists, so they pass through this
            // loop too. A token with no stored string is dropped by the null check below.
            for (String name : TextUtils.split((String) entry.getValue(), ",")) {
                String encodedCookie = cookiePrefs.getString(name, null);
                if (encodedCookie != null) {
                    Cookie decodedCookie = decodeCookie(encodedCookie);
                    if (decodedCookie != null) {
                        if(!cookies.containsKey(entry.getKey()))
                            cookies.put(entry.getKey(), new ConcurrentHashMap<String, Cookie>());
                        cookies.get(entry.getKey()).put(name, decodedCookie);
                    }
                }
            }
        }
    }

    /**
    * Stores a new cookie or updates an existing one. A cookie whose expiry has passed
    * is removed from the in-memory store instead.
    *
    * @param cookie
    * cookie to store
    */
    public void saveCookie(HttpUrl url, Cookie cookie) {
        String name = cookieKey(cookie);

        if (cookie.expiresAt() > System.currentTimeMillis()) {
            if(!cookies.containsKey(url.host()))
                cookies.put(url.host(), new ConcurrentHashMap<String, Cookie>());
            cookies.get(url.host()).put(name, cookie);
            // The updated name list and the encoded cookie go through one editor, so they are
            // applied together; apply() writes asynchronously.
            SharedPreferences.Editor prefsWriter = cookiePrefs.edit();
            prefsWriter.putString(url.host(), TextUtils.join(",", cookies.get(url.host()).keySet()));
            prefsWriter.putString(name, encodeCookie(new SerializableOkHttpCookies(cookie)));
            prefsWriter.apply();
        } else {
            if(cookies.containsKey(url.host()))
                cookies.get(url.host()).remove(name);
        }
    }

    /**
    * Encodes the bytes as an upper-case hex string.
    */
    protected String bytesToHex(byte[] bytes) {
        final StringBuilder builder = new StringBuilder(2*bytes.length);
        for (byte b: bytes) {
            // The mask undoes sign extension: byte -1 becomes 255 and is written "FF", not
            // "ffffffff". Values below 16 get a leading '0', so 10 becomes "0A" and every byte
            // takes exactly two characters.
            int v = b & 0xFF;
            if (v <16)
                builder.append('0');
            builder.append(Integer.toHexString(v));
        }
        return builder.toString().toUpperCase(Locale.US);
    }

    /**
    * Decodes a cookie from its hex string form.
    *
    * @param cookieString2
    * byte array encoded as a hex string.
    * @return
    * Decoded cookie, or null if it could not be read.
    */
    protected Cookie decodeCookie(String cookieString2) {
        // Read and class-lookup failures give null, which the constructor skips.
        byte[] bytes = hexToBytes(cookieString2);
        ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
        Cookie cookie = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(byteStream);
            Object sc = ois.readObject();
            cookie = ((SerializableOkHttpCookies) sc).getCookies();
        } catch (IOException e) {

        } catch (ClassNotFoundException e) {

        }

        return cookie;
    }

    /**
    * @param cookie cookie to encode
    * @return hex string, or null if it could not be written.
    */
    protected String encodeCookie(SerializableOkHttpCookies cookie) {
        if(cookie == null)
            return null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(os);
            outputStream.writeObject(cookie);
        } catch (IOException e) {
            return null;
        }

        return bytesToHex(os.toByteArray());
    }

    /**
    * Returns the cookies stored for the host of the given url.
    */
    public List<Cookie> getCookiesForUrl(HttpUrl url) {
        // Returns a new list, empty when nothing is stored under url.host(); changing it does not
        // touch the store.
        ArrayList<Cookie> cks = new ArrayList<Cookie>();
        if(cookies.containsKey(url.host())){
            cks.addAll(cookies.get(url.host()).values());
        }
        return cks;
    }

    /**
     * Joins h() and b() with "@". The result names the cookie both in the map and as a preferences
     * key, beside the url.host() keys.
     */
    protected String cookieKey(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain();
    }

    public List<Cookie> getAllCookies() {
        final List<Cookie> cookies2 = new ArrayList<Cookie>();
        for(String domain : cookies.keySet()){
            cookies2.addAll(cookies.get(domain).values());
        }
        return cookies2;
    }

    /**
    * Decodes a hex string into bytes, the reverse of bytesToHex.
    */
    protected byte[] hexToBytes(String s) {
        // Reads two characters per byte, so "0AFF" gives {10, -1}; the input length is expected to
        // be even.
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0;i <len;i +=2) {
            data[i /2] = (byte) ((Character.digit(s.charAt(i),16)<<4)
            +Character.digit(s.charAt(i+1),16));
        }
        return data;
    }

    /**
    * Removes the cookie stored for the host of the given url.
    *
    * @return true if the cookie was present
    */
    public boolean removeCookie(HttpUrl url, Cookie cookie) {
        final String name = cookieKey(cookie);
        if (cookies.containsKey(url.host()) && cookies.get(url.host()).containsKey(name)) {
            cookies.get(url.host()).remove(name);

            SharedPreferences.Editor prefsWriter = cookiePrefs.edit();
            if (cookiePrefs.contains(name)) {
                prefsWriter.remove(name);
            }
            // An emptied name list is written as an empty string, which TextUtils.split turns into
            // no names on reload.
            prefsWriter.putString(url.host(), TextUtils.join(",", cookies.get(url.host()).keySet()));
            prefsWriter.apply();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the whole preferences file, name lists and encoded cookies alike, then memory; always
     * returns true.
     */
    public boolean removeAllCookies() {
        SharedPreferences.Editor prefsWriter = cookiePrefs.edit();
        prefsWriter.clear();
        prefsWriter.apply();
        cookies.clear();
        return true;
    }
}
