/*
 * Runs a rhombus calculator screen: the user types two of side a, diagonal p and diagonal q on the
 * keypad, the third is derived, and area and perimeter are shown. Taps on the a/p/q labels or on
 * the tag row go through selectedTag, which picks the active field. Keypad taps in onClick edit
 * that field's string, update which fields count as typed, then call calculate and displayAllText.
 * calculate stores the last valid triple in paramMap, and goToPreview turns it into JSON lines for
 * Preview2DAct. At most two fields are marked as typed at once; the third stays locked until one
 * of them is emptied or everything is cleared.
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
import com.ixdetra.jegwancal.preview.Geo;
import com.ixdetra.jegwancal.preview.Line;
import com.ixdetra.jegwancal.preview.Point2;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class RhombusAct extends BaseAct implements View.OnClickListener{

    /**
     * Aspect ratio of the drawing area; initParamViewPosition scales the label positions by height
     * = width * 400 / 650.
     */
    final double IMAGE_WIDTH = 650;
    final double IMAGE_HEIGHT = 400;

    TextView tvResultArea, tvResultPerimeter;
    TextView tvError;

    TextView tvA;
    TextView tvP;
    TextView tvQ;
    DecimalFormat df;
    /**
     * Current text of each field, either typed or derived by calculate; an empty string means no
     * value.
     */
    String valueA, valueP, valueQ;

    final String A = "a", P = "p", Q = "q";

    /**
     * Exactly one of these is true once selectTextView has run, marking the field the keypad
     * edits.
     */
    boolean isA, isP, isQ;
    /**
     * True for fields the user typed; false for empty or derived fields. onClick and calculate
     * keep at most two of them true.
     */
    boolean isInputA, isInputP, isInputQ;
    ParamTagAdapter adapter;

    /**
     * Set on every field switch, so the next key press replaces the shown value instead of
     * appending to it.
     */
    boolean isFirtInput;

    MenuItem miPreview;
    /**
     * Holds the last successfully computed a, p and q; goToPreview reads all three keys from it.
     */
    HashMap<String, Double> paramMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phombus);
        ADHelper.settingAd(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Shows at most three decimals and drops trailing zeros, e.g. 8.0 prints as "8" and
        // 2.34567 as "2.346".
        df = new DecimalFormat("0.###");

        initBaseView(this);
        tvResultArea = findViewById(R.id.tv_resultArea);
        tvResultPerimeter = findViewById(R.id.tv_resultPerimeter);

        tvError = findViewById(R.id.tv_error);
        tvA = findViewById(R.id.tv_a);
        tvP = findViewById(R.id.tv_p);
        tvQ = findViewById(R.id.tv_q);

        tvA.setOnClickListener(this);
        tvP.setOnClickListener(this);
        tvQ.setOnClickListener(this);

        // The tag order a, p, q makes list index 0 mean a, which the selectTextView and
        // adapter.selected(0) calls rely on to start with a selected.
        tagList = new ArrayList<>();
        tagList.add(A);
        tagList.add(P);
        tagList.add(Q);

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

        // Runs after the label views are looked up, because it rewrites their layout margins.
        initParamViewPosition();
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial before leaving; the toolbar home button also goes through here.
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

    private void goToPreview(){
        // The area text is set only when calculate succeeds, which is also when setParams fills
        // paramMap, so the get calls below find all three keys.
        if(!"".equals(tvResultArea.getText().toString())){
            JSONArray jaRoot = new JSONArray();

            // Vertices sit at (±q/2, 0) and (0, ±p/2): q is the horizontal diagonal and p the
            // vertical one. For p=6, q=8 they are (4,0), (0,3), (-4,0), (0,-3).
            float x = (float) (paramMap.get(Q)/2);
            float y = (float) (paramMap.get(P)/2);
            Point2 p1 = new Point2(x, 0);
            Point2 p2 = new Point2(0, y);
            Point2 p3 = new Point2(-x, 0);
            Point2 p4 = new Point2(0, -y);

            Line l12 = new Line(p1, p2, Geo.SIDE_BOTH, "");
            // Only the upper-left side carries the side-length label; the other three sides are
            // drawn unlabeled.
            Line l23 = new Line(p2, p3, Geo.SIDE_BOTH, df.format(paramMap.get(A)));
            Line l34 = new Line(p3, p4, Geo.SIDE_BOTH, "");
            Line l41 = new Line(p4, p1, Geo.SIDE_BOTH, "");

            jaRoot.put(l12.genJSONObject());
            jaRoot.put(l23.genJSONObject());
            jaRoot.put(l34.genJSONObject());
            jaRoot.put(l41.genJSONObject());

            // Half-diagonals from the centre, labelled once each: p on the lower half of the
            // vertical, q on the right half of the horizontal.
            Line l12os = new Line(new Point2(0, -y), new Point2(0, 0), Geo.SIDE_OS, df.format(paramMap.get(P)));
            Line l23os = new Line(new Point2(0, 0), new Point2(0, y), Geo.SIDE_OS, "");
            Line l34os = new Line(new Point2(-x, 0), new Point2(0, 0), Geo.SIDE_OS, "");
            Line l41os = new Line(new Point2(0, 0), new Point2(x, 0), Geo.SIDE_OS, df.format(paramMap.get(Q)));
            jaRoot.put(l12os.genJSONObject());
            jaRoot.put(l23os.genJSONObject());
            jaRoot.put(l34os.genJSONObject());
            jaRoot.put(l41os.genJSONObject());

            // Side of a small square at the centre, a tenth of the shorter diagonal: p=6, q=8
            // gives 0.6. Its two lines mark the right angle where the diagonals cross.
            float defLength = paramMap.get(P).floatValue() > paramMap.get(Q).floatValue() ? paramMap.get(Q).floatValue() : paramMap.get(P).floatValue();
            defLength = defLength / 10f;
            Line l12ts = new Line(new Point2(defLength, 0), new Point2(defLength, defLength), Geo.SIDE_TS, "");
            Line l23ts = new Line(new Point2(defLength, defLength), new Point2(0, defLength), Geo.SIDE_TS, "");
            jaRoot.put(l12ts.genJSONObject());
            jaRoot.put(l23ts.genJSONObject());

            Intent intent = new Intent(this, Preview2DAct.class);
            intent.putExtra("JSON_STR", jaRoot.toString());
            startActivity(intent);
        }
    }

    private void selectedTag(int position) {
        ParamTagAdapter adapter = (ParamTagAdapter) tfTagItem.getAdapter();
        adapter.selected(position);

        String param = tagList.get(position);
        selectTextView(param);

        // With two typed fields, the one not typed is derived and locked; its value is shown grey
        // italic so it reads as read-only.
        if (intputCount() == 2) {
            if((A.equals(param) && !isInputA) ||
                    (P.equals(param) && !isInputP) ||
                    (Q.equals(param) && !isInputQ)){

                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            }
        }

        if(A.equals(param)){
            etValue.setText(valueA);
        } else if(P.equals(param)){
            etValue.setText(valueP);
        } else if(Q.equals(param)){
            etValue.setText(valueQ);
        }

        // The next keypad press clears the editor first, so a new number replaces the value just
        // shown.
        isFirtInput = true;
    }

    private void initParamViewPosition(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // For a 1080-pixel-wide screen the height is 664, so a gets left 216 and top 66, p gets
        // top 265 and right 21, and q gets left 432 and top 564.
        int height = (int) (width*IMAGE_HEIGHT/IMAGE_WIDTH);
        // a
        RelativeLayout.LayoutParams rll = (RelativeLayout.LayoutParams) tvA.getLayoutParams();
        rll.setMargins((int) (width * 0.2), (int) (height * 0.1), 0, 0);
        tvA.setLayoutParams(rll);
        // p
        rll = (RelativeLayout.LayoutParams) tvP.getLayoutParams();
        rll.setMargins(0, (int) (height * 0.4), (int) (width*0.02), 0);
        tvP.setLayoutParams(rll);

        // q
        rll = (RelativeLayout.LayoutParams) tvQ.getLayoutParams();
        rll.setMargins((int) (width * 0.4), (int) (height * 0.85), 0, 0);
        tvQ.setLayoutParams(rll);
    }

    /**
     * Resets all three labels to black, then marks the chosen one red and sets its isA/isP/isQ
     * flag.
     */
    private void selectTextView(String param){
        tvA.setTextColor(Color.parseColor("#000000"));
        tvP.setTextColor(Color.parseColor("#000000"));
        tvQ.setTextColor(Color.parseColor("#000000"));
        isA = isP = isQ = false;

        if(A.equals(param)){
            tvA.setTextColor(Color.RED);
            isA = true;
        } else if(P.equals(param)){
            tvP.setTextColor(Color.RED);
            isP = true;
        } else if(Q.equals(param)){
            tvQ.setTextColor(Color.RED);
            isQ = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(tvA)) {
            // Looks the index up in tagList so the tag row and the label stay in step.
            int aIdx = tagList.indexOf(A);
            adapter.selected(aIdx);

            selectedTag(aIdx);
        } else if (v.equals(tvP)) {
            int bIdx = tagList.indexOf(P);
            adapter.selected(bIdx);

            selectedTag(bIdx);
        } else if (v.equals(tvQ)) {
            int cIdx = tagList.indexOf(Q);
            adapter.selected(cIdx);

            selectedTag(cIdx);
        } else if(v.equals(tvClearAll)){
            clearValue();

            // Resets every field and input flag, and turns the preview icon off because no result
            // remains.
            valueA = valueP = valueQ = "";
            isInputA = isInputP = isInputQ = false;

            tvResultArea.setText("");
            tvResultPerimeter.setText("");
            tvError.setVisibility(View.GONE);

            miPreview.setIcon(R.drawable.preview_off);
            etValue.setTypeface(null, Typeface.NORMAL);
            etValue.setTextColor(Color.parseColor("#555555"));
        } else {
            // A key press on the locked third field is ignored; the early return also skips
            // calculate and displayAllText.
            if (intputCount() >= 2) {
                if ((isA && !isInputA) || (isP && !isInputP) || (isQ && !isInputQ)) {
                    return;
                }
            }

            if (isFirtInput) {
                etValue.setText("");
                isFirtInput = false;
            }

            if (v.equals(tvKey0)) {
                if (isA || isP || isQ) {
                    setValue("0");
                } else {
                    setAngleFor180("0");
                }
            } else if (v.equals(tvKey1)) {
                if (isA || isP || isQ) {
                    setValue("1");
                } else {
                    setAngleFor180("1");
                }
            } else if (v.equals(tvKey2)) {
                if (isA || isP || isQ) {
                    setValue("2");
                } else {
                    setAngleFor180("2");
                }
            } else if (v.equals(tvKey3)) {
                if (isA || isP || isQ) {
                    setValue("3");
                } else {
                    setAngleFor180("3");
                }
            } else if (v.equals(tvKey4)) {
                if (isA || isP || isQ) {
                    setValue("4");
                } else {
                    setAngleFor180("4");
                }
            } else if (v.equals(tvKey5)) {
                if (isA || isP || isQ) {
                    setValue("5");
                } else {
                    setAngleFor180("5");
                }
            } else if (v.equals(tvKey6)) {
                if (isA || isP || isQ) {
                    setValue("6");
                } else {
                    setAngleFor180("6");
                }
            } else if (v.equals(tvKey7)) {
                if (isA || isP || isQ) {
                    setValue("7");
                } else {
                    setAngleFor180("7");
                }
            } else if (v.equals(tvKey8)) {
                if (isA || isP || isQ) {
                    setValue("8");
                } else {
                    setAngleFor180("8");
                }
            } else if (v.equals(tvKey9)) {
                if (isA || isP || isQ) {
                    setValue("9");
                } else {
                    setAngleFor180("9");
                }
            } else if (v.equals(tvKeyBack)) {
                setValueBack();
            } else if (v.equals(tvKeyDot)) {
                setValue(CH_DOT);
            } else if (v.equals(ivClearValue)) {
                clearValue();
            }

            // Emptying the editor unmarks the selected field. Every non-typed field is then
            // cleared too, because a derived value is stale once one input is gone.
            if (getValue().length() == 0) {
                if (isA) {
                    valueA = "";
                    isInputA = false;
                } else if (isP) {
                    valueP = "";
                    isInputP = false;
                } else if (isQ) {
                    valueQ = "";
                    isInputQ = false;
                }

                if (!isInputA) valueA = "";
                if (!isInputP) valueP = "";
                if (!isInputQ) valueQ = "";

            } else if (intputCount() < 2 && getValue().length() > 0) {
                if (isA) {
                    isInputA = true;
                } else if (isP) {
                    isInputP = true;
                } else if (isQ) {
                    isInputQ = true;
                }
            }

            // Only typed fields take the editor text; a derived field keeps the value calculate
            // gave it.
            if (isA && isInputA) {
                valueA = getValue();
            } else if (isP && isInputP) {
                valueP = getValue();
            } else if (isQ && isInputQ) {
                valueQ = getValue();
            }

            // Runs on every key press, so the results follow each digit as it is typed.
            calculate();
        }

        displayAllText();
    }

    /**
     * Counts the fields the user typed; 0, 1 or 2 under the rules onClick keeps.
     */
    private int intputCount(){
        int count = 0;

        if(isInputA) count ++;
        if(isInputP) count ++;
        if(isInputQ) count ++;

        return count;
    }

    private void displayAllText(){
        // A typed value is shown in normal style and a derived one in bold italic. With no value
        // the label falls back to its letter.
        if (valueA != null && !"".equals(valueA)) {
            tvA.setText(valueA);
            if (isInputA) tvA.setTypeface(null, Typeface.NORMAL);
            else tvA.setTypeface(null, Typeface.BOLD_ITALIC);
        } else {
            tvA.setText("a");
            tvA.setTypeface(null, Typeface.NORMAL);
        }

        if (valueP != null && !"".equals(valueP)) {
            tvP.setText(valueP);
            if (isInputP) tvP.setTypeface(null, Typeface.NORMAL);
            else tvP.setTypeface(null, Typeface.BOLD_ITALIC);
        } else {
            tvP.setText("p");
            tvP.setTypeface(null, Typeface.NORMAL);
        }

        if (valueQ != null && !"".equals(valueQ)) {
            tvQ.setText(valueQ);
            if (isInputQ) tvQ.setTypeface(null, Typeface.NORMAL);
            else tvQ.setTypeface(null, Typeface.BOLD_ITALIC);
        } else {
            tvQ.setText("q");
            tvQ.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Removing before putting leaves the same three keys either way; the map always ends with
     * exactly a, p and q.
     */
    private void setParams(double a, double p, double q){
        paramMap.remove(A);
        paramMap.remove(P);
        paramMap.remove(Q);

        paramMap.put(A, a);
        paramMap.put(P, p);
        paramMap.put(Q, q);

        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

    /**
     * Results are cleared first, so with fewer than two inputs, or after an error, the area text
     * stays empty and the preview icon below turns off.
     */
    private void calculate(){
        tvError.setVisibility(View.GONE);
        tvResultArea.setText("");
        tvResultPerimeter.setText("");

        if(isInputA && isInputP){
            double a, p, q, area, per;
            a = parseDouble(valueA);
            p = parseDouble(valueP);
            // Half of p and half of q are the legs of a right triangle whose hypotenuse is a, so q
            // = 2·√(a² − (p/2)²). For a=5, p=6 this gives 2·√(25−9) = 8.
            double temp1 = p/2;
            // A side no longer than half a diagonal cannot form that right triangle, and a <= p/2
            // would put zero or a negative value under the square root. The error is shown, q is
            // cleared and paramMap keeps its previous values.
            if(a <= temp1){
                tvError.setText(getString(R.string.msg_phombus_a_p));
                tvError.setVisibility(View.VISIBLE);
                valueQ = "";
            } else {
                double temp2 = a*a - temp1*temp1;
                q = Math.sqrt(temp2)*2;
                valueQ = df.format(q);

                area = p*q/2;
                tvResultArea.setText(getString(R.string.area) + " " + df.format(area));

                temp2 = p*p + q*q;
                per = Math.sqrt(temp2)*2;
                tvResultPerimeter.setText(getString(R.string.perimeter) + " " + df.format(per));

                setParams(a, p, q);
            }
        } else if(isInputA && isInputQ){
            double a, p, q, area, per;
            a = parseDouble(valueA);
            q = parseDouble(valueQ);

            double temp1 = q/2;
            // Same check as the a and p case: a must be longer than half of q, else the derived p
            // is cleared and no results are shown.
            if(a <= temp1){
                tvError.setText(getString(R.string.msg_phombus_a_q));
                tvError.setVisibility(View.VISIBLE);
                valueP = "";
            } else {
                double temp2 = a*a - temp1*temp1;
                p = Math.sqrt(temp2)*2;
                valueP = df.format(p);

                area = p*q/2;
                tvResultArea.setText(getString(R.string.area) + " " + df.format(area));

                temp2 = p*p + q*q;
                per = Math.sqrt(temp2)*2;
                tvResultPerimeter.setText(getString(R.string.perimeter) + " " + df.format(per));

                setParams(a, p, q);
            }
        } else if(isInputP && isInputQ){
            double a, p, q, area, per;

            p = parseDouble(valueP);
            q = parseDouble(valueQ);

            // a = √(p² + q²) / 2 and perimeter = 4a = 2·√(p² + q²). For p=6, q=8 this gives a=5,
            // area 24 and perimeter 20; this pair never fails.
            double temp1 = p*p + q*q;
            a = Math.sqrt(temp1)/2;
            valueA = df.format(a);

            area = p*q/2;
            tvResultArea.setText(getString(R.string.area) + " " + df.format(area));

            per = Math.sqrt(temp1)*2;
            tvResultPerimeter.setText(getString(R.string.perimeter) + " " + df.format(per));

            setParams(a, p, q);
        }

        // The preview icon follows whether a result exists, matching the guard in goToPreview.
        if("".equals(tvResultArea.getText().toString())){
            miPreview.setIcon(R.drawable.preview_off);
        } else {
            miPreview.setIcon(R.drawable.preview_on);
        }
    }
}
