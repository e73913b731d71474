/*
 * Computes an ellipse's area and circumference from two values, a and b, typed on a keypad
 * inherited from BaseAct. Tapping a label or a tag chooses which value the keypad edits, and each
 * key press updates that value before calculate() recomputes the results. Each valid result stores
 * a and b in paramMap. The preview menu item reads paramMap, builds a JSON array of one oval and
 * two labelled lines, and passes it to Preview2DAct. The flags isA/isB record which value is
 * selected, and isInputA/isInputB record whether each value has been entered.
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
import com.ixdetra.jegwancal.preview.Oval;
import com.ixdetra.jegwancal.preview.Point2;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class EllipseAct extends BaseAct implements View.OnClickListener {
    TextView tvA, tvB;
    TextView tvResult, tvResultArea;
    TextView tvError;

    String valueA, valueB;

    ParamTagAdapter adapter;

    /**
     * Set to true whenever a tag is selected, so the next key press clears the shown text and
     * starts a new number instead of appending to the old one.
     */
    boolean isFirtInput;
    /**
     * Record whether a and b each hold an entered value; inputCount() adds these two flags
     * together.
     */
    boolean isInputB, isInputA;
    /**
     * Record which value the keypad edits; selectTextView clears both flags and then sets at most
     * one of them.
     */
    boolean isB, isA;
    MenuItem miPreview;
    String result, resultArea;
    /**
     * Formats numbers with up to three decimals and drops trailing zeros, for example 3.14159
     * becomes "3.142" and 2.0 becomes "2".
     */
    DecimalFormat df;

    // preview
    final double IMAGE_WIDTH = 745.0;
    /**
     * Pixel size of the layout image, used only for its aspect ratio when placing the a and b
     * labels over it.
     */
    final double IMAGE_HEIGHT = 401.0;
    final String keyA = "a";
    final String keyB = "b";
    /**
     * Holds the last a and b that gave a valid result; only setParams writes it, and goToPreview
     * reads it.
     */
    HashMap<String, Double> paramMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ellipse);
        ADHelper.settingAd(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        df = new DecimalFormat("0.###");

        initBaseView(this);

        tvError = findViewById(R.id.tv_error);

        tvA = findViewById(R.id.tv_a);
        tvB = findViewById(R.id.tv_b);

        tvA.setOnClickListener(this);
        tvB.setOnClickListener(this);

        tvResult = findViewById(R.id.tv_result);
        tvResultArea = findViewById(R.id.tv_result_area);

        // The order of tagList sets the tag positions: "a" is at 0 and "b" is at 1.
        tagList = new ArrayList<>();
        tagList.add("a");
        tagList.add("b");

        // Selects a at start so the red label matches adapter.selected(0) below.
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

        initParamViewPosition();
    }

    @Override
    public void onBackPressed() {
        // Calls ADHelper.displayInterstitial before the default back handling.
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
            // The toolbar home arrow goes through onBackPressed, so it gets the same handling as
            // the back key.
            onBackPressed();

        } else if (id == R.id.menu_preview) {
            goToPreview();
        }

        return super.onOptionsItemSelected(item);
    }

    private void goToPreview() {
        // The area text is set only on the branch of calculate() that also calls setParams, so a
        // non-empty area means paramMap holds both keys.
        if (!"".equals(tvResultArea.getText().toString())) {
            JSONArray jaResult = new JSONArray();

            // The oval's corners are (-a/2, b/2) and (a/2, -b/2), centred on the origin; for a=4
            // and b=2 they are (-2, 1) and (2, -1).
            Point2 leftTop = new Point2(-(float) (paramMap.get(keyA) / 2), (float) (paramMap.get(keyB) / 2));
            Point2 rightBottom = new Point2((float) (paramMap.get(keyA) / 2), -(float) (paramMap.get(keyB) / 2));

            Oval circle = new Oval(leftTop, rightBottom, Geo.SIDE_BOTH, "");

            jaResult.put(circle.genJSONObject());

            Point2 zeroPoint = new Point2(0, 0);
            // For a=4 and b=2, line A runs from (-2, 0) to the origin with label "4", and line B
            // runs from the origin to (0, 1) with label "2".
            Point2 startPoint = new Point2(-(float) (paramMap.get(keyA) / 2), 0);
            Point2 endPoint = new Point2(0, (float) (paramMap.get(keyB) / 2));
            Line lineA = new Line(startPoint, zeroPoint, Geo.SIDE_OS, df.format(paramMap.get(keyA)));
            Line lineB = new Line(zeroPoint, endPoint, Geo.SIDE_OS, df.format(paramMap.get(keyB)));

            jaResult.put(lineA.genJSONObject());
            jaResult.put(lineB.genJSONObject());

            Intent intent = new Intent(this, Preview2DAct.class);
            intent.putExtra("JSON_STR", jaResult.toString());

            startActivity(intent);
        }
    }

    /**
     * Highlights the tag, turns the matching label red, loads that value's stored text into the
     * edit field, and marks the next key press as a fresh start.
     */
    private void selectedTag(int position) {
        ((ParamTagAdapter) tfTagItem.getAdapter()).selected(position);

        String tag = tagList.get(position);
        selectTextView(tag);

        if ("a".equals(tag)) {
            etValue.setText(valueA);

        } else if ("b".equals(tag)) {
            etValue.setText(valueB);
        }

        isFirtInput = true;
    }

    private void initParamViewPosition() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        final int SCREEN_WIDTH = size.x;
        // The height comes from the width and the image ratio: a width of 1080 gives 1080*401/745,
        // which truncates to 581.
        final int SCREEN_HEIGHT = (int) (size.x * IMAGE_HEIGHT / IMAGE_WIDTH);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvA.getLayoutParams();
        // With width 1080 and height 581, a's label margins are 378 (1080*.35) and 296 (581*.51 =
        // 296.31).
        layoutParams.setMargins((int) (SCREEN_WIDTH * .35), (int) (SCREEN_HEIGHT * .51), 0, 0);
        tvA.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) tvB.getLayoutParams();
        // With the same size, b's label margins are 572 (1080*.53 = 572.4) and 174 (581*.30 =
        // 174.3).
        layoutParams.setMargins((int) (SCREEN_WIDTH * .53), (int) (SCREEN_HEIGHT * .30), 0, 0);
        tvB.setLayoutParams(layoutParams);
    }

    private int inputCount() {
        int count = 0;

        if (isInputB) {
            count++;
        }

        if (isInputA) {
            count++;
        }

        return count;
    }

    private void selectTextView(String label) {
        tvA.setTextColor(Color.parseColor("#000000"));
        tvB.setTextColor(Color.parseColor("#000000"));

        isB = false;
        isA = false;

        if ("a".equals(label)) {
            tvA.setTextColor(Color.RED);
            isA = true;

        } else if ("b".equals(label)) {
            tvB.setTextColor(Color.RED);
            isB = true;
        }
    }

    @Override
    public void onClick(View view) {
        int position;
        // Tapping a label selects it through its tag position, the same way a tag tap does.
        if (view.equals(tvA)) {
            position = tagList.indexOf("a");
            adapter.selected(position);
            selectedTag(position);

        } else if (view.equals(tvB)) {
            position = tagList.indexOf("b");
            adapter.selected(position);
            selectedTag(position);

        } else if (view.equals(tvClearAll)) {
            clearValue();

            // Clear-all resets both values and both entered flags, blanks the results, hides the
            // error and switches the preview icon off.
            valueB = valueA = "";
            isInputB = isInputA = false;

            tvResult.setText("");
            tvResultArea.setText("");

            tvError.setVisibility(View.GONE);

            miPreview.setIcon(R.drawable.preview_off);

        } else {
            if (!(inputCount() >= 2 && isB && !isInputB)) {
                if (isFirtInput) {
                    etValue.setText("");
                    isFirtInput = false;
                }

                if (view.equals(tvKey0)) {
                    // Digits go to setAngleFor360 only when neither value is selected; otherwise
                    // setValue appends them to the field.
                    if (!isA && !isB) {
                        setAngleFor360("0");
                    } else {
                        setValue("0");
                    }

                } else if (view.equals(tvKey1)) {
                    if (!isA && !isB) {
                        setAngleFor360("1");
                    } else {
                        setValue("1");
                    }

                } else if (view.equals(tvKey2)) {
                    if (!isA && !isB) {
                        setAngleFor360("2");
                    } else {
                        setValue("2");
                    }

                } else if (view.equals(tvKey3)) {
                    if (!isA && !isB) {
                        setAngleFor360("3");
                    } else {
                        setValue("3");
                    }

                } else if (view.equals(tvKey4)) {
                    if (!isA && !isB) {
                        setAngleFor360("4");
                    } else {
                        setValue("4");
                    }

                } else if (view.equals(tvKey5)) {
                    if (!isA && !isB) {
                        setAngleFor360("5");
                    } else {
                        setValue("5");
                    }

                } else if (view.equals(tvKey6)) {
                    if (!isA && !isB) {
                        setAngleFor360("6");
                    } else {
                        setValue("6");
                    }

                } else if (view.equals(tvKey7)) {
                    if (!isA && !isB) {
                        setAngleFor360("7");
                    } else {
                        setValue("7");
                    }

                } else if (view.equals(tvKey8)) {
                    if (!isA && !isB) {
                        setAngleFor360("8");
                    } else {
                        setValue("8");
                    }

                } else if (view.equals(tvKey9)) {
                    if (!isA && !isB) {
                        setAngleFor360("9");
                    } else {
                        setValue("9");
                    }

                } else if (view.equals(tvKeyBack)) {
                    setValueBack();

                } else if (view.equals(tvKeyDot)) {
                    setValue(CH_DOT);

                } else if (view.equals(ivClearValue)) {
                    clearValue();
                }

                // An empty field clears the selected value and its entered flag, then resets any
                // value not marked as entered to empty.
                if (getValue().length() == 0) {
                    if (isB) {
                        valueB = "";
                        isInputB = false;

                    } else if (isA) {
                        valueA = "";
                        isInputA = false;
                    }

                    if (!isInputB) {
                        valueB = "";
                    }

                    if (!isInputA) {
                        valueA = "";
                    }

                } else if (inputCount() < 2) {
                    if (getValue().length() > 0) {
                        if (isB) {
                            isInputB = true;

                        } else if (isA) {
                            isInputA = true;
                        }

                    }
                }

                // The field text is copied into the selected value only once that value is marked
                // as entered.
                if (isB && isInputB) {
                    valueB = getValue();

                } else if (isA && isInputA) {
                    valueA = getValue();
                }

                // Recomputes after every keypad press, so the results always follow the current
                // field text.
                calculate();
            }
        }

        // Runs for every click, including label, tag and clear-all clicks, so the labels always
        // show the current values.
        displayAllText();
    }

    private void displayAllText() {
        // An empty value shows its letter in normal style; a value not marked as entered shows in
        // bold italic.
        if (valueB == null || "".equals(valueB)) {
            tvB.setText("b");
            tvB.setTypeface(null, Typeface.NORMAL);

        } else {
            tvB.setText(valueB);
            if (isInputB) {
                tvB.setTypeface(null, Typeface.NORMAL);
            } else {
                tvB.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }

        if (valueA == null || "".equals(valueA)) {
            tvA.setText("a");
            tvA.setTypeface(null, Typeface.NORMAL);

        } else {
            tvA.setText(valueA);
            if (isInputA) {
                tvA.setTypeface(null, Typeface.NORMAL);
            } else {
                tvA.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }
    }

    /**
     * Overwrites both keys with the latest valid pair, so a preview always uses the values behind
     * the shown results.
     */
    private void setParams(double a, double b) {
        paramMap.remove(keyA);
        paramMap.remove(keyB);
        paramMap.put(keyA, a);
        paramMap.put(keyB, b);

        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

    private void calculate() {
        tvError.setVisibility(View.GONE);

        // Both values must be marked as entered and non-empty; otherwise the results are blanked
        // and paramMap keeps its older pair.
        if (isInputA && isInputB && !"".equals(valueA) && !"".equals(valueB)) {
            double dValueA = parseDouble(valueA);
            double dValueB = parseDouble(valueB);

            // A value of zero or less shows the error and blanks both results without touching
            // paramMap.
            if (dValueA > 0.0 && dValueB > 0.0) {
                // area π r^2 (<- r= r in circle) => πab
                resultArea = df.format(Math.PI * dValueA * dValueB);
                tvResultArea.setText(getString(R.string.area) + " " + resultArea);

                // Ramanujan's approximation of the ellipse circumference
                double plusResult = dValueA + dValueB;
                // With r=((a-b)/(a+b))², this is π(a+b)(1+3r/(10+√(4-3r))); for a=3 and b=2,
                // r=0.04, √3.88=1.9698, so π*5*(1+0.12/11.9698) = 15.865.
                double circumference = Math.PI * plusResult *
                        (1 + (3 * (Math.pow((dValueA - dValueB) / plusResult, 2))) / (10 + Math.sqrt(4 - 3 * (Math.pow((dValueA - dValueB) / plusResult, 2)))));

                result = df.format(circumference);
                tvResult.setText(getString(R.string.circumference) + " " + result);

                setParams(dValueA, dValueB);

            } else {
                tvError.setVisibility(View.VISIBLE);

                tvResult.setText("");
                tvResultArea.setText("");
            }

        } else {
            tvResult.setText("");
            tvResultArea.setText("");
        }

        // The preview icon follows the same empty-area test that goToPreview uses, so it is on
        // exactly when a preview can be built.
        if ("".equals(tvResultArea.getText().toString())) {
            miPreview.setIcon(R.drawable.preview_off);
        } else {
            miPreview.setIcon(R.drawable.preview_on);
        }
    }
}
