/*
 * Turns content and file Uris into filesystem paths through the documents, downloads and media
 * providers, prepares app-private and shared external directories, and writes reduced copies of
 * images. compressImage caps the width, writes a JPEG and then copies the source EXIF onto it
 * through copyExifAttributes. compressFile instead caps by file size and bakes the EXIF rotation
 * into the pixels. saveBitmapToTemp encodes a bitmap as PNG under APP_CACHE_DIR/temp and hands
 * that file to compressFile, which writes its result into the context cache directory via
 * createImageFile. None of the methods here delete the files they create.
 */
package com.valbenex.common.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.valbenex.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class MediaFileUtils {

    /**
     * Worked out once, when the class is initialised, from BaseApplication.getInstance(); the
     * trailing slash lets callers append "temp" as a subdirectory.
     */
    public static final String APP_CACHE_DIR = BaseApplication.getInstance().getCacheDir().getAbsolutePath() + "/lovebird/";

    /**
     * 按宽度缩放图片（maxPixel 不大于0时为2500）并保存到缓存目录，返回新文件路径
     */
    public static String compressImage(String imagePath, int maxPixel) {
        String cacheDirPath = APP_CACHE_DIR + "temp";
        File destFile = null;
        try {
            File cacheDirFile = new File(cacheDirPath);
            if (!cacheDirFile.exists()) {
                cacheDirFile.mkdirs();
            }

            // A random UUID name means every call writes a new file rather than replacing an
            // earlier result.
            String fileName = UUID.randomUUID().toString() + ".jpg";
            destFile = new File(cacheDirFile, fileName);

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;//只解析边界和大小
            // This decode returns no bitmap, only the size; if the file cannot be decoded,
            // outWidth stays -1, no ratio is set and the method falls through to a plain copy.
            BitmapFactory.decodeFile(imagePath, opt);
            opt.inJustDecodeBounds = false;
            float srcWidth = opt.outWidth;// 获取图片的宽和高
            float srcHeight = opt.outHeight;

            int destWidth = 0;
            int destHeight = 0;
            // 缩放的比例
            float ratio = 0.0f;

            if (maxPixel > 0) {
                if (srcWidth > maxPixel) {
                    // The ratio is width over limit: 4000 px wide with maxPixel 1000 gives 4.0,
                    // and 3000 px with the default limit of 2500 gives 1.2.
                    ratio = srcWidth / maxPixel;
                }
            } else {
                if (srcWidth > 2500) {
                    ratio = srcWidth / 2500;
                }
            }

            if (ratio <= 0) {
                ratio = 1.0f;
            }
            // Rounding down keeps the decoded width at or above the target, so the image is only
            // ever scaled down. For example, 1.2 becomes 1.
            opt.inSampleSize = (int) ratio;

            // A ratio of 1 means the width is already within the limit. The bytes are copied
            // as they are, so the source EXIF survives, and the EXIF step below is not reached.
            if (ratio == 1.0f) {
                copyFile(new File(imagePath), destFile);
                return destFile.getAbsolutePath();
            } else {
                Bitmap bm = BitmapFactory.decodeFile(imagePath, opt);
                // The target size uses the exact ratio, not the sample size: 5000 by 4000 with
                // maxPixel 1000 gives ratio 5, inSampleSize 5 and a final 1000 by 800.
                destWidth = (int) (srcWidth / ratio);
                destHeight = (int) (srcHeight / ratio);
                // If the decode returned null, this call throws, and the catch turns that into a
                // null result.
                Bitmap newBm = Bitmap.createScaledBitmap(bm, destWidth, destHeight, true);
                FileOutputStream outputStream = new FileOutputStream(destFile.getAbsoluteFile());
                boolean written = false;
                if (newBm != null) {
                    written = newBm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
                // The stream is closed before the result is checked, so the file handle is
                // released even when compress reports failure.
                outputStream.close();
                if (!written) {
                    throw new IOException("Failed to write " + destFile.getAbsolutePath());
                }
            }
            // Reached only on the scaling path; an exception here also makes the method return
            // null, although the scaled JPEG is already on disk.
            copyExifAttributes(imagePath, destFile.getAbsolutePath(), destWidth, destHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Any failure returns null above.
        return destFile != null ? destFile.getAbsolutePath() : null;
    }

    /**
     * Copies the whole source into dist, creating or truncating it. Errors while opening or
     * transferring are printed and passed to the caller, as are errors from close.
     */
    private static void copyFile(File src, File dist) throws IOException {
        FileChannel inc = null;
        FileChannel out = null;
        try {
            inc = new FileInputStream(src).getChannel();
            out = new FileOutputStream(dist).getChannel();
            out.transferFrom(inc, 0, inc.size());//最后一个参数代表要从Src中读取多少数据
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (inc != null) {
                inc.close();
            }
            if (out != null) {
                out.close();
            }
        }

    }

    /**
     * 捕捉View的Bitmap
     */
    public static Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        // Rendering into the drawing cache gives a bitmap of the view as currently drawn; a view
        // with no size can yield null.
        view.buildDrawingCache(true);
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            // The cache bitmap belongs to the view and is released when the cache is disabled on
            // the next line, so a copy is returned instead.
            Bitmap b = Bitmap.createBitmap(bitmap);
            view.setDrawingCacheEnabled(false);
            return b;
        }
        return null;
    }

    /**
     * 获得应用data package 缓存目录
     */
    public static File getCacheDirectory(Context context) {
        // /data/data/<application package>/cache
        return context.getCacheDir();
    }

    /**
     * 查询{@link MediaStore.Images.Media#DATA} 字段的值。
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        // "_data" is the MediaStore DATA column, which holds a file path for providers that expose
        // one.
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // Only the first row is read; no rows or a null cursor falls through to return null.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // such column; it is not caught here, but the finally still closes the cursor.
                final int column_index = cursor.getColumnIndexOrThrow(column);
                String path = cursor.getString(column_index);
                return path;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    /**
     * @Title: getExternalFile
     * @Description: 获取外部私有文件路径
     * @param type
     *            文件夹的类型，如 Environment.DIRECTORY_PICTURES
     * @param fileName
     *            文件名称
     * @return File
     */
    public static File getExternalFile(Context context, String type, String fileName) {
        File file = context.getExternalFilesDir(type);
        // getExternalFilesDir returns null when shared storage is not available, and that is
        // reported as IllegalStateException rather than a null result.
        if (file == null) {
            throw new IllegalStateException("Failed to get external storage files directory");
        } else if (file.exists()) {
            if (!file.isDirectory()) {
                throw new IllegalStateException(file.getAbsolutePath() + " already exists and is not a directory");
            }
        } else {
            if (!file.mkdirs()) {
                throw new IllegalStateException("Unable to create directory: " + file.getAbsolutePath());
            }
        }
        // Only the directory is made; the returned File itself is not created.
        return new File(file.getAbsolutePath() + File.separator + fileName);
    }

    /**
     * @Title: getPublicFile
     * @Description: 得到公开的文件
     * @param type
     *            类型，比如：
     *            Environment.DIRECTORY_MUSIC，Environment.DIRECTORY_PICTURES等
     * @param fileName
     *            要得到的文件名
     * @return 返回得到的文件
     */
    public static File getPublicFile(String type, String fileName) {
        File file = Environment.getExternalStoragePublicDirectory(type);
        // Applies the same directory checks as getExternalFile to the shared directory for type,
        // and likewise does not create the file.
        if (file.exists()) {
            if (!file.isDirectory()) {
                throw new IllegalStateException(file.getAbsolutePath() + " already exists and is not a directory");
            }
        } else {
            if (!file.mkdirs()) {
                throw new IllegalStateException("Unable to create directory: " + file.getAbsolutePath());
            }
        }
        return new File(file.getAbsolutePath() + File.separator + fileName);
    }

    /**
     * @Title: getPublicDirectoryPath
     * @param type
     *            文件夹类型 比如：
     *            Environment.DIRECTORY_MUSIC，Environment.DIRECTORY_PICTURES等
     * @return 文件夹的路径
     */
    public static String getPublicDirectoryPath(String type) {
        File file = Environment.getExternalStoragePublicDirectory(type);
        if (file.exists()) {
            if (!file.isDirectory()) {
                throw new IllegalStateException(file.getAbsolutePath() + " already exists and is not a directory");
            }
        } else {
            if (!file.mkdirs()) {
                throw new IllegalStateException("Unable to create directory: " + file.getAbsolutePath());
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 解析uri地址，得到uri对应的文件路径
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getFilePathFromUri(final Context context, final Uri uri) {

        // DocumentsContract arrived in API 19; on older devices every Uri goes through the scheme
        // checks below.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            // 处理外部存储设备
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // Document ids have the form type:path, so "primary:DCIM/a.jpg" gives type
                // "primary" and the external storage root plus "/DCIM/a.jpg"; any other volume
                // leaves this block without a return and ends at the empty string at the bottom.
                final String[] split = docId.split(":");
                final String type = split[0];

                // 如果是外部存的主存储
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                // TODO 处理其它分区的文件类型
            }
            // 处理下载文件
            else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The download document id is parsed as a number and appended to the public
                // downloads Uri; a non-numeric id makes Long.valueOf throw NumberFormatException
                // to the caller.
                final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(id));

                return getDataColumn(context, contentUri, null, null);
            }
            // 处理媒体文件(image、audio、video)
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // Ids here look like "image:42": the type picks the MediaStore table and the part
                // after the colon becomes the _id selection argument.
                final String type = split[0];

                Uri contentUri = null;
                // is media image
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                // is media video
                else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                // is media audio
                else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // 截取出文件的路径（这里有可能还是Uri，有待继续处理）
                final String selection = "_id=?";
                final String[] selectionArgs = {
                        split[1]
                };

                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        // 1.MediaStore (and general) 媒体文件
        // 获取Uri的Scheme，这里为 “content”
        else if ("content".equalsIgnoreCase(uri.getScheme())) {

            // 处理谷歌的图片分享
            if (isGooglePhotosUri(uri))
                return uri.getLastPathSegment();

            // Any other content Uri is asked for its _data column directly, which gives null when
            // the provider has none.
            return getDataColumn(context, uri, null, null);
        }
        // File 本地文件
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file Uri already carries the path, so only its path part is returned.
            return uri.getPath();
        }

        // Unmatched Uris give an empty string, while failed lookups above give null, so callers
        // must handle both.
        return "";
    }

    public static String getAppPhotoDirectory(){
        // The mkdirs result is not checked, so the fixed path is returned with its trailing slash
        // whether or not the directory exists.
        File path = new File("/sdcard/DCIM/birdfans/");
        if (!path.exists()){
            path.mkdirs();
        }
        return "/sdcard/DCIM/birdfans/";
    }

    /**
     * 创建图片文件
     */
    private static File createImageFile(Context context) {
        // 照片的命名，目标文件夹，后缀
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile inserts a random number between prefix and suffix, so two calls in the
        // same second still get distinct files.
        String imageFileName = "IMG_" + timeStamp;

        // 最终文件
        File imageFile = null;
        try {
            imageFile = File.createTempFile(imageFileName, ".jpg", context.getCacheDir());
        } catch (IOException e) {
        }
        // An IOException is swallowed above, so the result is null in that case.
        return imageFile;
    }

    public static String createVideoFilePath(Context context) {
        // 视频的命名，目标文件夹，后缀
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String videoFileName = "VIDEO_" + timeStamp;

        // 最终文件
        File videoFile = null;
        try {
            // Named like createImageFile; here a failure returns null directly.
            videoFile = File.createTempFile(videoFileName, ".mp4", context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
        return videoFile.getAbsolutePath();
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static String saveBitmapToTemp(Context context, Bitmap bitmap) {
        String cacheDirPath = APP_CACHE_DIR + "temp";
        File tmpFile = null;
        try {
            File cacheDirFile = new File(cacheDirPath);
            if (!cacheDirFile.exists()) {
                cacheDirFile.mkdirs();
            }

            // 最终文件
            String fileName = UUID.randomUUID().toString() + ".png";
            tmpFile = new File(cacheDirFile, fileName);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 has no effect; the whole encoding is held
            // in memory before it is written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
            byte[] bit = stream.toByteArray();

            FileOutputStream outputStream = new FileOutputStream(tmpFile);
            try {
                outputStream.write(bit);
                outputStream.flush();
            } finally {
                outputStream.close();
            }

            // The PNG is then passed to compressFile, which copies it, or shrinks and rotates it
            // when it is 1,440,000 bytes or larger, into the context cache directory; the path of
            // that copy is returned and the PNG stays under temp.
            tmpFile = compressFile(context, tmpFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return tmpFile.getAbsolutePath();
    }

    /**
     * 将源文件的EXIF信息复制到新文件，并写入新的宽高
     */
    public static void copyExifAttributes(String srcFile, String dstFile, int width, int height) throws Exception {
        ExifInterface srcExif = new ExifInterface(srcFile);
        ExifInterface dstExif = new ExifInterface(dstFile);

        // The public constants of ExifInterface whose names start with TAG hold attribute names,
        // such as TAG_ORIENTATION, so walking them by reflection visits each attribute name the
        // class exposes that way.
        Field[] fields = ExifInterface.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            String fieldName = field.getName();
            if (TextUtils.isEmpty(fieldName) || !fieldName.startsWith("TAG")) {
                continue;
            }

            // The fields are static, so the object passed to get is ignored; toString turns the
            // constant into the attribute name used below.
            String fieldValue = field.get(ExifInterface.class).toString();
            // Width and length are replaced with the new dimensions rather than copied from the
            // source.
            if (TextUtils.equals("ImageWidth", fieldValue)) {
                dstExif.setAttribute(fieldValue, String.valueOf(width));
                continue;
            }
            if (TextUtils.equals("ImageLength", fieldValue)) {
                dstExif.setAttribute(fieldValue, String.valueOf(height));
                continue;
            }
            String attribute = srcExif.getAttribute(fieldValue);
            if (TextUtils.equals("Xmp", fieldValue))
                continue;

            // Attributes missing from the source are left unset on the destination.
            if (attribute != null) {
                dstExif.setAttribute(fieldValue, attribute);
                String info = "fieldValue:" + fieldValue + "|attribute:" + attribute;
            }
        }
        // Nothing is written until this call, which rewrites the destination file; any error from
        // it goes to the caller.
        dstExif.saveAttributes();
    }

    /**
     * 将图片复制到临时文件，文件较大时缩小并按EXIF方向旋转
     */
    public static File compressFile(Context context, String imagePath) throws IOException {
        if (imagePath.toLowerCase().startsWith("file://"))
            imagePath = imagePath.substring(7, imagePath.length());

        File file = new File(imagePath);
        // A missing file reports length 0, takes the copy branch and makes copyFile throw
        // FileNotFoundException.
        long fileSize = file.length();
        File compressFilepath = null;
        //判断文件大小
        if (fileSize >= 1440000L) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            int height = options.outHeight;
            int width = options.outWidth;

            // Encoded size is taken as roughly proportional to pixel count, so each side is
            // divided by the square root of the size ratio: 5,760,000 bytes gives scale 2.0 and
            // inSampleSize 2, while 2,000,000 bytes gives scale about 1.18 and inSampleSize 1, a
            // full-size decode.
            double scale = Math.sqrt(fileSize / 1440000f);
            options.outHeight = (int) (height / scale);
            options.outWidth = (int) (width / scale);
            // Adding 0.5 before truncating rounds to the nearest whole number, so a scale of 2.6
            // gives 3.
            options.inSampleSize = (int) (scale + 0.5);
            options.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFile(imagePath, options);

            compressFilepath = createImageFile(context);
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(imagePath);
            }catch(IOException e){
                e.printStackTrace();
            }
            int orientation = 0;
            if (exif != null) {
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            }
            int rotationAngle = 0;
            // Only the three pure rotations are handled; mirrored orientations and 0 leave the
            // angle at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }

            if (rotationAngle != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationAngle);
                // The rotation is applied to the pixels with filtering, giving a new bitmap whose
                // width and height swap for 90 and 270.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            FileOutputStream outputStream = new FileOutputStream(compressFilepath);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } finally {
                outputStream.close();
            }

            // Frees the pixel memory of the written bitmap once the file is closed.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } else {
            // Files under 1,440,000 bytes are copied byte for byte, so they keep their format,
            // size and EXIF.
            compressFilepath = createImageFile(context);
            copyFile(file, compressFilepath);
        }
        return compressFilepath;
    }
}
