/*
 * Loads and resizes bitmaps: it downloads an image over HTTP, scales a bitmap by a factor, or
 * decodes a drawable resource to a fixed size. The scaling helpers recycle their source once a new
 * bitmap exists.
 */
package com.ixdetra.jegwancal.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapHelper {
	// 해당 URL의 이미지를 Bitmap으로 반환하는 함수
	public static Bitmap getUrlToImage(String url) throws Exception {
		InputStream in = null;
		BufferedInputStream bin = null;
		Bitmap bitmap = null;

		try {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(1000); //timeout : 1sec.
			conn.setReadTimeout(3000);
			conn.setDoInput(true);
			conn.connect();
			in = conn.getInputStream();
			bin = new BufferedInputStream(in);
			bitmap = BitmapFactory.decodeStream(bin);
			return bitmap;
		} catch (Exception e) {
			Log.i("ERR", Log.getStackTraceString(e));
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (bin != null) bin.close();
			} catch (Exception e2) {
			}
		}
	}

	public static Bitmap scale(Bitmap src, double rate) {
		// Truncates toward zero: for example, 201x100 at rate 0.5 gives 100x50.
		int width = (int) (src.getWidth() * rate);
		int height = (int) (src.getHeight() * rate);

		Bitmap bit = Bitmap.createScaledBitmap(src, width, height, true);
		// createScaledBitmap may return src itself when the size is unchanged, so src is recycled
		// only for a new bitmap. Callers must not use src afterwards.
		if (bit != src) src.recycle();
		return bit;
	}

	public static Bitmap getResToBitmap(Resources res, int resId, int width, int height) {
		try {
			// Any decode or scaling failure returns null.
			Bitmap bmpTmp = BitmapFactory.decodeResource(res, resId);
			Bitmap bmp = Bitmap.createScaledBitmap(bmpTmp, width, height, true);
			if (bmp != bmpTmp) bmpTmp.recycle();
			return bmp;
		} catch (Exception e) {
			Log.e("ERR", Log.getStackTraceString(e));
			return null;
		}
	}
}
