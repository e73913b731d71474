/*
 * Runs a triangle solver screen. The user picks one of six parameters (sides a, b, c and angles α,
 * β, γ) from a tag row or from labels laid over a diagram, then types its value on a keypad. Once
 * three values are entered, calculate() derives the rest, shows the area and stores the solution
 * in paramMap. The isX flags mark the one selected parameter, the isInputX flags mark values the
 * user typed, and the valueX strings hold entered or derived text that displayAllText() draws.
 * Tapping the preview image after a successful solve encodes the sides and angle arcs as JSON and
 * hands them to PreviewAct.
 */
package com.ixdetra.jegwancal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.ixdetra.jegwancal.helper.ADHelper;
import com.ixdetra.jegwancal.preview.Arc;
import com.ixdetra.jegwancal.preview.Geo;
import com.ixdetra.jegwancal.preview.Line;
import com.ixdetra.jegwancal.preview.MathLib;
import com.ixdetra.jegwancal.preview.Point2;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Triangle screen that also handles clicks for its own preview image, its six parameter labels and
 * the keypad views it inherits.
 */
public class Triangle2Act
        extends BaseAct
        implements View.OnClickListener{

    /**
     * Preview button; calculate() switches its image between preview_on and preview_off depending
     * on whether an area was produced.
     */
    ImageView ivPreview;

    /**
     * Tag adapter for the parameter row; onClick also calls selected() on it so that label taps
     * and tag taps highlight the same entry.
     */
    ParamTagAdapter adapter;

    // Height / Width
    final double IMAGE_WIDTH = 1074;
    /**
     * Together with IMAGE_WIDTH this is the diagram's aspect ratio, used to turn the screen width
     * into the image height when placing the labels.
     */
    final double IMAGE_HEIGHT = 728;

    /**
     * These keys are the same strings used in tagList and paramMap, so tagList.indexOf(C) and
     * paramMap lookups line up with them.
     */
    final String C = "c";
    final String B = "b";
    final String A = "a";
    final String ALPHA = "α";
    final String BETA = "β";
    final String GAMMA = "γ";

    TextView tvC;
    TextView tvGamma,
            tvB,
            tvA,
            tvResultArea,
            tvError,
            tvAlpha,
            tvBeta;

    /**
     * Selection flags for the sides; selectTextView clears all six selection flags before setting
     * one, so at most one parameter is selected at a time.
     */
    boolean isC;
    boolean isB;
    boolean isA;


    /**
     * Text for each side, either typed or derived by calculate(); "" means no value, and null is
     * possible before the first assignment, which is why displayAllText checks both.
     */
    String valueC;
    String valueB;
    String valueA;

    /**
     * Formats numbers with at most three decimals and no trailing zeros; for example 1.7320508
     * becomes "1.732" and 2.0 becomes "2".
     */
    DecimalFormat df;

    /**
     * True only for values the user typed. onClick sets one only while fewer than three are set,
     * so the count stays at three or below.
     */
    boolean isInputC;
    boolean isInputB;
    boolean isInputA;
    boolean isInputAlpha;
    boolean isInputBeta;
    boolean isInputGamma;
    /**
     * Set by a tag tap, so the next key press first empties the entry and replaces the shown value
     * instead of appending to it.
     */
    boolean isFirtInput;
    boolean isBeta;
    boolean isGamma;
    boolean isAlpha;

    /**
     * Angles in degrees as plain text; the "˚" sign is added only when displayAllText puts them on
     * the labels.
     */
    String valueAlpha;
    String valueBeta;
    String valueGamma;

    /**
     * Last solved triangle keyed by a, b, c, α, β, γ; the preview reads all six, and setParams is
     * the only writer.
     */
    HashMap<String, Double> paramMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.triangle2);

        ADHelper.settingAd(this);

        ADHelper.loadAdmobInterstitialAd(this);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        // The action bar is set up and then hidden, so navigation back goes through onBackPressed.
        actionBar.hide();

        df = new DecimalFormat("0.###");

        initBaseView(this);

        tvResultArea = findViewById(R.id.tv_result_area);
        ivPreview = findViewById(R.id.iv_preview);
        ivPreview.setOnClickListener(this);
        tvError = findViewById(R.id.tv_error);

        tvC = findViewById(R.id.tv_c);
        tvB = findViewById(R.id.tv_b);
        tvA = findViewById(R.id.tv_a);
        tvAlpha = findViewById(R.id.tv_alpha);
        tvBeta = findViewById(R.id.tv_beta);
        tvGamma = findViewById(R.id.tv_gamma);

        tvC.setOnClickListener(this);
        tvB.setOnClickListener(this);
        tvA.setOnClickListener(this);
        tvAlpha.setOnClickListener(this);
        tvBeta.setOnClickListener(this);
        tvGamma.setOnClickListener(this);

        // The order fixes tag positions 0 to 5; onClick finds a label's position again with
        // indexOf, so these strings must match the key constants.
        tagList = new ArrayList<>();
        tagList.add("a");
        tagList.add("b");
        tagList.add("c");
        tagList.add("α");
        tagList.add("β");
        tagList.add("γ");
        // Starts with side a selected; this runs after the six labels are looked up because
        // selectTextView recolors them.
        selectTextView(tagList.get(0));
        adapter = new ParamTagAdapter(this, tagList);
        adapter.selected(0);
        tfTagItem = findViewById(R.id.tf_item);
        tfTagItem.setAdapter(adapter);
        tfTagItem.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // Selecting a tag highlights its label and loads that parameter's stored text into
                // the entry.
                selectedTag(position);

                isFirtInput = true;

                return false;
            }
        });

        // Runs last so the labels already exist when their margins are adjusted.
        initParamViewPosition();

    }

    @Override
    public void onBackPressed() {

        // Asks ADHelper to show the interstitial requested in onCreate before the activity is
        // closed.
        ADHelper.displayInterstitial(this);

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:  // back button of actionbar

                // The action bar's up button closes the screen the same way the system back key
                // does.
                onBackPressed();
                break;

            default:
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes the tag at index the current parameter. It moves the adapter highlight and the red
     * label, restyles the entry when three inputs exist, and puts the stored value in the entry
     * for editing.
     */
    private void selectedTag(int index) {

        ParamTagAdapter adapter = (ParamTagAdapter) tfTagItem.getAdapter();
        adapter.selected(index);

        String param = tagList.get(index);

        selectTextView(param);


        // Styling changes only once three values are entered. In that state a derived parameter is
        // shown in grey italics, because onClick will ignore key presses for it, while a typed one
        // stays dark and normal.
        if (intputCount() == 3) {

            if (    (C.equals(param) && isInputC == false) ||
                    (B.equals(param) && isInputB == false ) ||
                    (A.equals(param) && isInputA == false)
                    ||
                    (ALPHA.equals(param) && isInputAlpha == false) ||
                    (BETA.equals(param) && isInputBeta == false) ||
                    (GAMMA.equals(param) && isInputGamma == false)
                    ) {
                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            }
        }

        // The entry gets the parameter's stored text, which can be derived, empty or null.
        if (C.equals(param)) {
            etValue.setText(valueC);
        } else if (B.equals(param)) {
            etValue.setText(valueB);
        }else if (A.equals(param)) {
            etValue.setText(valueA);
        } else if (ALPHA.equals(param)) {
            etValue.setText(valueAlpha);
        } else if (BETA.equals(param)) {
            etValue.setText(valueBeta);
        } else if (GAMMA.equals(param)) {
            etValue.setText(valueGamma);
        }

    }

    /**
     * Places each label over the diagram using fractions of the image size. With a screen width of
     * 1080 the height is (int)(1080 × 728 / 1074) = 732, so label c gets a left margin of
     * (int)(1080 × 0.23) = 248 and a top margin of (int)(732 × 0.37) = 270.
     */
    private void initParamViewPosition() {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x; // width
        int height = (int) (width * IMAGE_HEIGHT / IMAGE_WIDTH);

        RelativeLayout.LayoutParams paramsC =
                (RelativeLayout.LayoutParams) tvC.getLayoutParams();
        paramsC.setMargins((int)(width * 0.23), (int)(height * 0.37), 0, 0);
        tvC.setLayoutParams(paramsC);

        RelativeLayout.LayoutParams paramsB =
                (RelativeLayout.LayoutParams) tvB.getLayoutParams();
        paramsB.setMargins((int)(width * 0.69), (int)(height * 0.37), 0, 0);
        tvB.setLayoutParams(paramsB);


        RelativeLayout.LayoutParams paramsA =
                (RelativeLayout.LayoutParams) tvA.getLayoutParams();
        paramsA.setMargins((int)(width * 0.45), (int)(height * 0.86), 0, 0);
        tvA.setLayoutParams(paramsA);

        RelativeLayout.LayoutParams paramsAlpha =
                (RelativeLayout.LayoutParams) tvAlpha.getLayoutParams();
        paramsAlpha.setMargins((int)(width * 0.46), (int)(height * 0.18), 0, 0);
        tvAlpha.setLayoutParams(paramsAlpha);

        RelativeLayout.LayoutParams paramsBeta =
                (RelativeLayout.LayoutParams) tvBeta.getLayoutParams();
        paramsBeta.setMargins((int)(width * 0.25), (int)(height * 0.70), 0, 0);
        tvBeta.setLayoutParams(paramsBeta);

        RelativeLayout.LayoutParams paramsGamma =
                (RelativeLayout.LayoutParams) tvGamma.getLayoutParams();
        // γ is positioned with a right margin of 28% of the width instead of a left margin, unlike
        // the other five labels.
        paramsGamma.setMargins(0, (int)(height * 0.70), (int)(width * 0.28), 0);
        tvGamma.setLayoutParams(paramsGamma);

    }

    /**
     * Counts how many of the six parameters the user typed. Three is the limit at which further
     * input is refused and the entry styling in selectedTag takes effect.
     */
    private int intputCount() {

        int result = 0;
        if (isInputC) result++;
        if (isInputB) result++;
        if (isInputA) result++;
        if (isInputAlpha) result++;
        if (isInputBeta) result++;
        if (isInputGamma) result++;

        return result;
    }

    /**
     * Counts typed angles. Once two are present, onClick refuses typing into the third, because
     * calculate() derives it from 180 minus the other two.
     */
    private int intputAngleCount() {

        int result = 0;
        if (isInputAlpha) result++;
        if (isInputBeta) result++;
        if (isInputGamma) result++;

        return result;
    }

    /**
     * Resets all six labels to black and all selection flags to false, then marks only the one
     * matching param. An unknown string leaves nothing selected.
     */
    private void selectTextView(String param) {

        tvC.setTextColor(Color.parseColor("#000000"));
        tvB.setTextColor(Color.parseColor("#000000"));
        tvA.setTextColor(Color.parseColor("#000000"));
        tvAlpha.setTextColor(Color.parseColor("#000000"));
        tvBeta.setTextColor(Color.parseColor("#000000"));
        tvGamma.setTextColor(Color.parseColor("#000000"));

        isGamma = false;
        isBeta = false;
        isAlpha = false;

        isA = false;
        isB = false;
        isC = false;

        if ( C.equals(param) ) {
            tvC.setTextColor(Color.RED);
            isC = true;
        } else if ( B.equals(param) ) {
            tvB.setTextColor(Color.RED);
            isB = true;
        } else if (A.equals(param)) {
            tvA.setTextColor(Color.RED);
            isA = true;
        } else if (ALPHA.equals(param)) {
            tvAlpha.setTextColor(Color.RED);
            isAlpha = true;
        } else if (BETA.equals(param)) {
            tvBeta.setTextColor(Color.RED);
            isBeta = true;
        } else if (GAMMA.equals(param)) {
            tvGamma.setTextColor(Color.RED);
            isGamma = true;
        }
    }

    /**
     * Routes every tap. The preview image opens the preview, labels select a parameter, clear-all
     * resets everything, and any other view is treated as a key for the selected parameter,
     * followed by recalculation. Every branch except an ignored key press ends in displayAllText.
     */
    @Override
    public void onClick(View v) {

        if (v.equals(ivPreview)) {
            // Preview

            if (!"".equals(tvResultArea.getText().toString())) {

                JSONArray jsonArray = new JSONArray();
                // The diagram puts angle β at the origin, side a along the x axis to (a, 0), and
                // the apex at distance c from the origin at angle β. With a=3, c=5 and β≈53.13°
                // the apex is at about (3, 4), which makes the third side b = 4.
                Point2 pLeftBottom = new Point2(0, 0);
                Point2 pRightBottom = new Point2((float) paramMap.get("a").doubleValue(), 0);
                Point2 pTop = new Point2(
                        (float) (paramMap.get("c").doubleValue() * Math.cos(paramMap.get("β").doubleValue() * (Math.PI / 180))),
                        (float) (paramMap.get("c").doubleValue() * Math.sin(paramMap.get("β").doubleValue() * (Math.PI / 180))));

                // The three sides in order: origin to (a,0) labelled a, (a,0) to apex labelled b,
                // and apex back to origin labelled c.
                Line leftLine = new Line(pLeftBottom, pRightBottom, Geo.SIDE_BOTH, df.format(paramMap.get("a")));
                Line rightLine = new Line(pRightBottom, pTop, Geo.SIDE_BOTH, df.format(paramMap.get("b")));
                Line bottomLine = new Line(pTop, pLeftBottom, Geo.SIDE_BOTH, df.format(paramMap.get("c")));

                jsonArray.put(leftLine.genJSONObject());
                jsonArray.put(rightLine.genJSONObject());
                jsonArray.put(bottomLine.genJSONObject());

                // One tenth of the shortest side is used as the radius of every angle arc and as
                // half the size of its bounding square. With sides 3, 4 and 5 that gives 0.3.
                float min = (float) paramMap.get("a").doubleValue();
                if (min > (float) paramMap.get("b").doubleValue()) min = (float) paramMap.get("b").doubleValue();
                if (min > (float) paramMap.get("c").doubleValue()) min = (float) paramMap.get("c").doubleValue();
                min = min / 10;


                // The α arc is centred on the apex, starts along the direction that MathLib.angle
                // gives toward the origin (converted from radians to degrees), and sweeps α
                // degrees.
                Point2 ltArc = new Point2( pTop.getX() - min, pTop.getY() + min );
                Point2 brArc = new Point2( pTop.getX() + min, pTop.getY() - min );
                float startAngleLt = (float) (MathLib.angle(pTop, pLeftBottom) * (180 / Math.PI));
                float sweepAngleLt = (float) paramMap.get("α").doubleValue();
                Arc arcA = new Arc(ltArc, brArc, pTop, startAngleLt, sweepAngleLt, min, Geo.SIDE_OS, df.format(paramMap.get("α")) + "˚");
                jsonArray.put(arcA.genJSONObject());

                // The β arc is centred on the origin and starts along the bottom side toward (a,
                // 0).
                Point2 ltArc2 = new Point2( pLeftBottom.getX() - min, pLeftBottom.getY() + min );
                Point2 brArc2 = new Point2( pLeftBottom.getX() + min, pLeftBottom.getY() - min );
                float startAngleRt = (float) (MathLib.angle(pLeftBottom, pRightBottom) * (180 / Math.PI));
                float sweepAngleRt = (float) paramMap.get("β").doubleValue();
                Arc arcB = new Arc(ltArc2, brArc2, pLeftBottom, startAngleRt, sweepAngleRt, min, Geo.SIDE_OS, df.format(paramMap.get("β")) + "˚");
                jsonArray.put(arcB.genJSONObject());

                // The γ arc is centred on (a, 0) and starts toward the apex.
                Point2 ltArc3 = new Point2( pRightBottom.getX() - min, pRightBottom.getY() + min );
                Point2 brArc3 = new Point2( pRightBottom.getX() + min, pRightBottom.getY() - min );
                float startAngleBt = (float) (MathLib.angle(pRightBottom, pTop) * (180 / Math.PI));
                float sweepAngleBt = (float) paramMap.get("γ").doubleValue();
                Arc arcC = new Arc(ltArc3, brArc3, pRightBottom, startAngleBt, sweepAngleBt, min, Geo.SIDE_OS, df.format(paramMap.get("γ")) + "˚");
                jsonArray.put(arcC.genJSONObject());

                Intent intent = new Intent(this, PreviewAct.class);
                intent.putExtra("JSON_STR", jsonArray.toString());
                startActivity(intent);
            }

        } else if (v.equals(tvA)) {
            // Label taps behave like tapping the matching tag. Unlike a tag tap they do not set
            // isFirtInput, so the next key appends to the loaded value.
            int i = tagList.indexOf(A);
            adapter.selected(i);
            selectedTag(i);
        } else if (v.equals(tvB)) {
            int i = tagList.indexOf(B);
            adapter.selected(i);
            selectedTag(i);
        } else if (v.equals(tvC)) {
            int i = tagList.indexOf(C);
            adapter.selected(i);
            selectedTag(i);
        } else if (v.equals(tvAlpha)) {
            int i = tagList.indexOf(ALPHA);
            adapter.selected(i);
            selectedTag(i);
        } else if (v.equals(tvBeta)) {
            int i = tagList.indexOf(BETA);
            adapter.selected(i);
            selectedTag(i);
        } else if (v.equals(tvGamma)) {
            int i = tagList.indexOf(GAMMA);
            adapter.selected(i);
            selectedTag(i);
        }else if (v.equals(tvClearAll)) {
            // Clear-all empties the entry, every value and every input flag, so the next three
            // typed parameters start a new triangle.
            clearValue();

            valueC = "";
            valueB = "";
            valueA = "";
            valueAlpha = "";
            valueBeta = "";
            valueGamma = "";

            isInputC = false;
            isInputB = false;
            isInputA = false;
            isInputAlpha = false;
            isInputBeta = false;
            isInputGamma = false;


            tvResultArea.setText("");
            ivPreview.setImageResource(R.drawable.preview_off);

            tvError.setVisibility(View.GONE);
        } else {

            // With three typed values, keys are accepted only for a parameter the user typed.
            // Derived ones cannot be edited until an input is emptied, and returning here skips
            // calculate() and displayAllText.
            if (intputCount() >= 3) {

                if (isC && isInputC == false) return;
                if (isB && isInputB == false) return;
                if (isA && isInputA == false) return;
                if (isAlpha && isInputAlpha == false ) return;
                if (isBeta && isInputBeta == false ) return;
                if (isGamma && isInputGamma == false ) return;
            } else if (intputAngleCount() >= 2 ){
                if (isAlpha && isInputAlpha == false ) return;
                if (isBeta && isInputBeta == false ) return;
                if (isGamma && isInputGamma == false ) return;
            }

            // The first key after a tag tap clears the entry so the typed digit replaces the old
            // value.
            if (isFirtInput) {
                etValue.setText("");
                isFirtInput = false;
            }

            // Each digit key goes to setValue for a side and to setAngleFor180 for an angle; the
            // other nine digit branches follow the same pattern.
            if (v.equals(tvKey0)) {
                if (isC || isB || isA) {
                    setValue("0");
                } else {
                    setAngleFor180("0");
                }
            } else if (v.equals(tvKey1)) {
                if (isC || isB || isA) {
                    setValue("1");
                } else {
                    setAngleFor180("1");
                }

            } else if (v.equals(tvKey2)) {
                if (isC || isB || isA) {
                    setValue("2");
                } else {
                    setAngleFor180("2");
                }
            } else if (v.equals(tvKey3)) {
                if (isC || isB || isA) {
                    setValue("3");
                } else {
                    setAngleFor180("3");
                }
            } else if (v.equals(tvKey4)) {
                if (isC || isB || isA) {
                    setValue("4");
                } else {
                    setAngleFor180("4");
                }
            } else if (v.equals(tvKey5)) {
                if (isC || isB || isA) {
                    setValue("5");
                } else {
                    setAngleFor180("5");
                }
            } else if (v.equals(tvKey6)) {
                if (isC || isB || isA) {
                    setValue("6");
                } else {
                    setAngleFor180("6");
                }
            } else if (v.equals(tvKey7)) {
                if (isC || isB || isA) {
                    setValue("7");
                } else {
                    setAngleFor180("7");
                }
            } else if (v.equals(tvKey8)) {
                if (isC || isB || isA) {
                    setValue("8");
                } else {
                    setAngleFor180("8");
                }
            } else if (v.equals(tvKey9)) {
                if (isC || isB || isA) {
                    setValue("9");
                } else {
                    setAngleFor180("9");
                }
            } else if (v.equals(tvKeyBack)) {
                setValueBack();
            } else if (v.equals(tvKeyDot)) {
                // The decimal point always goes through setValue, whether a side or an angle is
                // selected.
                setValue(CH_DOT);
            } else if (v.equals(ivClearValue)) {
                clearValue();
            }


            // An emptied entry drops the selected parameter as an input. After that every value
            // that is not a typed input is blanked, so results derived from the old set do not
            // stay on screen.
            if (getValue().length() == 0) {
                if (isC) {
                    valueC = "";
                    isInputC = false;
                } else if (isB) {
                    valueB = "";
                    isInputB = false;
                } else if (isA) {
                    valueA = "";
                    isInputA = false;
                } else if (isAlpha) {
                    valueAlpha = "";
                    isInputAlpha = false;
                } else if (isBeta) {
                    valueBeta = "";
                    isInputBeta = false;
                } else if (isGamma) {
                    valueGamma = "";
                    isInputGamma = false;
                }

                if (!isInputC) {
                    valueC = "";
                }
                if (!isInputB) {
                    valueB = "";
                }
                if (!isInputA) {
                    valueA = "";
                }
                if (!isInputAlpha) {
                    valueAlpha = "";
                }
                if (!isInputBeta) {
                    valueBeta = "";
                }
                if (!isInputGamma) {
                    valueGamma = "";
                }

            } else if (intputCount() < 3 && getValue().length() > 0) {

                // A non-empty entry becomes an input only while fewer than three exist. Otherwise
                // it is either already an input or the key was refused above.
                if (isC) {
                    isInputC = true;
                } else if (isB) {
                    isInputB = true;
                } else if (isA) {
                    isInputA = true;
                } else if (isAlpha) {
                    isInputAlpha = true;
                } else if (isBeta) {
                    isInputBeta = true;
                } else if (isGamma) {
                    isInputGamma = true;
                }
            }

            // Copies the entry into the selected value only if that parameter is a typed input, so
            // derived values are overwritten only by calculate().
            if (isC && isInputC) {
                valueC = getValue();
            } else if (isB && isInputB) {
                valueB = getValue();
            } else if (isA && isInputA) {
                valueA = getValue();
            } else if (isAlpha && isInputAlpha) {
                valueAlpha = getValue();
            } else if (isBeta && isInputBeta) {
                valueBeta = getValue();
            } else if (isGamma && isInputGamma) {
                valueGamma = getValue();
            }

            // Recomputes after every accepted key, including keys that leave fewer than three
            // inputs, in which case calculate() only clears the area and the error.
            calculate();

        }

        // Redraws all six labels from the value fields so typed and derived values are shown with
        // their own styles.
        displayAllText();

    }

    /**
     * Shows each parameter's value, or its letter when the value is null or "". Typed values are
     * drawn normal and derived ones bold italic, so the user can tell inputs from results.
     */
    private void displayAllText() {

        if (valueC != null && !"".equals(valueC)) {
            tvC.setText(valueC);
            if (isInputC)
                tvC.setTypeface(null, Typeface.NORMAL);
            else
                tvC.setTypeface(null, Typeface.BOLD_ITALIC);
        } else {
            tvC.setText(C);
            tvC.setTypeface(null, Typeface.NORMAL);
        }

        if (valueB != null && !"".equals(valueB)) {
            tvB.setText(valueB);
            if (isInputB) tvB.setTypeface(null, Typeface.NORMAL);
            else tvB.setTypeface(null, Typeface.BOLD_ITALIC);
        } else {
            tvB.setText(B);
            tvB.setTypeface(null, Typeface.NORMAL);
        }

        if (valueA != null && !"".equals(valueA)) {
            tvA.setText(valueA);
            if (isInputA) tvA.setTypeface(null, Typeface.NORMAL);
            else tvA.setTypeface(null, Typeface.BOLD_ITALIC);
        } else {
            tvA.setText(A);
            tvA.setTypeface(null, Typeface.NORMAL);
        }


        if (valueAlpha != null && !"".equals(valueAlpha)) {
            // Angles get the degree sign only on the label; the stored text stays a plain number
            // so it can be parsed again.
            tvAlpha.setText(valueAlpha + "˚");
            if (isInputAlpha) tvAlpha.setTypeface(null, Typeface.NORMAL);
            else tvAlpha.setTypeface(null, Typeface.BOLD_ITALIC);
        } else {
            tvAlpha.setText(ALPHA);
            tvAlpha.setTypeface(null, Typeface.NORMAL);
        }

        if (valueBeta != null && !"".equals(valueBeta)) {
            tvBeta.setText(valueBeta + "˚");
            if (isInputBeta) tvBeta.setTypeface(null, Typeface.NORMAL);
            else tvBeta.setTypeface(null, Typeface.BOLD_ITALIC);
        } else {
            tvBeta.setText(BETA);
            tvBeta.setTypeface(null, Typeface.NORMAL);
        }

        if (valueGamma != null && !"".equals(valueGamma)) {
            tvGamma.setText(valueGamma + "˚");
            if (isInputGamma) tvGamma.setTypeface(null, Typeface.NORMAL);
            else tvGamma.setTypeface(null, Typeface.BOLD_ITALIC);
        } else {
            tvGamma.setText(GAMMA);
            tvGamma.setTypeface(null, Typeface.NORMAL);
        }


    }

    /**
     * Solves the remaining sides by the law of sines from the one typed side. Callers arrive with
     * two typed angles and one side, so exactly one of the three branches applies. For α=30, β=60,
     * γ=90 and a=1 it gives b = sin60/sin30 ≈ 1.732 and c = sin90/sin30 = 2.
     */
    private void calTwoAngleOneLength(double alpha, double beta, double gamma) {

        double a, b, c;
        a = 0;
        b = 0;
        c = 0;

        if (isInputA) {

            a = parseDouble(valueA);
            b = a * Math.sin(beta * Math.PI / 180) / Math.sin(alpha * Math.PI / 180);
            c = a * Math.sin(gamma * Math.PI / 180) / Math.sin(alpha * Math.PI / 180);

        } else if (isInputB) {

            b = parseDouble(valueB);
            a = b * Math.sin(alpha * Math.PI / 180) / Math.sin(beta * Math.PI / 180);
            c = b * Math.sin(gamma * Math.PI / 180) / Math.sin(beta*Math.PI / 180);

        } else if (isInputC) {

            c = parseDouble(valueC);
            a = c * Math.sin(alpha * Math.PI / 180) / Math.sin(gamma * Math.PI / 180);
            b = c * Math.sin(beta * Math.PI / 180) / Math.sin(gamma * Math.PI / 180);

        }

        // All six values are rewritten in df format, typed ones included, so the labels show
        // numbers in a uniform form.
        valueA = df.format(a);
        valueB = df.format(b);
        valueC = df.format(c);

        valueAlpha = df.format(alpha);
        valueBeta = df.format(beta);
        valueGamma = df.format(gamma);

        // The area uses sides a and c with the angle β between them at the origin vertex of the
        // diagram.
        calArea(c, a, beta);

        setParams(a, b, c, alpha, beta, gamma);

    }

    /**
     * Half the product of two sides times the sine of the angle between them. The third argument
     * is in degrees and is converted inside. With sides 5 and 3 and an angle of 90°, the area is 3
     * × (5 × 1) / 2 = 7.5.
     */
    private void calArea(double a, double b, double radian) {

        double area = b * (a * Math.sin(radian * Math.PI / 180)) / 2;

        tvResultArea.setText(getString(R.string.area) + " " + df.format(area));
    }

    /**
     * Stores one full solution for the preview. Every call puts all six keys, so the preview never
     * mixes values from two different solves.
     */
    private void setParams(double a, double b, double c, double alpha, double beta, double gamma) {

        paramMap.remove("b");
        paramMap.remove("a");
        paramMap.remove("c");
        paramMap.remove("α");
        paramMap.remove("β");

        paramMap.put("a", a);
        paramMap.put("b", b);
        paramMap.put("c", c);
        paramMap.put("α", alpha);
        paramMap.put("β", beta);
        paramMap.put("γ", gamma);

        // Debug logging of the stored solution under the CAL tag.
        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());

    }

    /**
     * Picks the first case that matches the typed parameters: three sides, two angles and a side,
     * two sides with the angle between them, or two sides with an angle outside them. It fills the
     * derived value fields, area and paramMap, or shows an error.
     */
    private void calculate() {

        // Error and area are cleared first, so an empty area text after this method means no
        // solution. The preview icon check at the end relies on that.
        tvError.setVisibility(View.GONE);
        tvResultArea.setText("");

        // Three typed sides: the angles come from the law of cosines.
        if (isInputA && isInputB && isInputC &&
                !"".equals(valueA) && !"".equals(valueB) &&!"".equals(valueC) ) {

            double a, b, c, alpha, beta, gamma;
            a = parseDouble(valueA);
            b = parseDouble(valueB);
            c = parseDouble(valueC);

            // A side as long as or longer than the other two together cannot close a triangle. For
            // example 1, 2 and 3 is rejected since 3 ≥ 1 + 2; the angles are blanked and no area
            // is set.
            if ( a >= (b+c) || b >= (a+c) || c>= (a+b)) {
                valueAlpha = "";
                valueBeta = "";
                valueGamma = "";
                tvError.setText(getString(R.string.msg_length_less_two));
                tvError.setVisibility(View.VISIBLE);
            } else {

                // Law of cosines per angle, in degrees. For sides 3, 4 and 5, α = acos(32/40) ≈
                // 36.87, β = acos(18/30) ≈ 53.13 and γ = acos(0) = 90.
                alpha = Math.acos((b*b + c*c - a*a) / (2*b*c) ) * 180 / Math.PI;
                beta = Math.acos((a*a + c*c - b*b) / (2*a*c) ) * 180 / Math.PI;
                gamma = Math.acos((a*a + b*b - c*c) / (2*a*b) ) * 180 / Math.PI;

                valueAlpha = df.format(alpha);
                valueBeta = df.format(beta);
                valueGamma = df.format(gamma);

                // With 3, 4 and 5 this gives 3 × (5 × 0.8) / 2 = 6.
                calArea(c, a, beta);

                setParams(a, b, c, alpha, beta, gamma);
            }


        }  else if (isInputAlpha && isInputBeta && (isInputA || isInputB || isInputC)
                && !"".equals(valueAlpha) && !"".equals(valueBeta)
                &&
                ( !"".equals(valueA) || !"".equals(valueB) || !"".equals(valueC) )
                ) {

            // Two typed angles α and β plus one typed side: γ is what is left of 180, then
            // calTwoAngleOneLength finds the sides.
            double alpha = parseDouble(valueAlpha);
            double beta =  parseDouble(valueBeta);

            // A sum of 180 or more leaves no third angle, so it is rejected.
            if (alpha + beta >= 180) {
                // On the error path, the missing angle and any side that was not typed are
                // blanked, so no partial results from an earlier solve remain.
                valueGamma = "";
                if (!isInputA) valueA = "";
                if (!isInputB) valueB = "";
                if (!isInputC) valueC = "";
                tvError.setText(getString(R.string.msg_sum_two_angle));
                tvError.setVisibility(View.VISIBLE);
            } else {

                // For example α=50 and β=60 give γ=70.
                double gamma = 180 - alpha - beta;
                calTwoAngleOneLength(alpha, beta, gamma);
            }


        } else if (isInputAlpha && isInputGamma && (isInputA || isInputB || isInputC)
                && !"".equals(valueAlpha) && !"".equals(valueGamma) &&
                ( !"".equals(valueA) || !"".equals(valueB) || !"".equals(valueC) )
                ) {

            // Same as the α/β case, with β derived from α and γ.
            double alpha = parseDouble(valueAlpha);
            double gamma =  parseDouble(valueGamma);

            if (alpha + gamma >= 180) {
                valueBeta = "";
                if (!isInputA) valueA = "";
                if (!isInputB) valueB = "";
                if (!isInputC) valueC = "";
                tvError.setText(getString(R.string.msg_sum_two_angle));
                tvError.setVisibility(View.VISIBLE);
            } else {

                double beta = 180 - alpha - gamma;
                calTwoAngleOneLength(alpha, beta, gamma);
            }


        } else if (isInputBeta && isInputGamma && (isInputA || isInputB || isInputC)
                &&
                !"".equals(valueBeta) && !"".equals(valueGamma) &&
                ( !"".equals(valueA) || !"".equals(valueB) || !"".equals(valueC) )
                ) {

            // Same again, with α derived from β and γ.
            double beta = parseDouble(valueBeta);
            double gamma =  parseDouble(valueGamma);

            if (beta + gamma >= 180) {
                valueAlpha = "";
                if (!isInputA) valueA = "";
                if (!isInputB) valueB = "";
                if (!isInputC) valueC = "";
                tvError.setText(getString(R.string.msg_sum_two_angle));
                tvError.setVisibility(View.VISIBLE);
            } else {

                double alpha = 180 - beta - gamma;
                calTwoAngleOneLength(alpha, beta, gamma);
            }


        } else if (isInputGamma && isInputA && isInputB
                &&
                !"".equals(valueGamma) && !"".equals(valueA) &&!"".equals(valueB)
                ) {

            // Sides a and b with γ, the angle between them: side c follows from the law of
            // cosines, written as in the comment below, and then α and β from the cosine rule as
            // well.
            double a = parseDouble(valueA);
            double b = parseDouble(valueB);
            double gamma = parseDouble(valueGamma);

            // c^2 = (b * sin gamma)^2 + (a - b * cos gamma)^2
            double c = Math.sqrt((b * (Math.sin(gamma * Math.PI / 180))) * (b * (Math.sin(gamma * Math.PI / 180))) + (a - (b * Math.cos(gamma * Math.PI / 180))) * (a - (b * Math.cos(gamma * Math.PI / 180))));

            // For a=3, b=4 and γ=90, c = √(16 + 9) = 5, and the angles then match the 3, 4, 5
            // triangle, with α ≈ 36.87 and β ≈ 53.13.
            double alpha = Math.acos((b*b + c*c - a*a) / (2*b*c) ) * 180 / Math.PI;
            double beta = Math.acos((a*a + c*c - b*b) / (2*a*c) ) * 180 / Math.PI;

            valueAlpha = df.format(alpha);
            valueBeta = df.format(beta);
            valueC = df.format(c);

            calArea(c, a, beta);

            setParams(a, b, c, alpha, beta, gamma);


        } else if (isInputBeta && isInputA && isInputC
                &&
                !"".equals(valueBeta) && !"".equals(valueA) &&!"".equals(valueC)
                ) {

            // Sides a and c with β, the angle between them at the origin vertex: side b is derived
            // first, then α and γ.
            double a = parseDouble(valueA);
            double c = parseDouble(valueC);
            double beta = parseDouble(valueBeta);

            // b^2 = (c * sin beta)^2 + (a - c * cos beta)^2
            double b = Math.sqrt((c * (Math.sin(beta * Math.PI / 180))) * (c * (Math.sin(beta * Math.PI / 180))) + (a - (c * Math.cos(beta * Math.PI / 180))) * (a - (c * Math.cos(beta * Math.PI / 180))));

            double alpha = Math.acos((b*b + c*c - a*a) / (2*b*c) ) * 180 / Math.PI;
            double gamma = Math.acos((a*a + b*b - c*c) / (2*a*b) ) * 180 / Math.PI;

            valueAlpha = df.format(alpha);
            valueGamma = df.format(gamma);
            valueB = df.format(b);

            calArea(c, a, beta);

            setParams(a, b, c, alpha, beta, gamma);


        } else if (isInputAlpha && isInputB && isInputC
                &&
                !"".equals(valueAlpha) && !"".equals(valueB) &&!"".equals(valueC)
                ) {

            // Sides b and c with α, the angle between them at the apex: side a is derived first,
            // then β and γ.
            double b = parseDouble(valueB);
            double c = parseDouble(valueC);
            double alpha = parseDouble(valueAlpha);

            // a^2 = (b * sin alpha)^2 + (c - b * cos alpha)^2
            double a = Math.sqrt((b * (Math.sin(alpha * Math.PI / 180))) * (b * (Math.sin(alpha * Math.PI / 180))) + (c - (b * Math.cos(alpha * Math.PI / 180))) * (c - (b * Math.cos(alpha * Math.PI / 180))));

            double beta = Math.acos((a*a + c*c - b*b) / (2*a*c) ) * 180 / Math.PI;
            double gamma = Math.acos((a*a + b*b - c*c) / (2*a*b) ) * 180 / Math.PI;

            valueBeta = df.format(beta);
            valueGamma = df.format(gamma);
            valueA = df.format(a);

            calArea(c, a, beta);

            setParams(a, b, c, alpha, beta, gamma);


        } else if (
                (isInputBeta && isInputB && isInputC
                        &&
                        !"".equals(valueBeta) && !"".equals(valueB) &&!"".equals(valueC)) ||
                (isInputGamma && isInputB && isInputC
                        &&
                        !"".equals(valueGamma) && !"".equals(valueB) &&!"".equals(valueC)) ||
                (isInputAlpha && isInputA && isInputC
                        &&
                        !"".equals(valueAlpha) && !"".equals(valueA) &&!"".equals(valueC)) ||
                (isInputGamma && isInputA && isInputC
                        &&
                        !"".equals(valueGamma) && !"".equals(valueA) &&!"".equals(valueC)) ||
                (isInputAlpha && isInputA && isInputB
                        &&
                        !"".equals(valueAlpha) && !"".equals(valueA) &&!"".equals(valueB)) ||
                (isInputBeta && isInputA && isInputB
                        &&
                        !"".equals(valueBeta) && !"".equals(valueA) &&!"".equals(valueB))
                ) {

            // These six combinations pair two sides with an angle that is not between them. They
            // are not solved; only the error text is shown, and the area stays empty.
            tvError.setText(getString(R.string.msg_input_two_angle));
            tvError.setVisibility(View.VISIBLE);
        }

        // The preview image is active only when some branch above wrote an area, which is the same
        // condition onClick checks before opening the preview.
        if ("".equals(tvResultArea.getText().toString())) {
            ivPreview.setImageResource(R.drawable.preview_off);
        } else {
            ivPreview.setImageResource(R.drawable.preview_on);
        }
    }

}
