/*
 * Computes the area of a ring between two circles, R1 inside R2, from radii typed on an on-screen
 * keypad, and can open a drawing of that ring. Tapping a tag or a radius label chooses which
 * radius the keypad edits. Each key press updates the field, that radius's stored text and its
 * entered flag, then recalculates and refreshes both labels. A result appears only when both radii
 * are entered and R1 is smaller than R2. Tapping the preview image then turns the stored radii
 * into JSON shapes for the preview screen.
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
import com.ixdetra.jegwancal.preview.Point2;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class DonutAct extends BaseAct implements View.OnClickListener{

    /**
     * Pixel size of the shape image; only its aspect ratio is used, to turn the screen width into
     * an image height in initParamViewPosition.
     */
    final double IMAGE_WIDTH = 507;
    final double IMAGE_HEIGHT = 344;

    //params name
    final String r1 = "R1";
    /**
     * These tag names serve three purposes: tag labels, keys into paramMap, and placeholder text
     * on the radius labels when no value is held.
     */
    final String r2 = "R2";

    TextView tvR1;
    TextView tvR2;
    ImageView ivPreview;

    TextView tvError; //반지름이 작아야함

    /**
     * The keypad text kept for each radius; an empty string means no value, and both are null
     * until a first input or a clear-all.
     */
    String valueR1; //length
    String valueR2; //length

    boolean isInputR1; //반지름 1 값을 입력한 상태
    boolean isInputR2; //반지름 2 값을 입력한 상태

    /**
     * Which radius the keypad currently edits; set only by selectTextView, which leaves at most
     * one of them true.
     */
    boolean isR1;
    boolean isR2;

    TextView tvResult; //결과값

    ParamTagAdapter adapter;

    /**
     * Keeps up to three decimals and drops trailing zeros, so 9.42477 becomes "9.425" and 2.0
     * becomes "2".
     */
    DecimalFormat df;

    //이미 존재하는 s_value가 있으면 tag click했을때 clear를 한번만 한다.
    boolean isFirtInput;

    String resultArea;
    /**
     * Holds the radii of the last valid result; the preview reads both keys, which is safe only
     * because the result text and setParams are set together in calculate.
     */
    HashMap<String, Double> paramMap = new HashMap<String, Double>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donut);

        ADHelper.settingAd(this);
        ADHelper.loadAdmobInterstitialAd(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.hide();

        df = new DecimalFormat("0.###");

        initBaseView(this);

        tvError = findViewById(R.id.tv_error);
        tvR1 = findViewById(R.id.tv_r1);
        tvR2 = findViewById(R.id.tv_r2);
        tvR1.setOnClickListener(this);
        tvR2.setOnClickListener(this);
        tvResult = findViewById(R.id.tv_result);
        ivPreview = findViewById(R.id.iv_preview);
        ivPreview.setOnClickListener(this);

        tagList = new ArrayList<>();
        tagList.add(r1);
        tagList.add(r2);
        // R1 starts selected, and adapter.selected(0) below keeps the tag highlight in step with
        // it.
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

        // Must run after tvR1 and tvR2 are found, because it rewrites their layout margins.
        initParamViewPosition();
    }

    @Override
    public void onBackPressed() {
        ADHelper.displayInterstitial(this);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Selecting a tag loads that radius's stored text into the field and arms isFirtInput, so the
     * next key press replaces the value instead of appending to it.
     */
    private void selectedTag(int position){
        ParamTagAdapter paramTagAdapter = (ParamTagAdapter) tfTagItem.getAdapter();
        paramTagAdapter.selected(position);
        String selectTagName = tagList.get(position);
        selectTextView(selectTagName);

        //선택한 태그가 미리 입력한 값이 있으면 set, 없으면 null
        if(r1.equals(selectTagName)){
            etValue.setText(valueR1);
        }else if(r2.equals(selectTagName)){
            etValue.setText(valueR2);
        }

        isFirtInput = true;
    }

    /**
     * Places the two radius labels over the shape image as fractions of its scaled size, with the
     * height derived from the screen width.
     */
    private void initParamViewPosition(){
        //도형의 실제 안에 입력숫자 위치를 잡는 부분, 화면에 대해서
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int _w = point.x;
        // Example: a width of 1080 gives 1080 * 344 / 507 = 732.78, truncated to 732. R1 is then
        // placed at (550, 248) and R2 at (378, 366).
        int _h = (int) (_w * this.IMAGE_HEIGHT / this.IMAGE_WIDTH);

        //R1 입력값
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvR1.getLayoutParams();
        params.setMargins((int) (_w * 0.51), (int) (_h * 0.34), 0, 0);
        tvR1.setLayoutParams(params);

        //R2 입력값
        params = (RelativeLayout.LayoutParams) tvR2.getLayoutParams();
        params.setMargins((int) (_w * 0.35), (int) (_h * 0.5), 0, 0);
        tvR2.setLayoutParams(params);

    }

    /**
     * Counts how many radii are flagged as entered, from 0 to 2.
     */
    private int inputCount(){
        int r = 0;
        if(isInputR2) r++;
        if(isInputR1) r++;

        return r;
    }

    /**
     * Both labels are reset to black first, so only the chosen radius is red. A tag name other
     * than R1 or R2 would leave both flags false.
     */
    private void selectTextView(String tagValue){
        tvR1.setTextColor(Color.parseColor("#000000"));
        tvR2.setTextColor(Color.parseColor("#000000"));

        isR1 = isR2 = false;
        if(r1.equals(tagValue)){
            tvR1.setTextColor(Color.RED);
            isR1 = true;
        }else if(r2.equals(tagValue)){
            tvR2.setTextColor(Color.RED);
            isR2 = true;
        }
    }

    @Override
    public void onClick(View view) {
        if(view.equals(ivPreview)){
            // The preview opens only while a result is shown, which guarantees paramMap holds both
            // radii.
            if(!"".equals(tvResult.getText().toString())){
                JSONArray jsonArray = new JSONArray();

                //shape draw r1
                Point2 p0, p1, p2;
                // The R1 circle is centred at the origin, with bounding corners (-r, r) and (r,
                // -r). It is emitted as two Arc objects that differ only in their first angle
                // argument, 0 or 180.
                p0 = new Point2(-paramMap.get(r1).floatValue(), paramMap.get(r1).floatValue());
                p1 = new Point2(paramMap.get(r1).floatValue(), -paramMap.get(r1).floatValue());
                p2 = new Point2(0, 0);
                Arc arc1 = new Arc(p0, p1, p2, 0, 180, paramMap.get(r1).floatValue(), Geo.SIDE_BOTH, "");
                Arc arc2 = new Arc(p0, p1, p2, 180, 180, paramMap.get(r1).floatValue(), Geo.SIDE_BOTH, "");
                jsonArray.put(arc1.genJSONObject());
                jsonArray.put(arc2.genJSONObject());
                // The R1 radius line runs left from the centre along the x axis and carries the
                // formatted value as its label.
                p0 = new Point2(-paramMap.get(r1).floatValue(), 0);
                p1 = new Point2(0, 0);
                Line line = new Line(p0, p1, Geo.SIDE_OS, df.format(paramMap.get(r1)));
                jsonArray.put(line.genJSONObject());

                //shape draw r2
                p0 = new Point2(-paramMap.get(r2).floatValue(), paramMap.get(r2).floatValue());
                p1 = new Point2(paramMap.get(r2).floatValue(), -paramMap.get(r2).floatValue());
                p2 = new Point2(0, 0);
                arc1 = new Arc(p0, p1, p2, 0, 180, paramMap.get(r2).floatValue(), Geo.SIDE_BOTH, "");
                arc2 = new Arc(p0, p1, p2, 180, 180, paramMap.get(r2).floatValue(), Geo.SIDE_BOTH, "");
                jsonArray.put(arc1.genJSONObject());
                jsonArray.put(arc2.genJSONObject());
                // The R2 radius line runs up from the centre along the y axis, so its label sits
                // apart from the horizontal R1 label.
                p0 = new Point2(0, 0);
                p1 = new Point2(0, paramMap.get(r2).floatValue());
                line = new Line(p0, p1, Geo.SIDE_OS, df.format(paramMap.get(r2)));
                jsonArray.put(line.genJSONObject());

                Intent intent = new Intent(this, PreviewAct.class);
                intent.putExtra("JSON_STR", jsonArray.toString());
                startActivity(intent);
            }
        }else if(view.equals(tvR1)){
            // Tapping a radius label has the same effect as tapping its tag.
            int p = tagList.indexOf(r1);
            adapter.selected(p);
            selectedTag(p);
        }else if(view.equals(tvR2)){
            int p = tagList.indexOf(r2);
            adapter.selected(p);
            selectedTag(p);
        }else if(view.equals(tvClearAll)){
            // Clears the field, both radii, their flags, the result and the error in one step, and
            // turns the preview image off.
            clearValue();
            valueR1 = valueR2 = "";
            isInputR2 = isInputR1 = false;
            tvResult.setText("");
            tvError.setVisibility(View.GONE);
            ivPreview.setImageResource(R.drawable.preview_off);
        }else{
            //두 값이 입력된 상태에서 입력되지 않은 반지름 2를 선택했으면 리턴한다.
            if(inputCount() >= 2 && isR2 && !isInputR2){
                return;
            }

            //입력이 되면 텍스트값을 새로 셋트
            if(isFirtInput){
                etValue.setText("");
                isFirtInput = false;
            }

            // With a radius selected, each digit is appended through setValue.
            if(view.equals(tvKey0)){
                if(isR1 || isR2)    setValue("0");
                else                setAngleFor360("0");
            }else if(view.equals(tvKey1)){
                if(isR1 || isR2)    setValue("1");
                else                setAngleFor360("1");
            }else if(view.equals(tvKey2)){
                if(isR1 || isR2)    setValue("2");
                else                setAngleFor360("2");
            }else if(view.equals(tvKey3)){
                if(isR1 || isR2)    setValue("3");
                else                setAngleFor360("3");
            }else if(view.equals(tvKey4)){
                if(isR1 || isR2)    setValue("4");
                else                setAngleFor360("4");
            }else if(view.equals(tvKey5)){
                if(isR1 || isR2)    setValue("5");
                else                setAngleFor360("5");
            }else if(view.equals(tvKey6)){
                if(isR1 || isR2)    setValue("6");
                else                setAngleFor360("6");
            }else if(view.equals(tvKey7)){
                if(isR1 || isR2)    setValue("7");
                else                setAngleFor360("7");
            }else if(view.equals(tvKey8)){
                if(isR1 || isR2)    setValue("8");
                else                setAngleFor360("8");
            }else if(view.equals(tvKey9)){
                if(isR1 || isR2)    setValue("9");
                else                setAngleFor360("9");
            }else if(view.equals(tvKeyBack)) {
                setValueBack();
            }else if(view.equals(tvKeyDot)){
                setValue(CH_DOT);
            }else if(view.equals(ivClearValue)){
                clearValue();
            }

            // An empty field clears the selected radius's text and flag. Any radius not flagged as
            // entered also has its text blanked.
            if(getValue().length() == 0){
                if (isR2) {
                    valueR2 = "";
                    isInputR2 = false;
                } else if (isR1) {
                    valueR1 = "";
                    isInputR1 = false;
                }

                if(!isInputR2) valueR2 = "";
                if(!isInputR1) valueR1 = "";
            }else{
                // A non-empty field marks the selected radius as entered. Example: with R1 holding
                // "3", selecting R2 and typing 5 gives a count of 1, so isInputR2 becomes true and
                // valueR2 becomes "5".
                if(inputCount() < 2 && getValue().length() > 0){
                    if (isR2) {
                        isInputR2 = true;
                    }else if(isR1){
                        isInputR1 = true;
                    }
                }
            }

            //셋팅된 반지름값 셋트
            if(isR2 && isInputR2)           valueR2 = getValue();

            else if(isR1 && isInputR1)      valueR1 = getValue();


            calculate();
        }

        // Runs after every click, including clear-all and preview, so the labels always show
        // current state.
        displayAllText();
    }


    /**
     * Each label shows its tag name when empty. It shows its value in normal style when flagged as
     * entered and in bold italic otherwise.
     */
    private void displayAllText(){
        if(valueR2 == null || "".equals(valueR2)){
            tvR2.setText(r2);
            tvR2.setTypeface(null, Typeface.NORMAL);
        }else{
            tvR2.setText(valueR2);

            if(isInputR2){
                tvR2.setTypeface(null, Typeface.NORMAL);
            }else{
                tvR2.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }

        if(valueR1 == null || "".equals(valueR1)){
            tvR1.setText(r1);
            tvR1.setTypeface(null, Typeface.NORMAL);
        }else{
            tvR1.setText(valueR1);

            if(isInputR1){
                tvR1.setTypeface(null, Typeface.NORMAL);
            }else{
                tvR1.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }
    }

    /**
     * Stores the radii under the tag names for the preview drawing and logs the map.
     */
    private void setParams(double r1, double r2){
        paramMap.remove(this.r1);
        paramMap.remove(this.r2);

        paramMap.put(this.r1, r1);
        paramMap.put(this.r2, r2);

        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }


    //버튼을 누를때마다 이벤트에 따라 계산할 필요가 있음
    private void calculate(){
        tvError.setVisibility(View.GONE);

        // Proceeds only when both flags are set and both strings are non-empty.
        if(!(!isInputR1 || !isInputR2 || "".equals(valueR1) || "".equals(valueR2))){

            double dR1 = parseDouble(valueR1);
            double dR2 = parseDouble(valueR2);

            // The area is π(R2² − R1²). Example: R1 = 1 and R2 = 2 give 4π − π = 9.42477…, shown
            // as "9.425". Equal radii, or an R1 larger than R2, show the error and an empty
            // result.
            if(dR1 < dR2){
                resultArea = df.format(dR2 * Math.PI * dR2 - Math.PI * dR1 * dR1);
                tvResult.setText(getString(R.string.area) + " " + resultArea);
                setParams(dR1, dR2);
            }else{
                tvError.setVisibility(View.VISIBLE);
                tvResult.setText("");
            }
        }else{
            tvResult.setText("");
        }

        // The preview image follows the result text, so an empty result turns it off.
        if("".equals(tvResult.getText().toString())){
            ivPreview.setImageResource(R.drawable.preview_off);
        }else{
            ivPreview.setImageResource(R.drawable.preview_on);
        }
    }
}
