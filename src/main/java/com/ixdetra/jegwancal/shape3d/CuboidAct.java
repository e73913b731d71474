/*
 * Cuboid calculator screen: the user picks one of the edges a, b and h from a tag row or from
 * labels placed over a picture. Digits typed on the keypad inherited from BaseAct fill that edge,
 * and once all three are entered and nonzero the surface area and volume are shown. Each keypad
 * click flows through onClick, which updates the per-edge text and entered flags, then calculate,
 * which writes the results and stores the numbers in paramMap, then displayAllText, which redraws
 * the labels. The selection flags isA/isB/isH and the entered flags isInputA/B/H are shared state
 * that every handler reads. The preview menu item turns on only while a result is shown, and it
 * sends the stored numbers as JSON to Preview3DAct.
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
import java.util.Iterator;

import org.json.JSONObject;

public class CuboidAct extends BaseAct implements View.OnClickListener {

    /**
     * Set in onCreateOptionsMenu; calculate and clear-all swap its icon between preview_on and
     * preview_off to show whether a result exists.
     */
    MenuItem miPreview;

    /**
     * Pixel size of the reference picture; only the ratio IMAGE_HEIGHT / IMAGE_WIDTH is used, to
     * derive the on-screen picture height from the screen width.
     */
    final double IMAGE_WIDTH = 1496.f;
    final double IMAGE_HEIGHT = 880.f;

    TextView tvA, tvB, tvH, tvResultArea, tvResultVolume, tvError;

    final String A = "a";
    final String B = "b";
    final String H = "h";
    /**
     * Text typed for each edge, kept separately so that switching tags restores it into etValue;
     * empty or null means not entered.
     */
    String valueA;
    String valueB;
    String valueH;

    /**
     * Which edge is currently selected; selectTextView leaves at most one of them true.
     */
    boolean isA, isB, isH;
    /**
     * Whether the matching value holds user input; intputCount sums them and calculate needs all
     * three.
     */
    boolean isInputA, isInputB, isInputH;
    /**
     * Set when a tag is selected, so the next keystroke first empties etValue and typing replaces
     * the shown value instead of appending to it.
     */
    boolean isFirtInput;

    ParamTagAdapter adapter;
    DecimalFormat df;

    /**
     * Last valid a, b and h, filled by setParams only after a successful calculation and read by
     * goToPreview.
     */
    HashMap<String, Double> paramMap = new HashMap<>();

    /**
     * The labels get this activity as click listener, so label taps and keypad taps all reach
     * onClick. The tag order a, b, h fixes the positions used by selectedTag and by indexOf in
     * onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cuboid);

        ADHelper.settingAd(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        df = new DecimalFormat("0.###");

        initBaseView(this);

        tvResultArea = findViewById(R.id.tv_result_area);
        tvResultVolume = findViewById(R.id.tv_result_volume);
        tvError = findViewById(R.id.tv_error);

        tvA = findViewById(R.id.tv_a);
        tvB = findViewById(R.id.tv_b);
        tvH = findViewById(R.id.tv_h);

        tvA.setOnClickListener(this);
        tvB.setOnClickListener(this);
        tvH.setOnClickListener(this);

        tagList = new ArrayList<>();
        tagList.add(A);
        tagList.add(B);
        tagList.add(H);

        // Edge a is selected before the adapter exists, so the labels and flags match the
        // adapter's selection of index 0.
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
        // The interstitial is requested before super.onBackPressed, which by default finishes the
        // activity.
        ADHelper.displayInterstitial(this);

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the 2D shape menu; only its preview item is looked up here.
        getMenuInflater().inflate(R.menu.menu_shape2d, menu);
        miPreview = menu.findItem(R.id.menu_preview);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                // Up navigation goes through onBackPressed, so it also triggers the interstitial.
                this.onBackPressed();

                break;
            case R.id.menu_preview:

                goToPreview();

                break;
        }
        // Both handled cases still fall through to super.
        return super.onOptionsItemSelected(item);
    }

    private void goToPreview() {
        // A non-empty area text means calculate last succeeded, so paramMap holds the a, b and h
        // of that result.
        if (!"".equals(tvResultArea.getText().toString().toString())) {
            try {
                JSONObject jsonObject = new JSONObject();
                // TYPE is "CuboidAct" and the other keys are a, b and h, e.g.
                // {"TYPE":"CuboidAct","a":2.0,"b":3.0,"h":4.0}.
                jsonObject.put("TYPE", this.getClass().getSimpleName());

                Iterator<String> iks = paramMap.keySet().iterator();
                while (iks.hasNext()) {
                    String key = iks.next();
                    jsonObject.put(key, paramMap.get(key));
                }

                Intent it = new Intent(this, Preview3DAct.class);
                it.putExtra("JSON_STR", jsonObject.toString());
                startActivity(it);
            } catch (Exception e) {
                // JSON or launch failures are only logged, and no preview opens.
                Log.e("ERR", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Shared by tag taps and label taps: marks the position in the adapter, highlights the
     * matching label, styles etValue, then loads the stored text.
     */
    private void selectedTag(int position) {
        ((ParamTagAdapter) tfTagItem.getAdapter()).selected(position);

        String tag = tagList.get(position);
        selectTextView(tag);

        // The typeface and colour of etValue change only once all three edges are entered; with
        // fewer, etValue keeps its current style.
        if (intputCount() == 3) {
            if (A.equals(tag) && !isInputA) {
                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            }
            if (B.equals(tag) && !isInputB) {
                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            }
            if (H.equals(tag) && !isInputH) {
                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            }
        }

        // The saved text replaces whatever etValue showed, so an edge never entered shows an empty
        // field.
        if (A.equals(tag)) {
            etValue.setText(valueA);
            isA = true;
        } else if (B.equals(tag)) {
            etValue.setText(valueB);
            isB = true;
        } else if (H.equals(tag)) {
            etValue.setText(valueH);
            isH = true;
        }
        isFirtInput = true;
    }

    /**
     * Example: a screen width of 1080 gives a height of (int)(1080 * 880 / 1496) = 635, so tvA
     * gets a left margin of 486 and a top margin of (int)(635 * 0.68) = 431.
     */
    private void initParamViewPosition() {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        // The height follows the picture's ratio at full screen width rather than the real screen
        // height.
        int height = (int) (size.x * IMAGE_HEIGHT / IMAGE_WIDTH);

        // a
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) tvA.getLayoutParams();

        layoutParams.setMargins((int) (width * 0.45), (int) (height * 0.68), 0, 0);
        tvA.setLayoutParams(layoutParams);

        // b
        layoutParams =
                (RelativeLayout.LayoutParams) tvB.getLayoutParams();
        layoutParams.setMargins((int) (width * 0.75), (int) (height * 0.60), 0, 0);
        tvB.setLayoutParams(layoutParams);

        // h
        layoutParams =
                (RelativeLayout.LayoutParams) tvH.getLayoutParams();
        // tvH is offset with a right margin instead of a left one.
        layoutParams.setMargins(0, (int) (height * 0.45), (int) (width * 0.75), 0);
        tvH.setLayoutParams(layoutParams);
    }

    /**
     * Counts the edges marked entered, from 0 to 3.
     */
    private int intputCount() {
        int result = 0;
        if (isInputA) result++;
        if (isInputB) result++;
        if (isInputH) result++;
        return result;
    }

    /**
     * Resets all three labels to black and the flags to false, then marks only the label whose tag
     * matches; an unknown tag leaves none selected.
     */
    private void selectTextView(String tag) {

        tvA.setTextColor(Color.parseColor("#000000"));
        tvB.setTextColor(Color.parseColor("#000000"));
        tvH.setTextColor(Color.parseColor("#000000"));

        isA = false;
        isB = false;
        isH = false;

        if (A.equals(tag)) {
            tvA.setTextColor(Color.RED);
            isA = true;
        }
        if (B.equals(tag)) {
            tvB.setTextColor(Color.RED);
            isB = true;
        }
        if (H.equals(tag)) {
            tvH.setTextColor(Color.RED);
            isH = true;
        }
    }

    /**
     * Label taps act like tag taps; clear-all wipes the values, results and error; any other view
     * is a keypad key that edits etValue and then recomputes.
     */
    @Override
    public void onClick(View v) {

        if (v.equals(tvA)) {
            int index = tagList.indexOf(A);
            adapter.selected(index);
            selectedTag(index);
        } else if (v.equals(tvB)) {
            int index = tagList.indexOf(B);
            adapter.selected(index);
            selectedTag(index);
        } else if (v.equals(tvH)) {
            int index = tagList.indexOf(H);
            adapter.selected(index);
            selectedTag(index);
        } else if (v.equals(tvClearAll)) {
            clearValue();

            valueA = "";
            isInputA = false;

            valueB = "";
            isInputB = false;

            valueH = "";
            isInputH = false;

            tvResultArea.setText("");
            tvResultVolume.setText("");
            tvError.setVisibility(View.GONE);

            miPreview.setIcon(R.drawable.preview_off);
        } else {
            if (intputCount() > 3) {
                if ((isA && !isInputA) || (isB && !isInputB) || (isH && !isInputH)) {
                    return;
                }
            }

            // Only the first key after a tag change clears the field, and the dot and back keys
            // also trigger this.
            if (isFirtInput) {
                etValue.setText("");
                isFirtInput = false;
            }

            if (v.equals(tvKey0)) {
                // Digits go to setValue while an edge is selected; setAngleFor90 is reached only
                // when none of the selection flags is set.
                if (isA || isB || isH) {
                    setValue("0");
                } else {
                    setAngleFor90("0");
                }
            } else if (v.equals(tvKey1)) {
                if (isA || isB || isH) {
                    setValue("1");
                } else {
                    setAngleFor90("1");
                }
            } else if (v.equals(tvKey2)) {
                if (isA || isB || isH) {
                    setValue("2");
                } else {
                    setAngleFor90("2");
                }
            } else if (v.equals(tvKey3)) {
                if (isA || isB || isH) {
                    setValue("3");
                } else {
                    setAngleFor90("3");
                }
            } else if (v.equals(tvKey4)) {
                if (isA || isB || isH) {
                    setValue("4");
                } else {
                    setAngleFor90("4");
                }
            } else if (v.equals(tvKey5)) {
                if (isA || isB || isH) {
                    setValue("5");
                } else {
                    setAngleFor90("5");
                }
            } else if (v.equals(tvKey6)) {
                if (isA || isB || isH) {
                    setValue("6");
                } else {
                    setAngleFor90("6");
                }
            } else if (v.equals(tvKey7)) {
                if (isA || isB || isH) {
                    setValue("7");
                } else {
                    setAngleFor90("7");
                }
            } else if (v.equals(tvKey8)) {
                if (isA || isB || isH) {
                    setValue("8");
                } else {
                    setAngleFor90("8");
                }
            } else if (v.equals(tvKey9)) {
                if (isA || isB || isH) {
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

            // Emptying the field un-marks the selected edge, and any edge not marked entered also
            // has its text blanked.
            if (getValue().length() == 0) {
                if (isA) {
                    valueA = "";
                    isInputA = false;
                }
                if (!isInputA) valueA = "";

                if (isB) {
                    valueB = "";
                    isInputB = false;
                }
                if (!isInputB) valueB = "";

                if (isH) {
                    valueH = "";
                    isInputH = false;
                }
                if (!isInputH) valueH = "";
            } else if (intputCount() < 3) {
                if (getValue().length() > 0) {
                    if (isA) isInputA = true;
                    if (isB) isInputB = true;
                    if (isH) isInputH = true;
                }
            }

            // The field text is copied only into the selected edge, and only if that edge is
            // marked entered.
            if (isA && isInputA) valueA = getValue();
            if (isB && isInputB) valueB = getValue();
            if (isH && isInputH) valueH = getValue();

            // Recomputes after every key, so results appear as soon as the third edge gets a
            // digit.
            calculate();
        }

        // Runs after every click, including label taps, so the labels always reflect the stored
        // values.
        displayAllText();
    }

    /**
     * Each label shows its value when non-empty: normal style when entered, bold italic when a
     * value is present but not marked entered. Otherwise it falls back to its letter in normal
     * style.
     */
    private void displayAllText() {
        if (valueA != null && !"".equals(valueA)) {
            tvA.setText(valueA);

            if (isInputA) {
                tvA.setTypeface(null, Typeface.NORMAL);
            } else {
                tvA.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        } else {
            tvA.setText("a");
            tvA.setTypeface(null, Typeface.NORMAL);
        }

        if (valueB != null && !"".equals(valueB)) {
            tvB.setText(valueB);

            if (isInputB) {
                tvB.setTypeface(null, Typeface.NORMAL);
            } else {
                tvB.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        } else {
            tvB.setText("b");
            tvB.setTypeface(null, Typeface.NORMAL);
        }

        if (valueH != null && !"".equals(valueH)) {
            tvH.setText(valueH);

            if (isInputH) {
                tvH.setTypeface(null, Typeface.NORMAL);
            } else {
                tvH.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        } else {
            tvH.setText("h");
            tvH.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * The keys equal the A, B and H constants, and put replaces existing entries, so the map holds
     * only the latest a, b and h.
     */
    private void setParams(double a, double b, double h) {

        paramMap.remove(A);
        paramMap.remove(B);
        paramMap.remove(H);

        paramMap.put("a", a);
        paramMap.put("b", b);
        paramMap.put("h", h);

        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

    /**
     * Example a=2, b=3, h=4: the face area is 6, the surface is 2*6 + 2*2*4 + 2*3*4 = 52, shown as
     * "52", and the volume is 6*4 = 24. DecimalFormat "0.###" drops trailing zeros and keeps up to
     * three decimals, so 1/3 shows as 0.333.
     */
    private void calculate() {

        tvError.setVisibility(View.GONE);
        tvResultArea.setText("");

        // All three edges must be marked entered and non-empty; parseDouble is inherited from
        // BaseAct.
        if (isInputA && !"".equals(valueA)
                && isInputB && !"".equals(valueB)
                && isInputH && !"".equals(valueH)) {

            double a = parseDouble(valueA);
            double b = parseDouble(valueB);
            double h = parseDouble(valueH);

            // A zero edge clears both results and leaves paramMap with the previous numbers.
            if (a != 0 && b != 0 && h != 0) {

                double area = a * b;

                tvResultArea.setText(getString(R.string.area) + " "
                        + df.format(area * 2 + a * h * 2 + b * h * 2));
                tvResultVolume.setText(getString(R.string.volume) + " "
                        + df.format(area * h));

                setParams(a, b, h);
            } else {
                tvResultArea.setText("");
                tvResultVolume.setText("");
            }

        } else {
            tvResultArea.setText("");
            tvResultVolume.setText("");
        }

        // The icon follows the area text, the same test goToPreview uses.
        if ("".equals(tvResultArea.getText().toString())) {
            miPreview.setIcon(R.drawable.preview_off);
        } else {
            miPreview.setIcon(R.drawable.preview_on);
        }
    }
}
