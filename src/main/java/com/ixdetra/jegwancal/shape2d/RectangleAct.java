/*
 * Lets the user enter two of a rectangle's sides a, b and its diagonal c on a keypad, then derives
 * the third value and the area. Tag clicks and label clicks choose which parameter the editor
 * targets. Keypad clicks in onClick update the editor and record at most two values as user
 * inputs. They then run calculate and redraw the labels with displayAllText. calculate writes the
 * derived value back into its value string and stores all three numbers in paramMap, which
 * goToPreview later turns into line JSON for the preview screen. The input flags, value strings
 * and paramMap are shared state that these click paths read and rewrite.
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
 * Calculates a rectangle from two of its sides a, b and its diagonal c.
 */
public class RectangleAct extends BaseAct implements View.OnClickListener {

    /**
     * Proportions of the diagram behind the labels: initParamViewPosition multiplies the screen
     * width by 620/920 to get the diagram height.
     */
    final double IMAGE_WIDTH = 920;
    final double IMAGE_HEIGHT = 620;

    /**
     * These letters are both the tag texts in tagList and the keys of paramMap, so renaming one
     * changes both.
     */
    final String C = "c";
    final String B = "b";
    final String A = "a";

    /**
     * The "0.###" pattern keeps at most three decimals and drops trailing zeros, e.g. sqrt(17) =
     * 4.12310... becomes "4.123" and 5.0 becomes "5".
     */
    DecimalFormat df;


    TextView tvError;
    TextView tvC;
    TextView tvB;
    TextView tvA;

    TextView tvResultArea;

    ParamTagAdapter adapter;

    // Flags marking which parameters were entered by the user.
    boolean isInputC, isInputB, isInputA;

    /**
     * Which parameter the editor currently targets; selectTextView clears all three and sets at
     * most one.
     */
    boolean isC, isB, isA;


    /**
     * Holds a, b and c as numbers, written only by setParams after a successful calculation;
     * goToPreview reads all three keys.
     */
    HashMap<String, Double> paramMap = new HashMap<String, Double>();

    // store able to input value
    String valueA, valueB, valueC;

    // Preview menu item
    MenuItem miPreview;

