/*
 * Runs a parallelogram calculator screen with four parameters: side a, base b, height h and angle
 * α. The user picks a parameter by tag or by tapping its label on the figure, then types a value
 * on a keypad inherited from BaseAct. Once three values are typed, calculate() derives the fourth,
 * along with the area and perimeter. The isH/isB/isA/isAlpha flags track which parameter is
 * selected, and the isInput* flags track which values were typed; at most three of the latter are
 * ever set. A successful calculation stores its numbers in paramMap, which goToPreview() turns
 * into a JSON list of lines and an arc for Preview2DAct.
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

public class ParallelogramAct extends BaseAct implements View.OnClickListener{

    /**
     * Width and height of the figure image; only their ratio is used, to turn screen width into
     * the figure's height in initParamViewPosition().
     */
    final double IMAGE_WIDTH = 650;
    final double IMAGE_HEIGHT = 400;

    /**
     * Parameter symbols serve as tag labels, as placeholder text of the figure labels and as keys
     * of paramMap; goToPreview() also reads the same keys as the literals "a", "b" and "h".
     */
    final String H = "h";
    final String B = "b";
    final String A = "a";
    final String ALPHA = "α";

    /**
     * Formats results with at most three decimals and no trailing zeros, so 4.33012 becomes "4.33"
     * and 2.5 stays "2.5".
     */
    DecimalFormat df;
    TextView tvError;

    TextView tvResultArea;
    TextView tvResultPerimeter;
    ParamTagAdapter adapter;

    TextView tvH,tvB,tvA,tvAlpha;
    MenuItem miPreview;

    /**
     * Text of each parameter, either as typed or as formatted by calculate() when derived; when it
     * is empty, the label shows its symbol instead.
     */
    String valueH, valueB, valueA, valueAlpha;
    /**
     * Set when a parameter is selected, so that the next keypad press first empties the editor and
     * typing replaces the shown value instead of appending to it.
     */
    boolean isFirtInput;
    /**
     * Which parameter is currently selected; selectTextView() clears all four and then sets the
     * one matching the chosen symbol.
     */
    boolean isH,isB,isA,isAlpha;
    /**
     * Which parameters the user typed rather than had derived; one is only marked while fewer than
     * three are marked, so a fourth can never count as typed.
     */
    boolean isInputH ,isInputB,isInputA,isInputAlpha;

    /**
     * Unrounded a, b, h and α in degrees from the last successful calculation, read by
     * goToPreview().
     */
    HashMap<String, Double> paramMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parallelogram);
        ADHelper.settingAd(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        df = new DecimalFormat("0.###");
        initBaseView(this);
        tvResultArea = findViewById(R.id.tv_resultArea);
        tvResultPerimeter = findViewById(R.id.tv_resultPerimeter);
        tvError = findViewById(R.id.tv_error);

        tvH = findViewById(R.id.tv_h);
        tvB = findViewById(R.id.tv_b);
        tvA = findViewById(R.id.tv_a);
        tvAlpha = findViewById(R.id.tv_alpha);

        tvH.setOnClickListener(this);
        tvB.setOnClickListener(this);
        tvA.setOnClickListener(this);
        tvAlpha.setOnClickListener(this);

        // The tag order fixes the positions used by selectedTag() and onClick(): a is 0, b is 1, h
        // is 2 and α is 3.
        tagList = new ArrayList<>();
        tagList.add(A);
        tagList.add(B);
        tagList.add(H);
        tagList.add(ALPHA);

        // Starts with a selected, matching adapter position 0 set just below.
        selectTextView(tagList.get(0));

        adapter = new ParamTagAdapter(this,tagList);
        adapter.selected(0);

        tfTagItem = findViewById(R.id.tf_item);
        tfTagItem.setAdapter(adapter);
        tfTagItem.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ParallelogramAct.this.selectedTag(position);
                return false;
            }
        });

        // Labels are placed over the figure only after all four label views are looked up above.
        initParamViewPosition();
    }

    @Override
    public void onBackPressed() {
        // Shows an interstitial before leaving; the toolbar's home button routes here as well, so
        // both ways out take this path.
        ADHelper.displayInterstitial(this);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shape2d, menu);
        // Kept so that calculate() and the clear-all key can switch the preview icon between on
        // and off.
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
        // Builds the preview only when the area text is non-empty, which calculate() leaves only
        // after a successful calculation that also filled paramMap.
        if(!"".equals(tvResultArea.getText().toString())) {
            JSONArray array = new JSONArray();
            // p2 ends base b on the x axis, p4 is side a turned by α, and p3 is p2 shifted by the
            // same offset. With a=5, b=8 and α=30 (so h=2.5), a·cos α ≈ 4.33, giving p4 ≈ (4.33,
            // 2.5) and p3 ≈ (12.33, 2.5).
            Point2 p1 = new Point2(0, 0);
            Point2 p2 = new Point2((float) paramMap.get(B).doubleValue(), 0);
            Point2 p3 = new Point2((float) (paramMap.get(B).doubleValue() + paramMap.get(A).doubleValue()
                    * Math.cos(paramMap.get(ALPHA).doubleValue() * (Math.PI / 180))), (float) paramMap.get(H).doubleValue());
            Point2 p4 = new Point2((float) (paramMap.get(A).doubleValue() * Math.cos(paramMap.get(ALPHA).doubleValue() * (Math.PI / 180))), (float) paramMap.get(H).doubleValue());

            // Only sides a and b carry their value; the two opposite sides are drawn without a
            // label.
            Line side41 = new Line(p4, p1, Geo.SIDE_BOTH, df.format(paramMap.get(A)));
            Line side12 = new Line(p1, p2, Geo.SIDE_BOTH, df.format(paramMap.get(B)));
            Line side23 = new Line(p2, p3, Geo.SIDE_BOTH, "");
            Line side34 = new Line(p3, p4, Geo.SIDE_BOTH, "");

            array.put(side41.genJSONObject());
            array.put(side12.genJSONObject());
            array.put(side23.genJSONObject());
            array.put(side34.genJSONObject());

            // The marker size is a tenth of the smallest of a, b and h; in the example the
            // smallest is 2.5, so len = 0.25 and len2 = 0.5.
            float len = (float) paramMap.get("a").doubleValue() > (float) paramMap.get("b").doubleValue() ? (float) paramMap.get("b").doubleValue() : (float) paramMap.get("a").doubleValue();
            len = len > (float) paramMap.get("h").doubleValue() ? (float) paramMap.get("h").doubleValue() : len;
            len = len / 10;
            float len2 = len * 2;
            // Two short strokes form a square corner against the height line: up from (b−2·len, 0)
            // to height len, then across to x = b−len. In the example this runs from x 7.5 to 7.75
            // at height 0.25.
            Line sideTS1 = new Line(new Point2((float) paramMap.get("b").doubleValue() - len2, 0), new Point2((float) paramMap.get("b").doubleValue() - len2, len), Geo.SIDE_TS, "");
            Line sideTS2 = new Line(new Point2((float) paramMap.get("b").doubleValue() - len2, len), new Point2((float) paramMap.get("b").doubleValue() - len, len), Geo.SIDE_TS, "");
            array.put(sideTS1.genJSONObject());
            array.put(sideTS2.genJSONObject());

            // The height is drawn as a vertical at x = b−len, from the base up to h, and is
            // labelled with h.
            Line sideOS = new Line(new Point2((float) paramMap.get("b").doubleValue() - len, 0), new Point2((float) paramMap.get("b").doubleValue() - len, (float) paramMap.get("h").doubleValue()), Geo.SIDE_OS, df.format(paramMap.get("h")));
            array.put(sideOS.genJSONObject());

            // cp1 and cp2 are opposite corners of a square of half-size len around p1. The arc at
            // p1 is passed 0, α in degrees and len, and is labelled with the angle and a degree
            // sign.
            Point2 cp1 = new Point2(0 - len, len);
            Point2 cp2 = new Point2(0 + len, -len);

            Arc arc = new Arc(cp1, cp2, p1, 0, (float) paramMap.get(ALPHA).doubleValue(), len, Geo.SIDE_OS, df.format(paramMap.get(ALPHA)) + "˚");
            array.put(arc.genJSONObject());

            // The whole figure travels as one JSON string under the extra key JSON_STR.
            Intent goTo = new Intent(this, Preview2DAct.class);
            goTo.putExtra("JSON_STR", array.toString());
            startActivity(goTo);
        }
    }

    private void selectedTag(int position) {
        // Shared by tag clicks and label taps: it marks the tag, highlights the label, loads the
        // parameter's stored text into the editor and arms isFirtInput.
        ParamTagAdapter adapter = (ParamTagAdapter) tfTagItem.getAdapter();
        adapter.selected(position);

        String paramName = tagList.get(position);

        selectTextView(paramName);

        // With three values typed, the editor shows a derived parameter in grey italics and a
        // typed one in normal dark text; below three, the style is left as it was.
        if(intputCount()==3) {
            if ((H.equals(paramName) && !isInputH) || (B.equals(paramName) && !isInputB) || (A.equals(paramName) && !isInputA) || (ALPHA.equals(paramName) && !isInputAlpha)) {
                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            }
        }

        // The editor receives the stored string, whether derived or typed, so the chosen
        // parameter's current value is visible before editing.
        if (H.equals(paramName)) {
            etValue.setText(valueH);
        } else if (B.equals(paramName)) {
            etValue.setText(valueB);
        } else if (A.equals(paramName)) {
            etValue.setText(valueA);
        } else if (ALPHA.equals(paramName)) {
            etValue.setText(valueAlpha);
        }
        isFirtInput = true;
    }

    /**
     * The figure height follows from screen width and the 650:400 image ratio, and each label is
     * offset by fixed fractions of that box. On a screen 1080 pixels wide, dHeight = 1080·400/650
     * ≈ 664, so b sits 486 px from the left and 564 px from the top.
     */
    private void initParamViewPosition() {
        Display d = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        int dWidth = size.x;
        int dHeight = (int) (size.x * IMAGE_HEIGHT / IMAGE_WIDTH);

        RelativeLayout.LayoutParams paramsH = (RelativeLayout.LayoutParams) tvH.getLayoutParams();
        // h is positioned by a right margin, while the other three labels use left margins.
        paramsH.setMargins(0, (int) (0.35 * dHeight), (int) (0.17 * dWidth), 0);
        tvH.setLayoutParams(paramsH);

        RelativeLayout.LayoutParams paramsB = (RelativeLayout.LayoutParams) tvB.getLayoutParams();
        paramsB.setMargins((int) (0.45 * dWidth), (int) (0.85 * dHeight), 0, 0);
        tvB.setLayoutParams(paramsB);

        RelativeLayout.LayoutParams paramsA = (RelativeLayout.LayoutParams) tvA.getLayoutParams();
        paramsA.setMargins((int) (0.05 * dWidth), (int) (0.33 * dHeight), 0, 0);
        tvA.setLayoutParams(paramsA);

        RelativeLayout.LayoutParams paramsAlpha = (RelativeLayout.LayoutParams) tvAlpha.getLayoutParams();
        paramsAlpha.setMargins((int) (0.17 * dWidth), (int) (0.60 * dHeight), 0, 0);
        tvAlpha.setLayoutParams(paramsAlpha);
    }

    private void selectTextView(String paramName) {
        // Resets all four labels to black and clears every selection flag before marking the
        // chosen one red, so only one parameter is highlighted; an unknown name leaves none
        // selected.
        tvH.setTextColor(Color.parseColor("#000000"));
        tvB.setTextColor(Color.parseColor("#000000"));
        tvA.setTextColor(Color.parseColor("#000000"));
        tvAlpha.setTextColor(Color.parseColor("#000000"));

        isAlpha = false;
        isA = false;
        isB = false;
        isH = false;

        if (H.equals(paramName)) {
            tvH.setTextColor(Color.RED);
            isH = true;
        } else if (B.equals(paramName)) {
            tvB.setTextColor(Color.RED);
            isB = true;
        } else if (A.equals(paramName)) {
            tvA.setTextColor(Color.RED);
            isA = true;
        } else if (ALPHA.equals(paramName)) {
            tvAlpha.setTextColor(Color.RED);
            isAlpha = true;
        }
    }

    @Override
    public void onClick(View v) {
        // A label tap selects the matching tag by its index in tagList, ending in the same
        // selectedTag() call a tag click makes.
        if (v.equals(tvA)) {
            int pos = tagList.indexOf(A);
            adapter.selected(pos);
            selectedTag(pos);
        } else if (v.equals(tvB)) {
            int pos = tagList.indexOf(B);
            adapter.selected(pos);
            selectedTag(pos);
        } else if (v.equals(tvH)) {
            int pos = tagList.indexOf(H);
            adapter.selected(pos);
            selectedTag(pos);
        } else if (v.equals(tvAlpha)) {
            int pos = tagList.indexOf(ALPHA);
            adapter.selected(pos);
            selectedTag(pos);
        } else if (v.equals(tvClearAll)) {
            // Clear-all empties every value and input flag, removes results and error, and turns
            // the preview icon off. It also restores the editor's normal style, because
            // selectedTag() only restyles once three values are typed.
            clearValue();

            valueH = valueB = valueA = valueAlpha = "";
            isInputH = isInputB = isInputA = isInputAlpha = false;

            tvResultArea.setText("");
            tvResultPerimeter.setText("");

            tvError.setVisibility(View.GONE);
            miPreview.setIcon(R.drawable.preview_off);
            etValue.setTypeface(null, Typeface.NORMAL);
            etValue.setTextColor(Color.parseColor("#555555"));
        } else {
            // 3개 입력해서 계산된 상태에서 3개 item 키패드 막기
            if (!((intputCount() >= 3)
                && ((isH && !isInputH) || isB && !isInputB || (isA && !isInputA)
                    || (isAlpha && !isInputAlpha)))) {
                // The wipe runs before the key itself is applied, so pressing 7 on a shown 12
                // gives 7 rather than 127; back, dot and clear also start from empty text.
                if (isFirtInput) {
                    etValue.setText("");
                    isFirtInput = false;
                }

                // -------- 숫자 입력 ---------
                if (v.equals(tvKey0)) {
                    // Digits for h, b and a go through setValue(), while with α selected they go
                    // through setAngleFor180(); the dot key uses setValue() for all four.
                    if(isH || isB || isA)   setValue("0");
                    else                    setAngleFor180("0");
                } else if (v.equals(tvKey1)) {
                    if(isH || isB || isA)   setValue("1");
                    else                    setAngleFor180("1");
                } else if (v.equals(tvKey2)) {
                    if(isH || isB || isA)   setValue("2");
                    else                    setAngleFor180("2");
                } else if (v.equals(tvKey3)) {
                    if(isH || isB || isA)   setValue("3");
                    else                    setAngleFor180("3");
                } else if (v.equals(tvKey4)) {
                    if(isH || isB || isA)   setValue("4");
                    else                    setAngleFor180("4");
                } else if (v.equals(tvKey5)) {
                    if(isH || isB || isA)   setValue("5");
                    else                    setAngleFor180("5");
                } else if (v.equals(tvKey6)) {
                    if(isH || isB || isA)   setValue("6");
                    else                    setAngleFor180("6");
                } else if (v.equals(tvKey7)) {
                    if(isH || isB || isA)   setValue("7");
                    else                    setAngleFor180("7");
                } else if (v.equals(tvKey8)) {
                    if(isH || isB || isA)   setValue("8");
                    else                    setAngleFor180("8");
                } else if (v.equals(tvKey9)) {
                    if(isH || isB || isA)   setValue("9");
                    else                    setAngleFor180("9");
                } else if (v.equals(tvKeyBack)) {
                    setValueBack();
                } else if (v.equals(tvKeyDot)) {
                    setValue(CH_DOT);
                } else if (v.equals(ivClearValue)) {
                    clearValue();
                }

                // Emptying the editor un-marks the selected parameter as typed, then clears every
                // value that is not typed, so a derived value disappears once fewer than three
                // inputs remain.
                if (getValue().length() == 0) {
                    if (isH) {
                        valueH = "";
                        isInputH = false;
                    } else if (isB) {
                        valueB = "";
                        isInputB = false;
                    } else if (isA) {
                        valueA = "";
                        isInputA = false;
                    } else if (isAlpha) {
                        valueAlpha = "";
                        isInputAlpha = false;
                    }

                    if (!isInputH)      valueH = "";
                    if (!isInputB)      valueB = "";
                    if (!isInputA)      valueA = "";
                    if (!isInputAlpha)  valueAlpha = "";
                } else {
                    // A non-empty value marks the selected parameter as typed only while fewer
                    // than three are typed.
                    if (intputCount() < 3 && getValue().length() > 0) {
                        if (isH)            isInputH = true;
                        else if (isB)       isInputB = true;
                        else if (isA)       isInputA = true;
                        else if (isAlpha)   isInputAlpha = true;
                    }
                }

                // Only a typed parameter takes the editor text; a derived one keeps the value
                // calculate() wrote.
                if (isH && isInputH)            valueH = getValue();
                else if (isB && isInputB)       valueB = getValue();
                else if (isA && isInputA)       valueA = getValue();
                else if (isAlpha && isInputAlpha)
                                                valueAlpha = getValue();

                // Recalculates after every accepted key, so the results follow the typing digit by
                // digit.
                calculate();
            }
        }
        // Runs for every click, including label taps, clear-all and blocked keys, so the labels
        // reflect the current values and flags after each one.
        displayAllText();
    }

    /**
     * Counts typed parameters; the result ranges from 0 to 3, since no fourth is ever marked.
     */
    private int intputCount() {
        int cnt = 0;
        if(isInputH)    cnt++;
        if(isInputB)    cnt++;
        if(isInputA)    cnt++;
        if(isInputAlpha) cnt++;
        return cnt;
    }

    /**
     * Each label shows its symbol in normal style when empty, a typed value in normal style and a
     * derived value in bold italic; α also gets a degree sign.
     */
    private void displayAllText() {
        if (valueH == null || "".equals(valueH)) {
            tvH.setText(H);
            tvH.setTypeface(null, Typeface.NORMAL);
        } else {
            tvH.setText(valueH);
            if (isInputH)   tvH.setTypeface(null, Typeface.NORMAL);
            else            tvH.setTypeface(null, Typeface.BOLD_ITALIC);
        }

        if (valueB == null || "".equals(valueB)) {
            tvB.setText(B);
            tvB.setTypeface(null, Typeface.NORMAL);
        } else {
            tvB.setText(valueB);
            if (isInputB)       tvB.setTypeface(null, Typeface.NORMAL);
            else                tvB.setTypeface(null, Typeface.BOLD_ITALIC);
        }

        if (valueA == null || "".equals(valueA)) {
            tvA.setText(A);
            tvA.setTypeface(null, Typeface.NORMAL);
        } else {
            tvA.setText(valueA);
            if (isInputA)       tvA.setTypeface(null, Typeface.NORMAL);
            else                tvA.setTypeface(null, Typeface.BOLD_ITALIC);
        }

        if (valueAlpha == null || "".equals(valueAlpha)) {
            tvAlpha.setText(ALPHA);
            tvAlpha.setTypeface(null, Typeface.NORMAL);
        } else {
            tvAlpha.setText(valueAlpha + "˚");
            if (isInputAlpha)   tvAlpha.setTypeface(null, Typeface.NORMAL);
            else                tvAlpha.setTypeface(null, Typeface.BOLD_ITALIC);
        }
    }

    /**
     * Replaces all four entries of paramMap with the latest calculation and logs the map under the
     * tag CAL.
     */
    private void setParams(double a, double b, double h, double alpha) {
        paramMap.remove(B);
        paramMap.remove(A);
        paramMap.remove(H);
        paramMap.remove(ALPHA);

        paramMap.put(A, a);
        paramMap.put(B, b);

        paramMap.put(H, h);
        paramMap.put(ALPHA, alpha);

        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

     /**
      * Clears the error and results first, then picks a formula by which three values were typed.
      * The four branches cover every set of three, and with fewer typed none matches, so the
      * results stay empty. Area is h·b and perimeter is 2b+2a in every branch.
      */
     private void calculate() {
        tvError.setVisibility(View.GONE);
        tvResultArea.setText("");
        tvResultPerimeter.setText("");

        if (isInputA && isInputB && isInputAlpha) {                 // b, a, alpha
            double a = parseDouble(valueA);
            double b = parseDouble(valueB);
            double alpha = parseDouble(valueAlpha);

            // For example, a=5 and α=30 give h = 5·sin 30° = 2.5, and with b=8 the area is 20 and
            // the perimeter 26. The shown h is rounded by df, while paramMap keeps the exact
            // value.
            double h = a * Math.sin(Math.PI * alpha / 180);     // h

            valueH = df.format(h);

            double area = h * b;
            double perimeter = 2 * b + 2 * a;

            tvResultArea.setText(getString(R.string.area) + " " + df.format(area));
            tvResultPerimeter.setText(getString(R.string.perimeter) + " " + df.format(perimeter));

            setParams(a, b, h, alpha);
        } else if (isInputA && isInputH && isInputAlpha) {          // a, alpha, h
            // Side a, angle and height fix the slant but not the base b, so no area follows and
            // only an error is shown.
            tvError.setText(R.string.msg_diamond_base);
            tvError.setVisibility(View.VISIBLE);
        } else if (isInputB && isInputH && isInputAlpha) {          // b, alpha, h
            // a = h / sin alpha
            double b = parseDouble(valueB);
            double h = parseDouble(valueH);
            double alpha = parseDouble(valueAlpha);

            // Only a positive height is used; with h = 0, a = h / sin(alpha) would give 0, so any
            // old a is cleared. The keypad keeps alpha between 0 and 180, so sin(alpha) is not 0.
            if(h > 0) {
                // For example, h=2.5 and α=30 give a = 2.5/0.5 = 5.
                double a = h / Math.sin(Math.PI * alpha / 180);
                valueA = df.format(a);

                double area = h * b;
                double perimeter = 2 * b + 2 * a;

                tvResultArea.setText(getString(R.string.area) + " " + df.format(area));
                tvResultPerimeter.setText(getString(R.string.perimeter) + " " + df.format(perimeter));

                setParams(a, b, h, alpha);
            } else {
                valueA = "";
            }
        } else if (isInputA && isInputB && isInputH) {              // a, b, h
            // alpha = asin(h / a)
            double a = parseDouble(valueA);
            double b = parseDouble(valueB);
            double h = parseDouble(valueH);
            // Height cannot exceed the slanted side a, since h = a·sin(alpha) and sin is at most
            // 1; stated h > a gives no valid angle, so an error is shown and any old alpha is
            // cleared. A zero height gives no angle either and clears it too.
            if (h > a)            {
                tvError.setText(R.string.msg_diamond_height);
                tvError.setVisibility(View.VISIBLE);
                valueAlpha = "";
            } else if (h > 0) {
                // With 0 < h ≤ a, h/a lies in (0, 1], so the derived angle falls between 0 and 90
                // degrees. For example, h=2.5 and a=5 give asin 0.5 ≈ 0.5236 rad, which converts
                // to 30.
                double alpha = Math.asin(h / a);                // asin(x) = sin¯¹(x)
                alpha = alpha * 180 / Math.PI;

                valueAlpha = df.format(alpha);
                double area = h * b;
                double perimeter = 2 * b + 2 * a;

                tvResultArea.setText(getString(R.string.area) + " " + df.format(area));
                tvResultPerimeter.setText(getString(R.string.perimeter) + " " + df.format(perimeter));

                setParams(a, b, h, alpha);
            } else {
                valueAlpha = "";
            }
        }

        // The preview icon follows whether an area was shown, the same test goToPreview() uses
        // before building a figure.
        if ("".equals(tvResultArea.getText().toString())) {
            miPreview.setIcon(R.drawable.preview_off);
        } else {
            miPreview.setIcon(R.drawable.preview_on);
        }
    }
}
