/*
 * Works out a circle's circumference and area from a diameter or a radius typed on the keypad
 * inherited from BaseAct, and shows them over a diagram. Tapping the D or R tag sets the isD/isR
 * mode and brings back that mode's earlier text. Each keypad click stores the field text in valueD
 * or valueR and calls displayAllText, which recomputes the results and saves the numbers in
 * paramMap. goToPreview reads paramMap to build two half-circle arcs and a dimension line as JSON
 * for Preview2DAct. displayAllText and onClick both set the icon on miPreview, which only
 * onCreateOptionsMenu assigns.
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
import android.widget.ImageView;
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

public class CircleAct extends BaseAct implements View.OnClickListener {

    /**
     * Aspect ratio of the circle drawing, used to place the overlay labels; the image is taken to
     * span the full screen width.
     */
    final double IMAGE_WIDTH = 650;
    final double IMAGE_HEIGHT = 380;

    TextView tvD, tvR, tvResult, tvResultArea;
    ImageView ivCircle;

    MenuItem miPreview;

    /**
     * Mode flags; selectTextView clears both and then sets at most one, so the other branches in
     * this class each act on a single mode.
     */
    boolean isD, isR;
    /**
     * Raw typed text for each mode, kept apart so switching tags brings back what was last entered
     * for that mode.
     */
    String valueD, valueR;

    String resultD, resultR;
    String resultAreaD, resultAreaR;

    DecimalFormat df;


    final String keyD = "D";
    final String keyR = "R";
    /**
     * Latest numeric D and R, written by setParams and read by goToPreview; the side not being
     * edited is stored as 0.
     */
    HashMap<String, Double> paramMap = new HashMap<>();
    /**
     * When true, the next keypad press empties the field first, so a value brought back on a tag
     * switch is replaced rather than appended to.
     */
    boolean isFirtInput;

    ParamTagAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle);
        ADHelper.settingAd(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Pattern "0.###" gives at most three decimals and drops trailing zeros, e.g. 78.5398
        // becomes "78.54".
        df = new DecimalFormat("0.###");
        initBaseView(this);

        ivCircle = findViewById(R.id.iv_circle);
        tvResult = findViewById(R.id.tv_result);
        tvResultArea = findViewById(R.id.tv_resultArea);
        tvD = findViewById(R.id.tv_d);
        tvR = findViewById(R.id.tv_r);
        tvR.setVisibility(View.GONE);

        tagList = new ArrayList<>();
        tagList.add("D");
        tagList.add("R");
        // Starts in D mode, which matches tvR being hidden just above.
        selectTextView(tagList.get(0));

        adapter = new ParamTagAdapter(this, tagList);
        adapter.selected(0);

        tfTagItem = findViewById(R.id.tf_item);
        tfTagItem.setAdapter(adapter);
        tfTagItem.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ((ParamTagAdapter) tfTagItem.getAdapter()).selected(position);
                String key = tagList.get(position);

                selectTextView(key);
                // The tag text decides the mode, so the strings in tagList must stay "D" and "R"
                // for these branches to match.
                if ("D".equals(key)) {
                    isD = true;
                    isR = false;
                    tvD.setVisibility(View.VISIBLE);
                    tvR.setVisibility(View.GONE);
                    ivCircle.setImageResource(R.drawable.circle_d);
                    if (!"".equals(valueD)) {
                        etValue.setText(valueD);
                    } else {
                        etValue.setText("");
                    }
                } else if ("R".equals(key)) {
                    isD = false;
                    isR = true;
                    tvD.setVisibility(View.GONE);
                    tvR.setVisibility(View.VISIBLE);
                    ivCircle.setImageResource(R.drawable.circle_r);

                    if (!"".equals(valueR)) {
                        etValue.setText(valueR);
                    } else {
                        etValue.setText("");
                    }
                }
                displayAllText();
                // Set after the field is refilled, so the first key after a switch starts a new
                // number.
                isFirtInput = true;
                return false;
            }
        });

        initParamViewPosition();
    }

    @Override
    public void onBackPressed() {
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

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_preview) {
            goToPreview();
        }

        return super.onOptionsItemSelected(item);
    }

    private void goToPreview() {
        // An empty area text means no valid result yet, so nothing is previewed.
        if ("".equals(tvResultArea.getText().toString())) {
            return;
        }

        JSONArray jArray = new JSONArray();

        // In D mode the radius is D/2. For D=10, p1=(-5,5) and p2=(5,-5) bound the circle, the two
        // arcs run 0–180 and 180–360 degrees with radius 5, and the line runs from (-5,0) to (5,0)
        // labelled "10".
        if (isD) {
            Point2 p1 = new Point2((float) -(paramMap.get(keyD) / 2), (float) (paramMap.get(keyD) / 2));
            Point2 p2 = new Point2((float) (paramMap.get(keyD) / 2), (float) -(paramMap.get(keyD) / 2));
            Point2 pc = new Point2(0.0F, 0.0F);
            float ro1 = (float) (paramMap.get(keyD) / 2);

            Arc arc1 = new Arc(p1, p2, pc, 0.0F, 180.0F, ro1, Geo.SIDE_BOTH, "");
            Arc arc2 = new Arc(p1, p2, pc, 180.0F, 180.0F, ro1, Geo.SIDE_BOTH, "");

            jArray.put(arc1.genJSONObject());
            jArray.put(arc2.genJSONObject());

            Point2 p3 = new Point2((float) -(paramMap.get(keyD) / 2), 0.0F);
            Point2 p4 = new Point2((float) (paramMap.get(keyD) / 2), 0.0F);

            Line l1 = new Line(p3, p4, Geo.SIDE_OS, df.format(paramMap.get(keyD)));

            jArray.put(l1.genJSONObject());

        } else if (isR) {
            // In R mode R itself is the radius. The line runs only from (-R,0) to the centre, so
            // for R=3 it goes from (-3,0) to (0,0) labelled "3".
            Point2 p1 = new Point2((float) -paramMap.get(keyR), (float) paramMap.get(keyR).doubleValue());
            Point2 p2 = new Point2((float) paramMap.get(keyR).doubleValue(), (float) -paramMap.get(keyR));
            Point2 pc = new Point2(0.0F, 0.0F);
            float ro1 = (float) paramMap.get(keyR).doubleValue();
            Arc arc1 = new Arc(p1, p2, pc, 0.0F, 180.0F, ro1, Geo.SIDE_BOTH, "");
            Arc arc2 = new Arc(p1, p2, pc, 180.0F, 180.0F, ro1, Geo.SIDE_BOTH, "");

            jArray.put(arc1.genJSONObject());
            jArray.put(arc2.genJSONObject());

            Point2 p3 = new Point2((float) -paramMap.get(keyR), 0.0F);
            Point2 p4 = new Point2(0.0F, 0.0F);
            Line l1 = new Line(p3, p4, Geo.SIDE_OS, df.format(paramMap.get(keyR)));

            jArray.put(l1.genJSONObject());
        } else {
            return;
        }

        Intent i = new Intent(this, Preview2DAct.class);
        // The whole shape list goes to the preview as a single JSON string under "JSON_STR".
        i.putExtra("JSON_STR", jArray.toString());
        startActivity(i);
    }

    /**
     * 파라미터 텍스트 뷰를 이미지상 해당 비율에 맞도록 세팅한다.
     */
    private void initParamViewPosition() {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();

        display.getSize(point);

        int screenWidth = point.x;
        // Label positions are fractions of the image size. For a screen 1080 wide, ivHeight is
        // 1080*380/650 = 631, so tvD gets margins (518, 220) and tvR gets (378, 220).
        int ivWidth = screenWidth;
        int ivHeight = (int) (screenWidth * IMAGE_HEIGHT / IMAGE_WIDTH);

        //D 파라미터 표시부 위치 설정
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvD.getLayoutParams();
        layoutParams.setMargins((int) (ivWidth * 0.48), (int) (ivHeight * 0.35), 0, 0);
        tvD.setLayoutParams(layoutParams);

        //R 파라미터 표시부 위치 설정
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tvR.getLayoutParams();
        layoutParams2.setMargins((int) (ivWidth * 0.35), (int) (ivHeight * 0.35), 0, 0);
        tvR.setLayoutParams(layoutParams2);
    }

    private void selectTextView(String key) {
        // Both labels are reset to black and both flags cleared before the chosen key is marked. A
        // key other than "D" or "R" leaves no mode, and then displayAllText changes no result
        // text.
        tvD.setTextColor(Color.parseColor("#000000"));
        tvR.setTextColor(Color.parseColor("#000000"));
        isR = false;
        isD = false;

        if ("D".equals(key)) {
            tvD.setTextColor(Color.RED);
            isD = true;
        } else if ("R".equals(key)) {
            tvR.setTextColor(Color.RED);
            isR = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Clear-all empties every stored string but leaves paramMap as it is. The later
        // displayAllText then sees an empty value and blanks the results.
        if (v.equals(tvClearAll)) {
            clearValue();
            resultAreaR = "";
            resultAreaD = "";
            resultR = "";
            resultD = "";
            valueR = "";
            valueD = "";

            miPreview.setIcon(R.drawable.preview_off);
        } else {
            // The field is cleared before the key is applied, so the key starts a fresh entry.
            if (isFirtInput) {
                etValue.setText("");
                isFirtInput = false;
            }

            if (v.equals(tvKey0)) {
                setValue("0");
            } else if (v.equals(tvKey1)) {
                setValue("1");
            } else if (v.equals(tvKey2)) {
                setValue("2");
            } else if (v.equals(tvKey3)) {
                setValue("3");
            } else if (v.equals(tvKey4)) {
                setValue("4");
            } else if (v.equals(tvKey5)) {
                setValue("5");
            } else if (v.equals(tvKey6)) {
                setValue("6");
            } else if (v.equals(tvKey7)) {
                setValue("7");
            } else if (v.equals(tvKey8)) {
                setValue("8");
            } else if (v.equals(tvKey9)) {
                setValue("9");
            } else if (v.equals(tvKeyBack)) {
                setValueBack();
            } else if (v.equals(tvKeyDot)) {
                setValue(CH_DOT);
            } else if (v.equals(ivClearValue)) {
                clearValue();
            }

            // Copies the edited field back into the current mode's string, which displayAllText
            // then reads.
            if (isD) {
                valueD = getValue();
            } else if (isR) {
                valueR = getValue();
            }
        }

        // Runs on every click, so the results and the preview icon always reflect the current
        // text.
        displayAllText();
    }

    private void setParams(double d, double r) {
        // Writes both keys each time, so a value from the other mode never lingers. Entering 10 in
        // D mode leaves {D=10.0, R=0.0}.
        paramMap.remove(keyD);
        paramMap.remove(keyR);
        paramMap.put(keyD, d);
        paramMap.put(keyR, r);

        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

    private void displayAllText() {

        if (isD) {
            if (valueD != null && !"".equals(valueD)) {
                tvD.setText(valueD);

                try {
                    // Circumference is πD and area is πD²/4. For D=10 this shows 31.416 and 78.54.
                    double a = parseDouble(valueD) * Math.PI;
                    double b = parseDouble(valueD) * (Math.PI / 4) * parseDouble(valueD);

                    resultD = df.format(a);
                    resultAreaD = df.format(b);

                    tvResult.setText(getString(R.string.circumference) + " " + resultD);
                    tvResultArea.setText(getString(R.string.area) + " " + resultAreaD);
                    // paramMap is only updated after both results are formatted, so it holds the
                    // last value that parsed.
                    setParams(parseDouble(valueD), 0);
                } catch (Exception e) {
                    tvResult.setText("");
                    tvResultArea.setText("");
                }
            } else {
                // With no input, the label falls back to its letter and the results are blanked.
                tvD.setText("D");

                tvResult.setText("");
                tvResultArea.setText("");
            }
        } else if (isR) {
            if (valueR != null && !"".equals(valueR)) {
                tvR.setText(valueR);

                try {
                    // Circumference is 2πR and area is πR². For R=3 this shows 18.85 and 28.274.
                    double a = 2 * parseDouble(valueR) * Math.PI;
                    double b = parseDouble(valueR) * Math.PI * parseDouble(valueR);

                    resultR = df.format(a);
                    resultAreaR = df.format(b);

                    tvResult.setText(getString(R.string.circumference) + " " + resultR);
                    tvResultArea.setText(getString(R.string.area) + " " + resultAreaR);

                    setParams(0, parseDouble(valueR));
                } catch (Exception e) {
                    tvResult.setText("");
                    tvResultArea.setText("");
                }
            } else {
                tvR.setText("R");
                tvResult.setText("");
                tvResultArea.setText("");
            }
        }

        // The icon follows the same empty-area test that goToPreview uses, so it shows "on" only
        // when a preview can be built.
        if ("".equals(tvResultArea.getText().toString())) {
            miPreview.setIcon(R.drawable.preview_off);
        } else {
            miPreview.setIcon(R.drawable.preview_on);
        }
    }
}
