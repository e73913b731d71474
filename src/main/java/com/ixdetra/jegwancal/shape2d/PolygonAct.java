/*
 * Computes a regular polygon from its side length a and side count n and sends its drawing to
 * Preview2DAct. Values are typed one at a time on the keypad inherited from BaseAct. A parameter
 * is chosen either from the tag row or by tapping its label over the picture; both paths set the
 * isA/isN flags through selectTextView and load the stored text into the input field. Each key
 * press in onClick updates the chosen parameter's stored string and typed flag, then calls
 * calculate. Once both values are typed, calculate derives the interior angle, perimeter and area
 * and caches the numbers in paramMap, from which goToPreview rebuilds the outline as JSON.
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
import com.ixdetra.jegwancal.preview.MathLib;
import com.ixdetra.jegwancal.preview.Point2;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class PolygonAct extends BaseAct implements View.OnClickListener {

    /**
     * Size of the picture's frame; only the ratio is used, to turn the screen width into the
     * picture's height when placing the labels.
     */
    final double IMAGE_WIDTH = 1000.0;
    final double IMAGE_HEIGHT = 560.0;

    ImageView ivPolygon;
    TextView tvResult;
    TextView tvResultArea;
    TextView tvError;

    TextView tvA;
    TextView tvN;
    TextView tvAlpha;

    /**
     * Parameter symbols; they serve as tag texts, as the label text when no value is set, and as
     * the keys of paramMap.
     */
    final String a = "a";
    final String n = "n";
    final String alpha = "α";

    /**
     * Which parameter the keypad currently edits; selectTextView clears all three before setting
     * one, so at most one is true.
     */
    boolean isA;
    boolean isN;
    boolean isAlpha;

    /**
     * Whether the user has typed a non-empty value for that parameter; calculate needs both
     * isInputA and isInputN.
     */
    boolean isInputA;
    boolean isInputN;
    boolean isInputAlpha;

    /**
     * When true, the next keypad press first empties the field, so choosing a parameter and typing
     * replaces its old value instead of appending to it.
     */
    boolean isFirtInput;

    MenuItem miPreview;

    /**
     * Text of each parameter as shown on the picture; valueAlpha is only ever set by calculate.
     */
    String valueA;
    String valueN;
    String valueAlpha;

    String resultArea;
    String result;

    ParamTagAdapter adapter;

    // PREVIEW
    HashMap<String, Double> paramMap = new HashMap<>();
    /**
     * Formats to at most three decimals with no trailing zeros, e.g. 2.5 stays "2.5" and 1.73205
     * becomes "1.732".
     */
    DecimalFormat df;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.polygon);

        ADHelper.settingAd(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        df = new DecimalFormat("0.###");

        initBaseView(this);
        ivPolygon = findViewById(R.id.iv_polygon);

        tvResult = findViewById(R.id.tv_result);
        tvResultArea = findViewById(R.id.tv_resultArea);
        tvError = findViewById(R.id.tv_error);

        tvA = findViewById(R.id.tv_a);
        tvN = findViewById(R.id.tv_n);
        tvAlpha = findViewById(R.id.tv_alpha);

        // Only the a and n labels take taps; the α label only shows the derived angle.
        tvA.setOnClickListener(this);
        tvN.setOnClickListener(this);

        // Tag order fixes the positions used by adapter.selected and tagList.indexOf; position 0
        // is a, which starts selected.
        tagList = new ArrayList<>();
        tagList.add(a);
        tagList.add(n);

        selectTextView(tagList.get(0));

        adapter = new ParamTagAdapter(this, tagList);
        adapter.selected(0);

        tfTagItem = findViewById(R.id.tf_item);

        tfTagItem.setAdapter(adapter);
        // Switches the keypad to the tapped parameter and shows its stored text in the field;
        // isFirtInput makes the next key replace that text.
        tfTagItem.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                ParamTagAdapter snapAdapter = (ParamTagAdapter) tfTagItem.getAdapter();
                snapAdapter.selected(position);

                String tag = tagList.get(position);
                selectTextView(tag);

                if (a.equals(tag)) {
                    isA = true;
                    isN = false;
                    isAlpha = false;
                    if (!"".equals(valueA)) {
                        etValue.setText(valueA);
                    } else {
                        etValue.setText("");
                    }
                } else if (n.equals(tag)) {
                    isA = false;
                    isN = true;
                    isAlpha = false;
                    if (!"".equals(valueN)) {
                        etValue.setText(valueN);
                    } else {
                        etValue.setText("");
                    }
                }

                displayAllText();
                isFirtInput = true;

                return false;
            }
        });

        // Runs after the views are found so the labels can be moved over the picture.
        initParamViewPosition();
    }

    @Override
    public void onBackPressed() {
        ADHelper.displayInterstitial(this);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shape2d, menu);
        miPreview = menu.findItem(R.id.menu_preview);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if(id == R.id.menu_preview) {
            goToPreview();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Acts only when an area is shown, and calculate shows one only after a valid result and
     * setParams, so paramMap holds a, n and α here.
     */
    private void goToPreview() {
        String area = tvResultArea.getText().toString();
        if(!"".equals(area)) {
            JSONArray contourArray = new JSONArray();

            double a = parseDouble(valueA);
            double n = parseDouble(valueN);

            // Interior angle and apothem, derived as in calculate; e.g. a = 2, n = 4 gives alpha
            // 90, aAlpha π/4 and h = 1.
            double alpha = (n - 2) * 180 / n;
            double aAlpha = alpha / 2 * (Math.PI / 180);
            double h = a / 2 * Math.tan(aAlpha);

            Log.d("DK", "--------------------------");
            Log.d("DK", "a : " + a);
            Log.d("DK", "n : " + n);
            Log.d("DK", "alpha : " + alpha);
            Log.d("DK", "h : " + h);
            Log.d("DK", "--------------------------");

            // Exterior angle, 360/n degrees (90 for a square); rotating a vertex by it gives the
            // next vertex.
            double angle = 180 - alpha;
            // (-a/2, -h) is a vertex of the regular polygon centred on the origin with apothem h;
            // for the square above it is (-1, -1).
            Point2 s = new Point2((float)(-a / 2), (float) -h);
            ArrayList<Line> list = new ArrayList<>();
            // One side per pass, each starting where the previous one ended; n comes from
            // digit-only input, so it counts whole sides.
            for(int i = 0 ; i < n ; i++) {
                Log.d("DK", "S : " + s.toString());
                Point2 e = MathLib.rotate(s, angle * (Math.PI / 180));
                Log.d("DK", "E : " + e.toString());

                // The first side carries the length label; the this. prefix reaches the symbol
                // field, which the local double a shadows.
                if(i == 0) {
                    contourArray.put(new Line(s, e, Geo.SIDE_BOTH, df.format(paramMap.get(this.a))).genJSONObject());
                } else if(i == 1) {
                    contourArray.put(new Line(s, e, Geo.SIDE_BOTH, "").genJSONObject());
                    float off = (float) paramMap.get(this.a).doubleValue() / 10;
                    Point2 top = new Point2(s.x - off, s.y + off);
                    Point2 end = new Point2(s.x + off, s.y - off);
                    contourArray.put(new Arc(top, end, s, (float) (180 - paramMap.get(this.alpha)), (float) paramMap.get(this.alpha).doubleValue(), off, Geo.SIDE_OS, df.format(paramMap.get(this.alpha)) + "˚").genJSONObject());
                } else {
                    contourArray.put(new Line(s, e, Geo.SIDE_BOTH, "").genJSONObject());
                }
                s = e;
            }

            // The outline is passed as a JSON string extra, which Preview2DAct reads under the
            // same key.
            Intent intent = new Intent(this, Preview2DAct.class);
            intent.putExtra("JSON_STR", contourArray.toString());
            startActivity(intent);
        }
    }

    /**
     * Label-tap counterpart of the tag listener: it marks the tag, selects the parameter, restyles
     * the field and loads the parameter's text.
     */
    private void selectedTag(int position) {
        ParamTagAdapter snapAdapter = (ParamTagAdapter) tfTagItem.getAdapter();
        snapAdapter.selected(position);

        String tag = tagList.get(position);
        selectTextView(tag);

        // With both a and n entered, the style is set too; the greyed italic shows the selected
        // parameter has no value typed for it. The field then shows the selected value.
        int count = inputCount();
        if(count == 2) {
            if((a.equals(tag) && !isInputA) || (n.equals(tag) && !isInputN)) {
                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            }
        }

        if(a.equals(tag)) {
            etValue.setText(valueA);
        } else if(n.equals(tag)) {
            etValue.setText(valueN);
        }

        isFirtInput = true;
    }

    /**
     * Places the labels over the picture as fractions of its on-screen size. E.g. a screen 1080 px
     * wide gives a picture 604 px high, which puts a's label 518 px from the left and 537 px from
     * the top.
     */
    private void  initParamViewPosition() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int x = size.x;
        int y = (int)(size.x * IMAGE_HEIGHT / IMAGE_WIDTH);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvA.getLayoutParams();
        layoutParams.setMargins((int)(x * 0.48), (int)(y * 0.89), 0, 0);
        tvA.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) tvN.getLayoutParams();
        layoutParams.setMargins((int)(x * 0.65), (int)(y * 0.1), 0, 0);
        tvN.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) tvAlpha.getLayoutParams();
        // α is placed from the right edge instead of the left.
        layoutParams.setMargins(0, (int)(y * 0.66), (int)(x * 0.39), 0);
        tvAlpha.setLayoutParams(layoutParams);
    }


    /**
     * Number of parameters the user has typed, from 0 to 2.
     */
    private int inputCount() {
        int count = 0;
        if(isInputA) {
            count++;
        }
        if(isInputN) {
            count++;
        }

        return count;
    }

    /**
     * Highlights the chosen label in red and sets the matching mode flag; any other tag leaves
     * both labels black and every flag false.
     */
    private void selectTextView(String tag) {
        tvA.setTextColor(Color.parseColor("#000000"));
        tvN.setTextColor(Color.parseColor("#000000"));
        isAlpha = false;
        isN = false;
        isA = false;
        if(a.equals(tag)) {
            tvA.setTextColor(Color.RED);
            isA = true;
        } else if(n.equals(tag)) {
            tvN.setTextColor(Color.RED);
            isN = true;
        }
    }

    @Override
    public void onClick(View view) {

        // Label taps move the tag row and the keypad together through selectedTag.
        if(view.equals(tvA)) {
            int position = tagList.indexOf(a);
            adapter.selected(position);
            selectedTag(position);
        } else if(view.equals(tvN)) {
            int position = tagList.indexOf(n);
            adapter.selected(position);
            selectedTag(position);
        } else if(view.equals(tvClearAll)) {
            clearValue();
            resultArea = "";
            result = "";
            valueAlpha = "";
            valueN = "";
            valueA = "";
            tvError.setVisibility(View.GONE);
            tvResult.setText("");
            tvResultArea.setText("");
            miPreview.setIcon(R.drawable.preview_off);
        } else {

            // The first key after a parameter change empties the field, so that key starts a new
            // value.
            if(isFirtInput) {
                etValue.setText("");
                isFirtInput = false;
            }

            if(view.equals(tvKey0)) {
                setValue("0");
            } else if(view.equals(tvKey1)) {
                setValue("1");
            } else if(view.equals(tvKey2)) {
                setValue("2");
            } else if(view.equals(tvKey3)) {
                setValue("3");
            } else if(view.equals(tvKey4)) {
                setValue("4");
            } else if(view.equals(tvKey5)) {
                setValue("5");
            } else if(view.equals(tvKey6)) {
                setValue("6");
            } else if(view.equals(tvKey7)) {
                setValue("7");
            } else if(view.equals(tvKey8)) {
                setValue("8");
            } else if(view.equals(tvKey9)) {
                setValue("9");
            } else if(view.equals(tvKeyBack)) {
                setValueBack();
            } else if(view.equals(tvKeyDot)) {
                // Only a accepts a decimal point, so n stays a whole number.
                if(isA) {
                    setValue(CH_DOT);
                }
            } else if(view.equals(ivClearValue)) {
                clearValue();
            }

            // An emptied field unsets the chosen parameter; any parameter not marked as typed also
            // has its text dropped.
            if(getValue().length() == 0) {
                if(isA) {
                    valueA = "";
                    isInputA = false;
                } else if(isN) {
                    valueN = "";
                    isInputN = false;
                }

                if(!isInputA) {
                    valueA = "";
                }

                if(!isInputN) {
                    valueN = "";
                }
            } else {
                // A non-empty field marks the chosen parameter as typed.
                if(isA) {
                    isInputA = true;
                } else if(isN) {
                    isInputN = true;
                } else if(isAlpha) {
                    isInputAlpha = true;
                }
            }

            // The field text becomes the stored value only for a typed parameter.
            if(isA && isInputA) {
                valueA = getValue();
            } else if(isN && isInputN) {
                valueN = getValue();
            }

            // Recalculates after every key so the results follow the input.
            calculate();

        }

        // Label texts are refreshed after every click, including clear-all.
        displayAllText();
    }

    /**
     * Shows each stored value on its label, or the symbol when there is none; a value the user did
     * not type is drawn bold italic.
     */
    private void displayAllText() {
        if(valueA != null && !"".equals(valueA)) {
            tvA.setText(valueA);
            if(isInputA) {
                tvA.setTypeface(null, Typeface.NORMAL);
            } else {
                tvA.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        } else {
            tvA.setText(a);
            tvA.setTypeface(null, Typeface.NORMAL);
        }

        if(valueN != null && !"".equals(valueN)) {
            tvN.setText(valueN);
            if(isInputN) {
                tvN.setTypeface(null, Typeface.NORMAL);
            } else {
                tvN.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        } else {
            tvN.setText(n);
            tvN.setTypeface(null, Typeface.NORMAL);
        }

        if(valueAlpha != null && !"".equals(valueAlpha)) {
            tvAlpha.setText(valueAlpha);
            if(isInputAlpha) {
                tvN.setTypeface(null, Typeface.NORMAL);
            } else {
                tvAlpha.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        } else {
            tvAlpha.setText(alpha);
            tvAlpha.setTypeface(null, Typeface.NORMAL);
        }
    }

    private void calculate() {
        tvError.setVisibility(View.GONE);
        // α is always derived: without a polygon there is none
        valueAlpha = "";

        // Both values must be typed and non-empty; otherwise both results are cleared.
        if(isInputA && isInputN && !"".equals(valueA) && !"".equals(valueN)) {
            double a = parseDouble(valueA);
            double n = parseDouble(valueN);

            // Fewer than three sides make no polygon, so an error message replaces the results.
            if(n < 3) {
                tvError.setText(getString(R.string.msg_polygon_n));
                tvError.setVisibility(View.VISIBLE);
                tvResult.setText("");
                tvResultArea.setText("");
            } else {
                // Interior angle in degrees; e.g. n = 6 gives 120.
                double alpha = (n - 2) * 180 / n;
                valueAlpha = df.format(alpha);

                // Perimeter. The area is perimeter/2 times the apothem h = a/2 · tan(alpha/2); for
                // a = 1, n = 6 that is perimeter 6, h ≈ 0.866 and area 2.598.
                double result = n * a;
                tvResult.setText(getString(R.string.perimeter) + " " + df.format(result));

                double aAlpha = alpha / 2 * (Math.PI / 180);
                double h = a / 2 * Math.tan(aAlpha);
                tvResultArea.setText(getString(R.string.area) + " " + df.format(result / 2 * h));

                setParams(a, n, alpha);
            }
        } else {
            tvResult.setText("");
            tvResultArea.setText("");
        }

        // The preview icon follows whether an area is shown, which is the same test goToPreview
        // makes.
        if("".equals(tvResultArea.getText().toString())) {
            miPreview.setIcon(R.drawable.preview_off);
        } else {
            miPreview.setIcon(R.drawable.preview_on);
        }
    }

    /**
     * Caches the last valid a, n and α under the symbol keys for goToPreview; the parameters
     * shadow the symbol fields, hence this.
     */
    private void setParams(double a, double n, double alpha) {
        paramMap.remove(this.a);
        paramMap.remove(this.n);
        paramMap.remove(this.alpha);

        paramMap.put(this.a, a);
        paramMap.put(this.n, n);
        paramMap.put(this.alpha, alpha);

        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

}
