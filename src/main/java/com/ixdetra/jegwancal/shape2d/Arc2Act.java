/*
 * Calculates a circular segment from two of three user-entered values: radius R, arc length a and
 * central angle α. It then derives the missing one, the chord b and the segment area. Tag chips,
 * tappable labels on the diagram and an inherited keypad all feed onClick, which edits the
 * selected value and then runs calculate. Boolean flags record which values were typed and which
 * were derived. calculate stores the numbers in paramMap, and goToPreview turns them into shape
 * JSON for the preview screen.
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

/**
 * Text fields shared with the base class (etValue, tagList, tfTagItem and the key views) are used
 * throughout, so initBaseView must run before any of them is touched.
 */
public class Arc2Act extends BaseAct implements View.OnClickListener {

    /**
     * Pixel size of the reference diagram, used only for its aspect ratio when placing the value
     * labels over it.
     */
    final double IMAGE_WIDTH = 650, IMAGE_HEIGHT = 400;

    ParamTagAdapter adapter;

    TextView tvR, tvAlpha, tvA, tvB, tvResultArea, tvError;

    /**
     * Marks which parameter is selected for editing; selectTextView keeps at most one of these
     * true.
     */
    boolean isR, isA, isB, isAlpha;
    /**
     * Marks values the user typed rather than derived. onClick sets an input flag only while fewer
     * than two are set, so at most two are true. isFirtInput makes the first key press after a
     * selection replace the editor text instead of appending to it.
     */
    boolean isInputR, isInputA, isInputB, isInputAlpha, isFirtInput;
    /**
     * Display strings for each parameter, holding either typed text or a derived value formatted
     * by df; an empty string means no value.
     */
    String valueR, valueA, valueB, valueAlpha;

    /**
     * Symbols used as tag labels, as keys in paramMap and as placeholder text when a value is
     * empty.
     */
    final String r = "R", a = "a", b = "b", alpha = "α";

    /**
     * Latest numeric R, a, α and b, written by setParams and read by goToPreview.
     */
    HashMap<String, Double> paramMap = new HashMap<>();

    DecimalFormat df;

