/*
 * Solves a triangle from three entered parts among sides a, b, c and their opposite angles α, β,
 * γ, then shows the missing parts, the area and a drawing. Taps on the six labels or the tag row
 * pick the active part. Keypad taps in onClick edit that part, mark it as entered (never more than
 * three) and store its text in the value fields. onClick then calls calculate, which picks a
 * solving case and fills the computed strings, the area text and, through setParams, paramMap.
 * displayAllText redraws the labels, with entered parts in normal type and computed ones in bold
 * italic. The preview menu turns paramMap into JSON lines and arcs for Preview2DAct, and does
 * nothing while no area is shown.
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
import com.ixdetra.jegwancal.preview.MathLib;
import com.ixdetra.jegwancal.preview.Point2;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * All triangle state lives in fields: the display strings, the entered flags and the selection
 * flags. onClick, selectedTag, calculate and displayAllText all read and write them.
 */
public class Triangle2Act extends BaseAct implements View.OnClickListener {

    /**
     * Labels drawn over the triangle picture. Each shows its part's letter or value, and a tap on
     * it selects that part through onClick.
     */
    TextView tvA;
    TextView tvB;
    TextView tvC;
    TextView tvAlpha;
    TextView tvBeta;
    TextView tvGamma;
    TextView tvResultArea;
    TextView tvError;

    // 그림 사이즈
    final double IMAGE_WIDTH = 1074;
    final double IMAGE_HEIGHT = 728;

    /**
     * Adapter of the tag row. adapter.selected marks the highlighted tag, and the label branches
     * of onClick call it so the row follows a tap on a label.
     */
    ParamTagAdapter adapter;

    // parameter값
    String valueA, valueB, valueC;
    String valueAlpha, valueBeta, valueGamma;

    // 값 입력여부
    boolean isInputA, isInputB, isInputC;
    boolean isInputAlpha, isInputBeta, isInputGamma;

    /**
     * Set by a tap in the tag row so that the next keypad press first empties the entry field.
     * onClick clears it again after that one use, and a tap on a label never sets it.
     */
    boolean isFirtInput;

    /**
     * Formats every computed value and label with at most three decimals and no trailing zeros,
     * e.g. 1.7320508 becomes 1.732 and 2.0 becomes 2.
     */
    DecimalFormat df;

    /**
     * Set in onCreateOptionsMenu. Its icon switches between preview_on and preview_off to show
     * whether a solved triangle exists.
     */
    MenuItem miPreview;

    /**
     * Keys for paramMap, also compared with tag strings. ALPHA, BETA and GAMMA equal the Greek
     * letters added to tagList in onCreate, so indexOf and equals find them.
     */
    final String C = "c";
    final String B = "b";
    final String A = "a";
    final String ALPHA = "\u03B1";
    final String BETA = "\u03B2";
    final String GAMMA = "\u03B3";

