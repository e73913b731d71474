/*
 * Computes a parallelogram's area and perimeter from three entered values among side a, base b,
 * height h and angle α, and derives the fourth where it can. The values are typed on an on-screen
 * keypad. Tapping a tag or a label on the diagram selects a parameter. Each keypad tap edits that
 * value, marks it as user-entered, reruns calculate and redraws the labels through displayAllText.
 * The value strings, the isInput flags and the one-of-four selection flags are state shared by
 * every handler. After a successful calculation, paramMap holds the four numbers, and tapping the
 * preview turns them into JSON shapes sent to PreviewAct.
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

public class ParallelogramAct extends BaseAct implements
        android.view.View.OnClickListener {

    /**
     * Formats with at most three decimals and no trailing zeros, so 20.0 shows as "20" and 53.1301
     * as "53.13".
     */
    DecimalFormat df;

    TextView tvResultArea, tvResultPerimeter;

    ImageView ivPreview;

    /**
     * Pixel size of the diagram artwork; only the ratio is used, to turn the screen width into the
     * diagram's height.
     */
    final double IMAGE_WIDTH = 774;
    final double IMAGE_HEIGHT = 579;

    /**
     * Keys shared by tagList, paramMap and the label texts; the label shows the key itself while
     * its value is empty.
     */
    final String H = "h";
    final String B = "b";
    final String A = "a";
    final String ALPHA = "α";

    // Error
    TextView tvError;

    // Param views
    TextView tvH, tvB, tvA, tvAlpha;

    // Values
    String valueH, valueB, valueA, valueAlpha;
    /**
     * Which parameter the keypad edits; selectTextView sets exactly one of them for a known key.
     */
    boolean isH, isB, isA, isAlpha;
    /**
     * Set when a parameter is selected, so the next keypad tap first empties the field and typing
     * replaces the shown value instead of appending.
     */
    boolean isFirtInput;

    /**
     * True for values the user typed and false for values derived by calculate; at most three can
     * become true through the keypad.
     */
    boolean isInputH, isInputB, isInputA, isInputAlpha;

    /**
     * Holds the last successfully calculated a, b, h and α, which the preview reads.
     */
    HashMap<String, Double> paramMap = new HashMap<String, Double>();

    ParamTagAdapter adapter;

    /**
     * The parameter labels are placed over the diagram by initParamViewPosition only after the
     * views are bound, because it edits their layout params.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parallelogram);

        ADHelper.settingAd(this);
        ADHelper.loadAdmobInterstitialAd(this);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        // Home-as-up is enabled, but the bar is hidden, so back navigation comes through
        // onBackPressed.
        ab.hide();

        df = new DecimalFormat("0.###");

        initBaseView(this);

        tvResultArea = this.findViewById(R.id.tv_resultArea);
        tvResultPerimeter = this.findViewById(R.id.tv_resultPerimeter);

        ivPreview = this.findViewById(R.id.iv_preview);
        ivPreview.setOnClickListener(this);

        tvError = this.findViewById(R.id.tv_error);

        tvH = this.findViewById(R.id.tv_h);
        tvB = this.findViewById(R.id.tv_b);
        tvA = this.findViewById(R.id.tv_a);
        tvAlpha = this.findViewById(R.id.tv_alpha);
        tvH.setOnClickListener(this);
        tvB.setOnClickListener(this);
        tvA.setOnClickListener(this);
        tvAlpha.setOnClickListener(this);

        // The order a, b, h, α fixes the tag positions that selectedTag and the label clicks look
        // up with indexOf.
        tagList = new ArrayList<String>();
        tagList.add(A);
        tagList.add(B);
        tagList.add(H);
        tagList.add(ALPHA);

        // Starts with a selected both in the label colours and in the adapter's position 0.
        selectTextView(tagList.get(0));

        adapter = new ParamTagAdapter(this, tagList);
        adapter.selected(0);
        tfTagItem = findViewById(R.id.tf_item);
        tfTagItem.setAdapter(adapter);
        tfTagItem.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                selectedTag(position);
                // Returning false leaves the tag's own click handling to the library.
                return false;
            }
        });

        initParamViewPosition();
    }

    @Override
    public void onBackPressed() {

        // Shows the interstitial loaded in onCreate before the screen closes.
        ADHelper.displayInterstitial(this);

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Selects the tag, colours its label and loads that parameter's stored value into the edit
     * field for further typing.
     */
    private void selectedTag(int position) {
        ((ParamTagAdapter) tfTagItem.getAdapter()).selected(position);
        String key = tagList.get(position);
        selectTextView(key);

        // With three values entered, the fourth is derived, so selecting it shows grey italic text
        // as read-only; entered values stay normal.
        if (intputCount() == 3) {
            if ((H.equals(key) && !isInputH) ||
                    (B.equals(key) && !isInputB) ||
                    (A.equals(key) && !isInputA) ||
                    (ALPHA.equals(key) && !isInputAlpha)) {
                etValue.setTypeface(null, android.graphics.Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                etValue.setTypeface(null, android.graphics.Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            }
        }

        if (H.equals(key)) {
            etValue.setText(valueH);
        } else if (B.equals(key)) {
            etValue.setText(valueB);
        } else if (A.equals(key)) {
            etValue.setText(valueA);
        } else if (ALPHA.equals(key)) {
            etValue.setText(valueAlpha);
        }

        isFirtInput = true;
    }

    /**
     * Scales each label's margins by fractions of the diagram's width and height, so the labels
     * sit at the same spots on any screen width.
     */
    private void initParamViewPosition() {

        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // For example, a width of 1080 gives a height of 1080 × 579 / 774 = 807.9, truncated to
        // 807.
        int height = (int) (size.x * IMAGE_HEIGHT / IMAGE_WIDTH);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvH.getLayoutParams();
        // h and a share this top margin, 282 for the 807 example, so both labels sit at the same
        // height.
        int top = (int) (height * 0.35);
        params.setMargins(0, top, (int) (width * 0.19), 0);
        tvH.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) tvB.getLayoutParams();
        params.setMargins((int) (width * 0.45), (int) (height * 0.88), 0, 0);
        tvB.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) tvA.getLayoutParams();
        params.setMargins((int) (width * 0.04), top, 0, 0);
        tvA.setLayoutParams(params);


        params = (RelativeLayout.LayoutParams) tvAlpha.getLayoutParams();
        params.setMargins((int) (width * 0.17), (int) (height * 0.67), 0, 0);
        tvAlpha.setLayoutParams(params);

    }

    /**
     * Resets all four labels to black, then marks the chosen one red and sets its selection flag.
     */
    private void selectTextView(String key) {
        tvH.setTextColor(Color.parseColor("#000000"));
        tvB.setTextColor(Color.parseColor("#000000"));
        tvA.setTextColor(Color.parseColor("#000000"));
        tvAlpha.setTextColor(Color.parseColor("#000000"));

        isH = isB = isA = isAlpha = false;
        if (H.equals(key)) {
            tvH.setTextColor(Color.RED);
            isH = true;
        } else if (B.equals(key)) {
            tvB.setTextColor(Color.RED);
            isB = true;
        } else if (A.equals(key)) {
            tvA.setTextColor(Color.RED);
            isA = true;
        } else if (ALPHA.equals(key)) {
            tvAlpha.setTextColor(Color.RED);
            isAlpha = true;
        }
    }

    /**
     * Handles the preview, the four labels, clear-all and every keypad key; all paths except an
     * early return end in displayAllText.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(ivPreview)) {
            // The result text is non-empty only after calculate succeeded and called setParams, so
            // every paramMap lookup below finds a value.
            if(!"".equals(tvResultArea.getText().toString())) {
                JSONArray array = new JSONArray();
                Line vLine, hLine;
                Point2 pLT = new Point2(0, 0);

                Point2 pRT = new Point2(paramMap.get(B).floatValue(), 0);
                // Corners, with α converted from degrees by π/180: top left (0,0), top right
                // (b,0), bottom right (b + a·cos α, h), bottom left (a·cos α, h); only the first
                // two sides get labels.
                Point2 pRB = new Point2((float) (paramMap.get(B) + paramMap.get(A) * Math.cos(paramMap.get(ALPHA) * 0.017453292519943295)), paramMap.get(H).floatValue());
                Point2 pLB = new Point2((float) (paramMap.get(A) * Math.cos(paramMap.get(ALPHA) * 0.017453292519943295)), paramMap.get(H).floatValue());

                vLine = new Line(pLB, pLT, Geo.SIDE_BOTH, df.format(paramMap.get(A)));
                hLine = new Line(pLT, pRT, Geo.SIDE_BOTH, df.format(paramMap.get(B)));
                array.put(vLine.genJSONObject());
                array.put(hLine.genJSONObject());

                vLine = new Line(pRT, pRB, Geo.SIDE_BOTH, "");
                hLine = new Line(pRB, pLB, Geo.SIDE_BOTH, "");
                array.put(vLine.genJSONObject());
                array.put(hLine.genJSONObject());

                // Marker size is a tenth of the smallest of a, b and h; for a=5, b=8, h=2.5 it is
                // 0.25.
                float delta = paramMap.get(A).floatValue() > paramMap.get(B).floatValue() ? paramMap.get(B).floatValue() : paramMap.get(A).floatValue();
                delta = delta > paramMap.get(H).floatValue() ? paramMap.get(H).floatValue() : delta;
                delta = delta / 10;

                // Two short lines at x = b−2δ and y = δ draw the right-angle mark beside the
                // height line.
                vLine = new Line(new Point2(paramMap.get(B).floatValue() - delta * 2, 0), new Point2(paramMap.get(B).floatValue() - delta * 2, delta), Geo.SIDE_TS, "");
                hLine = new Line(new Point2(paramMap.get(B).floatValue() - delta * 2, delta), new Point2(paramMap.get(B).floatValue() - delta, delta), Geo.SIDE_TS, "");
                array.put(vLine.genJSONObject());
                array.put(hLine.genJSONObject());

                // The height line is drawn at x = b−δ from the top edge down to h and labelled
                // with h.
                vLine = new Line(new Point2(paramMap.get(B).floatValue() - delta, 0), new Point2(paramMap.get(B).floatValue() - delta, paramMap.get(H).floatValue()), Geo.SIDE_OS, df.format(paramMap.get(H)));
                array.put(vLine.genJSONObject());

                Point2 pS = new Point2(0 - delta, delta);
                Point2 pN = new Point2(0 + delta, -delta);
                float angleA = (float) paramMap.get(ALPHA).doubleValue();

                // The arc at the top-left corner spans angles 0 to α with radius δ and is labelled
                // with α in degrees.
                array.put(new Arc(pS, pN, pLT, 0, angleA, delta, Geo.SIDE_OS, df.format(paramMap.get(ALPHA)) + "˚").genJSONObject());

                Intent intent = new Intent(this, PreviewAct.class);
                intent.putExtra("JSON_STR", array.toString());
                startActivity(intent);
            }
        } else if (v.equals(tvA)) {
            // The adapter is also selected here because a label click does not go through the tag
            // layout.
            int position = tagList.indexOf(A);
            adapter.selected(position);
            selectedTag(position);
        } else if (v.equals(tvB)) {
            int position = tagList.indexOf(B);
            adapter.selected(position);
            selectedTag(position);
        } else if (v.equals(tvH)) {
            int position = tagList.indexOf(H);
            adapter.selected(position);
            selectedTag(position);
        } else if (v.equals(tvAlpha)) {
            int position = tagList.indexOf(ALPHA);
            adapter.selected(position);
            selectedTag(position);
        } else if (v.equals(tvClearAll)) {
            // Resets every value, flag, result and the preview icon, and restores the field's
            // normal style left by a derived selection.
            clearValue();
            valueH = valueB = valueA = valueAlpha = "";
            isInputH = isInputB = isInputA = isInputAlpha = false;
            tvResultArea.setText("");
            tvResultPerimeter.setText("");
            tvError.setVisibility(View.GONE);
            ivPreview.setImageResource(R.drawable.preview_off);
            etValue.setTypeface(null, android.graphics.Typeface.NORMAL);
            etValue.setTextColor(Color.parseColor("#555555"));
        } else {

            // Once three values are entered, keys are ignored while the derived fourth is
            // selected; the early return also skips displayAllText.
            if (intputCount() >= 3) {
                if (isH && !isInputH) return;
                if (isB && !isInputB) return;
                if (isA && !isInputA) return;
                if (isAlpha && !isInputAlpha) return;
            }

            if (isFirtInput) {
                etValue.setText("");
                isFirtInput = false;
            }

            // Digits for a, b and h go through setValue, while α goes through setAngleFor180; the
            // dot key always uses setValue.
            if (v.equals(tvKey0)) {
                if (isH || isB || isA) {
                    setValue("0");
                } else {
                    setAngleFor180("0");
                }
            } else if (v.equals(tvKey1)) {
                if (isH || isB || isA) {
                    setValue("1");
                } else {
                    setAngleFor180("1");
                }
            } else if (v.equals(tvKey2)) {
                if (isH || isB || isA) {
                    setValue("2");
                } else {
                    setAngleFor180("2");
                }
            } else if (v.equals(tvKey3)) {
                if (isH || isB || isA) {
                    setValue("3");
                } else {
                    setAngleFor180("3");
                }
            } else if (v.equals(tvKey4)) {
                if (isH || isB || isA) {
                    setValue("4");
                } else {
                    setAngleFor180("4");
                }
            } else if (v.equals(tvKey5)) {
                if (isH || isB || isA) {
                    setValue("5");
                } else {
                    setAngleFor180("5");
                }
            } else if (v.equals(tvKey6)) {
                if (isH || isB || isA) {
                    setValue("6");
                } else {
                    setAngleFor180("6");
                }
            } else if (v.equals(tvKey7)) {
                if (isH || isB || isA) {
                    setValue("7");
                } else {
                    setAngleFor180("7");
                }
            } else if (v.equals(tvKey8)) {
                if (isH || isB || isA) {
                    setValue("8");
                } else {
                    setAngleFor180("8");
                }
            } else if (v.equals(tvKey9)) {
                if (isH || isB || isA) {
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

            // An emptied field makes the selected parameter unentered again, and any derived value
            // is then cleared, since fewer than three inputs remain.
            if(getValue().length() == 0) {
                if(isH) {
                    valueH = "";
                    isInputH = false;
                } else if(isB) {
                    valueB = "";
                    isInputB = false;
                } else if(isA) {
                    valueA = "";
                    isInputA = false;
                } else if(isAlpha) {
                    valueAlpha = "";
                    isInputAlpha = false;
                }
                if(!isInputH) valueH = "";
                if(!isInputB) valueB = "";
                if(!isInputA) valueA = "";
                if(!isInputAlpha) valueAlpha = "";

            } else {
                // A parameter becomes entered on its first non-empty value, but only while fewer
                // than three are entered.
                if(intputCount() < 3 && getValue().length() > 0) {
                    if(isH) {
                        isInputH = true;
                    } else if(isB) {
                        isInputB = true;
                    } else if(isA) {
                        isInputA = true;
                    } else if(isAlpha) {
                        isInputAlpha = true;
                    }
                }
            }

            // Only entered parameters take the field's text, so a derived value is never
            // overwritten by typing.
            if(isH && isInputH) {
                valueH = getValue();
            } else if(isB && isInputB) {
                valueB = getValue();
            } else if(isA && isInputA) {
                valueA = getValue();
            } else if(isAlpha && isInputAlpha) {
                valueAlpha = getValue();
            }

            calculate();
        }

        displayAllText();
    }

    /**
     * Counts entered parameters, from 0 to 4, and drives the lock and the grey style.
     */
    private int intputCount() {
        int cnt = 0;
        if (isInputH) cnt++;
        if (isInputB) cnt++;
        if (isInputA) cnt++;
        if (isInputAlpha) cnt++;
        return cnt;
    }

    /**
     * Shows each value, or its key when the value is empty; derived values are bold italic, since
     * ITALIC | BOLD_ITALIC equals BOLD_ITALIC, and α gets a degree sign.
     */
    private void displayAllText() {

        if (valueH != null && !"".equals(valueH)) {
            tvH.setText(valueH);
            if (isInputH) {
                tvH.setTypeface(null, android.graphics.Typeface.NORMAL);
            } else {
                tvH.setTypeface(null, android.graphics.Typeface.ITALIC | android.graphics.Typeface.BOLD_ITALIC);
            }
        } else {
            tvH.setText(H);
            tvH.setTypeface(null, android.graphics.Typeface.NORMAL);
        }
        if (valueB != null && !"".equals(valueB)) {
            tvB.setText(valueB);
            if (isInputB) {
                tvB.setTypeface(null, android.graphics.Typeface.NORMAL);
            } else {
                tvB.setTypeface(null, android.graphics.Typeface.ITALIC | android.graphics.Typeface.BOLD_ITALIC);
            }
        } else {
            tvB.setText(B);
            tvB.setTypeface(null, android.graphics.Typeface.NORMAL);
        }
        if (valueA != null && !"".equals(valueA)) {
            tvA.setText(valueA);
            if (isInputA) {
                tvA.setTypeface(null, android.graphics.Typeface.NORMAL);
            } else {
                tvA.setTypeface(null, android.graphics.Typeface.ITALIC | android.graphics.Typeface.BOLD_ITALIC);
            }
        } else {
            tvA.setText(A);
            tvA.setTypeface(null, android.graphics.Typeface.NORMAL);
        }

        if (valueAlpha != null && !"".equals(valueAlpha)) {
            tvAlpha.setText(valueAlpha + "˚");
            if (isInputAlpha) {
                tvAlpha.setTypeface(null, android.graphics.Typeface.NORMAL);
            } else {
                tvAlpha.setTypeface(null, android.graphics.Typeface.ITALIC | android.graphics.Typeface.BOLD_ITALIC);
            }
        } else {
            tvAlpha.setText(ALPHA);
            tvAlpha.setTypeface(null, android.graphics.Typeface.NORMAL);
        }

    }

    /**
     * Stores the four values under the keys read by the preview in onClick and logs them under the
     * tag "CAL".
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
     * Clears the error and results first, then computes from whichever input combination matches;
     * branch order decides when all four flags would be true.
     */
    private void calculate() {
        double h = 0;
        tvError.setVisibility(View.GONE);
        tvResultArea.setText("");
        tvResultPerimeter.setText("");
        // For a=5, b=8, α=30: h = 5·sin 30° = 2.5, area 8·2.5 = 20, perimeter 26; the derived h
        // goes into valueH.
        if (isInputA && isInputB && isInputAlpha) {
            double a = parseDouble(valueA);
            double b = parseDouble(valueB);
            double ag = parseDouble(valueAlpha);
            h = a * Math.sin(ag * Math.PI / 180);
            valueH = df.format(h);
            tvResultArea.setText(getString(R.string.area) + " " + df.format(b * h));
            tvResultPerimeter.setText(getString(R.string.perimeter) + " " + df.format(a * 2 + b * 2));
            setParams(a, b, h, ag);
        } else if (isInputA && isInputH && isInputAlpha) {
            tvError.setText(R.string.msg_diamond_base);
            tvError.setVisibility(View.VISIBLE);
        } else if (isInputB && isInputH && isInputAlpha) {
            // For b=8, h=3, α=30: a = 3 / 0.5 = 6, area 24, perimeter 28.
            double b = parseDouble(valueB);
            h = parseDouble(valueH);
            double ag = parseDouble(valueAlpha);
            // A zero height would make a = 0 / sin(α) = 0, so the side is derived only for a
            // positive height and cleared otherwise; the keypad keeps α between 0 and 180.
            if(h > 0) {
                double a = h / Math.sin(ag * Math.PI / 180);
                valueA = df.format(a);
                tvResultArea.setText(getString(R.string.area) + " " + df.format(b * h));
                tvResultPerimeter.setText(getString(R.string.perimeter) + " " + df.format(a * 2 + b * 2));
                setParams(a, b, h, ag);
            } else {
                valueA = "";
            }
        } else if (isInputA && isInputB && isInputH) {
            double a = parseDouble(valueA);
            double b = parseDouble(valueB);
            h = parseDouble(valueH);
            // The height cannot exceed the slanted side, since h = a·sin(α) and sin(α) <= 1; the
            // stale derived angle is cleared so it is not shown beside the error, or for h = 0.
            if(h > a) {
                tvError.setText(R.string.msg_diamond_height);
                tvError.setVisibility(View.VISIBLE);
                valueAlpha = "";
            } else if(h > 0) {
                // For a=5, b=8, h=4: α = asin(0.8) in degrees = 53.13, area 32, perimeter 26.
                double ag = 180.0 * Math.asin(h / a) / Math.PI;
                valueAlpha = df.format(ag);
                tvResultArea.setText(getString(R.string.area) + " " + df.format(b * h));
                tvResultPerimeter.setText(getString(R.string.perimeter) + " " + df.format(a * 2 + b * 2));
                setParams(a, b, h, ag);
            } else {
                valueAlpha = "";
            }
        }
        // The preview icon is on only when a result is shown, matching the guard that opens
        // PreviewAct.
        if("".equals(tvResultArea.getText().toString())) {
            ivPreview.setImageResource(R.drawable.preview_off);
        } else {
            ivPreview.setImageResource(R.drawable.preview_on);
        }
    }
}
