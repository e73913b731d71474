/*
 * Shows the shapes described by the JSON array passed in the JSON_STR extra. On the first resume a
 * worker thread waits for the preview view to be laid out. It then parses each entry into a Line,
 * Arc, Oval or Dot by matching its type field against the class name, and collects them in
 * geoList. Finally it messages the handler, which runs on the main thread, hands the list to the
 * view, fits it and hides the progress panel. The buttons refit, zoom or toggle the labels and
 * then redraw.
 */
package com.ixdetra.jegwancal;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.ixdetra.jegwancal.helper.ADHelper;
import com.ixdetra.jegwancal.preview.Arc;
import com.ixdetra.jegwancal.preview.Dot;
import com.ixdetra.jegwancal.preview.Geo;
import com.ixdetra.jegwancal.preview.Line;
import com.ixdetra.jegwancal.preview.Oval;
import com.ixdetra.jegwancal.preview.PreviewView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreviewAct extends BaseAct implements View.OnClickListener {

	LinearLayout llProgressLayout;

	PreviewView pvPreview;
	LinearLayout llPreview;
	/**
	 * Filled by the worker thread and handed to the view only by the handler, after parsing has
	 * finished.
	 */
	ArrayList<Geo> geoList = new ArrayList<Geo>();

	ImageView ivFit, ivZoomIn, ivZoomOut, ivText;

	// The shapes are read and handed to the view on the first resume only, so a later resume
	// keeps them and the user's zoom and pan.
	boolean isLoaded;
	
	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there, where views may be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pvPreview.setContourList(geoList);
			pvPreview.initScaleTranslate();
			pvPreview.invalidate();
			
			llProgressLayout.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);

		Log.d("CAL", getIntent().getStringExtra("JSON_STR"));
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.hide();

		pvPreview = new PreviewView(this);
		llPreview = findViewById(R.id.ll_preview);
		llPreview.addView(pvPreview);

		ivFit = findViewById(R.id.iv_fit);
		ivFit.setOnClickListener(this);
		ivZoomIn = findViewById(R.id.iv_zoom_in);
		ivZoomIn.setOnClickListener(this);
		ivZoomOut = findViewById(R.id.iv_zoom_out);
		ivZoomOut.setOnClickListener(this);
		ivText = findViewById(R.id.iv_text);
		ivText.setOnClickListener(this);
		// The icon tint reflects the current label setting: green when labels are shown.
		if (pvPreview.isShowText()) {
			ivText.setColorFilter(Color.parseColor("#00ff00"));
		} else {
			ivText.setColorFilter(Color.parseColor("#555555"));
		}

		llProgressLayout = findViewById(R.id.ll_progress_layout);
		// Stays visible until the handler runs; if parsing fails, it is never hidden.
		llProgressLayout.setVisibility(View.VISIBLE);
		
		ADHelper.settingAd(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (isLoaded) {
			return;
		}
		isLoaded = true;

		final String jsonStr = getIntent().getStringExtra("JSON_STR");
		
		Log.d("CAL", jsonStr);

		Thread t = new Thread() {

			@Override
			public void run() {
				try {
					// wait until the preview view has been laid out
					do {
						// initScaleTranslate needs the real view size, so this polls every 100 ms
						// until the width is non-zero.
						Thread.sleep(100);
					} while (pvPreview.getWidth() == 0);

					JSONArray jsonArr = new JSONArray(jsonStr);

					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject jsonGeo = jsonArr.getJSONObject(i);

						// Entries whose type matches none of the four classes are skipped.
						if (Line.class.getName().equals(
								jsonGeo.getString("type"))) {
							geoList.add(new Line(jsonGeo.toString()));
						} else if (Arc.class.getName().equals(
								jsonGeo.getString("type"))) {
							geoList.add(new Arc(jsonGeo.toString()));
						} else if (Oval.class.getName().equals(
								jsonGeo.getString("type"))) {
							geoList.add(new Oval(jsonGeo.toString()));
						} else if (Dot.class.getName().equals(
								jsonGeo.getString("type"))) {
							geoList.add(new Dot(jsonGeo.toString()));
						}

					}

					handler.sendEmptyMessage(0);

				} catch (Exception e) {
					Log.d("CAL", Log.getStackTraceString(e));
				}

			}

		};
		t.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(ivFit)) {
			// Fit recomputes the scale and translation from the view size, discarding any zoom.
			pvPreview.initScaleTranslate();
			pvPreview.invalidate();
		} else if (v.equals(ivZoomIn)) {
			pvPreview.zoomIn();
			pvPreview.invalidate();
		} else if (v.equals(ivZoomOut)) {
			pvPreview.zoomOut();
			pvPreview.invalidate();
		} else if (v.equals(ivText)) {
			// Flip label drawing, then retint the icon to match.
			pvPreview.setShowText(!pvPreview.isShowText());
			pvPreview.invalidate();
			if (pvPreview.isShowText()) {
				ivText.setColorFilter(Color.parseColor("#00ff00"));
			} else {
				ivText.setColorFilter(Color.parseColor("#999999"));
			}
		}
	}
}
