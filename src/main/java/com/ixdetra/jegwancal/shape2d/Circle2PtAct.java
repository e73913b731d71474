/*
 * Computes a circle from its centre and one point on it, entered on the keypad into four fields
 * that are selected by tag or by the labels over the picture. Every key tap stores the typed text
 * in the selected field and calls calculate, and displayAllText then refreshes the labels and the
 * preview icon. calculate clears the results first. It fills radius, circumference, area and
 * paramMap only once all four fields hold text and the two points differ. goToPreview turns
 * paramMap into drawing shapes for the preview screen, so it depends on a successful calculate.
 */
package com.ixdetra.jegwancal.shape2d;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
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
import com.ixdetra.jegwancal.preview.Dot;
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
 * Circle from two points: (x1, y1) is the centre and (x2, y2) a point on the circle, so the
 * radius is the distance of the two points.
 */
public class Circle2PtAct extends BaseAct implements View.OnClickListener {

    /**
     * Size of the layout's picture in its own units; only their ratio is used, to scale the label
     * margins to the screen width.
     */
    final double IMAGE_WIDTH = 650;
    final double IMAGE_HEIGHT = 380;

    /**
     * tvR shows the radius only; unlike the coordinate labels it gets no click listener, so r can
     * never be selected or typed.
     */
    TextView tvX1, tvY1, tvX2, tvY2, tvR;
    TextView tvResult, tvResultArea;

    MenuItem miPreview;

    ParamTagAdapter adapter;
    /**
     * Typed text per field; valueR is the formatted radius and stays null while there is no
     * circle, which goToPreview and displayAllText both test.
     */
    String valueX1, valueX2, valueY1, valueY2, valueR;
    /**
     * Which field the keypad writes to; selectTextView clears all four and sets at most one.
     */
    boolean isX1, isX2, isY1, isY2;
    /**
     * Whether the field holds non-empty text; calculate computes only when all four are true.
     */
    boolean isInputX1, isInputX2, isInputY1, isInputY2;
    DecimalFormat df;
    /**
     * Set when a field is selected, so the first key after that replaces the shown value instead
     * of appending to it.
     */
    boolean isFirtInput;

