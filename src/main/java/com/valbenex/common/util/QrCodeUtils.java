/*
 * Renders a string as a QR code bitmap at the requested size, with opaque black for set modules.
 */
package com.valbenex.common.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {

    public static Bitmap encodeQrCode(String content,int width,int height) throws Exception {
        BarcodeFormat format = BarcodeFormat.QR_CODE;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Margin 0 asks for no quiet-zone border around the code.
        hints.put(EncodeHintType.MARGIN,0);
        // Each UTF-8 byte becomes one ISO-8859-1 char, so the encoder receives the raw UTF-8 bytes
        // of the content.
        String barcodeText = new String(content.getBytes("utf-8"), "ISO-8859-1");
        com.google.zxing.common.BitMatrix bitMatrix = new com.google.zxing.MultiFormatWriter().encode(barcodeText, format, width, height, hints);

        int width1 = bitMatrix.getWidth();
        int height1 = bitMatrix.getHeight();
        int[] pixels = new int[width1 * height1];

        // 下面这里按照二维码的算法，逐个生成二维码的图片，
        // 两个for循环是图片横列扫描的结果
        for (int y = 0; y < height1; y++) {
            for (int x = 0; x < width1; x++) {
                // Unset pixels stay 0, which in ARGB is fully transparent, not white.
                if (bitMatrix.get(x, y))
                    pixels[y * width1 + x] = 0xff000000;
            }
        }

        // 生成二维码图片的格式，使用ARGB_8888
        Bitmap bitmap = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width1, 0, 0, width1, height1);

        return bitmap;
    }
}
