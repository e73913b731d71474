/*
 * Computes the straight-line distance between two points typed on an on-screen keypad, and shows
 * each coordinate on a label placed over a preview image. Tapping a tag or a label selects one of
 * x1, y1, x2 or y2. Each keypad click edits the shared input text, and onClick copies that text
 * into the selected field's string, updates its entered flag, calls calculate and redraws every
 * label. calculate runs only once all four coordinates are entered; it formats the result and
 * stores the numbers in paramMap. A tap on the preview turns paramMap into a JSON array of one
 * line and two dots for Preview2DAct.
 */
package com.ixdetra.jegwancal.shape2d;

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

import com.ixdetra.jegwancal.BaseAct;
import com.ixdetra.jegwancal.ParamTagAdapter;
import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.helper.ADHelper;
import com.ixdetra.jegwancal.preview.Dot;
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
 * The input box, keypad keys, tagList, tfTagItem and helpers such as setValue, getValue and
 * parseDouble are not declared in this class; they are inherited from BaseAct.
 */
public class Distance2PtAct extends BaseAct implements View.OnClickListener {

    /**
     * Pixel size of the preview artwork; only their ratio is used, to derive the image height from
     * the screen width.
     */
    final double IMAGE_WIDTH = 570;
    final double IMAGE_HEIGHT = 379;

    TextView tvError;
    ImageView ivPreview;
    TextView tvX1, tvY1, tvX2, tvY2, tvD;
    ParamTagAdapter adapter;
    /**
     * Text last typed for each coordinate, plus the formatted distance; null or an empty string
     * means no value, and valueD stays null until all four coordinates are present.
     */
    String valueX1, valueX2, valueY1, valueY2, valueD;
    /**
     * Which coordinate is currently selected; selectTextView leaves at most one of these true.
     */
    boolean isX1, isX2, isY1, isY2;
    /**
     * Whether the user has typed a value for each coordinate; isInputD is never set in this class,
     * so it stays false.
     */
    boolean isInputX1, isInputX2, isInputY1, isInputY2, isInputD;
    DecimalFormat df;
    boolean isFirtInput;  //첫번째 입력이면 true로 두고, 버튼클릭시 text clear를 함

