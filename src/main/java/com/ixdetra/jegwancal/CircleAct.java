/*
 * Circle calculator screen: the user picks diameter (D) or radius (R) from a two-tag flow layout,
 * types a number on the keypad views inherited from BaseAct, and sees the circumference and area,
 * with an option to open a drawing of the circle. A tag click sets the isD/isR mode flags, swaps
 * the diagram and restores the text stored for that mode. Each key press updates valueD or valueR,
 * and displayAllText then recomputes the results and writes the parsed number into paramMap. The
 * preview click reads paramMap to build a JSON array of two arcs and a dimension line, which it
 * hands to PreviewAct.
 */
package com.ixdetra.jegwancal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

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
     * Mode flags: selectTextView leaves at most one of them true. They choose which stored value a
     * key press updates, which formulas displayAllText applies and which shape the preview draws.
     */
    boolean isD, isR;

    /**
     * Set after a tag switch so that the next key press replaces the restored value instead of
     * appending to it.
     */
    boolean isFirtInput;

    TextView tvD, tvR, tvResult, tvResultArea;
    ImageView ivCircle, ivPreview;

    /**
     * Reference size of the circle artwork. Only the ratio is used, to derive the image height
     * from the screen width.
     */
    final double IMAGE_WIDTH = 650;
    final double IMAGE_HEIGHT = 380;

    /**
     * valueD and valueR keep the raw typed text for each mode so that switching tags can restore
     * it. The result fields hold the formatted outputs.
     */
    String valueD, valueR, resultD, resultR, resultAreaR, resultAreaD;

    ParamTagAdapter adapter;


    /**
     * Holds the last successfully parsed D and R. displayAllText writes the active value and 0 for
     * the other one, and onClick reads it to size the preview.
     */
    HashMap<String, Double> paramMap=new HashMap<>();

    final String d = "D", r = "R";

    DecimalFormat df;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle);

        ADHelper.settingAd(this);
        ADHelper.loadAdmobInterstitialAd(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.hide();

        // Keeps up to three decimals and drops trailing zeros, so 31.41592 becomes "31.416" and
        // 2.0 becomes "2".
        df = new DecimalFormat("0.###");

        initBaseView(this);

        ivCircle = findViewById(R.id.iv_circle);
        tvResult = findViewById(R.id.tv_result);
        tvResultArea = findViewById(R.id.tv_resultArea);
        ivPreview = findViewById(R.id.iv_preview);
        ivPreview.setOnClickListener(this);

        tvD = findViewById(R.id.tv_d);
        tvR = findViewById(R.id.tv_r);

        // Only the D label starts visible, matching the first tag, which is selected below.
        tvR.setVisibility(View.GONE);

        tagList = new ArrayList();
        tagList.add(d);
        tagList.add(r);

        // Tag 0 is D, so isD is true before any input arrives.
        selectTextView(tagList.get(0));

        adapter = new ParamTagAdapter(this, tagList);
        adapter.selected(0);
        tfTagItem = findViewById(R.id.tf_item);
        tfTagItem.setAdapter(adapter);

        tfTagItem.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ((ParamTagAdapter) tfTagItem.getAdapter()).selected(position);
                String tag = tagList.get(position);

                selectTextView(tag);

                // Restores the text typed earlier in this mode so the results reappear right after
                // the switch.
                if (d.equals(tag)) {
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


                } else if (r.equals(tag)) {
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
                // The next key press clears the restored value first, in the keypad branch of
                // onClick.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // Places the D/R labels over the circle image, scaled to the screen width
    private void initParamViewPosition() {
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int displayWidth = size.x;
        // The height is scaled from the width by the artwork ratio. For a width of 1080:
        // 1080*380/650 = 631.38, truncated to 631. The D label then sits at (518, 220).
        int displayHeight = (int) (size.x * IMAGE_HEIGHT / IMAGE_WIDTH);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvD.getLayoutParams();
        lp.setMargins((int) (displayWidth * 0.48), (int) (displayHeight * 0.35), 0, 0);
        tvD.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) tvR.getLayoutParams();
        lp.setMargins((int) (displayWidth * 0.35), (int) (displayHeight * 0.35), 0, 0);
        tvR.setLayoutParams(lp);

    }

    private void selectTextView(String txTag) {
        // Both labels are reset to black and both flags cleared before the chosen one is
        // highlighted. An unknown tag therefore leaves both flags false, and displayAllText and
        // the preview then do nothing.
        tvD.setTextColor(Color.parseColor("#000000"));
        tvR.setTextColor(Color.parseColor("#000000"));

        isD = isR = false;

        if (d.equals(txTag)) {
            tvD.setTextColor(Color.parseColor("#FF0000"));
            isD = true;
        } else if (r.equals(txTag)) {
            tvR.setTextColor(Color.parseColor("#FF0000"));
            isR = true;
        }
    }


    @Override
    public void onClick(View v) {

        if (v.equals(ivPreview)) {
            // The area text is empty unless the last parse succeeded, so this check guarantees
            // that paramMap holds a value for the active mode.
            if (!"".equals(tvResultArea.getText().toString())) {
                JSONArray geoArray = new JSONArray();

                if (isD) {

                    // For D the radius is d/2. With d = 10: start (-5, 5), end (5, -5), and two
                    // arcs of radius 5 centred on the origin.
                    Point2 startPoint = new Point2(-(float) (paramMap.get(d) / 2.0), (float) (paramMap.get(d) / 2.0));
                    Point2 endPoint = new Point2((float) (paramMap.get(d) / 2.0), -(float) (paramMap.get(d) / 2.0));
                    Point2 centerPoint = new Point2(0, 0);

                    Arc arc1 = new Arc(startPoint, endPoint, centerPoint, 0, 180, (float) (paramMap.get(d) / 2.0), Geo.SIDE_BOTH, "");
                    Arc arc2 = new Arc(startPoint, endPoint, centerPoint, 180, 180, (float) (paramMap.get(d) / 2.0), Geo.SIDE_BOTH, "");

                    geoArray.put(arc1.genJSONObject());
                    geoArray.put(arc2.genJSONObject());

                    // The dimension line spans the full diameter, from (-5, 0) to (5, 0), and is
                    // labelled "10".
                    startPoint = new Point2(-(float) (paramMap.get(d) / 2.0), 0);
                    endPoint = new Point2((float) (paramMap.get(d) / 2.0), 0);

                    Line line = new Line(startPoint, endPoint, Geo.SIDE_OS, df.format(paramMap.get(d)));
                    geoArray.put(line.genJSONObject());


                } else if (isR) {

                    // For R the same two arcs use r directly as the radius.
                    Point2 startPoint = new Point2(-(float) paramMap.get(r).doubleValue(), (float) paramMap.get(r).doubleValue());
                    Point2 endPoint = new Point2((float) paramMap.get(r).doubleValue(), -(float) paramMap.get(r).doubleValue());
                    Point2 centerPoint = new Point2(0, 0);

                    Arc arc1 = new Arc(startPoint, endPoint, centerPoint, 0, 180, (float) paramMap.get(r).doubleValue(), Geo.SIDE_BOTH, "");
                    Arc arc2 = new Arc(startPoint, endPoint, centerPoint, 180, 180, (float) paramMap.get(r).doubleValue(), Geo.SIDE_BOTH, "");

                    geoArray.put(arc1.genJSONObject());
                    geoArray.put(arc2.genJSONObject());

                    startPoint = new Point2(-(float) paramMap.get(r).doubleValue(), 0);
                    // This line runs only from the left edge to the centre, so its label marks the
                    // radius.
                    endPoint = new Point2(0, 0);

                    Line line = new Line(startPoint, endPoint, Geo.SIDE_OS, df.format(paramMap.get(r)));
                    geoArray.put(line.genJSONObject());
                } else {
                    return;
                }
                Intent intent = new Intent(this, PreviewAct.class);
                // The geometry travels to PreviewAct as a JSON string under the key "JSON_STR".
                intent.putExtra("JSON_STR", geoArray.toString());

                startActivity(intent);
            }
        } else if (v.equals(tvClearAll)) {
            clearValue();
            // Clearing also wipes the stored values and results for both modes, so switching tags
            // afterwards shows empty fields.
            resultAreaR = resultAreaD = resultR = resultD = valueR = valueD = "";
        } else {
            // This is the first key press after a tag switch, so the field is emptied before the
            // key is applied.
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

            // Copies the field text into the active mode's store so that it survives tag switches.
            if (isD) {
                valueD = getValue();
            } else if (isR) {
                valueR = getValue();
            }
        }

        // Every click path reaches this recompute except the preview branch when neither mode is
        // active.
        displayAllText();
    }

    /**
     * Both keys are written on every call with the inactive dimension set to 0, so the map never
     * keeps a value left over from the other mode.
     */
    private void setParams(double dValue, double rValue) {

        paramMap.remove(d);
        paramMap.remove(r);

        paramMap.put(d, dValue);
        paramMap.put(r, rValue);

        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

    private void displayAllText() {
        if (isD) {
            if (valueD != null && !"".equals(valueD)) {
                tvD.setText(valueD);
                try {
                    // Circumference is πd and area is πd²/4. With d = 10 these give "31.416" and
                    // "78.54".
                    double result = (Math.PI * parseDouble(valueD));
                    double resultArea = (Math.PI / 4 * parseDouble(valueD) * parseDouble(valueD));
                    resultD = df.format(result);
                    resultAreaD = df.format(resultArea);

                    tvResult.setText(getString(R.string.circumference) + " " + resultD);
                    tvResultArea.setText(getString(R.string.area) + " " + resultAreaD);

                    // paramMap is only updated after both results have parsed and been shown.
                    setParams(parseDouble(valueD), 0);

                } catch (Exception e) {
                    tvResult.setText("");
                    tvResultArea.setText("");
                }

            } else {
                // With no value, the label falls back to the letter "D".
                tvD.setText(d);
                tvResult.setText("");
                tvResultArea.setText("");
            }

        } else if (isR) {
            if (valueR != null && !"".equals(valueR)) {
                tvR.setText(valueR);
                try {
                    // Circumference is 2πr and area is πr². With r = 5 these give "31.416" and
                    // "78.54", the same as the D = 10 case.
                    double result = (Math.PI * 2 * parseDouble(valueR));
                    double resultArea = (Math.PI * parseDouble(valueR) * parseDouble(valueR));
                    resultR = df.format(result);

                    resultAreaR = df.format(resultArea);

                    tvResult.setText(getString(R.string.circumference) + " " + resultR);
                    tvResultArea.setText(getString(R.string.area) + " " + resultAreaR);

                    setParams(0, parseDouble(valueR));

                } catch (Exception e) {
                    tvResult.setText("");
                    tvResultArea.setText("");
                }


            } else {
                // With no value, the label falls back to the letter "R".
                tvR.setText(r);
                tvResult.setText("");
                tvResultArea.setText("");
            }
        }

        // The icon follows the same empty-area test that onClick uses to decide whether a preview
        // can open.
        if ("".equals(tvResultArea.getText().toString())) {
            ivPreview.setImageResource(R.drawable.preview_off);
        } else {
            ivPreview.setImageResource(R.drawable.preview_on);
        }
    }
}
