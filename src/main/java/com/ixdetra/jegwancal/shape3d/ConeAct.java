/*
 * Calculates a right circular cone's total surface area and volume from a radius r and a height h
 * typed on the inherited keypad. Tapping a tag in the flow layout, or a label drawn over the cone
 * picture, picks which parameter the keys edit. onClick edits the field, records the selected
 * parameter's text and input flag, recomputes through calculate, then redraws the labels through
 * displayAllText. calculate stores the last valid pair in paramMap and switches the preview icon,
 * and goToPreview sends that pair as JSON to Preview3DAct. The r and h values and flags are shared
 * state that every handler reads and writes.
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

public class ConeAct extends BaseAct implements View.OnClickListener {

    /**
     * Pixel size of the cone picture. Only their ratio is used, to scale label positions to the
     * screen width in initParamViewPosition.
     */
    final double IMAGE_WIDTH = 1700;
    final double IMAGE_HEIGHT = 986;
    /**
     * Parameter keys, used three ways: as tag texts, as placeholder label text when no value is
     * set, and as JSON keys for the preview.
     */
    final String CR = "r";
    final String H = "h";

    DecimalFormat df;
    ParamTagAdapter adapter;
    MenuItem miPreview;

    TextView tvResultArea;
    TextView tvResultVolume;
    TextView tvError;
    TextView tvR;
    TextView tvH;

    /**
     * isR and isH mark the selected parameter, and selectTextView leaves at most one of them true.
     * isInputR and isInputH mark a parameter that holds typed text. valueR and valueH keep that
     * text so that switching tags can restore it.
     */
    boolean isR;
    boolean isH;
    boolean isInputR;
    boolean isInputH;
    String valueR;
    String valueH;

    /**
     * Set on every tag switch, so that the next key press empties the field before typing and
     * replaces the restored value instead of appending to it.
     */
    boolean isFirtInput; //첫번재 숫자 인지 구별

    /**
     * Holds the last r and h that produced a result; only goToPreview reads it.
     */
    HashMap<String, Double> paramMap = new HashMap<String, Double>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which look views up in this layout.
        setContentView(R.layout.cone);

        ADHelper.settingAd(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        df = new DecimalFormat("0.###");

        initBaseView(this);

        tvResultArea = findViewById(R.id.tv_result_area);
        tvResultVolume = findViewById(R.id.tv_result_volume);
        tvError = findViewById(R.id.tv_error);
        tvR = findViewById(R.id.tv_r);
        tvH = findViewById(R.id.tv_h);

        tvR.setOnClickListener(this);
        tvH.setOnClickListener(this);

        tagList = new ArrayList<String>();
        tagList.add(CR);
        tagList.add(H);

        // Starts with r selected on the labels here and in the adapter below, so the keys first
        // edit the radius.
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

        // Runs after the layout is set, so the labels' RelativeLayout params exist to adjust.
        initParamViewPosition();
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial ad before finishing. The action bar's home button also goes
        // through here.
        ADHelper.displayInterstitial(this);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shape2d, menu);

        // Kept so that calculate and the clear-all key can switch the preview icon; both need this
        // method to have run first.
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
        // Opens the preview only when an area is on screen, which calculate allows only after
        // storing a non-zero r and h in paramMap.
        if(!"".equals(tvResultArea.getText().toString())) {
            try {
                JSONObject json = new JSONObject();
                // The result looks like {"TYPE":"ConeAct","r":3.0,"h":4.0}, with TYPE holding this
                // class's simple name.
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
     * Moves the selection to the tag at selectPosition: highlights its label, restyles the edit
     * field, loads the stored text and arms isFirtInput.
     */
    private void selectedTag(int selectPosition) {
        ((ParamTagAdapter) tfTagItem.getAdapter()).selected(selectPosition);
        String selectTag = tagList.get(selectPosition);

        selectTextView(selectTag);

        if(intputCount() == 3) {
            if(!CR.equals(selectTag) || isInputR) {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            } else {
                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            }
            if(!H.equals(selectTag) || isInputH) {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            } else {
                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            }
        }

        // Restores the parameter's stored text into the field. selectTextView has already set isR
        // or isH, so these assignments repeat it.
        if(CR.equals(selectTag)) {
            etValue.setText(valueR);
            isR = true;
        }
        else if(H.equals(selectTag)) {
            etValue.setText(valueH);
            isH = true;
        }

        isFirtInput = true;
    }

    private void initParamViewPosition() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        // Scales the picture to the screen width. For example, a width of 1080 gives 1080 * 986 /
        // 1700 = 626.4, truncated to 626.
        int imageHeight = (int) (((double)size.x * IMAGE_HEIGHT) / IMAGE_WIDTH);

        RelativeLayout.LayoutParams lpR = (RelativeLayout.LayoutParams) tvR.getLayoutParams();
        // Margins are fractions of the width and of the scaled image height, so the labels keep
        // their spots on the picture at any width. For example, r sits at 648 px across and 388 px
        // down on a 1080 screen.
        lpR.setMargins((int) ((double) screenWidth * 0.6), (int) ((double) imageHeight * 0.62), 0, 0);
        tvR.setLayoutParams(lpR);

        RelativeLayout.LayoutParams lpH = (RelativeLayout.LayoutParams) tvH.getLayoutParams();
        // h is anchored by a right margin of 51% of the width (550 px at 1080) and sits 45% of the
        // image height down (281 px).
        lpH.setMargins(0, (int)((double) imageHeight * 0.45), (int)((double) screenWidth * 0.51), 0);
        tvH.setLayoutParams(lpH);
    }

    /**
     * Counts the parameters that hold typed text, from 0 to 2.
     */
    private int intputCount() {
        int count = 0;
        if(isInputR) {
            count++;
        }
        if(isInputH) {
            count++;
        }
        return count;
    }

    /**
     * Resets both labels to black and clears both selection flags, then marks only the matching
     * tag red and selected. An unknown tag leaves nothing selected.
     */
    private void selectTextView(String selectTag) {
        tvR.setTextColor(Color.parseColor("#000000"));
        tvH.setTextColor(Color.parseColor("#000000"));

        isR = false;
        isH = false;

        if(CR.equals(selectTag)) {
            tvR.setTextColor(Color.parseColor("#ff0000"));
            isR = true;
        }
        if(H.equals(selectTag)) {
            tvH.setTextColor(Color.parseColor("#ff0000"));
            isH = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping a label over the picture selects the same parameter as tapping its tag.
        if(v.equals(tvR)) {
            int selectedPosition = tagList.indexOf(CR);
            adapter.selected(selectedPosition);
            selectedTag(selectedPosition);
        } else if(v.equals(tvH)) {
            int selectedPosition = tagList.indexOf(H);
            adapter.selected(selectedPosition);
            selectedTag(selectedPosition);
        } else if(v.equals(tvClearAll)) {
            // Clear-all empties the field, both values and flags, both results and the error. It
            // also turns the preview off, and displayAllText then resets the labels to r and h.
            clearValue();
            valueR = "";
            isInputR = false;
            valueH = "";
            isInputH = false;
            tvResultArea.setText("");
            tvResultVolume.setText("");
            tvError.setVisibility(View.GONE);
            miPreview.setIcon(R.drawable.preview_off);
        } else {
            // A key press is processed unless the count exceeds two and the selected parameter has
            // no typed text. Otherwise the method returns early and skips displayAllText.
            if(!(intputCount() > 2) || !((isR && !isInputR) || (isH && !isInputH))) {
                // The first key after a tag switch clears the restored text, so the digit starts a
                // new number.
                if(isFirtInput) {
                    etValue.setText("");
                    isFirtInput = false;
                }
                if(v.equals(tvKey0)) {
                    // With r or h selected, the digit goes to setValue; setAngleFor90 is taken
                    // only when neither flag is set.
                    if(isR || isH) {
                        setValue("0");
                    } else {
                        setAngleFor90("0");
                    }
                }
                else if(v.equals(tvKey1)) {
                    if(isR || isH) {
                        setValue("1");
                    } else {
                        setAngleFor90("1");
                    }
                }
                else if(v.equals(tvKey2)) {
                    if(isR || isH) {
                        setValue("2");
                    } else {
                        setAngleFor90("2");
                    }
                }
                else if(v.equals(tvKey3)) {
                    if(isR || isH) {
                        setValue("3");
                    } else {
                        setAngleFor90("3");
                    }
                }
                else if(v.equals(tvKey4)) {
                    if(isR || isH) {
                        setValue("4");
                    } else {
                        setAngleFor90("4");
                    }
                }
                else if(v.equals(tvKey5)) {
                    if(isR || isH) {
                        setValue("5");
                    } else {
                        setAngleFor90("5");
                    }
                }
                else if(v.equals(tvKey6)) {
                    if(isR || isH) {
                        setValue("6");
                    } else {
                        setAngleFor90("6");
                    }
                }
                else if(v.equals(tvKey7)) {
                    if(isR || isH) {
                        setValue("7");
                    } else {
                        setAngleFor90("7");
                    }
                }
                else if(v.equals(tvKey8)) {
                    if(isR || isH) {
                        setValue("8");
                    } else {
                        setAngleFor90("8");
                    }
                }
                else if(v.equals(tvKey9)) {
                    if(isR || isH) {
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

                    if(isR) {
                        valueR = "";
                        isInputR = false;
                    }
                    if(!isInputR) {
                        valueR = "";
                    }
                    if(isH) {
                        valueH = "";
                        isInputH = false;
                    }
                    if(!isInputH) {
                        valueH = "";
                    }
                }
                else {
                    // A non-empty field marks the selected parameter as typed.
                    if(intputCount() < 3 && getValue().length() > 0) {
                        if(isR) {
                            isInputR = true;
                        }
                        if(isH) {
                            isInputH = true;
                        }
                    }
                }

                // Copies the field text into the selected parameter's stored value, but only once
                // it is flagged as typed.
                if(isR && isInputR) {
                    valueR = getValue();
                }
                if(isH && isInputH) {
                    valueH = getValue();
                }

                // Runs on every processed key, so the results follow each keystroke.
                calculate();
            } else {
                return;
            }
        }
        displayAllText();
    }

    /**
     * Each label shows its stored value, or the parameter letter as a placeholder when it has
     * none. A value present without its input flag is drawn bold italic.
     */
    private void displayAllText() {
        if(valueR == null || "".equals(valueR)) {
            tvR.setText(CR);
            tvR.setTypeface(null, Typeface.NORMAL);
        }
        else {
            tvR.setText(valueR);

            if(isInputR) {
                tvR.setTypeface(null, Typeface.NORMAL);
            } else {
                tvR.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }

        if(valueH == null || "".equals(valueH)) {
            tvH.setText(H);
            tvH.setTypeface(null, Typeface.NORMAL);
        }
        else {
            tvH.setText(valueH);

            if(isInputH) {
                tvH.setTypeface(null, Typeface.NORMAL);
            } else {
                tvH.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }
    }

    /**
     * Overwrites r and h with the values of the last successful calculation and logs the map.
     */
    private void setParams(double paramR, double paramH) {
        paramMap.remove(CR);
        paramMap.remove(H);

        paramMap.put(CR, paramR);
        paramMap.put(H, paramH);

        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

    /**
     * Needs both parameters typed, non-empty and non-zero after parseDouble. Area is the base
     * pi*r^2 plus the lateral surface pi*r*sqrt(r^2+h^2), and volume is pi*r^2*h/3. For example,
     * r=3 and h=4 give a slant of 5, an area of 24*pi shown as 75.398 and a volume of 12*pi shown
     * as 37.699.
     */
    private void calculate() {
        tvError.setVisibility(View.GONE);
        // Cleared first, so every early path ends with an empty area and the preview icon off.
        tvResultArea.setText("");

        if(isInputR && !"".equals(valueR) && isInputH && !"".equals(valueH)) {
            double tempR = parseDouble(valueR);
            double tempH = parseDouble(valueH);

            // A zero r or h leaves the results empty and paramMap unchanged.
            if(tempR != 0 && tempH != 0) {
                double area = Math.PI * tempR * tempR + Math.PI * tempR * Math.sqrt(tempR * tempR + tempH * tempH);
                tvResultArea.setText(getString(R.string.area) + " " + df.format(area));
                tvResultVolume.setText(getString(R.string.volume) + " " + df.format((Math.PI * tempR * tempR * tempH)/3));

                setParams(tempR, tempH);
            }
            else {
                tvResultArea.setText("");
                tvResultVolume.setText("");
            }
        } else {
            tvResultArea.setText("");
            tvResultVolume.setText("");
        }

        // The preview icon tracks whether an area is shown, the same test goToPreview uses.
        if("".equals(tvResultArea.getText().toString())) {
            miPreview.setIcon(R.drawable.preview_off);
        } else {
            miPreview.setIcon(R.drawable.preview_on);
        }
    }
}
