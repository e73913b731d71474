/*
 * Runs a right-triangle calculator screen with five parameters: legs a and b, hypotenuse c, and
 * acute angles α and β. The user picks a parameter from the tag row or by tapping its label over
 * the picture, then types on the keypad inherited from BaseAct. Once two parameters are typed,
 * calculate derives the other three and the area. onClick is the central handler: it applies the
 * key to the selected parameter's string, tracks typed (isInput) versus derived values, then runs
 * calculate and displayAllText. Each successful calculate stores all five numbers in paramMap,
 * which goToPreview turns into a JSON list of lines and arcs for Preview2DAct.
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
import org.json.JSONObject;

/**
 * Implements OnClickListener so the five labels and the inherited keypad views all go through the
 * single onClick below.
 */
public class TriangleAct extends BaseAct implements View.OnClickListener{

    /**
     * Set each time a parameter is selected, so the next keypad press clears the edit field and
     * replaces the loaded value instead of appending to it.
     */
    boolean isFirtInput;

    /**
     * Made visible when two entered sides cannot form a right triangle or one is zero; calculate
     * hides it again at the start of every run.
     */
    TextView tvError;

    /**
     * Its text also serves as the success flag: empty means no valid result, and both goToPreview
     * and the preview icon check it.
     */
    TextView tvResultArea;

    ParamTagAdapter adapter;

    /**
     * Assigned in onCreateOptionsMenu; calculate and the clear-all path set its icon, so they rely
     * on the menu already existing.
     */
    MenuItem miPreview;

    /**
     * Labels drawn over the triangle picture, placed by initParamViewPosition; each shows either
     * its value or its letter.
     */
    TextView tvC;
    TextView tvB;
    TextView tvA;
    TextView tvAlpha;
    TextView tvBeta;

    /**
     * Currently selected parameter; selectTextView clears all five and sets at most one.
     */
    boolean isC;
    boolean isB;
    boolean isA;
    boolean isAlpha;
    boolean isBeta;

    /**
     * Parameters the user typed rather than derived. onClick only sets one while fewer than two
     * are set, so at most two are true, and calculate chooses its formula from that pair.
     */
    boolean isInputC;
    boolean isInputB;
    boolean isInputA;
    boolean isInputAlpha;
    boolean isInputBeta;

    /**
     * Display text per parameter, holding either the typed input or a formatted derived value;
     * null or empty means unknown.
     */
    String valueAlpha;
    String valueBeta;
    String valueA;
    String valueB;
    String valueC;

    /**
     * Pattern "0.###" gives up to three decimals and drops trailing zeros, e.g. 53.130102 becomes
     * "53.13" and 4.0 becomes "4".
     */
    DecimalFormat df;

    /**
     * Pixel size of the triangle picture; only the ratio is used, to turn the screen width into
     * the picture height.
     */
    final double IMAGE_WIDTH = 953;
    final double IMAGE_HEIGHT = 640;

    /**
     * Tag strings double as paramMap keys and tagList entries, so tagList.indexOf maps a tapped
     * label to its tag position.
     */
    final String C = "c";
    final String B = "b";
    final String A = "a";
    final String ALPHA = "α";
    final String BETA = "β";

