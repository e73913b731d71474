/*
 * Regular polygon calculator screen. The user picks side length a or side count n through the tags
 * or the labels on the figure, then types digits on the keypad from the base activity. Each key
 * press stores the text for the chosen parameter and recalculates. Once both values are entered
 * and n is at least 3, calculate derives the interior angle α, the perimeter and the area, shows
 * them, and keeps a, n and α in paramMap. Tapping the preview image then traces the polygon side
 * by side, turns the sides and one angle arc into a JSON array, and opens PreviewAct with it.
 */
package com.ixdetra.jegwancal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.ixdetra.jegwancal.helper.ADHelper;
import com.ixdetra.jegwancal.preview.Arc;
import com.ixdetra.jegwancal.preview.Geo;
import com.ixdetra.jegwancal.preview.Line;
import com.ixdetra.jegwancal.preview.MathLib;
import com.ixdetra.jegwancal.preview.Point2;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class PolygonAct extends BaseAct implements View.OnClickListener {
	
	/**
	 * Proportions of the figure image; only their ratio is used, to derive the image's on-screen
	 * height from the screen width.
	 */
	final double IMAGE_WIDTH = 1000;
	final double IMAGE_HEIGHT = 560;
	
	ImageView ivPolygon;
	TextView tvResult;
	TextView tvResultArea;
	
	TextView tvError;
	TextView tvA, tvN, tvAlpha;
	ImageView ivPreview;
	
	final String keyA = "a";
	final String keyN = "n";
	final String keyAlpha = "α";
	
	boolean isInputA, isInputN, isInputAlpha;  // 입력여부
	
	/**
	 * Which parameter the keypad currently edits; selectTextView clears all three and then sets at
	 * most one.
	 */
	boolean isA, isN, isAlpha;
	
	/**
	 * Set after a tag is chosen so the next key press first empties the field, replacing the shown
	 * value instead of appending to it.
	 */
	boolean isFirtInput;

	ParamTagAdapter adapter;
	
	String valueA, valueN, valueAlpha;

	String result, resultArea;
	
	/**
	 * Last valid a, n and α written by setParams; the preview builder reads the labels and the arc
	 * angle from here rather than from the strings.
	 */
	HashMap<String, Double> paramMap = new HashMap<String, Double>();

	DecimalFormat df;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.polygon);
		
		ADHelper.settingAd(this);
		ADHelper.loadAdmobInterstitialAd(this);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.hide();
		
		// Up to three decimals with no trailing zeros, e.g. 10.3923 shows as 10.392 and 12.0 as
		// 12.
		df = new DecimalFormat("0.###");
		
		initBaseView(this);

		ivPolygon = findViewById(R.id.iv_polygon);
		tvResult = findViewById(R.id.tv_result);
		tvResultArea = findViewById(R.id.tv_resultArea);
		
		ivPreview = findViewById(R.id.iv_preview);
		ivPreview.setOnClickListener(this);
		
		tvError = findViewById(R.id.tv_error);

		tvA = findViewById(R.id.tv_a);
		tvN = findViewById(R.id.tv_n);
		tvAlpha = findViewById(R.id.tv_alpha);
		
		tvA.setOnClickListener(this);
		tvN.setOnClickListener(this);
		
		// Only a and n are selectable tags; α is always derived, and its label gets no click
		// listener.
		tagList = new ArrayList<String>();
		tagList.add(keyA);
		tagList.add(keyN);
		
		selectTextView(tagList.get(0));
		
		adapter = new ParamTagAdapter(PolygonAct.this, tagList);
		// selectTextView has just set isA, so this selects index 0.
		adapter.selected(isA?0:(isN?1:2));
		tfTagItem = findViewById(R.id.tf_item);
		tfTagItem.setAdapter(adapter);
		tfTagItem.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				
				((ParamTagAdapter) tfTagItem.getAdapter()).selected(position);
				
				String selectedTag = tagList.get(position);
				selectTextView(selectedTag);
				
				if(keyA.equals(selectedTag)) {
					isA = true;
					isN = false;
					isAlpha = false;
					// Restore the stored text of the chosen parameter into the edit field.
					if(!"".equals(valueA)) {
						etValue.setText(valueA);
					} else {
						etValue.setText("");
					}
				} else if(keyN.equals(selectedTag)) {
					isA = false;
					isN = true;
					isAlpha = false;
					if(!"".equals(valueN)) {
						etValue.setText(valueN);
					} else {
						etValue.setText("");
					}
				}
				displayAllText();
				isFirtInput = true;
				return false;
			}
		});
		
		initParamViewPosition();
		
	}

	@Override
	public void onBackPressed() {
		// The interstitial is requested before the activity finishes.
		ADHelper.displayInterstitial(this);
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shared by taps on the a and n labels: it highlights the tag and the label, loads the stored
	 * text into the edit field and arms isFirtInput. The field's style is only changed when both
	 * values have been entered.
	 */
	private void selectedTag(int position) {
		((ParamTagAdapter) tfTagItem.getAdapter()).selected(position);
		
		String selectedTag = tagList.get(position);
		selectTextView(selectedTag);
		
		if (inputCount() == 2) {
			if (("a".equals(selectedTag) && !isInputA) ||
				("n".equals(selectedTag) && !isInputN)) {
				etValue.setTypeface(null, Typeface.ITALIC);
				etValue.setTextColor(Color.parseColor("#aaaaaa"));
			} else {
				etValue.setTypeface(null, Typeface.NORMAL);
				etValue.setTextColor(Color.parseColor("#555555"));
			}
		}

		if ("a".equals(selectedTag)) {
			etValue.setText(valueA);
		} else if ("n".equals(selectedTag)) {
			etValue.setText(valueN);
		}
		
		isFirtInput = true;
	}
	private void initParamViewPosition() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		// Example: a 1080 px wide screen gives a height of 1080 × 560 / 1000 = 604, so label a
		// sits 518 px from the left and 537 px from the top.
		int height = (int) (size.x * IMAGE_HEIGHT / IMAGE_WIDTH);

		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tvA.getLayoutParams();
		params1.setMargins((int) (width * 0.48), (int) (height * 0.89), 0, 0);
		tvA.setLayoutParams(params1);
		
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tvN.getLayoutParams();
		params2.setMargins((int) (width * 0.65), (int) (height * 0.10), 0, 0);
		tvN.setLayoutParams(params2);
		
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) tvAlpha.getLayoutParams();
		// α is anchored by a right margin of 39% of the width.
		params3.setMargins(0, (int) (height * 0.66), (int) (width * 0.39), 0);
		tvAlpha.setLayoutParams(params3);

	}
	
	/**
	 * Counts only a and n, the two values the user can type.
	 */
	private int inputCount() {
		int chkCount = 0;

		if (isInputA) chkCount++;
		if (isInputN) chkCount++;
		
		return chkCount;
	}
	private void selectTextView(String selectedTag) {
		// reset
		int nodeColor = Color.parseColor("#000000");
		tvA.setTextColor(nodeColor);
		tvN.setTextColor(nodeColor);
		// All selection flags are cleared first so that at most one stays true; an unknown tag
		// leaves none selected.
		isAlpha = isN = isA = false;

		if(keyA.equals(selectedTag)) {
			int selectedColor = Color.RED;
			tvA.setTextColor(selectedColor);
			isA = true;
		} else if(keyN.equals(selectedTag)) {
			int selectedColor = Color.RED;
			tvN.setTextColor(selectedColor);
			isN = true;
		} 
	}
	
	@Override
	public void onClick(View v) {
	
		if (v.equals(ivPreview)) {
			String strResultArea = tvResultArea.getText().toString();
			
			// An empty area text means there is no valid result yet, so the tap does nothing.
			if ("".equals(strResultArea)) {
				
			} else {
				
				JSONArray jsonxArr = new JSONArray();
			
				double a = parseDouble(valueA);
				double n = parseDouble(valueN);
				// The figure is recomputed from the strings; e.g. a = 2 and n = 6 give α = 120 and
				// h = 1 × tan 60° ≈ 1.732.
				double alpha = (n-2)*180 / n;
				double h = a/2 * Math.tan(alpha/2 * (Math.PI/180));
				
				Log.d("DK", "--------------------------");
				Log.d("DK", "a : " + a);
				Log.d("DK", "n : " + n);
				Log.d("DK", "alpha : " + alpha);
				Log.d("DK", "h : " + h);
				Log.d("DK", "--------------------------");
				
				// Exterior angle: each side's end point is its start point passed through
				// MathLib.rotate with this angle, and that end becomes the next start. For n = 6
				// it is 60°. The first start point is (-a/2, -h).
				double theta = 180 - alpha;			// deg
				Point2 startPoint = new Point2((float) (-a/2), (float) (-h));
				
				List<Point2> vertexPoints = new ArrayList<Point2>();
				
				// One pass per side; n is a double, so a fractional n such as 5.5 still gives six
				// passes.
				for (int i=0; i<n; i++) {
					
					Log.d("DK", "S : " + startPoint.toString());
					
					Point2 endPont = MathLib.rotate(startPoint, theta * (Math.PI / 180));
					
					Log.d("DK", "E : " + endPont.toString());
										
					// Only the first side carries the length label.
					if (i == 0) {
						Line line = new Line(startPoint, endPont, Geo.SIDE_BOTH, df.format(paramMap.get("a")));
						jsonxArr.put(line.genJSONObject());
					} else if (i == 1) {
						Line line = new Line(startPoint, endPont, Geo.SIDE_BOTH, "");
						jsonxArr.put(line.genJSONObject());
						
						// The arc size is a tenth of a, e.g. 0.2 for a = 2, and its two corner
						// points sit that far from the vertex on a diagonal.
						float arcLength = (float) paramMap.get("a").doubleValue() / 10f;
						Point2 leftPoint = new Point2(startPoint.x - arcLength, startPoint.y + arcLength);
						Point2 rightPoint = new Point2(startPoint.x + arcLength, startPoint.y - arcLength);
						
						// The arc sits at the second side's start vertex, starts at 180 − α and
						// sweeps α, and is labelled with α in degrees.
						double alphaDegree = 180. - paramMap.get("α");
						Arc arc = new Arc(leftPoint, rightPoint, startPoint, (float) alphaDegree, 
								(float) (paramMap.get("α").doubleValue()), 
								arcLength, Geo.SIDE_OS, df.format(paramMap.get("α")) + "˚");
						jsonxArr.put(arc.genJSONObject());
						
					} else {
						Line line = new Line(startPoint, endPont, Geo.SIDE_BOTH, "");
						jsonxArr.put(line.genJSONObject());
					}
					
					startPoint = endPont;
				}

				Intent intent = new Intent(PolygonAct.this, PreviewAct.class);
				// PreviewAct reads the shapes back from this extra.
				intent.putExtra("JSON_STR", jsonxArr.toString());
				startActivity(intent);
			}
		} else if (v.equals(tvA)) {
			int index = tagList.indexOf(keyA);
			adapter.selected(index);
			selectedTag(index);
		} else if (v.equals(tvN)) {
			int index = tagList.indexOf(keyN);
			adapter.selected(index);
			selectedTag(index);
		} else if (v.equals(tvClearAll)) {
			// Clears the edit field, every stored value and the results, and resets the preview
			// image to its off state.
			clearValue();
			resultArea = "";
			result = "";
			valueAlpha = "";
			valueN = "";
			valueA = "";

			tvError.setVisibility(View.GONE);
			tvResult.setText("");
			tvResultArea.setText("");
			ivPreview.setImageResource(R.drawable.preview_off);
		} else {
			if (isFirtInput) {
				etValue.setText("");
				isFirtInput = false;
			}
			
			if (v.equals(tvKey0)) setValue("0");
			else if (v.equals(tvKey1)) setValue("1");
			else if (v.equals(tvKey2)) setValue("2");
			else if (v.equals(tvKey3)) setValue("3");
			else if (v.equals(tvKey4)) setValue("4");
			else if (v.equals(tvKey5)) setValue("5");
			else if (v.equals(tvKey6)) setValue("6");
			else if (v.equals(tvKey7)) setValue("7");
			else if (v.equals(tvKey8)) setValue("8");
			else if (v.equals(tvKey9)) setValue("9");
			else if (v.equals(tvKeyBack)) setValueBack();
			else if (v.equals(tvKeyDot)) setValue(CH_DOT);
			else if (v.equals(ivClearValue)) {
				clearValue();
			}

			// An emptied field marks the selected parameter as not entered, and any parameter that
			// is not entered loses its stored text.
			if (getValue().length() == 0) {
				if (isA) {
					valueA = "";
					isInputA = false;
				} else if (isN) {
					valueN = "";
					isInputN = false;
				}
				
				if (!isInputA) valueA = "";
				if (!isInputN) valueN = "";
			} else {
				// Any non-empty text marks the selected parameter as entered.
				if (isA) isInputA = true;
				else if (isN) isInputN = true;
				else if (isAlpha) isInputAlpha = true;
			}
			
			// Copy the field into the selected parameter's string before recalculating.
			if (isA && isInputA) {
				valueA = getValue();
			} else if (isN && isInputN) {
				valueN = getValue();
			}
			
			calculate();
		}
		
		displayAllText();
	}

	/**
	 * Called only after a successful calculation, so paramMap holds a matching set of a, n and α.
	 */
	private void setParams(double a, double n, double alpha) {		
		paramMap.remove("a");
		paramMap.remove("n");
		paramMap.remove("α");
		
		paramMap.put("a", a);
		paramMap.put("n", n);
		paramMap.put("α", alpha);
		
		Log.d("CAL", "setParams");
		Log.d("CAL", paramMap.toString());
	}
	
	/**
	 * Each label shows its stored value or falls back to its letter. A stored value not marked as
	 * entered, such as the derived α, is drawn bold italic.
	 */
	private void displayAllText() {
		if (valueA != null && !"".equals(valueA)) {
			tvA.setText(valueA);
			if (isInputA) {
				tvA.setTypeface(null, Typeface.NORMAL);
			} else {
				tvA.setTypeface(null, Typeface.BOLD_ITALIC);
			}
		} else {
			tvA.setText("a");
			tvA.setTypeface(null, Typeface.NORMAL);
		}
		if (valueN != null && !"".equals(valueN)) {
			tvN.setText(valueN);
			if (isInputN) {
				tvN.setTypeface(null, Typeface.NORMAL);
			} else {
				tvN.setTypeface(null, Typeface.BOLD_ITALIC);
			}
		} else {
			tvN.setText("n");
			tvN.setTypeface(null, Typeface.NORMAL);
		}
		if (valueAlpha != null && !"".equals(valueAlpha)) {
			tvAlpha.setText(valueAlpha);
			if (isInputAlpha) {
				tvN.setTypeface(null, Typeface.NORMAL);
			} else {
				tvAlpha.setTypeface(null, Typeface.BOLD_ITALIC);
			}
		} else {
			tvAlpha.setText("α");
			tvAlpha.setTypeface(null, Typeface.NORMAL);
		}
	}
	
	private void calculate() {
		
		tvError.setVisibility(View.GONE);
		// Both values must be entered and non-empty; otherwise the results are blanked.
		if (isInputA && isInputN 
				&& !"".equals(valueA) && !"".equals(valueN)) {
			
			double a = parseDouble(valueA);
			double n = parseDouble(valueN);
			
			// Fewer than three sides make no polygon, so the error is shown and the results are
			// cleared, while paramMap keeps its previous values.
			if (n < 3) {
				tvError.setText(getString(R.string.msg_polygon_n));
				tvError.setVisibility(View.VISIBLE);

				tvResult.setText("");
				tvResultArea.setText("");
			} else {
				// Example a = 2, n = 6: α = 120, perimeter 12, h = tan 60° ≈ 1.732, area 12 / 2 ×
				// 1.732 ≈ 10.392.
				double alpha = (n-2)*180 / n;
				valueAlpha = df.format(alpha);
				
				double per = n*a;
				tvResult.setText(getString(R.string.perimeter) + " " + df.format(per));

				double h = a/2 * Math.tan(alpha/2 * (Math.PI/180));
				double area = per/2 * h;
				tvResultArea.setText(getString(R.string.area) + " " + df.format(area));
				
				setParams(a, n, alpha);
			}
		} else {
			tvResult.setText("");
			tvResultArea.setText("");
		}

		// The preview icon mirrors whether an area is shown, which is also what the preview tap
		// checks.
		if ("".equals(tvResultArea.getText().toString())) {
			ivPreview.setImageResource(R.drawable.preview_off);
		} else {
			ivPreview.setImageResource(R.drawable.preview_on);
		}
	}
	
}