    /**
     * Field names, used as tag texts, as label texts for empty fields and as paramMap keys.
     */
    final String x1 = "x1";
    final String y1 = "y1";
    final String x2 = "x2";
    final String y2 = "y2";
    final String r = "r";
    /**
     * Numbers of the last circle found; only a successful calculate writes it, so it can still
     * hold an earlier circle's values while valueR is null.
     */
    HashMap<String, Double> paramMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_2pt);
        ADHelper.settingAd(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // At most three decimals, so 1.41421 shows as 1.414.
        df = new DecimalFormat("0.###");
        initBaseView(this);

        tvResult = findViewById(R.id.tv_result);
        tvResultArea = findViewById(R.id.tv_resultArea);
        tvX1 = findViewById(R.id.tv_x1);
        tvY1 = findViewById(R.id.tv_y1);
        tvX2 = findViewById(R.id.tv_x2);
        tvY2 = findViewById(R.id.tv_y2);
        tvR = findViewById(R.id.tv_r);

        tvX1.setOnClickListener(this);
        tvY1.setOnClickListener(this);
        tvX2.setOnClickListener(this);
        tvY2.setOnClickListener(this);

        // The tag order fixes the positions used elsewhere: 0 x1, 1 y1, 2 x2, 3 y2; r is left out
        // because it is a result.
        tagList = new ArrayList<>();
        tagList.add(x1);
        tagList.add(y1);
        tagList.add(x2);
        tagList.add(y2);

        // The first field starts selected in both the labels and the tag row, so typing before any
        // tap goes to x1.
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
        // The interstitial is requested before super closes the activity.
        ADHelper.displayInterstitial(this);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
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

        // The superclass result is returned even when an item was handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The circle as two half arcs around the centre, the radius as a line to the point on the
     * circle, and a dot at each of the two points.
     */
    private void goToPreview() {
        // valueR is null until calculate has found a circle, and paramMap is filled only then.
        if (valueR == null) {
            return;
        }

        // Unboxing finds all five keys here, because calculate calls setParams right after making
        // valueR non-null.
        float radius = (float) paramMap.get(r).doubleValue();
        Point2 pc = new Point2((float) paramMap.get(x1).doubleValue(), (float) paramMap.get(y1).doubleValue());
        Point2 pt = new Point2((float) paramMap.get(x2).doubleValue(), (float) paramMap.get(y2).doubleValue());
        // Corners of the circle's bounding square; centre (1, 1) with r 5 gives p1 (-4, 6) and p2
        // (6, -4).
        Point2 p1 = new Point2(pc.getX() - radius, pc.getY() + radius);
        Point2 p2 = new Point2(pc.getX() + radius, pc.getY() - radius);

        JSONArray jArray = new JSONArray();
        // Two half arcs, starting at 0 and at 180 and each sweeping 180, together close the full
        // circle.
        jArray.put(new Arc(p1, p2, pc, 0.0F, 180.0F, radius, Geo.SIDE_BOTH, "").genJSONObject());
        jArray.put(new Arc(p1, p2, pc, 180.0F, 180.0F, radius, Geo.SIDE_BOTH, "").genJSONObject());
        // The radius line carries the radius text as its label.
        jArray.put(new Line(pc, pt, Geo.SIDE_OS, df.format(radius)).genJSONObject());
        jArray.put(new Dot(pc, Geo.SIDE_BOTH, "").genJSONObject());
        jArray.put(new Dot(pt, Geo.SIDE_BOTH, "").genJSONObject());

        // The shapes go to the preview screen as one JSON array string in the JSON_STR extra.
        Intent i = new Intent(this, Preview2DAct.class);
        i.putExtra("JSON_STR", jArray.toString());
        startActivity(i);
    }

    private void selectedTag(int pos) {
        // The tag row, the label colours and the keypad value all switch to the chosen field.
        adapter.selected(pos);

        String name = tagList.get(pos);
        selectTextView(name);
        if (x1.equals(name)) {
            etValue.setText(valueX1);
        } else if (y1.equals(name)) {
            etValue.setText(valueY1);
        } else if (x2.equals(name)) {
            etValue.setText(valueX2);
        } else if (y2.equals(name)) {
            etValue.setText(valueY2);
        }

        isFirtInput = true;
    }

    /**
     * 파라미터 텍스트 뷰를 이미지상 해당 비율에 맞도록 세팅한다.
     */
    private void initParamViewPosition() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Height keeps the picture's ratio to the full screen width; a 1080 pixel wide screen
        // gives 380 * 1080 / 650 = 631 after truncation.
        int height = (int) (IMAGE_HEIGHT * size.x / IMAGE_WIDTH);

        // The centre's coordinates sit left of the middle, the point's at the right edge, and r
        // between them.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvX1.getLayoutParams();
        // Margins are fractions of that size; with width 1080 and height 631, x1 sits 216 from the
        // left and 315 from the top.
        lp.setMargins((int) (0.20 * width), (int) (0.50 * height), 0, 0);
        tvX1.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) tvY1.getLayoutParams();
        lp.setMargins((int) (0.20 * width), (int) (0.62 * height), 0, 0);
        tvY1.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) tvX2.getLayoutParams();
        // x2 and y2 are placed through their right margin instead of the left.
        lp.setMargins(0, (int) (0.20 * height), (int) (0.06 * width), 0);
        tvX2.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) tvY2.getLayoutParams();
        lp.setMargins(0, (int) (0.32 * height), (int) (0.06 * width), 0);
        tvY2.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) tvR.getLayoutParams();
        lp.setMargins((int) (0.50 * width), (int) (0.36 * height), 0, 0);
        tvR.setLayoutParams(lp);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(tvX1)) {
            // Label taps take the same path as tag taps, through the label's position in tagList.
            selectedTag(tagList.indexOf(x1));
        } else if (view.equals(tvY1)) {
            selectedTag(tagList.indexOf(y1));
        } else if (view.equals(tvX2)) {
            selectedTag(tagList.indexOf(x2));
        } else if (view.equals(tvY2)) {
            selectedTag(tagList.indexOf(y2));
        } else if (view.equals(tvClearAll)) {
            // Clear all empties every field, so the following calculate clears the results and
            // valueR.
            clearValue();
            valueX1 = valueY1 = valueX2 = valueY2 = "";
            isInputX1 = isInputY1 = isInputX2 = isInputY2 = false;
            calculate();
        } else {
            // The first key after a selection starts a new value.
            if (isFirtInput) {
                etValue.setText("");
                isFirtInput = false;
            }

            if (view.equals(tvKey0)) {
                setValue("0");
            } else if (view.equals(tvKey1)) {
                setValue("1");
            } else if (view.equals(tvKey2)) {
                setValue("2");
            } else if (view.equals(tvKey3)) {
                setValue("3");
            } else if (view.equals(tvKey4)) {
                setValue("4");
            } else if (view.equals(tvKey5)) {
                setValue("5");
            } else if (view.equals(tvKey6)) {
                setValue("6");
            } else if (view.equals(tvKey7)) {
                setValue("7");
            } else if (view.equals(tvKey8)) {
                setValue("8");
            } else if (view.equals(tvKey9)) {
                setValue("9");
            } else if (view.equals(tvKeyBack)) {
                setValueBack();
            } else if (view.equals(tvKeyDot)) {
                setValue(CH_DOT);
            } else if (view.equals(ivClearValue)) {
                clearValue();
            }

            // The typed text goes to the selected field; an emptied field counts as not entered.
            boolean isInput = getValue().length() > 0;
            if (isX1) {
                valueX1 = getValue();
                isInputX1 = isInput;
            } else if (isY1) {
                valueY1 = getValue();
                isInputY1 = isInput;
            } else if (isX2) {
                valueX2 = getValue();
                isInputX2 = isInput;
            } else if (isY2) {
                valueY2 = getValue();
                isInputY2 = isInput;
            }
            // Results are recomputed on each key, so they follow the text as it is typed.
            calculate();
        }

        // Runs after every click, selection taps included, so empty fields show their names.
        displayAllText();
    }

    private void displayAllText() {
        tvX1.setText(isInputX1 ? valueX1 : x1);
        tvY1.setText(isInputY1 ? valueY1 : y1);
        tvX2.setText(isInputX2 ? valueX2 : x2);
        tvY2.setText(isInputY2 ? valueY2 : y2);
        tvR.setText(valueR == null ? r : valueR);

        // The preview icon follows the area text: empty area means no circle yet, and goToPreview
        // refuses to run in that state.
        if (miPreview != null) {
            if ("".equals(tvResultArea.getText().toString())) {
                miPreview.setIcon(R.drawable.preview_off);
            } else {
                miPreview.setIcon(R.drawable.preview_on);
            }
        }
    }

    private void selectTextView(String key) {
        tvX1.setTextColor(Color.BLACK);
        tvY1.setTextColor(Color.BLACK);
        tvX2.setTextColor(Color.BLACK);
        tvY2.setTextColor(Color.BLACK);
        // A key matching no field leaves all four flags false, and key taps then store nothing.
        isX1 = isY1 = isX2 = isY2 = false;

        if (x1.equals(key)) {
            tvX1.setTextColor(Color.RED);
            isX1 = true;
        } else if (y1.equals(key)) {
            tvY1.setTextColor(Color.RED);
            isY1 = true;
        } else if (x2.equals(key)) {
            tvX2.setTextColor(Color.RED);
            isX2 = true;
        } else if (y2.equals(key)) {
            tvY2.setTextColor(Color.RED);
            isY2 = true;
        }
    }

    /**
     * The parameters hide the name fields, so the keys are reached through Circle2PtAct.this.
     */
    private void setParams(double x1, double y1, double x2, double y2, double r) {
        paramMap.put(Circle2PtAct.this.x1, x1);
        paramMap.put(Circle2PtAct.this.y1, y1);
        paramMap.put(Circle2PtAct.this.x2, x2);
        paramMap.put(Circle2PtAct.this.y2, y2);
        paramMap.put(Circle2PtAct.this.r, r);

        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

    /**
     * Nothing is computed until all four coordinates are entered, and two equal points give no
     * circle. Example: centre (1, 1) and point (4, 5) give r 5, circumference 31.416, area 78.54.
     */
    private void calculate() {
        // Results are reset first, so every early return leaves no circle, the preview icon off
        // and r shown by its name.
        valueR = null;
        tvResult.setText("");
        tvResultArea.setText("");

        if (!(isInputX1 && isInputY1 && isInputX2 && isInputY2)) {
            return;
        }

        double cx = parseDouble(valueX1);
        double cy = parseDouble(valueY1);
        double px = parseDouble(valueX2);
        double py = parseDouble(valueY2);
        // Distance of the two points by Pythagoras; centre (0, 0) and point (1, 1) give 1.41421,
        // shown as 1.414, with circumference 8.886 and area 6.283.
        double radius = Math.sqrt((px - cx) * (px - cx) + (py - cy) * (py - cy));
        // Equal points give radius zero, so no result is shown and paramMap keeps its earlier
        // values.
        if (radius == 0) {
            return;
        }

        valueR = df.format(radius);
        tvResult.setText(getString(R.string.circumference) + " " + df.format(2 * Math.PI * radius));
        tvResultArea.setText(getString(R.string.area) + " " + df.format(Math.PI * radius * radius));
        // paramMap keeps the unrounded values for the preview; only the texts are rounded.
        setParams(cx, cy, px, py, radius);
    }
}