    /**
     * Set after a tag is selected, so the next keypad press first empties the editor and typing
     * replaces the shown value instead of appending to it.
     */
    boolean isFirtInput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rectangle);

        ADHelper.settingAd(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        df = new DecimalFormat("0.###");

        //------------------------ Initial parameter View -------------------------

        initBaseView(this);

        tvResultArea = findViewById(R.id.tv_result_area);

        tvError = findViewById(R.id.tv_error);

        //------------------------ c,b,a default display font style -------------------------
        tvC = findViewById(R.id.tv_c);
        tvB = findViewById(R.id.tv_b);
        tvA = findViewById(R.id.tv_a);

        tvC.setOnClickListener(this);
        tvB.setOnClickListener(this);
        tvA.setOnClickListener(this);


        //------------------------ tagFlowLayout -------------------------

        tagList = new ArrayList<>();
        tagList.add(A);
        tagList.add(B);
        tagList.add(C);

        // Starts with a selected, matching adapter.selected(0) below, because a is added at index
        // 0.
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


        // Runs after the label views are found, since it rewrites their layout params.
        initParamViewPosition();

        //-----------------------------------------------------------------------------------
    }

    @Override
    public void onBackPressed() {

        // The interstitial is requested before super.onBackPressed() finishes the activity.
        ADHelper.displayInterstitial(this);

        super.onBackPressed();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shape2d, menu);

        // Kept so calculate and the clear-all branch can switch the preview icon on or off.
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
     * Go to preview
     */
    private void goToPreview() {

        // The result text is non-empty only right after calculate has also called setParams, so
        // all three paramMap entries exist when it is read here.
        if (!"".equals(tvResultArea.getText().toString())) {

            // ----------------------- Generate graphic JSON data ------------------------
            JSONArray jArray = new JSONArray();

            // Places the rectangle with b along the x axis and a along the y axis from the origin,
            // e.g. a=3, b=4 gives corners (0,0), (4,0), (4,3), (0,3).
            Point2 p1 = new Point2(0, 0);
            Point2 p2 = new Point2(paramMap.get(B).floatValue(), 0);
            Point2 p3 = new Point2(paramMap.get(B).floatValue(), paramMap.get(A).floatValue());
            Point2 p4 = new Point2(0, paramMap.get(A).floatValue());


            Line l1 = new Line(p1, p2, Geo.SIDE_BOTH, df.format(paramMap.get(B)));

            Line l2 = new Line(p2, p3, Geo.SIDE_BOTH, "");

            Line l3 = new Line(p3, p4, Geo.SIDE_BOTH, "");

            Line l4 = new Line(p4, p1, Geo.SIDE_BOTH, df.format(paramMap.get(A)));

            // The diagonal runs from the origin to the opposite corner and carries the c label;
            // the two far sides l2 and l3 carry no label.
            Line l5 = new Line(p1, p3, Geo.SIDE_OS, df.format(paramMap.get(C)));

            jArray.put(l4.genJSONObject());
            jArray.put(l1.genJSONObject());
            jArray.put(l5.genJSONObject());
            jArray.put(l2.genJSONObject());
            jArray.put(l3.genJSONObject());

            // Scale parameter

            float ratioScale = (float) (paramMap.get(A) < paramMap.get(B) ? paramMap.get(A) : paramMap.get(B)).doubleValue() / 10;

            // ratioScale is a tenth of the shorter side, e.g. a=3, b=4 gives 0.3. These two
            // segments then draw a small square in the corner at the origin: from (0.3,0) up to
            // (0.3,0.3) and across to (0,0.3).
            Line l6 = new Line(new Point2(ratioScale, 0), new Point2(ratioScale, ratioScale), Geo.SIDE_TS, "");
            Line l7 = new Line(new Point2(ratioScale, ratioScale), new Point2(0, ratioScale), Geo.SIDE_TS, "");

            jArray.put(l6.genJSONObject());
            jArray.put(l7.genJSONObject());

            Intent intent = new Intent(this, Preview2DAct.class);

            // The whole drawing is passed to Preview2DAct as one JSON array string under this key.
            intent.putExtra("JSON_STR", jArray.toString());

            startActivity(intent);

            // ---------------------------------------------------------------------------------------
        }

    }


    /**
     * Selected the parameter tag.
     *
     * @param tagPos position of the tag in tagList
     */
    private void selectedTag(int tagPos) {

        ((ParamTagAdapter) tfTagItem.getAdapter()).selected(tagPos);

        String selectTag = tagList.get(tagPos);


        selectTextView(selectTag);

        // With both inputs fixed, selecting the parameter that was not entered shows its derived
        // value in the editor as grey italic; selecting an entered one shows normal dark text.
        if (intputCount() == 2) {
            // Check if the initial parameter for displaying the parameter
            if ((C.equals(selectTag) && !isInputC) || (B.equals(selectTag) && !isInputB) || (A.equals(selectTag) && !isInputA)) {

                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));

            } else {

                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));

            }
        }


        if (C.equals(selectTag)) {

            // The editor is loaded with the stored string of the chosen parameter, whether typed
            // or derived.
            etValue.setText(valueC);

        } else if (B.equals(selectTag)) {

            etValue.setText(valueB);

        } else if (A.equals(selectTag)) {

            etValue.setText(valueA);

        }

        // Makes the next keypad press clear this preloaded text before adding a key.
        isFirtInput = true;


    }


    /**
     * Initialize the tvC, tvB, tvA position.
     */
    private void initParamViewPosition() {

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);


        int layoutWidth = point.x;
        // For example, a screen 1080 wide gives a height of (int)(1080*620/920) = 727.
        int layoutHeight = (int) (layoutWidth * IMAGE_HEIGHT / IMAGE_WIDTH);


        // c
        RelativeLayout.LayoutParams rlParamC = (RelativeLayout.LayoutParams) tvC.getLayoutParams();

        // Margins are fractions of the diagram size. With 1080 by 727, c sits at left 594 and top
        // 290, b at 518 and 625, and a at 21 and 290.
        rlParamC.setMargins((int) (layoutWidth * 0.55), (int) (layoutHeight * 0.4), 0, 0);

        tvC.setLayoutParams(rlParamC);

        // b
        RelativeLayout.LayoutParams rlParamB = (RelativeLayout.LayoutParams) tvB.getLayoutParams();

        rlParamB.setMargins((int) (layoutWidth * 0.48), (int) (layoutHeight * 0.86), 0, 0);

        tvB.setLayoutParams(rlParamB);
        // a
        RelativeLayout.LayoutParams rlParamA = (RelativeLayout.LayoutParams) tvA.getLayoutParams();

        rlParamA.setMargins((int) (layoutWidth * 0.02), (int) (layoutHeight * 0.4), 0, 0);

        tvA.setLayoutParams(rlParamA);

    }


    /**
     * Count how many values were entered.
     *
     * @return number of entered values
     */
    private int intputCount() {

        // Result ranges from 0 to 3, but onClick only sets a flag while fewer than two are set, so
        // it stays at most 2.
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

        return count;
    }

    /**
     * Change the selected textView Color
     *
     * @param selectedTag tag of the selected parameter
     */
    private void selectTextView(String selectedTag) {

        // All labels go back to black first so only the newly selected one ends up red.
        tvC.setTextColor(Color.parseColor("#000000"));
        tvB.setTextColor(Color.parseColor("#000000"));
        tvA.setTextColor(Color.parseColor("#000000"));

        isA = false;
        isB = false;
        isC = false;


        if (C.equals(selectedTag)) {

            tvC.setTextColor(Color.RED);
            isC = true;

        } else if (B.equals(selectedTag)) {

            tvB.setTextColor(Color.RED);
            isB = true;

        } else if (A.equals(selectedTag)) {

            tvA.setTextColor(Color.RED);
            isA = true;

        }
    }

    @Override
    public void onClick(View view) {

        if (view.equals(tvA)) {
            // Tapping a label on the diagram selects the same parameter as tapping its tag.
            int pos = tagList.indexOf(A);

            adapter.selected(pos);
            selectedTag(pos);
        } else if (view.equals(tvB)) {
            int pos = tagList.indexOf(B);

            adapter.selected(pos);

            selectedTag(pos);
        } else if (view.equals(tvC)) {
            int pos = tagList.indexOf(C);
            adapter.selected(pos);

            selectedTag(pos);
        } else if (view.equals(tvClearAll)) {


            clearValue();

            // Clear-all resets every value and input flag, and the editor's read-only style. The
            // next two non-empty entries then become the new pair of inputs.
            valueA = "";
            valueB = "";
            valueC = "";
            isInputA = false;
            isInputB = false;
            isInputC = false;
            tvResultArea.setText("");
            tvError.setVisibility(View.GONE);
            miPreview.setIcon(R.drawable.preview_off);
            etValue.setTypeface(null, Typeface.NORMAL);
            etValue.setTextColor(Color.parseColor("#555555"));

        } else {

            // Once two values are inputs, keys pressed while the derived parameter is selected are
            // ignored. The early return also skips displayAllText, so nothing changes on screen.
            if (intputCount() >= 2) {

                if (isC && !isInputC) {

                    return;

                } else if (isB && !isInputB) {
                    return;

                } else if (isA && !isInputA) {
                    return;

                }

            }

            // Clears the value preloaded by selectedTag before the first key is applied.
            if (isFirtInput) {

                etValue.setText("");
                isFirtInput = false;
            }


            // Display number to text view
            if (view.equals(tvKey0)) {

                if (!isC && !isB && !isA) {

                    setAngleFor90("0");
                } else {

                    setValue("0");
                }

            } else if (view.equals(tvKey1)) {

                if (!isC && !isB && !isA) {

                    setAngleFor90("1");
                } else {

                    setValue("1");
                }

            } else if (view.equals(tvKey2)) {

                if (!isC && !isB && !isA) {

                    setAngleFor90("2");
                } else {

                    setValue("2");
                }

            } else if (view.equals(tvKey3)) {

                if (!isC && !isB && !isA) {

                    setAngleFor90("3");
                } else {

                    setValue("3");
                }

            } else if (view.equals(tvKey4)) {

                if (!isC && !isB && !isA) {
                    setAngleFor90("4");
                } else {
                    setValue("4");
                }

            } else if (view.equals(tvKey5)) {

                if (!isC && !isB && !isA) {
                    setAngleFor90("5");
                } else {
                    setValue("5");
                }

            } else if (view.equals(tvKey6)) {

                if (!isC && !isB && !isA) {
                    setAngleFor90("6");
                } else {
                    setValue("6");
                }
            } else if (view.equals(tvKey7)) {

                if (!isC && !isB && !isA) {
                    setAngleFor90("7");
                } else {
                    setValue("7");
                }

            } else if (view.equals(tvKey8)) {

                if (!isC && !isB && !isA) {
                    setAngleFor90("8");
                } else {
                    setValue("8");
                }

            } else if (view.equals(tvKey9)) {

                if (!isC && !isB && !isA) {
                    setAngleFor90("9");
                } else {
                    setValue("9");
                }

            } else if (view.equals(tvKeyBack)) {

                setValueBack();

            } else if (view.equals(tvKeyDot)) {

                setValue(CH_DOT);

            } else if (view.equals(ivClearValue)) {

                clearValue();

            }

            // -------------------------------- Set the input parma[flag -> value]----------------------------

            if (getValue().length() == 0) {

                // An emptied editor drops the selected parameter as an input and clears its value.
                if (isC) {

                    valueC = "";
                    isInputC = false;

                } else if (isB) {

                    valueB = "";
                    isInputB = false;

                } else if (isA) {

                    valueA = "";
                    isInputA = false;
                }

                // Any value that is not an input is a derived one and is cleared too. For example,
                // with a=3 and b=4 entered and c derived as 5, emptying b clears b and c and keeps
                // a.
                if (!isInputC) {

                    valueC = "";
                }

                if (!isInputB) {

                    valueB = "";
                }

                if (!isInputA) {

                    valueA = "";
                }


            } else if (intputCount() < 2 && getValue().length() > 0) {


                // A non-empty editor becomes an input only while fewer than two inputs exist, so a
                // third parameter can never become one.
                if (isC) {

                    isInputC = true;
                } else if (isB) {

                    isInputB = true;
                } else if (isA) {

                    isInputA = true;
                }
            }

            // The editor text is copied only into a parameter that is an input; a derived value is
            // changed only by calculate.
            if (isC && isInputC) {

                valueC = getValue();
            } else if (isB && isInputB) {

                valueB = getValue();
            } else if (isA && isInputA) {

                valueA = getValue();
            }

            // Recalculates after every key, so the derived value and area follow each keystroke.
            calculate();

        }

        // Runs for label, tag-position and clear-all clicks too, so the labels always show the
        // current value strings.
        displayAllText();


    }


    /**
     * Display the c, b and a value
     */
    private void displayAllText() {


        // c
        if (valueC == null || "".equals(valueC)) {

            // Display the default parameter
            tvC.setText("c");
            // An empty value shows the parameter's letter in place of a number.
            tvC.setTypeface(null, Typeface.NORMAL);
        } else {

            tvC.setText(valueC);
            // Entered values are shown in normal style, derived ones in bold italic.
            if (isInputC) {

                tvC.setTypeface(null, Typeface.NORMAL);
            } else {

                tvC.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }

        // b
        if (valueB == null || "".equals(valueB)) {

            // Display the default parameter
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

        // a
        if (valueA == null || "".equals(valueA)) {

            // Display the default parameter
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

    }

    /**
     * Set the parameter a,b,c of the HashMap.
     *
     * @param valueA side a
     * @param valueB side b
     * @param valueC diagonal c
     */
    private void setParams(double valueA, double valueB, double valueC) {

        // All three keys are replaced together, so paramMap always describes one consistent
        // rectangle.
        paramMap.remove(B);
        paramMap.remove(A);
        paramMap.remove(C);

        paramMap.put(A, valueA);
        paramMap.put(B, valueB);
        paramMap.put(C, valueC);

        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

    /**
     * Calculate the missing side and the area of the rectangle.
     *
     */
    private void calculate() {

        // Error and result are reset first, so a later failed or incomplete case leaves no stale
        // area and turns the preview icon off.
        tvError.setVisibility(View.GONE);
        tvResultArea.setText("");

        // Case : input value : c,b
        if (isInputC && isInputB && !"".equals(valueC) && !"".equals(valueB)) {

            // Cases are tried in the order (c,b), (b,a), (c,a); at most two input flags are set,
            // so only one can match.
            double c = parseDouble(valueC);
            double b = parseDouble(valueB);

            // The diagonal must be longer than the side, and neither may be zero; otherwise the
            // derived a is cleared and the error shows.
            if (c <= b || b == 0 || c == 0) {
                // Input data error!!
                valueA = "";
                tvError.setVisibility(View.VISIBLE);

            } else {
                // side : a
                double a = Math.sqrt(c * c - b * b);

                // For example, c=5 and b=3 give a = sqrt(25-9) = 4 and area 4*3 = 12.
                valueA = df.format(a);

                double area = a * b;

                tvResultArea.setText(getString(R.string.area) + " " + df.format(area));

                setParams(a, b, c);
            }

            // Case : input value : b,a
        } else if (isInputB && isInputA && !"".equals(valueB) && !"".equals(valueA)) {

            double b = parseDouble(valueB);
            double a = parseDouble(valueA);

            if (b == 0 || a == 0) {
                // Input data error!!
                valueC = "";
                tvError.setVisibility(View.VISIBLE);

            } else {

                // For example, b=3 and a=4 give c = sqrt(9+16) = 5 and area 12.
                double c = Math.sqrt(b * b + a * a);

                valueC = df.format(c);

                double area = a * b;

                tvResultArea.setText(getString(R.string.area) + " " + df.format(area));

                setParams(a, b, c);
            }

            // Case : input value : a,c
        } else if (isInputC && isInputA) {

            // Same rule as the (c,b) case with a in place of b: c must exceed a and neither may be
            // zero, e.g. c=5, a=4 gives b=3.
            double c = parseDouble(valueC);
            double a = parseDouble(valueA);
            if (c <= a || a == 0 || c == 0) {
                // Input data error!!
                valueB = "";
                tvError.setVisibility(View.VISIBLE);

            } else {

                double b = Math.sqrt(c * c - a * a);

                valueB = df.format(b);

                double area = a * b;

                tvResultArea.setText(getString(R.string.area) + " " + df.format(area));

                setParams(a, b, c);

            }

        }


        // The preview icon reflects whether a valid result exists, which is also the condition
        // goToPreview checks.
        if ("".equals(tvResultArea.getText().toString())) {
            miPreview.setIcon(R.drawable.preview_off);
        } else {
            miPreview.setIcon(R.drawable.preview_on);
        }
    }


}
