/*
 * Calculates a cube's surface area and volume from one edge length a entered on the inherited
 * keypad. Tapping the a tag or the a label over the cube picture selects the parameter and
 * restores its stored text into the field. Each key press in onClick edits the field, records
 * valueA and isInputA, calls calculate and then redraws the label through displayAllText.
 * calculate saves a non-zero edge in paramMap and enables the preview icon, and goToPreview passes
 * paramMap as JSON to Preview3DAct.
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

import org.json.JSONObject;

public class CubeAct extends BaseAct implements View.OnClickListener {

    /**
     * Pixel size of the cube picture; only the height-to-width ratio matters, for placing the a
     * label.
     */
    final double IMAGE_WIDTH = 1740;
    final double IMAGE_HEIGHT = 862;
    /**
     * Single parameter key, used as the tag text, the label placeholder and the JSON key.
     */
    final String A = "a";

    DecimalFormat df;
    ParamTagAdapter adapter;
    MenuItem miPreview;

    TextView tvResultArea;
    TextView tvResultVolume;
    TextView tvError;
    TextView tvA;

    /**
     * isA marks a as selected, isInputA marks that it holds typed text, and valueA keeps that text
     * for restoring on tag taps.
     */
    boolean isA;
    boolean isInputA;
    String valueA;

    /**
     * Armed on each tag tap, so that the next key replaces the restored text instead of appending
     * to it.
     */
    boolean isFirtInput; //첫번재 숫자 인지 구별

    /**
     * Holds the last non-zero edge for the preview.
     */
    HashMap<String, Double> paramMap = new HashMap<String, Double>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cube);

        ADHelper.settingAd(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        df = new DecimalFormat("0.###");

        initBaseView(this);

        tvResultArea = findViewById(R.id.tv_result_area);
        tvResultVolume = findViewById(R.id.tv_result_volume);
        tvError = findViewById(R.id.tv_error);
        tvA = findViewById(R.id.tv_a);

        tvA.setOnClickListener(this);

        tagList = new ArrayList<String>();
        tagList.add(A);

        // With one tag, a is always selected from the start.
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
        ADHelper.displayInterstitial(this);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shape2d, menu);

        // calculate and clear-all set this item's icon, so they rely on the menu existing.
        miPreview = menu.findItem(R.id.menu_preview);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_preview:
                goToPreview();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void goToPreview() {
        // Only a shown area opens the preview; the JSON is {"TYPE":"CubeAct","a":<edge>}.
        if(!"".equals(tvResultArea.getText().toString())) {
            try {
                JSONObject json = new JSONObject();
                json.put("TYPE", getClass().getSimpleName());

                for(String key: paramMap.keySet()) {
                    json.put(key, paramMap.get(key));
                }

                Intent intent = new Intent(this, Preview3DAct.class);
                intent.putExtra("JSON_STR", json.toString());
                startActivity(intent);
            } catch (Exception e) {
                Log.e("ERR", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Reapplies the selection, reloads valueA into the field and arms isFirtInput so that typing
     * starts fresh.
     */
    private void selectedTag(int selectPosition) {
        ((ParamTagAdapter) tfTagItem.getAdapter()).selected(selectPosition);
        String selectTag = tagList.get(selectPosition);

        selectTextView(selectTag);

        if(intputCount() == 2) {
            if(!A.equals(selectTag) || isInputA) {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            } else {
                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            }
        }

        if(A.equals(selectTag)) {
            etValue.setText(valueA);
        }

        isFirtInput = true;
    }

    private void initParamViewPosition() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        // For example, a width of 1080 gives 1080 * 862 / 1740 = 535.03, truncated to 535.
        int imageHeight = (int) (((double)size.x * IMAGE_HEIGHT) / IMAGE_WIDTH);

        RelativeLayout.LayoutParams lpR = (RelativeLayout.LayoutParams) tvA.getLayoutParams();
        // Places a at 45% of the width and 85% of the scaled image height, which is 486 by 454 px
        // on a 1080 screen.
        lpR.setMargins((int) ((double) screenWidth * 0.45), (int) ((double) imageHeight * 0.85), 0, 0);
        tvA.setLayoutParams(lpR);
    }

    /**
     * Returns 1 when a holds typed text, otherwise 0.
     */
    private int intputCount() {
        int count = 0;
        if(isInputA) {
            count++;
        }
        return count;
    }

    /**
     * Clears the highlight, then marks a red and selected only when the tag matches.
     */
    private void selectTextView(String selectTag) {
        tvA.setTextColor(Color.parseColor("#000000"));
        isA = false;
        if(A.equals(selectTag)) {
            tvA.setTextColor(Color.parseColor("#ff0000"));
            isA = true;
        }
    }

    @Override
    public void onClick(View v) {
        if(v.equals(tvA)) {
            int selectedPosition = tagList.indexOf(A);
            adapter.selected(selectedPosition);
            selectedTag(selectedPosition);
        } else if(v.equals(tvClearAll)) {
            // Resets the field, valueA, its flag and both results, and turns the preview icon off;
            // the label returns to "a" via displayAllText.
            clearValue();
            valueA = "";
            isInputA = false;
            tvResultArea.setText("");
            tvResultVolume.setText("");
            tvError.setVisibility(View.GONE);
            miPreview.setIcon(R.drawable.preview_off);
        } else {
            // Processes the key unless the count is at least two and a is selected without typed
            // text; otherwise it returns before redrawing the label.
            if(!(intputCount() >= 2) || !(isA && !isInputA)) {
                // Empties the field once after a tag tap, so the first digit starts a new number.
                if(isFirtInput) {
                    etValue.setText("");
                    isFirtInput = false;
                }
                if(v.equals(tvKey0)) {
                    // Digits go to setValue while a is selected; setAngleFor90 handles them only
                    // when it is not.
                    if(isA) {
                        setValue("0");
                    } else {
                        setAngleFor90("0");
                    }
                }
                else if(v.equals(tvKey1)) {
                    if(isA) {
                        setValue("1");
                    } else {
                        setAngleFor90("1");
                    }
                }
                else if(v.equals(tvKey2)) {
                    if(isA) {
                        setValue("2");
                    } else {
                        setAngleFor90("2");
                    }
                }
                else if(v.equals(tvKey3)) {
                    if(isA) {
                        setValue("3");
                    } else {
                        setAngleFor90("3");
                    }
                }
                else if(v.equals(tvKey4)) {
                    if(isA) {
                        setValue("4");
                    } else {
                        setAngleFor90("4");
                    }
                }
                else if(v.equals(tvKey5)) {
                    if(isA) {
                        setValue("5");
                    } else {
                        setAngleFor90("5");
                    }
                }
                else if(v.equals(tvKey6)) {
                    if(isA) {
                        setValue("6");
                    } else {
                        setAngleFor90("6");
                    }
                }
                else if(v.equals(tvKey7)) {
                    if(isA) {
                        setValue("7");
                    } else {
                        setAngleFor90("7");
                    }
                }
                else if(v.equals(tvKey8)) {
                    if(isA) {
                        setValue("8");
                    } else {
                        setAngleFor90("8");
                    }
                }
                else if(v.equals(tvKey9)) {
                    if(isA) {
                        setValue("9");
                    } else {
                        setAngleFor90("9");
                    }
                }
                else if(v.equals(tvKeyBack)) {
                    setValueBack();
                }
                else if(v.equals(tvKeyDot)) {
                    setValue(CH_DOT);
                }
                else if(v.equals(ivClearValue)) {
                    clearValue();
                }

                //clear 체크
                if(getValue().length() == 0) {

                    if(isA) {
                        valueA = "";
                        isInputA = false;
                    }
                    if(!isInputA) {
                        valueA = "";
                    }
                }
                else {
                    // Any non-empty field text marks a as typed while it is selected.
                    if(intputCount() < 2 && getValue().length() > 0) {
                        if(isA) {
                            isInputA = true;
                        }
                    }
                }

                // Stores the current field text as the edge, but only after a has been flagged as
                // typed.
                if(isA && isInputA) {
                    valueA = getValue();
                }

                calculate();
            } else {
                return;
            }
        }
        displayAllText();
    }

    /**
     * Shows valueA, or the letter a when it is empty or null. A value without its input flag is
     * drawn bold italic.
     */
    private void displayAllText() {
        if(valueA == null || "".equals(valueA)) {
            tvA.setText(A);
            tvA.setTypeface(null, Typeface.NORMAL);
        }
        else {
            tvA.setText(valueA);

            if(isInputA) {
                tvA.setTypeface(null, Typeface.NORMAL);
            } else {
                tvA.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }
    }

    /**
     * Keeps exactly one entry, the latest edge.
     */
    private void setParams(double paramA) {
        paramMap.remove(A);
        paramMap.put(A, paramA);

        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

    /**
     * Needs a typed, non-empty, non-zero edge; then area is 6*a^2 and volume is a^3. For example,
     * a=1.5 gives s=2.25, an area of 13.5 and a volume of 3.375. Rounding to three decimals can
     * show zero: a=0.01 gives an area of 0.0006, shown as 0.001, and a volume of 0.000001, shown
     * as 0.
     */
    private void calculate() {
        tvError.setVisibility(View.GONE);
        tvResultArea.setText("");

        if(isInputA && !"".equals(valueA)) {
            double tempA = parseDouble(valueA);

            // A zero edge shows no results and leaves paramMap untouched, so the preview stays
            // off.
            if(tempA == 0) {
                tvResultArea.setText("");
                tvResultVolume.setText("");
            }
            else {
                double s = tempA * tempA;
                tvResultArea.setText(getString(R.string.area) + " " + df.format(6 * s));
                tvResultVolume.setText(getString(R.string.volume) + " " + df.format(s * tempA));

                setParams(tempA);
            }
        } else {
            tvResultArea.setText("");
            tvResultVolume.setText("");
        }

        // The icon follows the area text, the same condition goToPreview checks before opening.
        if("".equals(tvResultArea.getText().toString())) {
            miPreview.setIcon(R.drawable.preview_off);
        } else {
            miPreview.setIcon(R.drawable.preview_on);
        }
    }
}
