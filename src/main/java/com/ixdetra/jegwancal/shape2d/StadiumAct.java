/*
 * Calculates the perimeter and area of a stadium shape from two values typed on the inherited
 * keypad: a rectangle of length a and height 2r, closed by two half circles of radius r. Tags in
 * the flow layout, or taps on the two labels, choose which value the keypad edits. onClick puts
 * key presses into etValue and copies the text into valueA or valueR. displayAllText then
 * recomputes the results and stores them in paramMap. The preview item is lit only while a result
 * is shown, and selecting it sends the shape to Preview2DAct as a JSON list of lines and arcs;
 * displayAllText uses miPreview, so it needs the options menu to exist.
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
import com.ixdetra.jegwancal.preview.Point2;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 스타디움 계산 기능
 */
public class StadiumAct extends BaseAct implements View.OnClickListener
{
    /**
     * Size of the diagram image; their ratio turns the screen width into the displayed image
     * height in initParamViewPosition.
     */
    final double IMAGE_WIDTH = 650;
    final double IMAGE_HEIGHT = 389;

    /**
     * Keys under which setParams stores the last computed values for goToPreview.
     */
    final String paramKeyA = "a";
    final String paramKeyR = "r";
    DecimalFormat df;
    HashMap<String, Double> paramMap = new HashMap<>();
    /** 값 임시 저장 */
    String valueR, valueA;
    /**
     * isA/isR mark the field the keypad edits; isFirtInput makes the next key press replace the
     * shown text; isInputA/isInputR record that the user has typed a non-empty value for that
     * field.
     */
    boolean isR, isA;
    boolean isFirtInput, isInputA, isInputR;

    TextView tvR, tvA;

    TextView tvResultArea, tvResult;