    /**
     * Numbers behind the last successful calculation, written only by setParams and read only by
     * goToPreview.
     */
    HashMap<String, Double> paramMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.triangle);
        ADHelper.settingAd(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        df = new DecimalFormat("0.###");
        initBaseView(this);

        tvResultArea = findViewById(R.id.tv_result_area);
        tvError = findViewById(R.id.tv_error);

        tvC = findViewById(R.id.tv_c);
        tvB = findViewById(R.id.tv_b);
        tvA = findViewById(R.id.tv_a);
        tvAlpha = findViewById(R.id.tv_alpha);
        tvBeta = findViewById(R.id.tv_beta);
        tvC.setOnClickListener(this);
        tvB.setOnClickListener(this);
        tvA.setOnClickListener(this);
        tvAlpha.setOnClickListener(this);
        tvBeta.setOnClickListener(this);

        // This order (a, b, c, α, β) fixes the positions used by the adapter, selectedTag and the
        // indexOf lookups in onClick.
        tagList = new ArrayList<>();
        tagList.add(A);
        tagList.add(B);
        tagList.add(C);
        tagList.add(ALPHA);
        tagList.add(BETA);

        // Starts with a selected, matching adapter.selected(0) below so the red label and the
        // highlighted tag agree.
        selectTextView(tagList.get(0));

        adapter = new ParamTagAdapter(this, tagList);
        adapter.selected(0);
        tfTagItem = findViewById(R.id.tf_item);
        tfTagItem.setAdapter(adapter);
        tfTagItem.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                selectedTag(position);
                return false;
            }
        });

        // Label margins depend on the screen width and are computed once, at creation.
        initParamViewPosition();
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial through ADHelper before the default back handling runs.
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
        // The toolbar up arrow goes through onBackPressed so it gets the same interstitial.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        else if (id == R.id.menu_preview) {
            goToPreview();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Places the right angle at the origin, with leg b along the x axis and leg a along the y
     * axis. It then serialises three labelled sides, a right-angle mark and the two angle arcs
     * into one JSON array sent as the JSON_STR extra.
     */
    private void goToPreview() {
        String a = tvResultArea.getText().toString();
        // paramMap is filled only by a successful calculate, which is also what leaves area text
        // here, so this guard keeps the drawing tied to the current result.
        if ("".equals(a))
            return;

        JSONArray arrJson = new JSONArray();
        // Vertices are p1 at the right angle, p2 at (b,0) and p3 at (0,a); side c joins p2 and p3.
        // For a=4 and b=3, p2 is (3,0) and p3 is (0,4).
        Point2 p1 = new Point2(0, 0);
        Point2 p2 = new Point2(paramMap.get(B).floatValue(), 0);
        Point2 p3 = new Point2(0, paramMap.get(A).floatValue());

        Line lineA = new Line(p3, p1, Geo.SIDE_BOTH, ""+df.format(paramMap.get(A)));
        JSONObject jsonObject = lineA.genJSONObject();
        arrJson.put(jsonObject);

        Line lineB = new Line(p1, p2, Geo.SIDE_BOTH, ""+df.format(paramMap.get(B)));
        jsonObject = lineB.genJSONObject();
        arrJson.put(jsonObject);

        Line lineC = new Line(p2, p3, Geo.SIDE_BOTH, ""+df.format(paramMap.get(C)));
        jsonObject = lineC.genJSONObject();
        arrJson.put(jsonObject);

        // Marker size is one tenth of the shorter leg, e.g. min(4,3)/10 = 0.3; it is also the
        // radius of both arcs.
        float smallSide = paramMap.get(A) < paramMap.get(B) ? paramMap.get(A).floatValue() : paramMap.get(B).floatValue();
        smallSide /= 10;

        // right-angle marker at the origin
        Line lineTickSideB = new Line(new Point2(smallSide, 0), new Point2(smallSide, smallSide), Geo.SIDE_TS, "");
        jsonObject = lineTickSideB.genJSONObject();
        arrJson.put(jsonObject);

        Line lineTickSideA = new Line(new Point2(smallSide, smallSide), new Point2(0, smallSide), Geo.SIDE_TS, "");
        jsonObject = lineTickSideA.genJSONObject();
        arrJson.put(jsonObject);

        // α sits at p2. Its arc box spans smallSide on each side of (b,0), and it starts at 180−α
        // and sweeps α, e.g. α=53.13 starts at 126.87.
        Point2 startDrawArcPoint = new Point2(paramMap.get(B).floatValue()-smallSide, smallSide);
        Point2 endDrawArcPoint = new Point2(paramMap.get(B).floatValue()+smallSide, -smallSide);
        float startArcDegrees = (float)(180 - paramMap.get(ALPHA));
        float arcWidth = (float)(paramMap.get(ALPHA).doubleValue());
        Arc arcAlpha = new Arc(startDrawArcPoint, endDrawArcPoint, p2, startArcDegrees, arcWidth, smallSide, Geo.SIDE_OS, ""+df.format(paramMap.get(ALPHA))+"˚");
        jsonObject = arcAlpha.genJSONObject();
        arrJson.put(jsonObject);

        // β sits at p3 = (0,a), with a box of ±smallSide around it; its arc starts at 270 and
        // sweeps β.
        Point2 startDrawArcPointC = new Point2(-smallSide, (float)paramMap.get(A).doubleValue()+smallSide);
        Point2 endDrawArcPointC = new Point2(smallSide, (float)paramMap.get(A).doubleValue()-smallSide);
        float arcWidthC = (float)(paramMap.get(BETA).doubleValue());
        float startArcDegreesC = 270;
        Arc arcBeta = new Arc(startDrawArcPointC, endDrawArcPointC, p3, startArcDegreesC, arcWidthC, smallSide, Geo.SIDE_OS, ""+df.format(paramMap.get(BETA))+"˚");
        jsonObject = arcBeta.genJSONObject();
        arrJson.put(jsonObject);

        Intent intent = new Intent(this, Preview2DAct.class);
        intent.putExtra("JSON_STR", arrJson.toString());
        startActivity(intent);
    }

    /**
     * Makes the tag at position the current parameter: it highlights the tag and label, restyles
     * etValue and reloads it with the stored string, then sets isFirtInput.
     */
    private void selectedTag(int position) {
        ((ParamTagAdapter)tfTagItem.getAdapter()).selected(position);
        String selectedText = tagList.get(position);
        selectTextView(selectedText);

        int inputCount = intputCount();
        // With two inputs fixed, onClick ignores keys on a derived parameter, so its value is
        // shown italic grey; a typed parameter keeps the normal style.
        if (inputCount == 2) {
            if ((C.equals(selectedText) && !isInputC)
                    || (B.equals(selectedText) && !isInputB)
                    || (A.equals(selectedText) && !isInputA)
                    || (ALPHA.equals(selectedText) && !isInputAlpha)
                    || (BETA.equals(selectedText) && !isInputBeta)) {
                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            }
            else {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            }
        }

        // Loads the stored string, e.g. after c=5 and b=3, selecting a shows "4".
        if (C.equals(selectedText)) {
            etValue.setText(valueC);
        }
        else if (B.equals(selectedText)) {
            etValue.setText(valueB);
        }
        else if (A.equals(selectedText)) {
            etValue.setText(valueA);
        }
        else if (ALPHA.equals(selectedText)) {
            etValue.setText(valueAlpha);
        }
        else if (BETA.equals(selectedText)) {
            etValue.setText(valueBeta);
        }
        isFirtInput = true;
    }

    /**
     * Scales label positions to the picture. For a 1080 px wide screen, the height is 1080·640/953
     * ≈ 725, so tvC gets a left margin of (int)615.6 = 615 and a top margin of (int)217.5 = 217.
     */
    private void initParamViewPosition() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = (int) (width * IMAGE_HEIGHT / IMAGE_WIDTH);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvC.getLayoutParams();
        int leftMargin = (int)(width * 0.57);
        int topMargin = (int)(height * 0.3);
        params.setMargins(leftMargin, topMargin, 0, 0);
        tvC.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) tvB.getLayoutParams();
        leftMargin = (int)(width * 0.48);
        topMargin = (int)(height * 0.9);
        params.setMargins(leftMargin, topMargin, 0, 0);
        tvB.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) tvA.getLayoutParams();
        leftMargin = (int)(width * 0.02);
        topMargin = (int) (height * 0.45);
        params.setMargins(leftMargin, topMargin, 0, 0);
        tvA.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) tvAlpha.getLayoutParams();
        leftMargin = (int)(width * 0.21);
        topMargin = (int)(height * 0.68);
        // For the α label, the computed value is applied as the right margin instead of the left.
        params.setMargins(0, topMargin, leftMargin, 0);
        tvAlpha.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) tvBeta.getLayoutParams();
        leftMargin = (int)(width * 0.15);
        topMargin = (int)(height * 0.24);
        params.setMargins(leftMargin, topMargin, 0, 0);
        tvBeta.setLayoutParams(params);
    }

    /**
     * Counts typed parameters; given the guards in onClick, the result is between 0 and 2.
     */
    private int intputCount() {
        int result = 0;
        if (isInputC)
            result++;
        if (isInputB)
            result++;

        if (isInputA)
            result++;

        if (isInputAlpha)
            result++;

        if (isInputBeta)
            result++;
        return result;
    }

    /**
     * Resets every label to black and every selection flag to false, then marks the matching one
     * red; a tag matching none leaves nothing selected.
     */
    private void selectTextView(String selectedTag) {
        tvC.setTextColor(Color.parseColor("#000000"));
        tvB.setTextColor(Color.parseColor("#000000"));
        tvA.setTextColor(Color.parseColor("#000000"));
        tvAlpha.setTextColor(Color.parseColor("#000000"));
        tvBeta.setTextColor(Color.parseColor("#000000"));

        isC = false;
        isB = false;
        isA = false;
        isAlpha = false;
        isBeta = false;

        if (C.equals(selectedTag)) {
            tvC.setTextColor(Color.RED);
            isC = true;
        }
        else if (B.equals(selectedTag)) {
            tvB.setTextColor(Color.RED);
            isB = true;
        }
        else if (A.equals(selectedTag)) {
            tvA.setTextColor(Color.RED);
            isA = true;
        }
        else if (ALPHA.equals(selectedTag)) {
            tvAlpha.setTextColor(Color.RED);
            isAlpha = true;
        }
        else if (BETA.equals(selectedTag)) {
            tvBeta.setTextColor(Color.RED);
            isBeta = true;
        }
    }

    /**
     * Label taps and clear-all return early. Any other press passes two guards, then updates the
     * edit text, the input flags and the value strings, and finally recalculates and redraws.
     */
    @Override
    public void onClick(View v) {

        // Tapping a label selects its tag exactly as the tag row does and refreshes the labels
        // without changing any value.
        if (v.equals(tvA)) {
            int tagPosition = tagList.indexOf(A);
            adapter.selected(tagPosition);
            selectedTag(tagPosition);
            displayAllText();
            return;
        }

        else if (v.equals(tvB)) {
            int tagPosition = tagList.indexOf(B);
            adapter.selected(tagPosition);
            selectedTag(tagPosition);
            displayAllText();
            return;
        }

        else if (v.equals(tvC)) {
            int tagPosition = tagList.indexOf(C);
            adapter.selected(tagPosition);
            selectedTag(tagPosition);
            displayAllText();
            return;
        }

        else if (v.equals(tvAlpha)) {
            int tagPosition = tagList.indexOf(ALPHA);
            adapter.selected(tagPosition);
            selectedTag(tagPosition);
            displayAllText();
            return;
        }

        else if (v.equals(tvBeta)) {
            int tagPosition = tagList.indexOf(BETA);
            adapter.selected(tagPosition);
            selectedTag(tagPosition);
            displayAllText();
            return;
        }

        else if (v.equals(tvClearAll)) {
            clearValue();

            valueAlpha = "";
            valueBeta = "";
            valueC = "";
            valueB = "";
            valueA = "";

            isInputC = false;
            isInputB = false;
            isInputA = false;
            isInputAlpha = false;
            isInputBeta = false;
            tvResultArea.setText("");
            miPreview.setIcon(R.drawable.preview_off);
            tvError.setVisibility(View.GONE);
            etValue.setTypeface(null, Typeface.NORMAL);
            etValue.setTextColor(Color.parseColor("#555555"));
            displayAllText();
            return;
        }

        // α and β cannot both be typed, since β = 90 − α and no side would follow; keys on the
        // second angle are ignored.
        if ( (isAlpha && isInputBeta) || (isBeta && isInputAlpha))
            return;

        // Once two parameters are typed, keys on a derived one are ignored, which keeps the input
        // count at two or fewer.
        if (intputCount() >= 2
                && ((isC && !isInputC)
                    || (isB && !isInputB)
                    || (isA && !isInputA)
                    || (isAlpha && !isInputAlpha)
                    || (isBeta && !isInputBeta))) {
            return;
        }

        // The first press after a selection empties the field, so the loaded text is replaced, not
        // extended.
        if (isFirtInput) {
            etValue.setText("");
            isFirtInput = false;
        }

        // Side parameters take digits through setValue and angles through setAngleFor90.
        if (v.equals(tvKey0)) {

            if (isC || isB || isA)
                setValue("0");
            else
                setAngleFor90("0");
        }
        else if (v.equals(tvKey1)) {
            if (isC || isB || isA)
                setValue("1");
            else
                setAngleFor90("1");
        }
        else if (v.equals(tvKey2)) {
            if (isC || isB || isA)
                setValue("2");
            else
                setAngleFor90("2");
        }
        else if (v.equals(tvKey3)) {
            if (isC || isB || isA)
                setValue("3");
            else
                setAngleFor90("3");
        }
        else if (v.equals(tvKey4)) {
            if (isC || isB || isA)
                setValue("4");
            else
                setAngleFor90("4");
        }
        else if (v.equals(tvKey5)) {
            if (isC || isB || isA)
                setValue("5");
            else
                setAngleFor90("5");
        }
        else if (v.equals(tvKey6)) {
            if (isC || isB || isA)
                setValue("6");
            else
                setAngleFor90("6");
        }
        else if (v.equals(tvKey7)) {
            if (isC || isB || isA)
                setValue("7");
            else
                setAngleFor90("7");
        }
        else if (v.equals(tvKey8)) {
            if (isC || isB || isA)
                setValue("8");
            else
                setAngleFor90("8");
        }
        else if (v.equals(tvKey9)) {
            if (isC || isB || isA)
                setValue("9");
            else
                setAngleFor90("9");
        }
        else if (v.equals(tvKeyBack))
            setValueBack();
        else if (v.equals(tvKeyDot))
            setValue(CH_DOT);
        else if (v.equals(ivClearValue))
            clearValue();

        // When the field is emptied (back or clear), the selected parameter stops being an input.
        // Every non-input value is also wiped, because derived values no longer have two inputs
        // behind them.
        if (getValue().length() == 0) {
            if (isC) {
                valueC = "";
                isInputC = false;
            }
            else if (isB) {
                valueB = "";
                isInputB = false;
            }
            else if (isA) {
                valueA = "";
                isInputA = false;
            }
            else if (isAlpha) {
                valueAlpha = "";
                isInputAlpha = false;
            }
            else if (isBeta) {
                valueBeta = "";
                isInputBeta = false;
            }

            if (!isInputC)
                valueC = "";

            if (!isInputB)
                valueB = "";

            if (!isInputA)
                valueA = "";

            if (!isInputAlpha)
                valueAlpha = "";

            if (!isInputBeta)
                valueBeta = "";
        }
        else if (intputCount() < 2 && getValue().length() > 0) {
            if (isC)
                isInputC = true;
            else if (isB)
                isInputB = true;
            else if (isA)
                isInputA = true;
            else if (isAlpha)
                isInputAlpha = true;
            else if (isBeta)
                isInputBeta = true;
        }

        // Only typed parameters copy the edit text; derived ones keep what calculate produced.
        if (isC && isInputC) {
            valueC = getValue();
        }
        else if (isB && isInputB) {
            valueB = getValue();
        }
        else if (isA && isInputA) {
            valueA = getValue();
        }
        else if (isAlpha && isInputAlpha) {
            valueAlpha = getValue();
        }
        else if (isBeta && isInputBeta) {
            valueBeta = getValue();
        }

        // Runs even with fewer than two inputs; then no branch matches, the area stays empty and
        // the preview icon turns off.
        calculate();

        displayAllText();
    }

    /**
     * Typed values are drawn normal, derived ones bold italic, and missing ones show their letter;
     * angles get a degree sign.
     */
    private void displayAllText() {
        if (valueC != null && !"".equals(valueC)) {
            tvC.setText(valueC);
            if (isInputC)
                tvC.setTypeface(null, Typeface.NORMAL);
            else
                tvC.setTypeface(null, Typeface.BOLD_ITALIC);
        }
        else {
            tvC.setText("c");
            tvC.setTypeface(null, Typeface.NORMAL);
        }

        if (valueB != null && !"".equals(valueB)) {
            tvB.setText(valueB);
            if (isInputB)
                tvB.setTypeface(null, Typeface.NORMAL);
            else
                tvB.setTypeface(null, Typeface.BOLD_ITALIC);
        }
        else {
            tvB.setText("b");
            tvB.setTypeface(null, Typeface.NORMAL);
        }

        if (valueA != null && !"".equals(valueA)) {
            tvA.setText(valueA);
            if (isInputA)
                tvA.setTypeface(null, Typeface.NORMAL);
            else
                tvA.setTypeface(null, Typeface.BOLD_ITALIC);
        }
        else {
            tvA.setText("a");
            tvA.setTypeface(null, Typeface.NORMAL);
        }

        if (valueAlpha != null && !"".equals(valueAlpha)) {
            tvAlpha.setText(valueAlpha+"˚");
            if (isInputAlpha)
                tvAlpha.setTypeface(null, Typeface.NORMAL);
            else
                tvAlpha.setTypeface(null, Typeface.BOLD_ITALIC);
        }
        else {
            tvAlpha.setText("α");
            tvAlpha.setTypeface(null, Typeface.NORMAL);
        }

        if (valueBeta != null && !"".equals(valueBeta)) {
            tvBeta.setText(valueBeta+"˚");
            if (isInputBeta)
                tvBeta.setTypeface(null, Typeface.NORMAL);
            else
                tvBeta.setTypeface(null, Typeface.BOLD_ITALIC);
        }
        else {
            tvBeta.setText("β");
            tvBeta.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Replaces all five entries with the latest result and logs the map under the tag "CAL".
     */
    private void setParams(double a, double b, double c, double alpha, double beta) {
        paramMap.remove(B);
        paramMap.remove(A);
        paramMap.remove(C);
        paramMap.remove(ALPHA);
        paramMap.remove(BETA);

        paramMap.put(A, a);
        paramMap.put(B, b);
        paramMap.put(C, c);
        paramMap.put(ALPHA, alpha);
        paramMap.put(BETA, beta);
        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

    /**
     * Picks the first matching pair of input flags in a fixed order and fills the three derived
     * strings through df. On success it writes the area a·b/2 and calls setParams; on a rejected
     * pair of sides it clears the derived strings and shows tvError.
     */
    private void calculate() {
        tvError.setVisibility(View.GONE);
        double a = 0;
        double b = 0;
        double c = 0;
        double alpha = 0;
        double beta = 0;
        double area = 0;

        // Cleared first so the area text, and with it the preview icon, stays empty unless a
        // branch succeeds.
        tvResultArea.setText("");

        if (isInputC &&  isInputB && !"".equals(valueC) && !"".equals(valueB)) {
            c = parseDouble(valueC);
            b = parseDouble(valueB);
            // The hypotenuse must be longer than the leg and both must be nonzero, so c=3 with b=5
            // shows the error.
            if (c <= b || b == 0 || c == 0) {
                valueA = "";
                valueAlpha = "";
                valueBeta = "";
                tvError.setVisibility(View.VISIBLE);
            }
            else {
                // For c=5 and b=3, a = √(25−9) = 4, α = asin(0.8) = 53.13°, β = 36.87° and the
                // area is 6.
                a = Math.sqrt(c*c-b*b);

                alpha = Math.asin( a/c) * 180/Math.PI;

                // In a right triangle acos(b/c) equals α, so subtracting from 90 gives β.
                beta = Math.acos(b/c)*180/Math.PI;
                beta = 90-beta;

                valueA = df.format(a);
                valueAlpha = df.format(alpha);
                valueBeta = df.format(beta);

                area = a*b/2;
                tvResultArea.setText(getString(R.string.area)+" "+df.format(area));
                setParams(a, b, c, alpha, beta);
            }
        }

        else if (isInputB &&  isInputA && !"".equals(valueB) && !"".equals(valueA)) {
            b = parseDouble(valueB);
            a = parseDouble(valueA);
            if (b == 0 || a == 0) {
                valueC = "";
                valueAlpha = "";
                valueBeta = "";
                tvError.setVisibility(View.VISIBLE);
            }
            else {
                // For b=3 and a=4, c = √(9+16) = 5, and the angles match the example above.
                c = Math.sqrt(a*a+b*b);

                alpha = Math.asin( a/c) * 180/Math.PI;

                beta = Math.acos(b/c)*180/Math.PI;
                beta = 90-beta;

                valueC = df.format(c);
                valueAlpha = df.format(alpha);
                valueBeta = df.format(beta);
                area = a*b/2;
                tvResultArea.setText(getString(R.string.area)+" "+df.format(area));
                setParams(a, b, c, alpha, beta);
            }
        }

        else if (isInputC && isInputA) {
            // For c=13 and a=5, b = 12, α = asin(5/13) = 22.62°, β = 67.38° and the area is 30.
            c = parseDouble(valueC);
            a = parseDouble(valueA);
            if (c <= a || a == 0 || c == 0) {
                valueB = "";
                valueAlpha = "";
                valueBeta = "";
                tvError.setVisibility(View.VISIBLE);
            }
            else {
                b = Math.sqrt(c*c-a*a);

                alpha = Math.asin(a/c)*180/Math.PI;

                beta = Math.acos(b/c)*180/Math.PI;
                beta = 90-beta;

                valueB = df.format(b);
                valueAlpha = df.format(alpha);
                valueBeta = df.format(beta);

                area = a*b/2;
                tvResultArea.setText(getString(R.string.area)+" "+df.format(area));
                setParams(a, b, c, alpha, beta);
            }
        }

        else if (isInputC && isInputAlpha) {
            // α is opposite a, so b = c·cos α and a = c·sin α; for c=10 and α=30 this gives
            // b=8.66, a=5, β=60 and area 21.651.
            c = parseDouble(valueC);
            alpha = parseDouble(valueAlpha);
            double alphaReal = alpha*Math.PI/180;
            b = c*Math.cos(alphaReal);
            a = c*Math.sin(alphaReal);
            beta = 90-parseDouble(valueAlpha);

            valueB = df.format(b);
            valueA = df.format(a);
            valueBeta = df.format(beta);

            area = a*b/2;
            tvResultArea.setText(getString(R.string.area)+" "+df.format(area));
            setParams(a, b, c, alpha, beta);
        }

        else if (isInputC && isInputBeta) {
            // β is opposite b, so the roles swap: b = c·sin β and a = c·cos β.
            c = parseDouble(valueC);
            beta = parseDouble(valueBeta);
            double betaReal = beta*Math.PI/180;
            b = c*Math.sin(betaReal);
            a = c*Math.cos(betaReal);
            alpha = 90-parseDouble(valueBeta);

            valueB = df.format(b);
            valueA = df.format(a);
            valueAlpha = df.format(alpha);

            area = a*b/2;
            tvResultArea.setText(getString(R.string.area)+" "+df.format(area));
            setParams(a, b, c, alpha, beta);
        }

        else if ( isInputB &&  isInputAlpha) {
            // b is adjacent to α, so c = b/cos α and a = b·tan α; for b=4 and α=45, c shows 5.657,
            // a shows 4 and the area is 8.
            b = parseDouble(valueB);
            alpha = parseDouble(valueAlpha);
            double alphaReal = alpha*Math.PI/180;
            c = b/Math.cos(alphaReal);
            a = b*Math.tan(alphaReal);
            beta = 90-parseDouble(valueAlpha);

            valueC = df.format(c);
            valueA = df.format(a);
            valueBeta = df.format(beta);
            area = a*b/2;
            tvResultArea.setText(getString(R.string.area)+" "+df.format(area));
            setParams(a, b, c, alpha, beta);
        }

        else if ( isInputB &&  isInputBeta) {
            // b is opposite β, so c = b/sin β and a = b/tan β.
            b = parseDouble(valueB);
            beta = parseDouble(valueBeta);
            double betaReal = beta*Math.PI/180;
            c = b/Math.sin(betaReal);
            a = b/Math.tan(betaReal);
            alpha = 90-parseDouble(valueBeta);

            valueC = df.format(c);
            valueA = df.format(a);
            valueAlpha = df.format(alpha);
            area = a*b/2;
            tvResultArea.setText(getString(R.string.area)+" "+df.format(area));
            setParams(a, b, c, alpha, beta);
        }

        else if ( isInputA &&  isInputAlpha) {
            // a is opposite α, so c = a/sin α and b = a/tan α; for a=5 and α=30, c=10 and b=8.66.
            a = parseDouble(valueA);
            alpha = parseDouble(valueAlpha);
            double alphaReal = alpha*Math.PI/180;
            c = a/Math.sin(alphaReal);
            b = a/Math.tan(alphaReal);
            beta = 90-parseDouble(valueAlpha);

            valueC = df.format(c);
            valueB = df.format(b);
            valueBeta = df.format(beta);
            area = a*b/2;
            tvResultArea.setText(getString(R.string.area)+" "+df.format(area));
            setParams(a, b, c, alpha, beta);
        }

        else if ( isInputA &&  isInputBeta) {
            // a is adjacent to β, so c = a/cos β and b = a·tan β.
            a = parseDouble(valueA);
            beta = parseDouble(valueBeta);
            double betaReal = beta*Math.PI/180;
            c = a/Math.cos(betaReal);
            b = a*Math.tan(betaReal);
            alpha = 90-parseDouble(valueBeta);

            valueC = df.format(c);
            valueB = df.format(b);
            valueAlpha = df.format(alpha);

            area = a*b/2;
            tvResultArea.setText(getString(R.string.area)+" "+df.format(area));
            setParams(a, b, c, alpha, beta);
        }

        // The icon reflects whether goToPreview will proceed, since both depend on the area text.
        if ("".equals(tvResultArea.getText().toString()))
            miPreview.setIcon(R.drawable.preview_off);
        else
            miPreview.setIcon(R.drawable.preview_on);
    }
}
