/*
 * Calculates a circular arc from any two of radius R, central angle α in degrees and arc length a,
 * derives the third and shows the sector area. The labels over the figure and the tags in the flow
 * layout both choose which value the shared keypad edits. onClick feeds key presses into the
 * selected value, records which values the user typed, then calls calculate, which fills in the
 * derived value and stores all three in paramMap. Once a result is shown, goToPreview turns
 * paramMap into arc and line shapes encoded as JSON for the preview screen.
 */
package com.ixdetra.jegwancal.shape2d;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetra.jegwancal.BaseAct;
import com.ixdetra.jegwancal.ParamTagAdapter;
import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.helper.ADHelper;
import com.ixdetra.jegwancal.preview.Arc;
import com.ixdetra.jegwancal.preview.Geo;
import com.ixdetra.jegwancal.preview.Line;
import com.ixdetra.jegwancal.preview.Point2;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class ArcAct extends BaseAct implements View.OnClickListener{
  TextView tvResultArea;
  TextView tvError;

  TextView tvR, tvAlpha, tvA;

  ParamTagAdapter adapter;
  MenuItem miPreview;

  DecimalFormat df;
  /**
   * True for each parameter the user typed. At most two are set at once, because onClick only
   * marks a new one while fewer than two are set; the remaining one is derived by calculate.
   */
  boolean isInputA, isInputR, isInputAlpha;
  /**
   * Set when a parameter is selected, so that the next key press first empties the edit field
   * instead of appending to the loaded value.
   */
  boolean isFirtInput;
  String valueA, valueR, valueAlpha;

  /**
   * Which parameter is currently selected; selectTextView sets exactly one of these for a known
   * key.
   */
  boolean isAlpha, isA, isR;

  /**
   * Aspect ratio of the figure; initParamViewPosition uses it to get the figure height from the
   * screen width.
   */
  final double IMAGE_WIDTH     = 650;
  final double IMAGE_HEIGHT    = 400;

  final String keyR      = "R";
  final String keyA      = "a";
  final String alpha = "\u03b1";

  /**
   * Numeric R, α and a from the last successful calculation, keyed by the tag strings. goToPreview
   * reads it only when a result text is shown, and a result is only shown after setParams has
   * filled all three keys.
   */
  HashMap<String, Double> paramMap = new HashMap<>();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.arc);
    ADHelper.settingAd(this);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    df = new DecimalFormat("0.###");

    initBaseView(this);

    tvResultArea = findViewById(R.id.tv_result_area);
    tvError      = findViewById(R.id.tv_error);
    tvR          = findViewById(R.id.tv_r);
    tvA          = findViewById(R.id.tv_a);
    tvAlpha      = findViewById(R.id.tv_alpha);

    tvR.setOnClickListener(this);
    tvA.setOnClickListener(this);
    tvAlpha.setOnClickListener(this);

    tagList = new ArrayList<>();
    tagList.add(keyR);
    tagList.add(alpha);
    tagList.add(keyA);

    // Starts with R selected, matching adapter.selected(0) below, since R is the first tag.
    selectTextView(tagList.get(0));

    adapter = new ParamTagAdapter(this, tagList);
    adapter.selected(0);
    tfTagItem = findViewById(R.id.tf_item);
    tfTagItem.setAdapter(adapter);
    tfTagItem.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override public boolean onTagClick(View view, int position, FlowLayout parent) {
        selectedTag(position);
        return false;
      }
    });

    initParamViewPosition();
  }

  @Override public void onBackPressed() {
    ADHelper.displayInterstitial(this);

    super.onBackPressed();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_shape2d, menu);

    miPreview = menu.findItem(R.id.menu_preview);

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      onBackPressed();
    } else if (id == R.id.menu_preview) {
      goToPreview();
    }

    return super.onOptionsItemSelected(item);
  }

  private void goToPreview() {
    // No area text means there is no valid pair of inputs, so there is nothing to draw.
    if("".equals(tvResultArea.getText().toString())) {
      return;
    }

    JSONArray jsonArray = new JSONArray();

    // Radius of the small angle marker, a tenth of R; with R = 10 it is 1.
    float fDist = ((float)(double)paramMap.get(keyR) / 10);


    // Main arc of radius R about the origin, passed the corners (−R, R) and (R, −R). It starts at
    // 90 − α/2 degrees and sweeps α, so it is centred on the vertical axis, and it is labelled
    // with the arc length a. With α = 90 it runs from 45° to 135°.
    Arc arcPolar = new Arc(new Point2((float)-(double)paramMap.get(keyR), (float)(double)paramMap.get(keyR)),
        new Point2((float)(double)paramMap.get(keyR), (float)-(double)paramMap.get(keyR)),
        new Point2((float)0,(float)0),
        (float)(90 - ((double)paramMap.get(alpha) / 2)),
        (float)(double)paramMap.get(alpha),
        (float)(double)paramMap.get(keyR),
        Geo.SIDE_BOTH,
        df.format(paramMap.get(keyA)));

    jsonArray.put(arcPolar.genJSONObject());


    // Smaller arc with the same start and sweep, labelled with α in degrees to mark the central
    // angle.
    Arc arc = new Arc(new Point2(-fDist, fDist),
        new Point2(fDist, -fDist),
        new Point2((float)0,(float)0),
        (float)(90 - ((double)paramMap.get(alpha) / 2)),
        (float)(double)paramMap.get(alpha),
        fDist,
        Geo.SIDE_OS,
        df.format(paramMap.get(alpha)) + "˚");

    jsonArray.put(arc.genJSONObject());


    // Endpoints of the two radii at the ends of the arc, at 90 − α/2 degrees on either side of the
    // vertical. For R = 10 and α = 90 the right end is (7.071, 7.071), and the left one mirrors it
    // to x = −7.071.
    float fXRight = (float)(paramMap.get(keyR) * Math.cos((90 - ((double)paramMap.get(alpha) / 2)) * (Math.PI / 180)));
    float fXLeft  = -fXRight;
    float fY      = (float)(paramMap.get(keyR) * Math.sin((90 - ((double)paramMap.get(alpha) / 2)) * (Math.PI / 180)));

    Line lineRight = new Line(new Point2(0,0), new Point2(fXRight,fY), Geo.SIDE_BOTH, df.format(paramMap.get(keyR)));
    // Only the right radius carries the R label, so the value is not drawn twice.
    Line lineLeft  = new Line(new Point2(0,0), new Point2(fXLeft,fY), Geo.SIDE_BOTH, "");

    jsonArray.put(lineRight.genJSONObject());
    jsonArray.put(lineLeft.genJSONObject());

    Intent intent = new Intent(this, Preview2DAct.class);
    intent.putExtra("JSON_STR", jsonArray.toString());
    startActivity(intent);
  }

  /**
   * Selects the tag at position, highlights its label and loads its stored value into the edit
   * field.
   */
  private void selectedTag(int position) {
    ((ParamTagAdapter)tfTagItem.getAdapter()).selected(position);

    String strSelectedTag = tagList.get(position);

    selectTextView(strSelectedTag);

    // With two values typed, a tag that was not typed holds the derived value, so the field shows
    // it in grey italic as read-only; typed values are shown in normal style.
    if(inputCount() == 2) {
      if((keyR.equals(strSelectedTag) && !isInputR)
          || (keyA.equals(strSelectedTag) && !isInputA)
          || (alpha.equals(strSelectedTag) && !isInputAlpha)) {
        etValue.setTypeface(null, Typeface.ITALIC);
        etValue.setTextColor(Color.parseColor("#aaaaaa"));
      } else {
        etValue.setTypeface(null, Typeface.NORMAL);
        etValue.setTextColor(Color.parseColor("#555555"));
      }
    }

    if(keyR.equals(strSelectedTag)) {
      etValue.setText(valueR);
    } else if(keyA.equals(strSelectedTag)) {
      etValue.setText(valueA);
    } else if(alpha.equals(strSelectedTag)) {
      etValue.setText(valueAlpha);
    }

    isFirtInput = true;
  }

  /**
   * Positions the three labels over the figure as fractions of its on-screen size. On a screen
   * 1080 pixels wide the height is 1080 × 400 / 650 = 664, so the R label goes at margins (702,
   * 431).
   */
  private void initParamViewPosition() {
    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    int nWidth = size.x;
    int nHeight = (int)(size.x * IMAGE_HEIGHT / IMAGE_WIDTH);

    // R
    RelativeLayout.LayoutParams paramsA = (RelativeLayout.LayoutParams)tvR.getLayoutParams();
    paramsA.setMargins((int)(nWidth * 0.65), (int)(nHeight * 0.65), 0, 0);
    tvR.setLayoutParams(paramsA);

    // Alpha
    RelativeLayout.LayoutParams paramsAngle1 = (RelativeLayout.LayoutParams)tvAlpha.getLayoutParams();
    paramsAngle1.setMargins((int)(nWidth * 0.46), (int)(nHeight * 0.66), 0, 0);
    tvAlpha.setLayoutParams(paramsAngle1);

    // A
    RelativeLayout.LayoutParams paramsTMargin = (RelativeLayout.LayoutParams)tvA.getLayoutParams();
    paramsTMargin.setMargins((int)(nWidth * 0.46), nHeight * 0, 0, 0);
    tvA.setLayoutParams(paramsTMargin);
  }

  /**
   * Counts the typed parameters, from 0 to 2.
   */
  private int inputCount() {
    int cnt = 0;

    if(isInputA) cnt++;
    if(isInputAlpha) cnt++;
    if(isInputR) cnt++;

    return cnt;
  }

  /**
   * Colours every label black, then colours the one for keyParam red and sets its selection flag;
   * an unknown key leaves all flags false.
   */
  private void selectTextView(String keyParam) {
    tvR.setTextColor(Color.parseColor("#000000"));
    tvA.setTextColor(Color.parseColor("#000000"));
    tvAlpha.setTextColor(Color.parseColor("#000000"));

    isAlpha = false;
    isA = false;
    isR = false;

    if(keyR.equals(keyParam)) {
      tvR.setTextColor(Color.parseColor("#ff0000"));
      isR = true;

    } else if(keyA.equals(keyParam)) {
      tvA.setTextColor(Color.parseColor("#ff0000"));
      isA = true;

    } else if(alpha.equals(keyParam)) {
      tvAlpha.setTextColor(Color.parseColor("#ff0000"));
      isAlpha = true;
    }
  }

  /**
   * Label taps switch the selected parameter, clear-all resets every value and flag, and any other
   * view is treated as a keypad key for the selected parameter.
   */
  @Override public void onClick(View v) {
    if(v.equals(tvR)) {
      int selectedPos = tagList.indexOf(keyR);
      adapter.selected(selectedPos);
      selectedTag(selectedPos);

    } else if(v.equals(tvA)) {
      int selectedPos = tagList.indexOf(keyA);
      adapter.selected(selectedPos);
      selectedTag(selectedPos);

    } else if(v.equals(tvAlpha)) {
      int selectedPos = tagList.indexOf(alpha);
      adapter.selected(selectedPos);
      selectedTag(selectedPos);

    } else if(v.equals(tvClearAll)) {
      clearValue();

      // Resets both typed and derived values so the next two entries start a fresh calculation.
      valueAlpha = valueA = valueR = "";
      isInputAlpha = isInputA = isInputR = false;

      tvResultArea.setText("");

      miPreview.setIcon(R.drawable.preview_off);
    } else {
      // With two typed values the selected one may be the derived one; key presses are then
      // ignored so the derived value cannot be edited.
      if(inputCount() >= 2) {
        if( (isR && !isInputR)
            || (isA && !isInputA)
            || (isAlpha && !isInputAlpha)) {
          return;
        }
      }

      if(isFirtInput) {
        etValue.setText("");
        isFirtInput = false;
      }

      // Digits for R and a go through setValue, while digits for α go through setAngleFor360.
      if(v.equals(tvKey0)) {
        if(isR || isA)
          setValue("0");
        else
          setAngleFor360("0");
      } else if(v.equals(tvKey1)) {
        if(isR || isA)
          setValue("1");
        else
          setAngleFor360("1");
      } else if(v.equals(tvKey2)) {
        if(isR || isA)
          setValue("2");
        else
          setAngleFor360("2");
      } else if(v.equals(tvKey3)) {
        if(isR || isA)
          setValue("3");
        else
          setAngleFor360("3");
      } else if(v.equals(tvKey4)) {
        if(isR || isA)
          setValue("4");
        else
          setAngleFor360("4");
      } else if(v.equals(tvKey5)) {
        if(isR || isA)
          setValue("5");
        else
          setAngleFor360("5");
      } else if(v.equals(tvKey6)) {
        if(isR || isA)
          setValue("6");
        else
          setAngleFor360("6");
      } else if(v.equals(tvKey7)) {
        if(isR || isA)
          setValue("7");
        else
          setAngleFor360("7");
      } else if(v.equals(tvKey8)) {
        if(isR || isA)
          setValue("8");
        else
          setAngleFor360("8");
      } else if(v.equals(tvKey9)) {
        if(isR || isA)
          setValue("9");
        else
          setAngleFor360("9");
      } else if(v.equals(tvKeyBack)) {
        setValueBack();
      } else if(v.equals(tvKeyDot)) {
        setValue(CH_DOT);
      } else if(v.equals(ivClearValue)) {
        clearValue();
      }

      // An emptied field un-marks the selected parameter. Any value that was not typed is then a
      // stale derived value and is cleared too, since fewer than two inputs remain.
      if(getValue().length() == 0) {
        if(isA) {
          valueA   = "";
          isInputA = false;
        } else if(isAlpha) {
          valueAlpha   = "";
          isInputAlpha = false;
        } else if(isR) {
          valueR   = "";
          isInputR = false;
        }

        if(!isInputA) valueA = "";
        if(!isInputAlpha) valueAlpha = "";
        if(!isInputR) valueR = "";

      } else if(inputCount() < 2 && getValue().length() > 0){
        if(isA) {
          isInputA = true;
        } else if(isAlpha) {
          isInputAlpha = true;
        } else if(isR) {
          isInputR = true;
        }
      }

      // Only typed parameters take the field's text; derived ones are written by calculate.
      if(isA && isInputA) {
        valueA = getValue();
      } else if(isAlpha && isInputAlpha) {
        valueAlpha = getValue();
      } else if(isR && isInputR) {
        valueR = getValue();
      }

      calculate();
    }

    displayAllText();
  }

  /**
   * Shows each value on its label, or its symbol when empty. Typed values are in normal style and
   * derived ones in bold italic, and α gets a degree sign.
   */
  private void displayAllText() {
    if(valueA == null || "".equals(valueA)) {
      tvA.setText("a");
      tvA.setTypeface(null, Typeface.NORMAL);
    } else {
      tvA.setText(valueA);

      if(isInputA) {
        tvA.setTypeface(null, Typeface.NORMAL);
      } else {
        tvA.setTypeface(null, Typeface.BOLD_ITALIC);
      }
    }

    if(valueAlpha == null || "".equals(valueAlpha)) {
      tvAlpha.setText("α");
      tvAlpha.setTypeface(null, Typeface.NORMAL);
    } else {
      tvAlpha.setText(valueAlpha + "˚");

      if(isInputAlpha) {
        tvAlpha.setTypeface(null, Typeface.NORMAL);
      } else {
        tvAlpha.setTypeface(null, Typeface.BOLD_ITALIC);
      }
    }

    if(valueR == null || "".equals(valueR)) {
      tvR.setText("R");
      tvR.setTypeface(null, Typeface.NORMAL);
    } else {
      tvR.setText(valueR);

      if(isInputR) {
        tvR.setTypeface(null, Typeface.NORMAL);
      } else {
        tvR.setTypeface(null, Typeface.BOLD_ITALIC);
      }
    }
  }

  /**
   * Stores the three values of a successful calculation for goToPreview and logs them.
   */
  private void setParams(double dParamA, double dParamR, double dParamAlpha) {
    paramMap.remove(keyA);
    paramMap.remove(keyR);
    paramMap.remove(alpha);

    paramMap.put(keyA, dParamA);
    paramMap.put(keyR, dParamR);
    paramMap.put(alpha, dParamAlpha);

    Log.d("CAL", "setParams");
    Log.d("CAL", paramMap.toString());
  }

  /**
   * Derives the missing parameter from the two typed ones and shows the sector area R²·α·π/360. It
   * switches the preview icon on only when an area is shown. At most two input flags are set, so
   * at most one branch applies.
   */
  private void calculate() {
    tvError.setVisibility(View.GONE);

    if(isInputR && isInputA && !"".equals(valueR) && !"".equals(valueA)) {
      double dR      = parseDouble(valueR);
      double dParamA = parseDouble(valueA);

      // An arc longer than the full circumference 2πR would need α above 360°, so the result and
      // the derived α are cleared and the error shown instead.
      if(dParamA > 2 * Math.PI * dR) {
        tvError.setText(getString(R.string.msg_arc_a));
        tvError.setVisibility(View.VISIBLE);
        tvResultArea.setText("");
        valueAlpha = "";
      } else {
        // α = a·180/(π·R). For R = 10 and a = 5 this gives 28.648, and the area 10²/2 × 28.648 ×
        // π/180 = 25.
        double dParamAlpha = ((dParamA * 360) / 2) / Math.PI / dR;

        valueAlpha = df.format(dParamAlpha);

        tvResultArea.setText(getString(R.string.area) + " " + df.format((dR * dR) / 2 * dParamAlpha * (Math.PI / 180)));

        setParams(dParamA, dR, dParamAlpha);
      }

    } else if(isInputR && isInputAlpha && !"".equals(valueR) && !"".equals(valueAlpha)) {
      double dR      = parseDouble(valueR);
      double dParamAlpha = parseDouble(valueAlpha);

      // a = 2πR·α/360. For R = 10 and α = 90 this gives 15.708, and the area is 78.54.
      double dA = (2 * Math.PI * dR) * dParamAlpha / 360;

      valueA = df.format(dA);

      tvResultArea.setText(getString(R.string.area) + " " + df.format((dR * dR) / 2 * dParamAlpha * (Math.PI / 180)));

      setParams(dA, dR, dParamAlpha);

    } else if(isInputA && isInputAlpha && !"".equals(valueA) && !"".equals(valueAlpha)) {
      double dParamA = parseDouble(valueA);
      double dParamAlpha = parseDouble(valueAlpha);

      // R = a·180/(π·α); for a = 15.708 and α = 90 this gives 10.
      double dR = ((dParamA * 360) / 2) / Math.PI / dParamAlpha;

      valueR = df.format(dR);

      tvResultArea.setText(getString(R.string.area) + " " + df.format((dR * dR) / 2 * dParamAlpha * (Math.PI / 180)));

      setParams(dParamA, dR, dParamAlpha);

    } else {
      // Fewer than two typed values, or an empty one, leaves no result.
      tvResultArea.setText("");
    }

    // The preview icon follows the result text, which is also the condition goToPreview checks.
    if("".equals(tvResultArea.getText().toString())) {
      miPreview.setIcon(R.drawable.preview_off);
    } else {
      miPreview.setIcon(R.drawable.preview_on);
    }
  }
}