    /**
     * Numeric sides and angles (angles in degrees) of the last solved triangle. Only setParams
     * writes them and only goToPreview reads them.
     */
    HashMap<String, Double> paramMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.triangle2);

        ADHelper.settingAd(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        df = new DecimalFormat("0.###");

        initBaseView(this);

        tvResultArea = findViewById(R.id.tv_result_area);
        tvError = findViewById(R.id.tv_error);

        // param view init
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

        // This order fixes the tag positions: a, b, c at 0 to 2 and α, β, γ at 3 to 5. selectedTag
        // and onClick map positions to parts through this list.
        tagList = new ArrayList<>();
        tagList.add("a");
        tagList.add("b");
        tagList.add("c");
        tagList.add("\u03B1");
        tagList.add("\u03B2");
        tagList.add("\u03B3");

        // Starts with side a highlighted, which matches adapter.selected(0) below.
        selectTextView(tagList.get(0));

        // tag 설정
        adapter = new ParamTagAdapter(this, tagList);
        adapter.selected(0);
        tfTagItem = findViewById(R.id.tf_item);
        tfTagItem.setAdapter(adapter);
        // A tag tap selects that part and arms isFirtInput, so the next key press starts from an
        // empty field.
        tfTagItem.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                selectedTag(position);
                isFirtInput = true;
                return false;
            }
        });

        // Runs last because it moves the label views looked up above according to the screen
        // width.
        initParamViewPosition();
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial before the normal back handling. The action bar home button also
        // comes through here.
        ADHelper.displayInterstitial(this);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shape2d, menu);
        // Kept so calculate and the clear-all branch of onClick can change its icon.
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
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the drawing for Preview2DAct from paramMap. The early return on an empty area text
     * guards the paramMap lookups below: calculate clears the area at its start, and every path
     * that writes an area calls setParams right after. Vertex p0 sits at the origin, p1 lies a
     * units along the x axis, and p2 is c units from p0 at angle β. So p0 carries β, p1 carries γ
     * and p2 carries α. Example: a = 3, c = 5, β = 90 gives p1 = (3, 0) and p2 about (0, 5).
     */
    private void goToPreview() {

        if("".equals(tvResultArea.getText().toString())) {
            // 결과 영역이 비어있는 경우 처리 하지 않음.
            return;
        }

        JSONArray jsonArray = new JSONArray();

        // 삼각형 그리기
        Point2 p0 = new Point2((float)0.0, (float)0.0);

        Point2 p1 = new Point2(paramMap.get(A).floatValue(), (float)0.0);

        double sx = paramMap.get(C) * Math.cos(paramMap.get(BETA) * (Math.PI / 180));
        double sy = paramMap.get(C) * Math.sin(paramMap.get(BETA) * (Math.PI / 180));

        Point2 p2 = new Point2((float)sx, (float)sy);

        // Each side is labelled with its formatted length. p0–p1 is a, p1–p2 is b (its length
        // works out to √(a² + c² − 2ac·cos β)) and p2–p0 is c.
        Line l0 = new Line(p0, p1, Geo.SIDE_BOTH, df.format(paramMap.get(A)));
        Line l1 = new Line(p1, p2, Geo.SIDE_BOTH, df.format(paramMap.get(B)));
        Line l2 = new Line(p2, p0, Geo.SIDE_BOTH, df.format(paramMap.get(C)));

        jsonArray.put(l0.genJSONObject());
        jsonArray.put(l1.genJSONObject());
        jsonArray.put(l2.genJSONObject());

        // 최소 변의 길이의 1/10 의 값을 넣어 본다.
        float minLen = paramMap.get(A).floatValue();
        if (minLen > paramMap.get(B).floatValue()) {
            minLen = paramMap.get(B).floatValue();
        }
        if (minLen > paramMap.get(C).floatValue()) {
            minLen = paramMap.get(C).floatValue();
        }
        // Example: sides 3, 4, 5 give minLen 3 and an arc radius of 0.3 at every vertex.
        final float radius = minLen/10;

        final float radiusC = radius;
        // p2C and p3C are opposite corners of a square reaching radius on each side of p2. Arc
        // receives them together with the centre, radius, start and sweep.
        final Point2 p2C = new Point2(p2.getX()-radiusC, p2.getY()+radiusC);
        final Point2 p3C = new Point2(p2.getX()+radiusC, p2.getY()-radiusC);
        // The start comes from MathLib.angle(p2, p0) multiplied by 180/π, a radians-to-degrees
        // change. The sweep is α because p2 faces side a.
        final float aC = (float) (MathLib.angle(p2, p0) * (180 / Math.PI));
        final float sweepC = paramMap.get(ALPHA).floatValue();
        Arc arcC = new Arc(p2C, p3C, p2, aC, sweepC, radiusC,
                                            Geo.SIDE_OS, df.format(paramMap.get(ALPHA)) + "\u02da");

        jsonArray.put(arcC.genJSONObject());

        final float radiusO = radius;
        final Point2 p0C = new Point2(p0.getX()-radiusO, p0.getY()+radiusO);
        final Point2 p1C = new Point2(p0.getX()+radiusO, p0.getY()-radiusO);
        // Same construction at p0: it starts from MathLib.angle(p0, p1) and sweeps β, the angle
        // between sides a and c there.
        final float aO = (float) (MathLib.angle(p0, p1) * (180 / Math.PI));
        final float sweepO = paramMap.get(BETA).floatValue();
        Arc arcO = new Arc(p0C, p1C, p0, aO, sweepO, radiusO,
                                        Geo.SIDE_OS, df.format(paramMap.get(BETA)) + "\u02da");

        jsonArray.put(arcO.genJSONObject());

        final float radiusA = radius;
        final Point2 p1A = new Point2(p1.getX()-radiusA, p1.getY()+radiusA);
        final Point2 p2A = new Point2(p1.getX()+radiusA, p1.getY()-radiusA);
        // At p1 the arc starts from MathLib.angle(p1, p2) and sweeps γ, the angle facing side c.
        final float aA = (float) (MathLib.angle(p1, p2) * (180 / Math.PI));
        final float sweepA = paramMap.get(GAMMA).floatValue();
        Arc arcA = new Arc(p1A, p2A, p1, aA, sweepA, radiusA,
                                       Geo.SIDE_OS, df.format(paramMap.get(GAMMA)) + "\u02da");

        jsonArray.put(arcA.genJSONObject());

        // go to preview activity
        Intent intent = new Intent(Triangle2Act.this, Preview2DAct.class);
        // The whole drawing travels as one JSON array string under the JSON_STR extra: three lines
        // followed by three arcs.
        intent.putExtra("JSON_STR", jsonArray.toString());

        startActivity(intent);
    }

    /**
     * Moves the selection to the tag at position and loads that part's stored string into the
     * entry field. With three parts entered, onClick ignores keys for a part that was not entered.
     * Such a computed part's text is shown grey and italic, while entered parts show dark normal
     * text. With fewer than three entries the field style is left as it was.
     */
    private void selectedTag(int position) {
        TagFlowLayout location = tfTagItem;
        ParamTagAdapter adapter = ((ParamTagAdapter) location.getAdapter());
        adapter.selected(position);

        String tag = tagList.get(position);
        selectTextView(tag);


        if (intputCount() == 3) {
            if ((C.equals(tag) && !isInputC) ||
                    (B.equals(tag) && !isInputB) ||
                    (A.equals(tag) && !isInputA) ||
                    (ALPHA.equals(tag) && !isInputAlpha) ||
                    (BETA.equals(tag) && !isInputBeta) ||
                    (GAMMA.equals(tag) && !isInputGamma) ) {
                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            }
        }

        if (C.equals(tag)) {
            etValue.setText(valueC);
        } else if (B.equals(tag)) {
            etValue.setText(valueB);
        } else if (A.equals(tag)) {
            etValue.setText(valueA);
        } else if (ALPHA.equals(tag)) {
            etValue.setText(valueAlpha);
        } else if (BETA.equals(tag)) {
            etValue.setText(valueBeta);
        } else if (GAMMA.equals(tag)) {
            etValue.setText(valueGamma);
        }
    }

    /**
     * Pins each label over its spot in the triangle picture. The picture is scaled to the screen
     * width at its 1074×728 ratio, so height = width × 728 / 1074, and each margin is a fixed
     * fraction of that width or height. Example: a 1080-pixel-wide screen gives size_y 732, so c's
     * label goes 248 pixels from the left and 270 from the top.
     */
    private void initParamViewPosition() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // parameter
        int size_x = size.x;
        int size_y = (int)(size.x * IMAGE_HEIGHT / IMAGE_WIDTH);

        RelativeLayout.LayoutParams paramsC = (RelativeLayout.LayoutParams)tvC.getLayoutParams();

        paramsC.setMargins((int)(0.23 * size_x),
                (int)(0.37 * size_y),
                0,
                0);
        tvC.setLayoutParams(paramsC);

        RelativeLayout.LayoutParams paramsB = (RelativeLayout.LayoutParams)tvB.getLayoutParams();

        paramsB.setMargins((int)(0.69 * size_x),
                (int)(0.37 * size_y),
                0,
                0);
        tvB.setLayoutParams(paramsB);

        RelativeLayout.LayoutParams paramsA = (RelativeLayout.LayoutParams)tvA.getLayoutParams();

        paramsA.setMargins((int)(0.45 * size_x),
                (int)(0.86 * size_y),
                0,
                0);
        tvA.setLayoutParams(paramsA);

        RelativeLayout.LayoutParams paramsAlpha = (RelativeLayout.LayoutParams)tvAlpha.getLayoutParams();

        paramsAlpha.setMargins((int)(0.46 * size_x),
                (int)(0.18 * size_y),
                0,
                0);
        tvAlpha.setLayoutParams(paramsAlpha);

        RelativeLayout.LayoutParams paramsBeta = (RelativeLayout.LayoutParams)tvBeta.getLayoutParams();

        paramsBeta.setMargins((int)(0.25 * size_x),
                (int)(size_y * 0.7),
                0,
                0);
        tvBeta.setLayoutParams(paramsBeta);

        RelativeLayout.LayoutParams paramsGamma = (RelativeLayout.LayoutParams)tvGamma.getLayoutParams();

        // γ's label is the only one placed by a right margin, 28% of the width, with its left
        // margin 0.
        paramsGamma.setMargins(0,
                (int)(size_y * 0.7),
                (int)(size_x * 0.28),
                0);
        tvGamma.setLayoutParams(paramsGamma);

    }

    /**
     * Counts entered parts. onClick marks a new part only while fewer than three are entered, so
     * in use the count never exceeds 3.
     */
    private int intputCount() {

        int count = 0;
        if (isInputC) {
            count++;
        }
        if (isInputB) {
            count++;
        }
        if (isInputA) {
            count++;
        }
        if (isInputAlpha) {
            count++;
        }
        if (isInputBeta) {
            count++;
        }
        if (isInputGamma) {
            count++;
        }
        return count;
    }

    /**
     * Counts entered angles. onClick uses a result of 2 or more to block typing into the third
     * angle, which calculate derives as 180 minus the other two.
     */
    private int intputAngleCount() {

        int count = 0;
        if (isInputAlpha) {
            count++;
        }
        if (isInputBeta) {
            count++;
        }
        if (isInputGamma) {
            count++;
        }
        return count;
    }

    /**
     * Selection flags for the part the keypad edits. After selectTextView with any of the six
     * tags, exactly one is true.
     */
    boolean isC, isB, isA, isGamma, isBeta, isAlpha;

    /**
     * Resets every label to black and all selection flags to false, then marks the one part
     * matching tag in red. A tag matching none of the six leaves nothing selected.
     */
    private void selectTextView(String tag) {

        tvC.setTextColor(Color.parseColor("#000000"));
        tvB.setTextColor(Color.parseColor("#000000"));
        tvA.setTextColor(Color.parseColor("#000000"));
        tvAlpha.setTextColor(Color.parseColor("#000000"));
        tvBeta.setTextColor(Color.parseColor("#000000"));
        tvGamma.setTextColor(Color.parseColor("#000000"));

        isC = isB = isA = isAlpha = isBeta = isGamma = false;

        if (C.equals(tag)) {
            tvC.setTextColor(Color.parseColor("#FF0000"));
            isC = true;
        } else if (B.equals(tag)) {
            tvB.setTextColor(Color.parseColor("#FF0000"));
            isB = true;
        } else if (A.equals(tag)) {
            tvA.setTextColor(Color.parseColor("#FF0000"));
            isA = true;
        } else if (ALPHA.equals(tag)) {
            tvAlpha.setTextColor(Color.parseColor("#FF0000"));
            isAlpha = true;
        } else if (BETA.equals(tag)) {
            tvBeta.setTextColor(Color.parseColor("#FF0000"));
            isBeta = true;
        } else if (GAMMA.equals(tag)) {
            tvGamma.setTextColor(Color.parseColor("#FF0000"));
            isGamma = true;
        }
    }

    /**
     * Label taps change the selection and return, and clear-all resets everything and returns.
     * Every other view goes through the keypad path: guards, the edit, entry bookkeeping, then
     * calculate and displayAllText.
     */
    @Override
    public void onClick(View v) {

        if (v.equals(tvA)) {
            // The tag index comes from tagList.indexOf, so each constant must equal the string
            // added to tagList in onCreate.
            int index = tagList.indexOf(A);
            adapter.selected(index);
            selectedTag(index);
            displayAllText();
            return;
        } else if (v.equals(tvB)) {
            int index = tagList.indexOf(B);
            adapter.selected(index);
            selectedTag(index);
            displayAllText();
            return;
        } else if (v.equals(tvC)) {
            int index = tagList.indexOf(C);
            adapter.selected(index);
            selectedTag(index);
            displayAllText();
            return;
        } else if (v.equals(tvAlpha)) {
            int index = tagList.indexOf(ALPHA);
            adapter.selected(index);
            selectedTag(index);
            displayAllText();
            return;
        } else if (v.equals(tvBeta)) {
            int index = tagList.indexOf(BETA);
            adapter.selected(index);
            selectedTag(index);
            displayAllText();
            return;
        } else if (v.equals(tvGamma)) {
            int index = tagList.indexOf(GAMMA);
            adapter.selected(index);
            selectedTag(index);
            displayAllText();
            return;
        } else if (v.equals(tvClearAll)) {
            // Besides the entry field, every stored string, entry flag, area text and error is
            // reset. displayAllText then puts the letters back on the labels.
            clearValue();
            valueC = valueB = valueA = valueAlpha = valueBeta = valueGamma = "";
            isInputC = isInputB = isInputA = isInputAlpha = isInputBeta = isInputGamma = false;
            tvResultArea.setText("");
            miPreview.setIcon(R.drawable.preview_off);
            tvError.setVisibility(View.GONE);
            displayAllText();
            return;
        }

        // Once three parts are entered the triangle is fixed, so any key pressed while a computed
        // part is selected is ignored and derived values can't be typed over. Example: with a, b,
        // c entered and α selected, pressing 5 returns here.
        if (intputCount() >= 3) {
            if ((isC && !isInputC) ||
                    (isB && !isInputB) ||
                    (isA && !isInputA) ||
                    (isAlpha && !isInputAlpha) ||
                    (isBeta && !isInputBeta) ||
                    (isGamma && !isInputGamma) ) {
                return;
            }
        }

        // With two angles entered the third is always derived, so keys for the angle not entered
        // are ignored even with fewer than three entries. Example: α and β entered, γ selected.
        if (intputAngleCount() >= 2) {
            if ((isAlpha && !isInputAlpha) ||
                    (isBeta && !isInputBeta) ||
                    (isGamma && !isInputGamma) ) {
                return;
            }
        }

        // Consumes the flag armed by a tag-row tap, so only the first key after it starts from an
        // empty field.
        if (isFirtInput) {
            etValue.setText("");
            isFirtInput = false;
        }

        // Digit keys go to setValue for sides and to setAngleFor180 for angles. The dot key uses
        // setValue whatever part is selected.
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
            setValue(CH_DOT);
        } else if (v.equals(ivClearValue)) {
            clearValue();
        }

        // An empty field un-marks the selected part, and then every part not entered is blanked,
        // which wipes the computed values. Example: with a = 3, b = 4, γ = 90 entered and c
        // computed as 5, emptying γ leaves c, α, β and γ blank.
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
        } else {
            // A non-empty field marks the selected part as entered only while fewer than three are
            // entered. At three, the guard above has already returned unless the selected part is
            // an entered one.
            if (intputCount() < 3 && getValue().length() > 0) {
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
        }

        // Copies the field text only into a part marked entered, so typing never overwrites a
        // computed value.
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

        // Runs after every keypad tap. With fewer than three entries no branch of calculate can
        // match, so the area stays empty and the preview stays off.
        calculate();

        displayAllText();

    }

    /**
     * A label shows its part's letter when the string is null or empty. Otherwise it shows the
     * string, with a ˚ sign for angles, in normal type if entered and bold italic if computed.
     */
    private void displayAllText() {

        if (valueC == null || "".equals(valueC)) {
            tvC.setText("c");
            tvC.setTypeface(null, Typeface.NORMAL);
        } else {
            tvC.setText(valueC);
            if (isInputC) {
                tvC.setTypeface(null, Typeface.NORMAL);
            } else {
                tvC.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }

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

        if (valueAlpha == null || "".equals(valueAlpha)) {
            tvAlpha.setText("\u03B1");
            tvAlpha.setTypeface(null, Typeface.NORMAL);
        } else {
            tvAlpha.setText(valueAlpha + "\u02DA");
            if (isInputAlpha) {
                tvAlpha.setTypeface(null, Typeface.NORMAL);
            } else {
                tvAlpha.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }

        if (valueBeta == null || "".equals(valueBeta)) {
            tvBeta.setText("\u03B2");
            tvBeta.setTypeface(null, Typeface.NORMAL);
        } else {
            tvBeta.setText(valueBeta + "\u02DA");
            if (isInputBeta) {
                tvBeta.setTypeface(null, Typeface.NORMAL);
            } else {
                tvBeta.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }

        if (valueGamma == null || "".equals(valueGamma)) {
            tvGamma.setText("\u03B3");
            tvGamma.setTypeface(null, Typeface.NORMAL);
        } else {
            tvGamma.setText(valueGamma + "\u02DA");
            if (isInputGamma) {
                tvGamma.setTypeface(null, Typeface.NORMAL);
            } else {
                tvGamma.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }
    }

    /**
     * Solves the two-angle cases by the law of sines, scaling the known side by the sine ratio of
     * opposite angles. Two angles among at most three entries leave exactly one entered side,
     * checked in the order a, b, c. Example: α = 30, β = 60, γ = 90 and a = 1 give b = sin 60 /
     * sin 30 ≈ 1.732 and c = sin 90 / sin 30 = 2.
     */
    private void calTwoAngleOneLength(
            double proAlpha,
            double proBeta,
            double proGamma) {

        double a = 0.0,b = 0.0, c = 0.0;
        if (isInputA) {
            a = parseDouble(valueA);

            b = a * Math.sin(proBeta * Math.PI/180) / Math.sin(proAlpha * Math.PI/180);
            c = a * Math.sin(proGamma * Math.PI/180) / Math.sin(proAlpha * Math.PI/180);

        } else if (isInputB) {
            b = parseDouble(valueB);

            a = b * Math.sin(proAlpha * Math.PI/180) / Math.sin(proBeta * Math.PI/180);
            c = b * Math.sin(proGamma * Math.PI/180) / Math.sin(proBeta * Math.PI/180);

        } else if (isInputC) {
            c = parseDouble(valueC);

            a = c * Math.sin(proAlpha * Math.PI/180) / Math.sin(proGamma * Math.PI/180);
            b = c * Math.sin(proBeta * Math.PI/180) / Math.sin(proGamma * Math.PI/180);
        }

        // The entered parts are rewritten too, so their labels show the df form of the parsed
        // number.
        valueA = df.format(a);
        valueB = df.format(b);
        valueC = df.format(c);
        valueAlpha = df.format(proAlpha);
        valueBeta = df.format(proBeta);
        valueGamma = df.format(proGamma);

        // β lies between sides a and c, the same pair every solving branch passes. Example: c = 2,
        // a = 1, β = 60 gives area 0.866.
        calArea(c, a, proBeta);

        setParams(a,b,c,proAlpha,proBeta,proGamma);
    }

    /**
     * Area = ½ · y · x · sin(angle), taking x · sin(angle) as the height over base y. The text
     * written here is what goToPreview and the menu icon treat as the sign that a solution exists.
     * Example: x = 5, y = 3, angle 53.13 gives height 4 and area 6.
     */
    private void calArea(double x, double y, double angle) {
        double height = x * Math.sin(angle * Math.PI/180);
        double area = y * height / 2;
        tvResultArea.setText(getString(R.string.area) + " " + df.format(area));
    }

    /**
     * Stores the solved sides and degree angles under the six keys, replacing the previous
     * triangle, and logs the map under tag CAL.
     */
    private void setParams(double a,
                           double b,
                           double c,
                           double alpha,
                           double beta,
                           double gamma) {

        paramMap.remove(B);
        paramMap.remove(A);
        paramMap.remove(C);
        paramMap.remove(ALPHA);
        paramMap.remove(BETA);

        paramMap.put(A, new Double(a));
        paramMap.put(B, new Double(b));
        paramMap.put(C, new Double(c));
        paramMap.put(ALPHA, new Double(alpha));
        paramMap.put(BETA, new Double(beta));
        paramMap.put(GAMMA, new Double(gamma));

        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

    /**
     * Clears any error and area first. It then tries the solving cases in order: three sides; two
     * angles with a side, for each angle pair; two sides with the angle between them; and two
     * sides with an angle not between them, which only shows an error. A solved case writes the
     * computed strings, the area and paramMap. The preview icon at the end follows whether an area
     * was written.
     */
    private void calculate() {

        tvError.setVisibility(View.GONE);
        tvResultArea.setText("");

        if (isInputA && isInputB && isInputC
                && !"".equals(valueA)
                && !"".equals(valueB)
                && !"".equals(valueC)) {

            // 세 변이 모두 입력되었을 경우
            double numberA = parseDouble(valueA);
            double numberB = parseDouble(valueB);
            double numberC = parseDouble(valueC);

            // Strict triangle inequality: a side equal to or longer than the other two together is
            // rejected. For example 1, 2, 3 fails because 3 ≥ 1 + 2.
            if (!((numberA >= (numberB+numberC)) || (numberB >= (numberA+numberC)) || (numberC >= (numberA+numberB)))) {


                // Law of cosines for each angle, in degrees. Example: a = 3, b = 4, c = 5 gives α
                // = acos(0.8) ≈ 36.87, β = acos(0.6) ≈ 53.13 and γ = 90.
                double proAlpha = Math.acos(((numberB*numberB)+(numberC*numberC)-(numberA*numberA))/(2*numberB*numberC)) * 180 / Math.PI;
                double proBeta = Math.acos(((numberA*numberA)+(numberC*numberC)-(numberB*numberB))/(2*numberA*numberC)) * 180 / Math.PI;
                double proGamma = Math.acos(((numberA*numberA)+(numberB*numberB)-(numberC*numberC))/(2*numberA*numberB)) * 180 / Math.PI;

                valueAlpha = df.format(proAlpha);
                valueBeta = df.format(proBeta);
                valueGamma = df.format(proGamma);

                calArea(numberC, numberA, proBeta);

                setParams(numberA,numberB,numberC,proAlpha,proBeta,proGamma);

            } else {
                // The angle strings are blanked so no label keeps values from an earlier valid set
                // of sides.
                valueAlpha = valueBeta = valueGamma = "";
                tvError.setText(getString(R.string.msg_length_less_two));
                tvError.setVisibility(View.VISIBLE);
            }

        } else if (
                isInputAlpha && isInputBeta &&
                        (isInputA || isInputB || isInputC)
                        &&
                        !"".equals(valueAlpha) &&
                        !"".equals(valueBeta) &&
                        (!"".equals(valueA) || !"".equals(valueB) || !"".equals(valueC))
                ) {
            // 2 angle & 1 length가 있을 경우
            double proAlpha = parseDouble(valueAlpha);
            double proBeta = parseDouble(valueBeta);
            // A sum of 180 or more leaves no third angle, so it is rejected.
            if (proAlpha + proBeta >= 180) {
                valueGamma = "";
                if (!isInputA) valueA = "";
                if (!isInputB) valueB = "";
                if (!isInputC) valueC = "";
                tvError.setText(getString(R.string.msg_sum_two_angle));
                tvError.setVisibility(View.VISIBLE);
            } else {
                // The third angle is what the two entered ones leave of 180, e.g. α = 30 and β =
                // 60 give γ = 90.
                double proGamma = 180.0 - proAlpha - proBeta;
                calTwoAngleOneLength(proAlpha, proBeta, proGamma);
            }

        } else if (
                isInputAlpha && isInputGamma &&
                        (isInputA || isInputB || isInputC)
                        &&
                        !"".equals(valueAlpha) &&
                        !"".equals(valueGamma) &&
                        (!"".equals(valueA) || !"".equals(valueB) || !"".equals(valueC))
                ) {
            // 2 angle & 1 length가 있을 경우
            double proAlpha = parseDouble(valueAlpha);
            double proGamma = parseDouble(valueGamma);
            // Same 180-degree check for the α and γ pair, blanking β and any side not entered.
            if (proAlpha + proGamma >= 180) {
                valueBeta = "";
                if (!isInputA) valueA = "";
                if (!isInputB) valueB = "";
                if (!isInputC) valueC = "";
                tvError.setText(getString(R.string.msg_sum_two_angle));
                tvError.setVisibility(View.VISIBLE);
            } else {
                double proBeta = 180.0 - proAlpha - proGamma;
                calTwoAngleOneLength(proAlpha, proBeta, proGamma);
            }

        } else if (
                isInputBeta && isInputGamma &&
                        (isInputA || isInputB || isInputC)
                        &&
                        !"".equals(valueBeta) &&
                        !"".equals(valueGamma) &&
                        (!"".equals(valueA) || !"".equals(valueB) || !"".equals(valueC))
                ) {
            // 2 angle & 1 length가 있을 경우
            double proBeta = parseDouble(valueBeta);
            double proGamma = parseDouble(valueGamma);
            // Same check for β and γ. When it passes, α becomes 180 minus their sum.
            if (proBeta + proGamma >= 180) {
                valueAlpha = "";
                if (!isInputA) valueA = "";
                if (!isInputB) valueB = "";
                if (!isInputC) valueC = "";
                tvError.setText(getString(R.string.msg_sum_two_angle));
                tvError.setVisibility(View.VISIBLE);
            } else {
                double proAlpha = 180.0 - proBeta - proGamma;
                calTwoAngleOneLength(proAlpha, proBeta, proGamma);
            }

        } else if (isInputGamma && isInputA && isInputB
                && !"".equals(valueGamma)
                && !"".equals(valueA)
                && !"".equals(valueB)) {

            // angle Gamma & a, b -> c
            double numberA = parseDouble(valueA);
            double numberB = parseDouble(valueB);
            double proGamma = parseDouble(valueGamma);
            // The square root expands to a² + b² − 2ab·cos γ, the law of cosines for the side
            // facing γ. Example: a = 3, b = 4, γ = 90 gives c = 5.
            double numberC = Math.sqrt ((numberA - numberB*Math.cos(proGamma*Math.PI/180))*(numberA - numberB*Math.cos(proGamma*Math.PI/180))+(numberB*Math.sin(proGamma*Math.PI/180)*(numberB*Math.sin(proGamma*Math.PI/180))));   //c

            // The other two angles then come from the law of cosines using the new side c.
            double proAlpha = (Math.acos(((numberB * numberB) + (numberC * numberC) - (numberA * numberA)) / (2 * numberB * numberC)) * 180 / Math.PI);
            double proBeta = (Math.acos(((numberA * numberA) + (numberC * numberC) - (numberB * numberB)) / (2 * numberA * numberC)) * 180 / Math.PI);

            valueAlpha = df.format(proAlpha);
            valueBeta = df.format(proBeta);
            valueC = df.format(numberC);

            calArea(numberC, numberA, proBeta);

            setParams(numberA,numberB,numberC,proAlpha,proBeta,proGamma);

        } else if (isInputBeta && isInputA && isInputC
                && !"".equals(valueBeta)
                && !"".equals(valueA)
                && !"".equals(valueC)) {

            double numberA = parseDouble(valueA);
            double numberC = parseDouble(valueC);
            double proBeta = parseDouble(valueBeta);
            // β lies between a and c, so b comes from the same expansion, a² + c² − 2ac·cos β. α
            // and γ then follow by the law of cosines.
            double numberB = Math.sqrt ((numberA - numberC*Math.cos(proBeta*Math.PI/180))*(numberA - numberC*Math.cos(proBeta*Math.PI/180))+(numberC*Math.sin(proBeta*Math.PI/180)*(numberC*Math.sin(proBeta*Math.PI/180))));   //b

            double proAlpha = (Math.acos(((numberB * numberB) + (numberC * numberC) - (numberA * numberA)) / (2 * numberB * numberC)) * 180 / Math.PI);
            double proGamma = (Math.acos(((numberA * numberA) + (numberB * numberB) - (numberC * numberC)) / (2 * numberA * numberB)) * 180 / Math.PI);

            valueAlpha = df.format(proAlpha);
            valueGamma = df.format(proGamma);
            valueB = df.format(numberB);

            calArea(numberC, numberA, proBeta);

            setParams(numberA,numberB,numberC,proAlpha,proBeta,proGamma);

        } else if (isInputAlpha && isInputB && isInputC
                && !"".equals(valueAlpha)
                && !"".equals(valueB)
                && !"".equals(valueC)) {

            double numberB = parseDouble(valueB);
            double numberC = parseDouble(valueC);
            double proAlpha = parseDouble(valueAlpha);
            // α lies between b and c, and the root expands to b² + c² − 2bc·cos α, giving side a.
            double numberA = Math.sqrt ((numberC - numberB*Math.cos(proAlpha*Math.PI/180))*(numberC - numberB*Math.cos(proAlpha*Math.PI/180))+(numberB*Math.sin(proAlpha*Math.PI/180)*(numberB*Math.sin(proAlpha*Math.PI/180))));   //a

            double proBeta = (Math.acos(((numberA * numberA) + (numberC * numberC) - (numberB * numberB)) / (2 * numberA * numberC)) * 180 / Math.PI);
            double proGamma = (Math.acos(((numberA * numberA) + (numberB * numberB) - (numberC * numberC)) / (2 * numberA * numberB)) * 180 / Math.PI);

            valueBeta = df.format(proBeta);
            valueGamma = df.format(proGamma);
            valueA = df.format(numberA);

            calArea(numberC, numberA, proBeta);

            setParams(numberA,numberB,numberC,proAlpha,proBeta,proGamma);

        } else if ( ((isInputBeta && isInputB && isInputC
                && !"".equals(valueBeta)
                && !"".equals(valueB)
                && !"".equals(valueC))
                ||
                (isInputGamma && isInputB && isInputC
                        && !"".equals(valueGamma)
                        && !"".equals(valueB)
                        && !"".equals(valueC))
                ||
                (isInputAlpha && isInputA && isInputC
                        && !"".equals(valueAlpha)
                        && !"".equals(valueA)
                        && !"".equals(valueC))
                ||
                (isInputGamma && isInputA && isInputC
                        && !"".equals(valueGamma)
                        && !"".equals(valueA)
                        && !"".equals(valueC))
                ||
                (isInputAlpha && isInputA && isInputB
                        && !"".equals(valueAlpha)
                        && !"".equals(valueA)
                        && !"".equals(valueB))
                ||
                (isInputBeta && isInputA && isInputB
                        && !"".equals(valueBeta)
                        && !"".equals(valueA)
                        && !"".equals(valueB)))) {
            // one angle & two lengths, angle not between them
            tvError.setText(getString(R.string.msg_input_two_angle));
            tvError.setVisibility(View.VISIBLE);
        }

        // The area text is empty here unless this call reached calArea, so error cases and fewer
        // than three entries leave the icon off.
        if("".equals(tvResultArea.getText().toString())) {
            // 결과 영역이 비어있는 경우 처리 메뉴 icon 설정.
            miPreview.setIcon(R.drawable.preview_off);
        } else {
            miPreview.setIcon(R.drawable.preview_on);
        }

    }
}