    MenuItem miPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arc2);

        ADHelper.settingAd(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        df = new DecimalFormat("0.###");

        initBaseView(this);

        tvResultArea = findViewById(R.id.tv_result_area);
        tvError = findViewById(R.id.tv_error);

        tvR = findViewById(R.id.tv_r);
        tvA = findViewById(R.id.tv_a);
        tvB = findViewById(R.id.tv_b);
        tvAlpha = findViewById(R.id.tv_alpha);

        tvR.setOnClickListener(this);
        tvA.setOnClickListener(this);
        tvAlpha.setOnClickListener(this);

        // b is left out of the tags, so only R, α and a can be selected and typed; b is always
        // derived.
        tagList = new ArrayList<>();
        tagList.add(r);
        tagList.add(alpha);
        tagList.add(a);

        // The first tag is highlighted both on the label and in the adapter, so the two selections
        // start in agreement.
        selectTextView(tagList.get(0));
        adapter = new ParamTagAdapter(this, tagList);
        adapter.selected(0); // r

        tfTagItem = findViewById(R.id.tf_item);
        tfTagItem.setAdapter(adapter);

        tfTagItem.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                selectedTag(position);
                return false;
            }
        });

        // The layout margins depend on the screen width, so they are set after the views are
        // found.
        initParamViewPosition();
    }

    /**
     * The interstitial ad is requested before the activity finishes.
     */
    @Override
    public void onBackPressed() {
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

    /**
     * Builds a list of shape JSON objects for the preview screen. It does nothing while the result
     * text is empty, because paramMap only holds values once calculate has succeeded.
     */
    private void goToPreview() {

        if (!"".equals(tvResultArea.getText().toString())) {
            JSONArray arcArray = new JSONArray();

            // The radius of the small angle marker is one tenth of R; for example, R = 10 gives k
            // = 1.
            float k = ((float) paramMap.get(r).doubleValue()) / 10;

            Arc arc;
            // The main arc is drawn on a circle of radius R at the origin. It receives 90 − α/2
            // and α, matching the chord endpoints computed below, which lie at angles 90 ± α/2,
            // and it is labelled with the arc length a.
            arc = new Arc(
                    new Point2(-((float) paramMap.get(r).doubleValue()), ((float) paramMap.get(r).doubleValue())),
                    new Point2(((float) paramMap.get(r).doubleValue()), -((float) paramMap.get(r).doubleValue())),
                    new Point2(0, 0),
                    (float) (90.0 - paramMap.get(alpha) / 2.0),
                    (float) paramMap.get(alpha).doubleValue(),
                    (float) paramMap.get(r).doubleValue(),
                    Geo.SIDE_BOTH,
                    df.format(paramMap.get(a)));
            arcArray.put(arc.genJSONObject());

            // The same span is drawn at radius k as an angle marker, labelled with α and a degree
            // sign.
            arc = new Arc(
                    new Point2(-k, k),
                    new Point2(k, -k),
                    new Point2(0, 0),
                    (float) (90.0 - paramMap.get(alpha) / 2.0),
                    (float) paramMap.get(alpha).doubleValue(),
                    k,
                    Geo.SIDE_OS,
                    df.format(paramMap.get(alpha)) + "˚");
            arcArray.put(arc.genJSONObject());

            // end points of chord b
            float rcosθ = (float) (paramMap.get(r) * Math.cos((90.0 - paramMap.get(alpha) / 2) * (Math.PI / 180)));
            // For R = 10 and α = 60, θ is 60 degrees, so the endpoints are (±5, 8.66), symmetric
            // about the vertical axis.
            float rsinθ = (float) (paramMap.get(r) * Math.sin((90.0 - paramMap.get(alpha) / 2) * (Math.PI / 180)));

            // Chord between the two endpoints, labelled with its derived length b.
            Line b2 = new Line(
                    new Point2(-rcosθ, rsinθ),
                    new Point2(rcosθ, rsinθ),
                    Geo.SIDE_BOTH,
                    df.format(paramMap.get(b)));
            arcArray.put(b2.genJSONObject());

            // Radius to the right endpoint, labelled with R; the radius to the left endpoint below
            // carries no label.
            b2 = new Line(
                    new Point2(0, 0),
                    new Point2(rcosθ, rsinθ),
                    Geo.SIDE_OS,
                    df.format(paramMap.get(r)));
            arcArray.put(b2.genJSONObject());

            b2 = new Line(
                    new Point2(0, 0),
                    new Point2(-rcosθ, rsinθ),
                    Geo.SIDE_OS, "");
            arcArray.put(b2.genJSONObject());

            // The shapes travel to the preview screen as one JSON array string under the JSON_STR
            // key.
            Intent intent = new Intent(Arc2Act.this, Preview2DAct.class);
            intent.putExtra("JSON_STR", arcArray.toString());
            startActivity(intent);
        }
    }

    /**
     * Called from a tag click or a label tap. It moves the highlight, loads the stored string for
     * that parameter into the editor and arms isFirtInput so the next key press starts fresh.
     */
    private void selectedTag(int position) {

        ParamTagAdapter adapter = (ParamTagAdapter) tfTagItem.getAdapter();
        adapter.selected(position);

        String item = tagList.get(position);
        selectTextView(item);

        // Once two values are typed, choosing the third (derived) one shows it in grey italics,
        // because onClick will then ignore key presses for it.
        if (inputCount() == 2) {
            if (r.equals(item) && !isInputR
                    || a.equals(item) && !isInputA
                    || alpha.equals(item) && !isInputAlpha) {

                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            }
        }

        if (r.equals(item)) {
            etValue.setText(valueR);
        } else if (a.equals(item)) {
            etValue.setText(valueA);
        } else if (alpha.equals(item)) {
            etValue.setText(valueAlpha);
        }

        isFirtInput = true;
    }

    /**
     * Places the value labels over the diagram as fractions of the screen width and of an image
     * height derived from it. For a width of 1080, the height is 1080 × 400 / 650 = 664, and R
     * sits 734 px from the left and 398 px from the top.
     */
    private void initParamViewPosition() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = (int) (size.x * IMAGE_HEIGHT / IMAGE_WIDTH);   // image height

        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) tvR.getLayoutParams();
        lParams.setMargins((int) (width * 0.68), (int) (height * 0.60), 0, 0);
        tvR.setLayoutParams(lParams);

        lParams = (RelativeLayout.LayoutParams) tvAlpha.getLayoutParams();
        lParams.setMargins((int) (width * 0.47), (int) (height * 0.68), 0, 0);
        tvAlpha.setLayoutParams(lParams);

        lParams = (RelativeLayout.LayoutParams) tvA.getLayoutParams();
        lParams.setMargins((int) (width * 0.47), (int) (height * 0.00), 0, 0);
        tvA.setLayoutParams(lParams);

        lParams = (RelativeLayout.LayoutParams) tvB.getLayoutParams();
        lParams.setMargins((int) (width * 0.47), (int) (height * 0.38), 0, 0);
        tvB.setLayoutParams(lParams);
    }

    /**
     * Counts only typed values among a, α and R; b is never typed.
     */
    private int inputCount() {
        int cnt = 0;
        if (isInputA) {
            cnt++;
        }
        if (isInputAlpha) {
            cnt++;
        }
        if (isInputR) {
            cnt++;
        }
        return cnt;
    }

    /**
     * Resets every label to black and every selection flag to false, then highlights only the
     * matching parameter in red.
     */
    private void selectTextView(String item) {
        tvR.setTextColor(Color.parseColor("#000000"));
        tvA.setTextColor(Color.parseColor("#000000"));
        tvAlpha.setTextColor(Color.parseColor("#000000"));

        isAlpha = false;
        isA = false;
        isR = false;

        if (r.equals(item)) {
            tvR.setTextColor(Color.parseColor("#ff0000"));
            isR = true;
        } else if (a.equals(item)) {
            tvA.setTextColor(Color.parseColor("#ff0000"));
            isA = true;
        } else if (alpha.equals(item)) {
            tvAlpha.setTextColor(Color.parseColor("#ff0000"));
            isAlpha = true;
        }
    }

    /**
     * Handles the parameter labels, the clear-all key and the keypad. Only keypad presses change
     * values and recalculate, and every path except the ignored one ends by refreshing all labels.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(tvR)) {
            int pos = tagList.indexOf(r);
            adapter.selected(pos);
            selectedTag(pos);
        } else if (view.equals(tvA)) {
            int pos = tagList.indexOf(a);
            adapter.selected(pos);
            selectedTag(pos);
        } else if (view.equals(tvAlpha)) {
            int pos = tagList.indexOf(alpha);
            adapter.selected(pos);
            selectedTag(pos);
        } else if (view.equals(tvClearAll)) {
            clearValue();
            valueAlpha = valueB = valueA = valueR = "";
            isInputAlpha = isInputB = isInputA = isInputR = false;

            tvResultArea.setText("");

            miPreview.setIcon(R.drawable.preview_off);
        } else {

            // While a derived parameter is selected and two values are typed, every key, including
            // backspace and clear, is ignored, and the method returns before the labels are
            // refreshed.
            if (inputCount() >= 2) {
                if (isR && !isInputR
                        || isA && !isInputA
                        || isAlpha && !isInputAlpha) {
                    return;
                }
            }

            // Replacing the editor text instead of appending means selecting a value and typing
            // overwrites it; for example, the stored R "12" followed by the key 5 gives "5", not
            // "125".
            if (isFirtInput) {
                etValue.setText("");
                isFirtInput = false;
            }

            // Digits for R and a go through setValue, while α digits go through setAngleFor360, so
            // the angle takes a different input path.
            if (view.equals(tvKey0)) {
                if (isR || isA) {
                    setValue("0");
                } else {
                    setAngleFor360("0");
                }
            } else if (view.equals(tvKey1)) {
                if (isR || isA) {
                    setValue("1");
                } else {
                    setAngleFor360("1");
                }
            } else if (view.equals(tvKey2)) {
                if (isR || isA) {
                    setValue("2");
                } else {
                    setAngleFor360("2");
                }
            } else if (view.equals(tvKey3)) {
                if (isR || isA) {
                    setValue("3");
                } else {
                    setAngleFor360("3");
                }
            } else if (view.equals(tvKey4)) {
                if (isR || isA) {
                    setValue("4");
                } else {
                    setAngleFor360("4");
                }
            } else if (view.equals(tvKey5)) {
                if (isR || isA) {
                    setValue("5");
                } else {
                    setAngleFor360("5");
                }
            } else if (view.equals(tvKey6)) {
                if (isR || isA) {
                    setValue("6");
                } else {
                    setAngleFor360("6");
                }
            } else if (view.equals(tvKey7)) {
                if (isR || isA) {
                    setValue("7");
                } else {
                    setAngleFor360("7");
                }
            } else if (view.equals(tvKey8)) {
                if (isR || isA) {
                    setValue("8");
                } else {
                    setAngleFor360("8");
                }
            } else if (view.equals(tvKey9)) {
                if (isR || isA) {
                    setValue("9");
                } else {
                    setAngleFor360("9");
                }
            } else if (view.equals(tvKeyBack)) {
                setValueBack();
            } else if (view.equals(tvKeyDot)) {
                setValue(CH_DOT);
            } else if (view.equals(ivClearValue)) {
                clearValue();
            }

            // An emptied editor means the selected parameter is no longer typed. Any value that is
            // not typed was derived from the old pair, so it is cleared too, because it no longer
            // has two inputs behind it.
            if (getValue().length() == 0) {
                if (isA) {
                    isInputA = false;
                    valueA = "";
                } else if (isB) {
                    isInputB = false;
                    valueB = "";
                } else if (isAlpha) {
                    isInputAlpha = false;
                    valueAlpha = "";
                } else if (isR) {
                    isInputR = false;
                    valueR = "";
                }

                // Example: with R and a typed and α derived, emptying a clears a and, through this
                // step, α and b, leaving only R.
                if (!isInputA) {
                    valueA = "";
                }
                if (!isInputB) {
                    valueB = "";
                }
                if (!isInputAlpha) {
                    valueAlpha = "";
                }
                if (!isInputR) {
                    valueR = "";
                }
            } else if (inputCount() < 2 && getValue().length() > 0) {
                if (isA) {
                    isInputA = true;
                } else if (isB) {
                    isInputB = true;
                } else if (isAlpha) {
                    isInputAlpha = true;
                } else if (isR) {
                    isInputR = true;
                }
            }

            // The editor text is stored only when the selected parameter counts as typed, so
            // derived values are not overwritten by partial edits.
            if (isA && isInputA) {
                valueA = getValue();
            } else if (isB && isInputB) {
                valueB = getValue();
            } else if (isAlpha && isInputAlpha) {
                valueAlpha = getValue();
            } else if (isR && isInputR) {
                valueR = getValue();
            }

            // The labels are redrawn after calculate, so newly derived values appear at once.
            calculate();
        }

        displayAllText();
    }

    /**
     * Shows each value or, when it is empty, its symbol. Typed values appear in normal type and
     * derived values in bold italics, and α also gets a degree sign.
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
            tvA.setText(a);
            tvA.setTypeface(null, Typeface.NORMAL);
        }

        if (valueB != null && !"".equals(valueB)) {
            tvB.setText(valueB);

            if (isInputB) {
                tvB.setTypeface(null, Typeface.NORMAL);
            } else {
                tvB.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        } else {
            tvB.setText(b);
            tvB.setTypeface(null, Typeface.NORMAL);
        }

        if (valueAlpha != null && !"".equals(valueAlpha)) {
            tvAlpha.setText(valueAlpha + "˚");

            if (isInputAlpha) {
                tvAlpha.setTypeface(null, Typeface.NORMAL);
            } else {
                tvAlpha.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        } else {
            tvAlpha.setText(alpha);
            tvAlpha.setTypeface(null, Typeface.NORMAL);
        }

        if (valueR != null && !"".equals(valueR)) {
            tvR.setText(valueR);

            if (isInputR) {
                tvR.setTypeface(null, Typeface.NORMAL);
            } else {
                tvR.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        } else {
            tvR.setText(r);
            tvR.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Stores all four numbers under their symbol keys so goToPreview can read a matching set.
     */
    private void setParams(double a1, double r1, double alpha1, double b1) {
        paramMap.remove(a);
        paramMap.remove(r);
        paramMap.remove(alpha);
        paramMap.remove(b);

        paramMap.put(a, a1);
        paramMap.put(r, r1);
        paramMap.put(alpha, alpha1);
        paramMap.put(b, b1);

        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

    /**
     * Picks the typed pair, derives the other values and the segment area, then switches the
     * preview icon on or off to match. Because at most two values are ever typed, only one branch
     * can match.
     */
    private void calculate() {
        tvError.setVisibility(View.GONE);

        // These locals shadow the symbol fields of the same names, so inside this method r, a, b
        // and alpha are numbers.
        double r, a, b, alpha, s;
        // From R and a, the branch derives α and b. An arc longer than the full circumference is
        // rejected; for example, R = 1 and a = 7 exceeds 2π ≈ 6.283 and shows the error.
        if (isInputR && isInputA && !"".equals(valueR) && !"".equals(valueA)) { // calculate α, b
            r = parseDouble(valueR);
            a = parseDouble(valueA);

            // An arc longer than the full circumference would need α above 360, so that input is
            // rejected and the result and the derived α and b cleared.
            if (a > 2 * Math.PI * r) {
                tvError.setText(getString(R.string.msg_arc_a));
                tvError.setVisibility(View.VISIBLE);
                tvResultArea.setText("");
                valueAlpha = valueB = "";
            } else {
                // α in degrees is the arc's fraction of the circumference times 360. For example,
                // R = 10 and a = 31.416 give α = 180.
                alpha = 360 * a / 2 / Math.PI / r;
                valueAlpha = df.format(alpha);
                // The chord is 2R·sin(α/2); with R = 10 and α = 180, b = 2 × 10 × sin 90° = 20.
                b = 2 * r * Math.sin(alpha * (Math.PI / 180) / 2);
                valueB = df.format(b);

                // The segment area is the sector minus the triangle: (α in radians − sin α)·R²/2.
                // With R = 10 and α = 180, this gives (π − 0) × 50 = 157.08.
                s = (alpha * (Math.PI / 180) - Math.sin(alpha * (Math.PI / 180))) * (r * r / 2);
                tvResultArea.setText(getString(R.string.area) + " " + df.format(s));

                setParams(a, r, alpha, b);
            }
        } else if (isInputR && isInputAlpha && !"".equals(valueR) && !"".equals(valueAlpha)) {  // calculate a, b
            r = parseDouble(valueR);
            alpha = parseDouble(valueAlpha);

            // From R and α, the arc length is the same fraction of the circumference; R = 10 and α
            // = 60 give a = 10.472, b = 10 and an area of about 9.059.
            a = 2 * Math.PI * r * alpha / 360;
            valueA = df.format(a);
            b = 2 * r * Math.sin(alpha * (Math.PI / 180) / 2);
            valueB = df.format(b);

            s = (alpha * (Math.PI / 180) - Math.sin(alpha * (Math.PI / 180))) * (r * r / 2);
            tvResultArea.setText(getString(R.string.area) + " " + df.format(s));

            setParams(a, r, alpha, b);
        } else if (isInputA && isInputAlpha && !"".equals(valueA) && !"".equals(valueAlpha)) {   // calculate r, b
            a = parseDouble(valueA);
            alpha = parseDouble(valueAlpha);

            // From a and α, the radius comes from inverting the arc-length formula; a = 10.472 and
            // α = 60 give R = 10.
            r = 360 * a / 2 / Math.PI / alpha;
            valueR = df.format(r);
            b = 2 * r * Math.sin(alpha * (Math.PI / 180) / 2);
            valueB = df.format(b);

            s = (alpha * (Math.PI / 180) - Math.sin(alpha * (Math.PI / 180))) * (r * r / 2);
            tvResultArea.setText(getString(R.string.area) + " " + df.format(s));

            setParams(a, r, alpha, b);
        } else {
            tvResultArea.setText("");
        }

        // The preview icon follows the result text, the same test goToPreview uses to decide
        // whether to open the preview.
        if ("".equals(tvResultArea.getText().toString())) {
            miPreview.setIcon(R.drawable.preview_off);
        } else {
            miPreview.setIcon(R.drawable.preview_on);
        }
    }
}
