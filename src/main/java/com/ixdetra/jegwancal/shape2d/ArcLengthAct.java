/*
 * Runs a screen that relates a circle's radius R, a length a and an arc length b, drawn as labels
 * over a diagram. When R and one of a or b have been typed on a keypad, the other one is computed.
 * Each key press goes through onClick, which updates the typed flags and stored strings. Then
 * calculate derives the missing value and displayAllText redraws the three labels. The isInput
 * flags record which fields the user typed, while isR, isA and isB mark the field currently
 * selected. selectTextView and selectedTag keep the selection in step with the tag row, which
 * offers R and a.
 */
package com.ixdetra.jegwancal.shape2d;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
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

public class ArcLengthAct extends BaseAct implements View.OnClickListener {

    /**
     * Size of the diagram image; only the ratio of the two values is used, to scale the label
     * margins to the screen width.
     */
    final double IMAGE_WIDTH = 1038.0;
    final double IMAGE_HEIGHT = 665.0;

    final String tagR = "R";
    final String tagA = "a";
    final String tagB = "b";

    ParamTagAdapter adapter;
    TextView tvError;
    TextView tvR;
    TextView tvA;
    TextView tvB;

    String valueR;
    String valueA;
    String valueB;

    /**
     * Set whenever a field is selected, so the next key press clears the editor first instead of
     * appending to the shown value.
     */
    boolean isFirtInput;
    /**
     * isInputX marks a field the user typed; isX marks the field currently selected, and
     * selectTextView leaves at most one isX true.
     */
    boolean isInputR;
    boolean isR;
    boolean isInputA;
    boolean isA;
    boolean isInputB;
    boolean isB;
    DecimalFormat df;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arc_length);
        ADHelper.settingAd(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Results keep at most three decimals with trailing zeros dropped, so 1.04720 shows as
        // 1.047.
        df = new DecimalFormat("0.###");

        initBaseView(this);
        tvError = findViewById(R.id.tv_error);
        tvR = findViewById(R.id.tv_r);
        tvA = findViewById(R.id.tv_a);
        tvB = findViewById(R.id.tv_b);
        tvR.setOnClickListener(this);
        tvA.setOnClickListener(this);
        tagList = new ArrayList<String>();
        tagList.add(tagR);
        tagList.add(tagA);

        // Selects R before the adapter exists; adapter.selected(0) below highlights the same first
        // tag.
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

    /**
     * Shows an interstitial through the ad helper before the normal back handling.
     */
    @Override
    public void onBackPressed() {
        ADHelper.displayInterstitial(this);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //respond to menu item selection
        int itemId = item.getItemId();
        // The action bar's up arrow behaves like back, so it also passes through onBackPressed.
        if (android.R.id.home == itemId) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from a tag tap or a label tap; moves the selection, restyles the editor and loads the
     * stored string of the chosen field into it.
     */
    private void selectedTag(int index) {
        ParamTagAdapter paramTagAdapter = (ParamTagAdapter) tfTagItem.getAdapter();
        paramTagAdapter.selected(index);

        String selectedTag = tagList.get(index);
        selectTextView(selectedTag);

        // With two fields typed, the remaining one is a result: it is shown grey italic, while
        // typed ones get the normal style.
        if (inputCount() == 2) {
            if (tagR.equals(selectedTag) && !isInputR || tagA.equals(selectedTag) && !isInputA || tagB.equals(selectedTag) && !isInputB) {
                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            }
        }
        if (tagR.equals(selectedTag)) {
            etValue.setText(valueR);
        } else if (tagA.equals(selectedTag)) {
            etValue.setText(valueA);
        } else if (tagB.equals(selectedTag)) {
            etValue.setText(valueB);
        }
        isFirtInput = true;
    }

    private void initParamViewPosition() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Height of the diagram as drawn at full width; width 1080 gives 1080*665/1038 = 691.9,
        // truncated to 691.
        int height = (int) (width * IMAGE_HEIGHT / IMAGE_WIDTH);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvR.getLayoutParams();
        // Margins are fractions of the drawn diagram, so at 1080x691 the R label sits 414 px down
        // and 594 px from the right.
        layoutParams.setMargins(0, (int) (height * 0.6), (int) (width * 0.55), 0);
        tvR.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) tvA.getLayoutParams();
        layoutParams.setMargins((int) (width * 0.62), (int) (height * 0.37), 0, 0);
        tvA.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) tvB.getLayoutParams();
        layoutParams.setMargins((int) (width * 0.67), (int) (height * 0.04), 0, 0);
        tvB.setLayoutParams(layoutParams);
    }

    /**
     * Counts typed fields; the key handling stops marking new fields once two are typed.
     */
    private int inputCount() {
        int cnt = 0;
        if (isInputA) cnt++;
        if (isInputB) cnt++;
        if (isInputR) cnt++;
        return cnt;
    }

    /**
     * Resets all labels to black and clears every selection flag, then marks only the matching
     * one; an unknown tag leaves nothing selected.
     */
    private void selectTextView(String selectedTag) {
        tvR.setTextColor(Color.parseColor("#000000"));
        tvA.setTextColor(Color.parseColor("#000000"));
        tvB.setTextColor(Color.parseColor("#000000"));

        isB = false;
        isA = false;
        isR = false;
        if (tagR.equals(selectedTag)) {
            tvR.setTextColor(Color.RED);
            isR = true;
        } else if (tagA.equals(selectedTag)) {
            tvA.setTextColor(Color.RED);
            isA = true;
        } else if (tagB.equals(selectedTag)) {
            tvB.setTextColor(Color.RED);
            isB = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(tvA)) {
            int index = tagList.indexOf(tagA);
            adapter.selected(index);
            selectedTag(index);
        } else if (v.equals(tvR)) {
            int index = tagList.indexOf(tagR);
            adapter.selected(index);
            selectedTag(index);
        } else if (v.equals(tvClearAll)) {
            // Clear all resets every value and input flag, so no field counts as typed afterwards,
            // and gives the editor back its normal style.
            clearValue();
            etValue.setTypeface(null, Typeface.NORMAL);
            etValue.setTextColor(Color.parseColor("#555555"));
            valueR = "";
            valueA = "";
            valueB = "";
            isInputR = false;
            isInputA = false;
            isInputB = false;
        } else {

            // two values already entered: a computed value cannot be edited
            if (inputCount() >= 2 && (isA && !isInputA || isB && !isInputB)) {
                return;
            }
            // The first key after a selection replaces the loaded value rather than extending it.
            if (isFirtInput) {
                etValue.setText("");
                isFirtInput = false;
            }
            if (v.equals(tvKey0)) setValue("0");
            else if (v.equals(tvKey1)) setValue("1");
            else if (v.equals(tvKey2)) setValue("2");
            else if (v.equals(tvKey3)) setValue("3");
            else if (v.equals(tvKey4)) setValue("4");
            else if (v.equals(tvKey5)) setValue("5");
            else if (v.equals(tvKey6)) setValue("6");
            else if (v.equals(tvKey7)) setValue("7");
            else if (v.equals(tvKey8)) setValue("8");
            else if (v.equals(tvKey9)) setValue("9");
            else if (v.equals(tvKeyBack)) setValueBack();
            else if (v.equals(tvKeyDot)) setValue(CH_DOT);
            else if (v.equals(ivClearValue)) clearValue();

            // An emptied editor drops the typed flag of the selected field and blanks every
            // untyped field, so no result from the old inputs remains.
            if (getValue().length() == 0) {
                if (isA) {
                    isInputA = false;
                    valueA = "";
                } else if (isB) {
                    isInputB = false;
                    valueB = "";
                } else if (isR) {
                    isInputR = false;
                    valueR = "";
                }

                if (!isInputA) valueA = "";
                if (!isInputB) valueB = "";
                if (!isInputR) valueR = "";
            } else {
                // A field becomes typed only while fewer than two are typed, which keeps the third
                // one a result.
                if (inputCount() < 2 && getValue().length() > 0) {
                    if (isA) isInputA = true;
                    else if (isB) isInputB = true;
                    else if (isR) isInputR = true;
                }
            }

            // Only a typed field stores the editor text; a result field keeps the value calculate
            // writes.
            if (isA && isInputA) valueA = getValue();
            else if (isB && isInputB) valueB = getValue();
            else if (isR && isInputR) valueR = getValue();
            // Recomputes after every key, so the result follows each digit as it is entered.
            calculate();
        }
        // Runs on every click path, including clear all, so the labels match the stored strings.
        displayAllText();
    }

    /**
     * Empty fields show their letter; typed values are plain and computed ones bold italic.
     */
    private void displayAllText() {
        if (valueA == null || "".equals(valueA)) {
            tvA.setText("a");
            tvA.setTypeface(null, Typeface.NORMAL);
        } else {
            tvA.setText(valueA);
            if (isInputA) tvA.setTypeface(null, Typeface.NORMAL);
            else tvA.setTypeface(null, Typeface.BOLD_ITALIC);
        }

        if (valueB == null || "".equals(valueB)) {
            tvB.setText("b");
            tvB.setTypeface(null, Typeface.NORMAL);
        } else {
            tvB.setText(valueB);
            if (isInputB) tvB.setTypeface(null, Typeface.NORMAL);
            else tvB.setTypeface(null, Typeface.BOLD_ITALIC);
        }

        if (valueR == null || "".equals(valueR)) {
            tvR.setText("R");
            tvR.setTypeface(null, Typeface.NORMAL);
        } else {
            tvR.setText(valueR);
            if (isInputR) tvR.setTypeface(null, Typeface.NORMAL);
            else tvR.setTypeface(null, Typeface.BOLD_ITALIC);
        }
    }

    private void calculate() {
        // The error label is hidden first and shown again only if the current inputs have no
        // result.
        tvError.setVisibility(View.GONE);
        if (isInputR && isInputA && !"".equals(valueR) && !"".equals(valueA)) {
            double R = parseDouble(valueR);
            double a = parseDouble(valueA);
            // asin needs a/R at most 1, so an a larger than R is an error. For example, R=2 and
            // a=1 give asin(0.5)=0.5236 and b=1.0472, shown as 1.047.
            if (R >= a) {
                double b = R * Math.asin(a / R);
                valueB = df.format(b);
            } else {
                valueB = "";
                tvError.setVisibility(View.VISIBLE);
            }
        } else if (isInputR && isInputB && !"".equals(valueR) && !"".equals(valueB)) {
            double R = parseDouble(valueR);
            double b = parseDouble(valueB);
            // Central angle in radians; beyond a quarter turn the input is rejected. For example,
            // R=2 and b=2 give angle 1 and a=2*sin(1)=1.683, while b=4 gives 2 > 1.571 and an
            // error.
            double Ø = b / R;
            if (Ø <= Math.PI / 2) {
                double a = R * Math.sin(Ø);
                valueA = df.format(a);
            } else {
                valueA = "";
                tvError.setVisibility(View.VISIBLE);
            }
        } else if (isInputA && isInputB && !"".equals(valueA)) {
            "".equals(valueB);
        }
    }
}
