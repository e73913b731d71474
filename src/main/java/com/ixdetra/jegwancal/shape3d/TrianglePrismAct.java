/*
 * Runs a triangular-prism calculator screen. The user picks side a or height b, either in the tag
 * row or by tapping its label on the figure, then types on the keypad. Each key press stores the
 * typed text for the selected side and recomputes the surface area and the volume. Selection state
 * lives in isA/isB, entry state in isInputA/isInputB and the raw text in valueA/valueB. onClick
 * updates them in that order, then calculate fills the result views and paramMap, and
 * displayAllText refreshes the figure labels. While a result is shown, the preview menu item sends
 * paramMap as JSON to the 3D preview screen.
 */
package com.ixdetra.jegwancal.shape3d;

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
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class TrianglePrismAct extends BaseAct implements View.OnClickListener {

    /**
     * Marks which parameter the keypad currently edits; selectTextView clears both flags before
     * setting at most one of them.
     */
    boolean isA;
    boolean isB;

    // 태그 선택 후 첫 입력이면 기존 값을 지움
    boolean isFirtInput;

    MenuItem miPreview;

    TextView tvError, tvResultArea, tvResultVolume;
    TextView tvA, tvB;

    /**
     * True once the user has typed a non-empty value for that side; cleared when the field is
     * emptied or on clear-all.
     */
    boolean isInputA, isInputB;

    /**
     * Typed text per side, kept as strings and parsed into numbers only inside calculate.
     */
    String valueA, valueB;

    ParamTagAdapter adapter;

    /**
     * Prints at most three decimal places with no trailing zeros, so 8.660254 becomes "8.66".
     */
    DecimalFormat df;

    /**
     * Pixel proportions of the figure image; initParamViewPosition scales the screen width by
     * their ratio to get the image's displayed height.
     */
    final double IMAGE_WIDTH = 1200;
    final double IMAGE_HEIGHT = 700;

    final String PARAM_A = "a";
    final String PARAM_B = "b";
    /**
     * Holds the latest a and b that produced a result, read by goToPreview to build the preview
     * JSON.
     */
    HashMap<String, Double> paramMap = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.triangle_prism);

        ADHelper.settingAd(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        df = new DecimalFormat("0.###");

        initBaseView(this);
        // =========================================================================
        // 기본 View 초기화
        // =========================================================================

        tvResultArea = findViewById(R.id.tv_result_area);
        tvResultVolume = findViewById(R.id.tv_result_volume);
        tvError = findViewById(R.id.tv_error);

        tvA = findViewById(R.id.tv_a);
        tvB = findViewById(R.id.tv_b);

        tvA.setOnClickListener(this);
        tvB.setOnClickListener(this);

        // Tag order fixes positions: 0 is a and 1 is b, and onClick looks these positions up with
        // indexOf.
        tagList = new ArrayList<String>();
        tagList.add(PARAM_A);
        tagList.add(PARAM_B);

        // Starts with a selected, both as the red label and in the tag adapter, so the first key
        // press edits a.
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

        // Places the a and b labels over the figure, scaled to this screen's width.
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
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }else if (id == R.id.menu_preview) {
            goToPreview();
        }

        return super.onOptionsItemSelected(item);
    }

    private void goToPreview() {
        // Opens the preview only while an area result is shown, so values left in paramMap after
        // the inputs are cleared are not sent.
        if (!"".equals(tvResultArea.getText().toString())) {
            try {
                JSONObject json = new JSONObject();
                // TYPE carries the simple class name, followed by one entry per parameter ("a",
                // "b") holding its double value.
                json.put("TYPE", getClass().getSimpleName());

                Set<String> keys = paramMap.keySet();
                for (String key : keys) {
                    json.put(key, paramMap.get(key));
                }

                Intent i = new Intent(this, Preview3DAct.class);
                i.putExtra("JSON_STR", json.toString());
                startActivity(i);
            } catch (Exception e) {
                // A failure while building the JSON or starting the activity is only logged, and
                // the screen stays as it is.
                Log.e("ERR", Log.getStackTraceString(e));
            }
        }
    }

    private void selectedTag(int position) {
        ((ParamTagAdapter) tfTagItem.getAdapter()).selected(position);

        String selectTag = tagList.get(position);
        selectTextView(selectTag);

        if (intputCount() == 3) {
            if (PARAM_A.equals(selectTag) && !isInputA) {
                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            }

            if (PARAM_B.equals(selectTag) && !isInputB) {
                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            }
        }

        // Loads the stored text of the chosen side into the input field.
        if (PARAM_A.equals(selectTag)) {
            etValue.setText(valueA);
            isA = true;
        } else if (PARAM_B.equals(selectTag)) {
            etValue.setText(valueB);
            isB = true;
        }

        // Makes the next keypad press replace the shown value instead of appending to it.
        isFirtInput = true;
    }

    private void initParamViewPosition() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Image height at full screen width. For example, a screen 1080 px wide gives 1080 × 700 /
        // 1200 = 630.
        int firstLineHeight = (int) (size.x * IMAGE_HEIGHT / IMAGE_WIDTH);

        double orgW, orgH;

        double finalW, finalH;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tvA.getLayoutParams();
            // Fractions of the width and of the image height where the a label sits. With the 1080
            // × 630 example, the left margin is 432 and the top margin is (int) 548.1 = 548.
            orgW = 0.4;
            orgH = 0.87;

            finalW = size.x * orgW;
            finalH = firstLineHeight * orgH;
            layoutParams.setMargins((int) finalW, (int) finalH, 0, 0);
            tvA.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams)tvB.getLayoutParams();
            // Same for b: 0.7 × 1080 = 756 and 0.69 × 630 = 434.7, which is truncated to 434.
            orgW = 0.7;
            orgH = 0.69;

            finalW = size.x * orgW;
            finalH = firstLineHeight * orgH;
            layoutParams.setMargins((int) finalW, (int) finalH, 0, 0);
            tvB.setLayoutParams(layoutParams);
    }

    // 입력수
    private int intputCount() {
        // Counts how many of a and b hold entered values, from 0 to 2.
        int count = 0;

        if (isInputA) {
            count += 1;
        }
        if (isInputB) {
            count += 1;
        }

        return count;
    }

    private void selectTextView(String param) {
        // Resets both labels to black and both selection flags before highlighting at most one, so
        // a name matching neither side leaves nothing selected.
        tvA.setTextColor(Color.parseColor("#000000"));
        tvB.setTextColor(Color.parseColor("#000000"));

        isA = false;
        isB = false;

        if (PARAM_A.equals(param)) {
            tvA.setTextColor(Color.RED);
            isA = true;
        }

        if (PARAM_B.equals(param)) {
            tvB.setTextColor(Color.RED);
            isB = true;
        }
    }

    @Override
    public void onClick(View v) {

        if (v.equals(tvA)) {
            // Tapping a label on the figure selects the same tag as tapping it in the tag row.
            int pos = tagList.indexOf(PARAM_A);
            adapter.selected(pos);
            this.selectedTag(pos);
        } else if (v.equals(tvB)) {
            int pos = tagList.indexOf(PARAM_B);
            adapter.selected(pos);
            this.selectedTag(pos);
        } else if (v.equals(tvClearAll)) {
            // Clear-all empties the field, both stored values and flags, and both results, hides
            // the error and turns the preview icon off; calculate is not run.
            clearValue();

            valueA = "";
            isInputA = false;

            valueB = "";
            isInputB = false;

            tvResultArea.setText("");
            tvResultVolume.setText("");

            tvError.setVisibility(View.GONE);

            miPreview.setIcon(R.drawable.preview_off);
        } else {
            // 값 넣을때
            if (intputCount() > 2 && ((isA && !isInputA) || (isB && !isInputB))) {
                return;
            }

            // Right after a tag selection, the first key press empties the field, so the stored
            // value is replaced rather than extended.
            if (isFirtInput) {
                etValue.setText("");
                isFirtInput = false;
            }

            if (v.equals(tvKey0)) {
                // Digits go to setValue while a or b is selected.
                if (isA || isB) {
                    setValue("0");
                } else {
                    setAngleFor90("0");
                }
            } else if (v.equals(tvKey1)) {
                if (isA || isB) {
                    setValue("1");
                } else {
                    setAngleFor90("1");
                }
            } else if (v.equals(tvKey2)) {
                if (isA || isB) {
                    setValue("2");
                } else {
                    setAngleFor90("2");
                }
            } else if (v.equals(tvKey3)) {
                if (isA || isB) {
                    setValue("3");
                } else {
                    setAngleFor90("3");
                }
            } else if (v.equals(tvKey4)) {
                if (isA || isB) {
                    setValue("4");
                } else {
                    setAngleFor90("4");
                }
            } else if (v.equals(tvKey5)) {
                if (isA || isB) {
                    setValue("5");
                } else {
                    setAngleFor90("5");
                }
            } else if (v.equals(tvKey6)) {
                if (isA || isB) {
                    setValue("6");
                } else {
                    setAngleFor90("6");
                }
            } else if (v.equals(tvKey7)) {
                if (isA || isB) {
                    setValue("7");
                } else {
                    setAngleFor90("7");
                }
            } else if (v.equals(tvKey8)) {
                if (isA || isB) {
                    setValue("8");
                } else {
                    setAngleFor90("8");
                }
            } else if (v.equals(tvKey9)) {
                if (isA || isB) {
                    setValue("9");
                } else {
                    setAngleFor90("9");
                }
            } else if (v.equals(tvKeyBack)) {
                setValueBack();
            } else if (v.equals(tvKeyDot)) {
                setValue(CH_DOT);
            } else if (v.equals(ivClearValue)) {
                clearValue();
            }

            // An emptied field drops the selected side's text and its entered flag, so calculate
            // below blanks the results.
            if (getValue().length() == 0) {
                if (isA) {
                    valueA = "";
                    isInputA = false;
                }
                if (!isInputA) {
                    valueA = "";
                }
                if (isB) {
                    valueB = "";
                    isInputB = false;
                }
                if (!isInputB) {
                    valueB = "";
                }
            } else if (intputCount() < 3 && getValue().length() > 0) {
                if (isA) {
                    isInputA = true;
                }
                if (isB) {
                    isInputB = true;
                }
            }

            // Copies the field into the selected side's text only after its entered flag is set,
            // which keeps the value and the flag in step.
            if (isA && isInputA) {
                valueA = getValue();
            }
            if (isB && isInputB) {
                valueB = getValue();
            }

            // Runs after every keypad press, so the results follow the input as it is typed.
            calculate();
        }

        // Runs for label taps and clear-all as well as key presses, so the figure labels reflect
        // the stored values after each of them.
        displayAllText();

    }

    private void displayAllText() {
        // A side with text shows that text and otherwise shows its letter; text without the
        // entered flag is drawn bold italic.
        if (this.valueA != null && !"".equals(valueA)) {
            tvA.setText(this.valueA);
            if (isInputA) {
                tvA.setTypeface(null, Typeface.NORMAL);
            } else {
                tvA.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        } else {
            tvA.setText(PARAM_A);
            tvA.setTypeface(null, Typeface.NORMAL);
        }

        if (this.valueB != null && !"".equals(valueB)) {
            tvB.setText(this.valueB);
            if (isInputB) {
                tvB.setTypeface(null, Typeface.NORMAL);
            } else {
                tvB.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        } else {
            tvB.setText(PARAM_B);
            tvB.setTypeface(null, Typeface.NORMAL);
        }
    }

    private void setParams(double a, double b) {
        // Replaces both entries, so the map holds only the pair from the latest calculation.
        paramMap.remove(PARAM_A);
        paramMap.remove(PARAM_B);
        paramMap.put(PARAM_A, a);
        paramMap.put(PARAM_B, b);
        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

    private void calculate() {
        // Results start blank on each call and are filled only when both sides are entered,
        // non-empty and non-zero.
        tvError.setVisibility(View.GONE);

        tvResultArea.setText("");

        if (!(isInputA && !"".equals(valueA)
                && isInputB && !"".equals(valueB))) {
            // 길이없음
            tvResultArea.setText("");
            tvResultVolume.setText("");

        } else {
            double a = parseDouble(valueA);
            double b = parseDouble(valueB);

            // A zero side leaves both results blank and does not touch paramMap.
            if (a == 0 || b == 0) {
                tvResultArea.setText("");
                tvResultVolume.setText("");
            } else {

                // Area of an equilateral triangle with side a: sin 60° × a² / 2, i.e. √3/4 × a².
                double baseArea = Math.sin(Math.PI / 3) * a * a / 2;

                // Surface area is the two triangular ends plus three a × b rectangles. With a = 2
                // and b = 5, the base is about 1.732, the area 3.464 + 30 = 33.464 and the volume
                // 8.66.
                double area = baseArea + baseArea + a * b * 3;
                double volume = baseArea * b;

                tvResultArea.setText(getString(R.string.area) + " " + df.format(area));
                tvResultVolume.setText(getString(R.string.volume) + " " + df.format(volume));

                // paramMap is updated only here, so it keeps the last valid pair when later input
                // blanks the result.
                setParams(a, b);
            }
        }

        // 이미지 변경
        if ("".equals(tvResultArea.getText().toString())) {
            miPreview.setIcon(R.drawable.preview_off);
        } else {
            miPreview.setIcon(R.drawable.preview_on);
        }
    }

}