    final String x1 = "x1";
    final String y1 = "y1";
    final String x2 = "x2";
    final String y2 = "y2";
    final String d = "d";
    /**
     * Numeric copy of the last complete calculation, keyed by the strings above; setParams fills
     * every key in the same step that gives valueD a value.
     */
    HashMap<String, Double> paramMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distance_2pt);

        ADHelper.settingAd(this);
        ADHelper.loadAdmobInterstitialAd(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.hide();  //제목을 안보이게함

        // "0.###" keeps at most three decimals and drops trailing zeros, e.g. 1.41421356 becomes
        // "1.414" and 5.0 becomes "5".
        df = new DecimalFormat("0.###");

        initBaseView(this);

        tvError = findViewById(R.id.tv_error);

        ivPreview = findViewById(R.id.iv_preview);
        ivPreview.setOnClickListener(this);

        tvX1 = findViewById(R.id.tv_x1);
        tvY1 = findViewById(R.id.tv_y1);
        tvX2 = findViewById(R.id.tv_x2);
        tvY2 = findViewById(R.id.tv_y2);
        tvD = findViewById(R.id.tv_d);

        tvX1.setOnClickListener(this);
        tvX2.setOnClickListener(this);
        tvY1.setOnClickListener(this);
        tvY2.setOnClickListener(this);

        // Only the four coordinates become tags; d is output only, so it has no tag and tvD gets
        // no click listener.
        tagList = new ArrayList<>();
        tagList.add(x1);
        tagList.add(y1);
        tagList.add(x2);
        tagList.add(y2);

        // Starts with x1 selected on both the labels and the tag strip, so keypad input goes to x1
        // first.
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
        //전면광고 플로팅 보여주기
        ADHelper.displayInterstitial(this);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow goes through onBackPressed so it also shows the interstitial.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Highlights the tag at pos, marks the matching label as selected and reloads that field's
     * saved text into the input box. It then sets isFirtInput, so the next keypad press first
     * empties the box.
     */
    private void selectedTag(int pos) {
        ((ParamTagAdapter) tfTagItem.getAdapter()).selected(pos);

        //과거입력값 적용
        String name = tagList.get(pos);
        selectTextView(name);
        if (x1.equals(name)) {
            etValue.setText(valueX1);
        } else if (y1.equals(name)) {
            etValue.setText(valueY1);
        } else if (x2.equals(name)) {
            etValue.setText(valueX2);
        } else if (y2.equals(name)) {
            etValue.setText(valueY2);
        }

        isFirtInput = true;
    }

    /**
     * label text view 위치 계산하기
     */
    private void initParamViewPosition() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The height follows the artwork's aspect ratio at full screen width, e.g. a width of 1140
        // gives 379 * 1140 / 570 = 758.
        int height = (int) (IMAGE_HEIGHT * size.x / IMAGE_WIDTH);

        // The cast requires each label's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvX1.getLayoutParams();
        // Margins are fractions of the computed image size, so each label lands on the same spot
        // of the picture at any screen width; for the 1140 by 758 example x1 gets 114 left and 560
        // top.
        lp.setMargins((int) (0.10 * width), (int) (0.740 * height), 0, 0);
        tvX1.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) tvY1.getLayoutParams();
        lp.setMargins((int) (0.10 * width), (int) (0.840 * height), 0, 0);
        tvY1.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) tvX2.getLayoutParams();
        // x2, y2 and d are placed with right margins instead of left ones.
        lp.setMargins(0, (int) (0.280 * height), (int) (0.06 * width), 0);
        tvX2.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) tvY2.getLayoutParams();
        lp.setMargins(0, (int) (0.380 * height), (int) (0.06 * width), 0);
        tvY2.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) tvD.getLayoutParams();
        lp.setMargins(0, (int) (0.290 * height), (int) (0.470 * width), 0);
        tvD.setLayoutParams(lp);
    }


    @Override
    public void onClick(View view) {
        if (view.equals(ivPreview)) {
            // The preview tap does nothing until a distance exists.
            if (valueD != null) {
                //입력한 자료 출력
                JSONArray jsonArray = new JSONArray();
                // Unboxing would throw if a key were missing; valueD is non-null only after
                // calculate has called setParams, so every key is present here.
                Point2 start = new Point2((float) paramMap.get("x1").doubleValue(), (float) paramMap.get("y1").doubleValue());
                Point2 end = new Point2((float) paramMap.get("x2").doubleValue(), (float) paramMap.get("y2").doubleValue());
                // The line is labelled with the formatted distance; both dots get empty labels.
                Line line = new Line(start, end, Geo.SIDE_BOTH, df.format(paramMap.get("d")));
                Dot dot1 = new Dot(start, Geo.SIDE_BOTH, "");
                Dot dot2 = new Dot(end, Geo.SIDE_BOTH, "");
                jsonArray.put(line.genJSONObject());
                jsonArray.put(dot1.genJSONObject());
                jsonArray.put(dot2.genJSONObject());

                Intent intent = new Intent(this, Preview2DAct.class);
                // Preview2DAct receives all shapes as one JSON string under the key "JSON_STR".
                intent.putExtra("JSON_STR", jsonArray.toString());
                startActivity(intent);
            }
        } else if (view.equals(tvX1)) {
            // Tapping a label on the image selects the same field as tapping its tag.
            int pos = tagList.indexOf(x1);
            adapter.selected(pos);
            selectedTag(pos);
        } else if (view.equals(tvX2)) {
            int pos = tagList.indexOf(x2);
            adapter.selected(pos);
            selectedTag(pos);
        } else if (view.equals(tvY1)) {
            int pos = tagList.indexOf(y1);
            adapter.selected(pos);
            selectedTag(pos);
        } else if (view.equals(tvY2)) {
            int pos = tagList.indexOf(y2);
            adapter.selected(pos);
            selectedTag(pos);
        } else if (view.equals(tvClearAll)) {  //모두 삭제
            clearValue();
            // Resets every coordinate and entered flag, not just the selected one.
            valueX1 = valueY1 = valueX2 = valueY2 = "";
            isInputX1 = isInputY1 = isInputX2 = isInputY2 = false;
            calculate();  // no point entered: valueD null, preview off
        } else {
            //값입력
            if (isFirtInput) {   //첫번째 입력이면 값을 리셋함
                // This runs for every key, including back and per-field clear, so the first press
                // after selecting a field throws away the reloaded text before the key is applied.
                etValue.setText("");
                isFirtInput = false;
            }

            //버튼눌러서 입력값 변경하기
            if (view.equals(tvKey0)) {
                setValue("0");
            } else if (view.equals(tvKey1)) {
                setValue("1");
            } else if (view.equals(tvKey2)) {
                setValue("2");
            } else if (view.equals(tvKey3)) {
                setValue("3");
            } else if (view.equals(tvKey4)) {
                setValue("4");
            } else if (view.equals(tvKey5)) {
                setValue("5");
            } else if (view.equals(tvKey6)) {
                setValue("6");
            } else if (view.equals(tvKey7)) {
                setValue("7");
            } else if (view.equals(tvKey8)) {
                setValue("8");
            } else if (view.equals(tvKey9)) {
                setValue("9");
            } else if (view.equals(tvKeyBack)) {
                setValueBack();
            } else if (view.equals(tvKeyDot)) {
                setValue(CH_DOT);
            } else if (view.equals(ivClearValue)) {  //각 항목별로 삭제
                clearValue();
            }

            //변경된 값에 따라 변수도 변경
            //isInput 값 재입력 체크
            if (getValue().length() == 0) {  //기존 입력값을 모두 지웠으면
                // The selected field loses both its text and its entered flag, so calculate treats
                // it as missing.
                if (isX1) {
                    valueX1 = "";
                    isInputX1 = false;
                } else if (isY1) {
                    valueY1 = "";
                    isInputY1 = false;
                } else if (isX2) {
                    valueX2 = "";
                    isInputX2 = false;
                } else if (isY2) {
                    valueY2 = "";
                    isInputY2 = false;
                }

                //isInput 값 확인 종합계산하여 변경
                if (!isInputX1) {
                    valueX1 = "";
                }
                if (!isInputY1) {
                    valueY1 = "";
                }
                if (!isInputX2) {
                    valueX2 = "";
                }
                if (!isInputY2) {
                    valueY2 = "";
                }
            } else if (getValue().length() > 0) {
                // Any non-empty text marks the selected field as entered.
                if (isX1) {
                    isInputX1 = true;
                } else if (isY1) {
                    isInputY1 = true;
                } else if (isX2) {
                    isInputX2 = true;
                } else if (isY2) {
                    isInputY2 = true;
                }
            }

            // Copies the current input only into a selected field flagged as entered; an emptied
            // field was already blanked above.
            if (isX1 && isInputX1) {
                valueX1 = getValue();
            } else if (isY1 && isInputY1) {
                valueY1 = getValue();
            } else if (isX2 && isInputX2) {
                valueX2 = getValue();
            } else if (isY2 && isInputY2) {
                valueY2 = getValue();
            }
            // Recomputes on every keypad press, so the distance and preview image follow each
            // keystroke.
            calculate();
        }

        //TextView 자료 출력하기
        displayAllText();
    }

    /**
     * A label shows its field name in normal style when its value is null or empty. Otherwise it
     * shows the value, normal if flagged as entered and bold italic if not. Because isInputD stays
     * false, a computed distance appears bold italic.
     */
    private void displayAllText() {
        if (valueX1 == null || "".equals(valueX1)) {
            tvX1.setText("x1");
            tvX1.setTypeface(null, Typeface.NORMAL);
        } else {
            tvX1.setText(valueX1);
            if (isInputX1) {
                tvX1.setTypeface(null, Typeface.NORMAL);
            } else {
                tvX1.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }
        if (valueY1 == null || "".equals(valueY1)) {
            tvY1.setText("y1");
            tvY1.setTypeface(null, Typeface.NORMAL);
        } else {
            tvY1.setText(valueY1);
            if (isInputY1) {
                tvY1.setTypeface(null, Typeface.NORMAL);
            } else {
                tvY1.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }
        if (valueX2 == null || "".equals(valueX2)) {
            tvX2.setText("x2");
            tvX2.setTypeface(null, Typeface.NORMAL);
        } else {
            tvX2.setText(valueX2);
            if (isInputX2) {
                tvX2.setTypeface(null, Typeface.NORMAL);
            } else {
                tvX2.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }
        if (valueY2 == null || "".equals(valueY2)) {
            tvY2.setText("y2");
            tvY2.setTypeface(null, Typeface.NORMAL);
        } else {
            tvY2.setText(valueY2);
            if (isInputY2) {
                tvY2.setTypeface(null, Typeface.NORMAL);
            } else {
                tvY2.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }
        if (valueD == null || "".equals(valueD)) {
            tvD.setText("d");
            tvD.setTypeface(null, Typeface.NORMAL);
        } else {
            tvD.setText(valueD);
            if (isInputD) {
                tvD.setTypeface(null, Typeface.NORMAL);
            } else {
                tvD.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }
    }

    private void selectTextView(String key) {
        // All four labels turn black and lose their selected flag before the matching one turns
        // red. A key that matches none, such as d, leaves nothing selected.
        tvX1.setTextColor(Color.parseColor("#000000"));
        tvY1.setTextColor(Color.parseColor("#000000"));
        tvX2.setTextColor(Color.parseColor("#000000"));
        tvY2.setTextColor(Color.parseColor("#000000"));
        isX1 = false;
        isY1 = false;
        isX2 = false;
        isY2 = false;

        if (x1.equals(key)) {
            tvX1.setTextColor(Color.RED);
            isX1 = true;
        } else if (y1.equals(key)) {
            tvY1.setTextColor(Color.RED);
            isY1 = true;
        } else if (x2.equals(key)) {
            tvX2.setTextColor(Color.RED);
            isX2 = true;
        } else if (y2.equals(key)) {
            tvY2.setTextColor(Color.RED);
            isY2 = true;
        }
    }

    private int inputCount() {
        int cnt = 0;
        if (isInputX1) {
            cnt++;
        }
        if (isInputY1) {
            cnt++;
        }
        if (isInputX2) {
            cnt++;
        }
        if (isInputY2) {
            cnt++;
        }
        return cnt;
    }

    /**
     * The parameters shadow the key fields of the same names, so the keys are reached through
     * Distance2PtAct.this.
     */
    private void setParams(double x1, double y1, double x2, double y2, double d) {
        paramMap.remove(Distance2PtAct.this.x1);
        paramMap.remove(Distance2PtAct.this.y1);
        paramMap.remove(Distance2PtAct.this.x2);
        paramMap.remove(Distance2PtAct.this.y2);
        paramMap.remove(Distance2PtAct.this.d);
        paramMap.put(Distance2PtAct.this.x1, x1);
        paramMap.put(Distance2PtAct.this.y1, y1);
        paramMap.put(Distance2PtAct.this.x2, x2);
        paramMap.put(Distance2PtAct.this.y2, y2);
        paramMap.put(Distance2PtAct.this.d, d);

        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }

    private void calculate() {
        // Any earlier error message is hidden on each call.
        tvError.setVisibility(View.GONE);

        // Needs all four entered flags and non-empty text; otherwise valueD becomes null and the
        // preview is switched off.
        if (isInputX1 && isInputY1 && isInputX2 && isInputY2 &&
                !"".equals(valueX1) && !"".equals(valueY1) &&
                !"".equals(valueX2) && !"".equals(valueY2)) {
            double x1 = parseDouble(valueX1);
            double y1 = parseDouble(valueY1);
            double x2 = parseDouble(valueX2);
            double y2 = parseDouble(valueY2);
            double dx = x2 - x1;
            double dy = y2 - y1;
            // Euclidean distance; e.g. (1, 2) to (4, 6) gives dx 3, dy 4 and distance 5, shown as
            // "5".
            double distance = Math.sqrt(dx * dx + dy * dy);
            valueD = df.format(distance);

            // Stores the unrounded distance; only valueD is rounded, and the preview line label is
            // formatted again from this stored value.
            setParams(x1, y1, x2, y2, distance);
        } else {
            valueD = null;
        }

        // The preview image shows whether tapping it will open a preview.
        if (valueD == null)
            ivPreview.setImageResource(R.drawable.preview_off);
        else
            ivPreview.setImageResource(R.drawable.preview_on);
    }
}
