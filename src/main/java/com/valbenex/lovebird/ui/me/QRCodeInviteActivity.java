/*
 * Turns the URL passed under QRCODE_URL into a QR code with the launcher icon in its centre and
 * shows it. Encoding and drawing run on an RxJava io thread, and the result is posted back to the
 * main thread, where a null bitmap becomes a failure toast. An empty or missing URL shows a toast
 * and builds nothing.
 */
package com.valbenex.lovebird.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 二维码邀请
 */
public class QRCodeInviteActivity extends BaseActivity {

	public static final String QRCODE_URL = "qrcode_url";

	private ImageView imageView;

	/**
	 * Pixel size of the square code, read from a dimension resource before the chain starts.
	 */
	private int height;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_invite);
		setActivityTitle("当面扫");
		imageView = (ImageView) findViewById(R.id.img_qrcode);
		height = getResources().getDimensionPixelSize(R.dimen.qrcode_height);
		Intent intent = getIntent();
		String qrcodeUrl = "";
		if (intent != null) {
			qrcodeUrl = intent.getStringExtra(QRCODE_URL);
		}
		if (TextUtils.isEmpty(qrcodeUrl)) {
			showToast("暂无二维码链接");
		} else {
			rx.Observable.just(qrcodeUrl).map(new Func1<String, Bitmap>() {
				@Override
				public Bitmap call(String s) {
					Bitmap result = null;
					if (!TextUtils.isEmpty(s)) {
						result = createQRImage(s, height, height);
					}
					return result;
				}
			}).map(new Func1<Bitmap, Bitmap>() {
				@Override
				public Bitmap call(Bitmap bitmap) {
					Bitmap result = null;
					if (bitmap != null) {
						Bitmap logoBm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
						result = addLogo(bitmap, logoBm);
					}
					return result;
				}
			}).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Bitmap>() {
				@Override
				public void call(Bitmap bitmap) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
						imageView.setVisibility(View.VISIBLE);
					} else {
						showToast("二维码获取失败");
					}
				}
			});
		}
	}

	/**
	 * 生成二维码
	 * @param data 数据
	 * @param width 宽
	 * @param height 高
	 * @return 二维码Bitmap
	 */
	private Bitmap createQRImage(String data, int width, int height) {
		// High error correction lets the code still scan with its centre covered by the logo.
		Map<EncodeHintType, Object> hints = new HashMap<>();
		// 字符转码格式设置
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// 容错率设置
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		// 空白边距设置
		hints.put(EncodeHintType.MARGIN, 2);
		try {
			// 生成二维码
			BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, width, height, hints);
			// 创建像素数组
			int[] pixels = new int[width * height];
			// 数据转换
			for (int y = 0; y < height; ++y) {
				for (int x = 0; x < width; ++x) {
					if (matrix.get(x, y)) {
						// Set modules become 0, which is black in RGB_565; clear modules become
						// opaque white.
						pixels[y * width + x] = 0;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			// 生成Bitmap
			return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
		} catch (WriterException e) {
			// An encoding failure returns null, which the next step passes through and the
			// subscriber reports.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 向二维码中心插入图片
	 * @param codeBitmap 二维码
	 * @param logoBitmap 需插入图片
	 * @return 合成后的图片
	 */
	private Bitmap addLogo(Bitmap codeBitmap, Bitmap logoBitmap) {
		int codeWidth = codeBitmap.getWidth();
		int codeHeight = codeBitmap.getHeight();
		int logoWidth = logoBitmap.getWidth();
		int logoHeight = logoBitmap.getHeight();
		Bitmap newBitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		// 绘制二维码
		canvas.drawBitmap(codeBitmap, 0, 0, null);
		canvas.save();
		// 缩减logo
		float scaleBy = 1;
		// Doubles the divisor until the logo fits within a third of the code each way. For
		// example, a 192-pixel logo on a 600-pixel code needs 192/s ≤ 200, so s stays 1, while a
		// 480-pixel code needs 192/s ≤ 160, so s becomes 2.
		while (logoWidth / scaleBy > codeWidth / 3 || logoHeight / scaleBy > codeHeight / 3) {
			scaleBy *= 2;
		}
		scaleBy = 1 / scaleBy;
		// Scaling about the centre keeps the logo, drawn at its centred unscaled position, centred
		// after it shrinks.
		canvas.scale(scaleBy, scaleBy, codeWidth / 2, codeHeight / 2);
		canvas.drawBitmap(logoBitmap, (codeWidth - logoWidth) / 2, (codeHeight - logoHeight) / 2, null);
		// Restore undoes the scale, matching the save made after the code was drawn.
		canvas.restore();
		return newBitmap;
	}
}