    ParamTagAdapter adapter;
    MenuItem miPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stadium);
        ADHelper.settingAd(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Results show at most three decimals with no trailing zeros, e.g. 32.5663706 becomes
        // 32.566 and 10.0 becomes 10.
        df = new DecimalFormat("0.###");
        initBaseView(this);

        tvResult = findViewById(R.id.tv_result);
        tvResultArea = findViewById(R.id.tv_resultArea);
        tvA = findViewById(R.id.tv_a);
        tvR = findViewById(R.id.tv_r);

        tvA.setOnClickListener(this);
        tvR.setOnClickListener(this);

        // Tag positions follow this order, 0 for a and 1 for r; onClick finds positions by name
        // with indexOf.
        tagList = new ArrayList<>();
        tagList.add("a");
        tagList.add("r");
        selectTextView(tagList.get(0));

        adapter = new ParamTagAdapter(this, tagList);
        adapter.selected(0);

        tfTagItem = findViewById(R.id.tf_item);
        tfTagItem.setAdapter(adapter);

        tfTagItem.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent)
            {
                ParamTagAdapter adapter = (ParamTagAdapter)tfTagItem.getAdapter();
                adapter.selected(position);

                String key = tagList.get(position);

                selectTextView(key);

                // Loads the stored text of the chosen field into the editor so switching fields
                // keeps what was typed.
                if ("a".equals(key))
                {
                    isA = true;
                    isR = false;
                    if (!"".equals(valueA))
                    {
                        etValue.setText(valueA);
                    } else
                    {
                        etValue.setText("");
                    }
                } else if ("r".equals(key))
                {
                    isA = false;
                    isR = true;
                    if (!"".equals(valueR))
                    {
                        etValue.setText(valueR);
                    } else
                    {
                        etValue.setText("");
                    }
                }

                displayAllText();
                // Set after loading the stored text so the first key press starts a new number
                // instead of appending to it.
                isFirtInput = true;
                return false;
            }
        });

        initParamViewPosition();
    }

    @Override
    public void onBackPressed()
    {
        // An interstitial ad is requested before the activity closes.
        ADHelper.displayInterstitial(this);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_shape2d, menu);
        miPreview = menu.findItem(R.id.menu_preview);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        int itemId = item.getItemId();
        // The up arrow goes through onBackPressed, so it shows the interstitial too.
        if (itemId == android.R.id.home)
        {
            onBackPressed();
        }
        else if (itemId == R.id.menu_preview)
        {
            goToPreview();
        }

        return super.onOptionsItemSelected(item);
    }

    private void goToPreview()
    {
        // An empty area text means a or r is missing, and then paramMap may not hold both keys, so
        // nothing is launched.
        if (!"".equals(tvResultArea.getText().toString()))
        {
            JSONArray jsonArray = new JSONArray();
            float a = (float)paramMap.get("a").doubleValue(),
                    r = (float)paramMap.get("r").doubleValue();
            // Four lines outline the a by 2r rectangle from the origin; only the bottom edge
            // carries a label, the formatted a.
            Line lineA1 = new Line(new Point2(0, 0), new Point2(a, 0), Geo.SIDE_BOTH, df.format(paramMap.get("a")));
            Line lineB1 = new Line(new Point2(a, 0), new Point2(a, 2f * r), Geo.SIDE_OS, "");
            Line lineA2 = new Line(new Point2(a, 2f * r), new Point2(0, 2f * r), Geo.SIDE_BOTH, "");
            Line lineB2 = new Line(new Point2(0, 2f * r), new Point2(0, 0), Geo.SIDE_OS, "");

            jsonArray.put(lineA1.genJSONObject());
            jsonArray.put(lineB1.genJSONObject());
            jsonArray.put(lineA2.genJSONObject());
            jsonArray.put(lineB2.genJSONObject());

            // Half circles of radius r centred on (0, r) and (a, r) close the left and right ends;
            // the first two points of each span the square around its centre.
            Arc arcA1 = new Arc(new Point2(-r, 2f * r), new Point2(r, 0), new Point2(0, r), 90, 180, r, Geo.SIDE_BOTH, "");
            jsonArray.put(arcA1.genJSONObject());

            Arc arcB2 = new Arc(new Point2(a - r, 2f * r), new Point2(a + r, 0), new Point2(a, r), 270, 180, r, Geo.SIDE_BOTH, "");
            jsonArray.put(arcB2.genJSONObject());

            // A radius line from the right centre outward, labelled with the formatted r.
            Line lineB2_1 = new Line(new Point2(a, r), new Point2(a + r, r), Geo.SIDE_OS, df.format(paramMap.get("r")));
            jsonArray.put(lineB2_1.genJSONObject());

            Intent intent = new Intent(this, Preview2DAct.class);
            intent.putExtra("JSON_STR", jsonArray.toString());
            startActivity(intent);
        }
    }

    /**
     * Used when a label is tapped; unlike the tag listener it also resets the editor's typeface
     * and colour.
     */
    private void selectedTag(int position)
    {
        ParamTagAdapter adapter = (ParamTagAdapter)tfTagItem.getAdapter();
        adapter.selected(position);

        String key = tagList.get(position);

        selectTextView(key);

        etValue.setTypeface(null, Typeface.NORMAL);
        etValue.setTextColor(Color.parseColor("#555555"));

        if ("a".equals(key))
        {
            etValue.setText(valueA);
        } else if ("r".equals(key))
        {
            etValue.setText(valueR);
        }
        isFirtInput = true;
    }

    /**
     * read image size
     * image size : 650 x 389
     */
    private void initParamViewPosition()
    {
        // With a 1080 px wide screen the image is 1080 * 389 / 650 = 646 px high, so tvA gets left
        // 507 and top 549, and tvR gets right 194 and top 193, keeping the labels on the same
        // spots of the scaled diagram.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = (int)(size.x * IMAGE_HEIGHT / IMAGE_WIDTH);

        RelativeLayout.LayoutParams paramAa = (RelativeLayout.LayoutParams)tvA.getLayoutParams();
        paramAa.setMargins((int)(width * 0.47), (int)(height * 0.85), 0, 0);
        tvA.setLayoutParams(paramAa);

        RelativeLayout.LayoutParams paramAr = (RelativeLayout.LayoutParams)tvR.getLayoutParams();
        paramAr.setMargins(0, (int)(height * 0.3), (int)(width * 0.18), 0);
        tvR.setLayoutParams(paramAr);
    }

    private void selectTextView(String key)
    {
        // Both labels are reset to black and both flags cleared first, so only the selected field
        // is shown in red and takes the keys.
        isA = isR = false;
        tvA.setTextColor(Color.parseColor("#000000"));
        tvR.setTextColor(Color.parseColor("#000000"));

        if ("a".equals(key))
        {
            tvA.setTextColor(Color.RED);
            isA = true;
        } else if ("r".equals(key))
        {
            tvR.setTextColor(Color.RED);
            isR = true;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Tapping a label selects its tag, looking up the tag's position by name.
        if (v.equals(tvA))
        {
            int position = tagList.indexOf("a");
            adapter.selected(position);
            selectedTag(position);
        } else if (v.equals(tvR))
        {
            int position = tagList.indexOf("r");
            adapter.selected(position);
            selectedTag(position);
        } else if (v.equals(tvClearAll))
        {
            clearValue();
            valueA = valueR = "";
            miPreview.setIcon(R.drawable.preview_off);
        } else
        {
            // The first key after a field switch clears the loaded text, so typing replaces the
            // old value.
            if (isFirtInput)
            {
                etValue.setText("");
                isFirtInput = false;
            }

            if (v.equals(tvKey0))
            {
                setValue("0");
            } else if (v.equals(tvKey1))
            {
                setValue("1");
            } else if (v.equals(tvKey2))
            {
                setValue("2");
            } else if (v.equals(tvKey3))
            {
                setValue("3");
            } else if (v.equals(tvKey4))
            {
                setValue("4");
            } else if (v.equals(tvKey5))
            {
                setValue("5");
            } else if (v.equals(tvKey6))
            {
                setValue("6");
            } else if (v.equals(tvKey7))
            {
                setValue("7");
            } else if (v.equals(tvKey8))
            {
                setValue("8");
            } else if (v.equals(tvKey9))
            {
                setValue("9");
            } else if (v.equals(tvKeyBack))
            {
                setValueBack();
            } else if (v.equals(tvKeyDot))
            {
                setValue(CH_DOT);
            } else if (v.equals(ivClearValue))
            {
                clearValue();
            }

            // An empty editor discards the active field's value and its input flag; any field
            // never typed into is also reset to empty.
            if (getValue().length() == 0)
            {
                // value is empty
                if (isA)
                {
                    valueA = "";
                    isInputA = false;
                } else if (isR)
                {
                    valueR = "";
                    isInputR = false;
                }
                if (!isInputA)
                    valueA = "";
                if (!isInputR)
                    valueR = "";
            } else
            {
                // value is not empty
                if (isA)
                {
                    isInputA = true;
                } else if (isR)
                {
                    isInputR = true;
                }
            }

            // Copies the editor text into the active field only once it has been typed into, so
            // the stored value follows every key press.
            if (isA && isInputA)
            {
                valueA = getValue();
            } else if (isR && isInputR)
            {
                valueR = getValue();
            }
        }

        displayAllText();
    }

    private void setParams(double a, double r)
    {
        // Holds only the last computed pair that displayAllText passes in; goToPreview reads both
        // keys from here.
        paramMap.remove(paramKeyA);
        paramMap.remove(paramKeyR);
        paramMap.put(paramKeyA, a);
        paramMap.put(paramKeyR, r);
        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

    private void displayAllText()
    {
        // An empty value shows its letter as a placeholder; a present value is drawn bold italic
        // only when its input flag is not set.
        if (valueA == null || "".equals(valueA))
        {
            tvA.setText("a");
            tvA.setTypeface(null, Typeface.NORMAL);
        } else
        {
            tvA.setText(valueA);
            if (isInputA)
            {
                tvA.setTypeface(null, Typeface.NORMAL);
            } else
            {
                tvA.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }

        if (valueR == null || "".equals(valueR))
        {
            tvR.setText("r");
            tvR.setTypeface(null, Typeface.NORMAL);
        } else
        {
            tvR.setText(valueR);
            if (isInputR)
            {
                tvR.setTypeface(null, Typeface.NORMAL);
            } else
            {
                tvR.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }

        /*	결과 값 표시(면적 & 둘레) 	*/
        if (valueA == null || "".equals(valueA) || valueR == null || "".equals(valueR))
        {
            tvResultArea.setText("");
            tvResult.setText("");
        } else
        {
            // With a = 10 and r = 2, the perimeter is 2*10 + 2*π*2 ≈ 32.566 and the area is 2*2*10
            // + π*2*2 ≈ 52.566.
            double a = parseDouble(valueA);
            double r = parseDouble(valueR);

            tvResult.setText(getString(R.string.perimeter) + " " +
                    df.format(a * 2 + 2 * Math.PI * r));
            tvResultArea.setText(getString(R.string.area) + " " +
                    df.format(2 * r * a + Math.PI * r * r));

            // The values shown are also saved for the preview.
            setParams(a, r);
        }

        // The icon follows the area text, so it is on exactly when a result is shown.
        if ("".equals(tvResultArea.getText().toString()))
        {
            miPreview.setIcon(R.drawable.preview_off);
        } else
        {
            miPreview.setIcon(R.drawable.preview_on);
        }
    }
}
