/*
 * Computes the area of a ring between an inner radius R1 and an outer radius R2, entered through
 * the keypad supplied by BaseAct, and can pass the ring to a 2D preview screen. Tapping a tag or a
 * radius label selects which radius the keypad edits. Each key press updates that radius's stored
 * text and input flag, reruns calculate and redraws the labels through displayAllText. calculate
 * shows an area only when both radii are entered and R1 is less than R2, and on success copies
 * them into paramMap. goToPreview reads paramMap, so it draws only after a successful calculation,
 * which it detects through non-empty result text.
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

public class DonutAct extends BaseAct implements View.OnClickListener {

    /**
     * Labels placed over the diagram. Each shows its typed value or its name, and also works as a
     * button that selects that radius.
     */
    TextView tvR1;
    TextView tvR2;
    TextView tvResult;
    TextView tvError;

    ParamTagAdapter adapter;

    /**
     * Formatted area from the last successful calculation.
     */
    String resultArea;
    /**
     * Pattern "0.###" keeps up to three decimals and drops trailing zeros, so 15.70796 shows as
     * 15.708.
     */
    DecimalFormat df;
    /**
     * Which radius the keypad currently edits. selectTextView sets at most one of them.
     */
    boolean isR1;
    boolean isR2;
    /**
     * Whether a radius currently holds typed input. calculate needs both to be true.
     */
    boolean isInputR1;
    boolean isInputR2;
    /**
     * Set when a radius is selected, so the next keypad press clears the recalled text instead of
     * appending to it.
     */
    boolean isFirtInput;

    /**
     * Pixel size of the diagram image, used only for its aspect ratio when placing the labels.
     */
    final double IMAGE_WIDTH = 507;
    final double IMAGE_HEIGHT = 344;

    /**
     * Tag names. They must match the entries in tagList and the keys in paramMap.
     */
    final String r1 = "R1";
    final String r2 = "R2";

    /**
     * Typed text of each radius, kept so that switching tags can restore it into the edit field.
     * An empty string means not entered.
     */
    String valueR1;
    String valueR2;

    /**
     * Last radii that gave a valid area; goToPreview reads them.
     */
    HashMap<String, Double> paramMap = new HashMap<String, Double>();
    /**
     * Assigned in onCreateOptionsMenu. calculate and Clear all switch its icon between on and off.
     */
    MenuItem miPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.donut);
        ADHelper.settingAd(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /* digit */
        df = new DecimalFormat("0.###");

        initBaseView(this);

        tvError = findViewById(R.id.tv_error);

        tvR1 = findViewById(R.id.tv_r1);
        tvR2 = findViewById(R.id.tv_r2);

        tvR1.setOnClickListener(this);
        tvR2.setOnClickListener(this);

        tvResult = findViewById(R.id.tv_result);

        tagList = new ArrayList<String>();
        tagList.add("R1");
        tagList.add("R2");

        // R1, the first tag, starts selected both in the label colours and in the adapter, so the
        // two agree.
        selectTextView(tagList.get(0));

        adapter = new ParamTagAdapter(this, tagList);
        adapter.selected(0);

        tfTagItem = findViewById(R.id.tf_item);
        tfTagItem.setAdapter(adapter);
        tfTagItem.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position,
                    FlowLayout parent) {

                // Tag taps take the same path as taps on the radius labels.
                selectedTag(position);

                return false;
            }

        });

        // Labels are positioned from the screen width once the layout is set.
        initParamViewPosition();
    }

    @Override
    public void onBackPressed() {

    	// Shows an interstitial ad first, then lets the default back handling close the screen.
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

        // The up arrow goes through onBackPressed, so it also shows the ad.
        if (id == android.R.id.home) {

            onBackPressed();

        } else if (id == R.id.menu_preview) {

            goToPreview();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a JSON array of shapes. Each radius becomes a circle centred at the origin, made of
     * two arcs, plus a line labelled with its value. The array string goes to Preview2DAct as the
     * extra JSON_STR. Nothing happens while the result text is empty. Text appears only after
     * setParams has stored both keys, so the paramMap lookups find values.
     */
    private void goToPreview() {

        if (!"".equals(tvResult.getText().toString())) {

            JSONArray preViewResultData = new JSONArray();

            Point2 p1, p2, cp;
            Arc arc1, arc2;
            Line line1, line2;
            
            // R1
            p1 = new Point2(
                    -(float) (paramMap.get("R1").doubleValue()),
                    (float) (paramMap.get("R1").doubleValue()));
           
            p2 = new Point2(
                    (float) (paramMap.get("R1").doubleValue()),
                    -(float) (paramMap.get("R1").doubleValue()));
           
            cp = new Point2((float) 0, (float) 0);

            // Both arcs share the corners and centre and differ only in the angle pair, 0,180
            // versus 180,180, so together they cover the circle.
            arc1 = new Arc(p1, p2, cp, 0, 180,
                    (float) (paramMap.get("R1").doubleValue()),
                    Geo.SIDE_BOTH, "");
            arc2 = new Arc(p1, p2, cp, 180, 180,
                    (float) (paramMap.get("R1").doubleValue()),
                    Geo.SIDE_BOTH, "");

            preViewResultData.put(arc1.genJSONObject());
            preViewResultData.put(arc2.genJSONObject());

            // The R1 line runs along the negative x axis to the centre, labelled with R1 formatted
            // by df.
            p1 = new Point2(
                    -(float) (paramMap.get("R1").doubleValue()),
                    (float) 0);
           
            p2 = new Point2((float) 0,(float) 0);
            line1 = new Line(p1, p2, Geo.SIDE_OS, df.format(paramMap.get("R1")));
            preViewResultData.put(line1.genJSONObject());

            // R2
            p1 = new Point2(
                    -(float) (paramMap.get("R2").doubleValue()),
                    (float) (paramMap.get("R2").doubleValue()));
           
            p2 = new Point2(
                    (float) (paramMap.get("R2").doubleValue()),
                    -(float) (paramMap.get("R2").doubleValue()));
           
            cp = new Point2((float) 0, (float) 0);

            arc1 = new Arc(p1, p2, cp, 0, 180,
                    (float) (paramMap.get("R2").doubleValue()),
                    Geo.SIDE_BOTH, "");
            arc2 = new Arc(p1, p2, cp, 180, 180,
                    (float) (paramMap.get("R2").doubleValue()),
                    Geo.SIDE_BOTH, "");

            preViewResultData.put(arc1.genJSONObject());
            preViewResultData.put(arc2.genJSONObject());

            p1 = new Point2((float) 0, (float) 0);
           
            // R2 runs from the centre along the y axis, at right angles to the R1 line.
            p2 = new Point2(
                    (float) 0,(float) (paramMap.get("R2").doubleValue()));
            line2 = new Line(p1, p2, Geo.SIDE_OS, df.format(paramMap.get("R2")));
            preViewResultData.put(line2.genJSONObject());

            Intent intent = new Intent(this, Preview2DAct.class);
            intent.putExtra("JSON_STR", preViewResultData.toString());
            startActivity(intent);

        }
    }

    /**
     * Highlights the tag, recolours the labels, loads that radius's stored text into the edit
     * field, and sets isFirtInput so the first key press replaces it.
     */
    private void selectedTag(int position) {
        ParamTagAdapter adapter = (ParamTagAdapter) tfTagItem.getAdapter();
        adapter.selected(position);

        String tagName = tagList.get(position);
        selectTextView(tagName);

        if (r1.equals(tagName)) {
            etValue.setText(valueR1);
        } else if (r2.equals(tagName)) {
            etValue.setText(valueR2);
        }

        isFirtInput = true;
    }

    private void initParamViewPosition() {
        final int height;

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        // Height of the diagram scaled to the screen width. For example, a width of 1080 gives
        // 1080 * 344 / 507 = 732 after truncation.
        height = (int) (width * IMAGE_HEIGHT / IMAGE_WIDTH);

        RelativeLayout.LayoutParams params;

        params = (RelativeLayout.LayoutParams) tvR1.getLayoutParams();
        // Margins are fractions of the scaled diagram. With 1080 x 732, R1 sits at 550, 248 and R2
        // at 378, 366.
        params.setMargins((int) (width * 0.51),
                (int) (height * 0.34), 0, 0);
        tvR1.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) tvR2.getLayoutParams();
        params.setMargins((int) (width * 0.35),
                (int) (height * 0.50), 0, 0);
        tvR2.setLayoutParams(params);
    }

    /**
     * Number of entered radii, from 0 to 2.
     */
    private int inputCount() {

        int count = 0;

        if (isInputR2) {
            count++;
        }

        if (isInputR1) {
            count++;
        }
        return count;
    }

    /**
     * Resets both labels to black, then marks the matching one red and sets its flag. Any other
     * string leaves neither radius selected.
     */
    private void selectTextView(String type) {

        tvR1.setTextColor(Color.parseColor("#000000"));
        tvR2.setTextColor(Color.parseColor("#000000"));

        isR1 = isR2 = false;

        if (r1.equals(type)) {
            tvR1.setTextColor(Color.RED);
            isR1 = true;
        } else if (r2.equals(type)) {
            tvR2.setTextColor(Color.RED);
            isR2 = true;
        }
    }

    @Override
    public void onClick(View v) {

        if (v.equals(tvR1)) {

            int position = tagList.indexOf(r1);
            adapter.selected(position);
            selectedTag(position);

        } else if (v.equals(tvR2)) {

            int position = tagList.indexOf(r2);
            adapter.selected(position);
            selectedTag(position);

        } else if (v.equals(tvClearAll)) {

            // Clears the field and both radii, hides the error and turns the preview icon off
            // directly, without running calculate.
            clearValue();

            valueR2 = valueR1 = "";
            isInputR2 = isInputR1 = false;
            tvResult.setText("");
            tvError.setVisibility(View.GONE);

            miPreview.setIcon(R.drawable.preview_off);

        } else {

            if (inputCount() >= 2 && isR2 && !isInputR2) {
                return;
            }

            // The first key after a selection clears the recalled value before it is applied.
            if (isFirtInput) {
                etValue.setText("");
                isFirtInput = false;
            }

            if (v.equals(tvKey0)) {
                if (isR1 || isR2) {
                    setValue("0");
                } else {
                    setAngleFor360("0");
                }
            } else if (v.equals(tvKey1)) {
                if (isR1 || isR2) {
                    setValue("1");
                } else {
                    setAngleFor360("1");
                }
            } else if (v.equals(tvKey2)) {
                if (isR1 || isR2) {
                    setValue("2");
                } else {
                    setAngleFor360("2");
                }
            } else if (v.equals(tvKey3)) {
                if (isR1 || isR2) {
                    setValue("3");
                } else {
                    setAngleFor360("3");
                }
            } else if (v.equals(tvKey4)) {
                if (isR1 || isR2) {
                    setValue("4");
                } else {
                    setAngleFor360("4");
                }
            } else if (v.equals(tvKey5)) {
                if (isR1 || isR2) {
                    setValue("5");
                } else {
                    setAngleFor360("5");
                }
            } else if (v.equals(tvKey6)) {
                if (isR1 || isR2) {
                    setValue("6");
                } else {
                    setAngleFor360("6");
                }
            } else if (v.equals(tvKey7)) {
                if (isR1 || isR2) {
                    setValue("7");
                } else {
                    setAngleFor360("7");
                }
            } else if (v.equals(tvKey8)) {
                if (isR1 || isR2) {
                    setValue("8");
                } else {
                    setAngleFor360("8");
                }
            } else if (v.equals(tvKey9)) {
                if (isR1 || isR2) {
                    setValue("9");
                } else {
                    setAngleFor360("9");
                }
            } else if (v.equals(tvKeyBack)) {
                setValueBack();
            } else if (v.equals(tvKeyDot)) {
                setValue(CH_DOT);
            } else if (v.equals(ivClearValue)) {
                clearValue();
            }

            // If the field is now empty, the selected radius is marked not entered and its text
            // blanked. The following checks also blank any radius whose flag is off.
            if (getValue().length() == 0) {

                if (isR2) {
                    valueR2 = "";
                    isInputR2 = false;
                } else if (isR1) {
                    valueR1 = "";
                    isInputR1 = false;
                }

                if (!isInputR2) {
                    valueR2 = "";
                }

                if (!isInputR1) {
                    valueR1 = "";
                }
            } else if (inputCount() < 2 && getValue().length() > 0) {

                if (isR2) {
                    isInputR2 = true;
                } else if (isR1) {
                    isInputR1 = true;
                }
            }

            // Only the selected radius copies the field, so the other radius keeps its stored
            // text.
            if (isR2 && isInputR2) {
                valueR2 = getValue();
            } else if (isR1 && isInputR1) {
                valueR1 = getValue();
            }

            // logic
            calculate();
        }

        displayAllText();
    }

    /**
     * An empty value shows the radius name in normal style. A value shows bold italic when its
     * input flag is off, and normal when it is on.
     */
    private void displayAllText() {

        /* r2 */
        if (valueR2 == null || "".equals(valueR2)) {
            tvR2.setText("R2");
            tvR2.setTypeface(null, Typeface.NORMAL);
        } else {
            tvR2.setText(valueR2);

            if (isInputR2) {
                tvR2.setTypeface(null, Typeface.NORMAL);
            } else {
                tvR2.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }

        /* r1 */
        if (valueR1 == null || "".equals(valueR1)) {
            tvR1.setText("R1");
            tvR1.setTypeface(null, Typeface.NORMAL);
        } else {
            tvR1.setText(valueR1);

            if (isInputR1) {
                tvR1.setTypeface(null, Typeface.NORMAL);
            } else {
                tvR1.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }
    }

    /**
     * Replaces both stored radii together, so goToPreview always sees a matching pair.
     */
    private void setParams(final double r1, final double r2) {
        paramMap.remove("R1");
        paramMap.remove("R2");

        paramMap.put("R1", r1);
        paramMap.put("R2", r2);

        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

    /**
     * Needs both radii entered and non-empty. For example, R1 = 2 and R2 = 3 give 9π − 4π = 5π,
     * shown as 15.708. Otherwise the result text is cleared.
     */
    private void calculate() {

        tvError.setVisibility(View.GONE);

        if (isInputR1 && isInputR2
                && !"".equals(valueR1) && !"".equals(valueR2)) {

            double r1 = parseDouble(valueR1);
            double r2 = parseDouble(valueR2);

            // Equal radii fail as well. For example, R1 = R2 = 3 shows the error and leaves
            // paramMap unchanged.
            if (r1 < r2) {

                resultArea = df.format(r2 * Math.PI * r2 - Math.PI * r1 * r1);
                tvResult.setText(getString(R.string.area) + " " + resultArea);

                setParams(r1, r2);

            } else {
                tvError.setVisibility(View.VISIBLE);
                tvResult.setText("");
            }

        } else {

            tvResult.setText("");
        }

        // The preview icon follows the result text, so it is on only when goToPreview would act.
        if ("".equals(tvResult.getText().toString())) {
            miPreview.setIcon(R.drawable.preview_off);
        } else {
            miPreview.setIcon(R.drawable.preview_on);
        }
    }
}
