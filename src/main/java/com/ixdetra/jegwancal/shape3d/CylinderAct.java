/*
 * Computes a cylinder's total surface area and volume from a radius and a height typed on an
 * on-screen keypad, and can pass both values to a 3D preview screen. Tapping a label on the
 * diagram or a tag in the flow layout picks which value the keypad edits. Each key press in
 * onClick updates that value's text and input flag, then calculate recomputes both results and
 * switches the preview menu icon. The results and the stored parameter map are refreshed only when
 * both values are entered and non-zero, and goToPreview sends that map as JSON to Preview3DAct.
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

/**
 * Keypad keys, clear buttons, etValue and tagList are used here without being declared, so they
 * come from BaseAct; onClick handles both the diagram labels and those keys.
 */
public class CylinderAct extends BaseAct implements View.OnClickListener{

    /**
     * Pixel size of the cylinder diagram; only the ratio of the two is used, to derive the
     * diagram's on-screen height from the screen width.
     */
    final double IMAGE_WIDTH = 1368;
    final double IMAGE_HEIGHT = 740;

    MenuItem miPreview;
    DecimalFormat df;

    TextView tvResultArea;
    TextView tvResultVolume;
    TextView tvError;

    TextView tvR;
    /**
     * These tag strings also serve as keys in paramMap and in the JSON sent to the preview.
     */
    final String CR = "r";
    TextView tvH;
    final String H = "h";

    /**
     * Holds the last valid radius and height and is written only by setParams; it keeps old values
     * after inputs are cleared, so goToPreview relies on the empty area text to block a stale
     * preview.
     */
    HashMap<String, Double> paramMap = new HashMap<>();

    ParamTagAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cylinder);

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

        // The radius tag sits at index 0 and starts selected, both in the red label highlight and
        // in the adapter, so the first key presses edit r.
        tagList = new ArrayList<>();
        tagList.add(CR);
        tagList.add(H);
        selectTextView(tagList.get(0));
        adapter = new ParamTagAdapter(this,tagList);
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
        // Shows the interstitial ad before the default back handling runs; the toolbar home button
        // routes here too.
        ADHelper.displayInterstitial(this);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shape2d, menu);
        // Kept so calculate can swap the icon between preview_on and preview_off.
        miPreview = menu.findItem(R.id.menu_preview);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }else if (id == R.id.menu_preview){
            goToPreview();
        }
        return super.onOptionsItemSelected(item);
    }

    private void goToPreview(){
        // An empty area result means there is no valid r and h pair yet, so nothing is sent.
        if ("".equals(tvResultArea.getText().toString())){
            return;
        }
        try {
            JSONObject objSend = new JSONObject();
            // TYPE carries the simple class name, CylinderAct, followed by one numeric entry per
            // paramMap key, for example r 1.0 and h 2.0.
            objSend.put("TYPE", this.getClass().getSimpleName());
            for (String key : paramMap.keySet()){
                objSend.put(key,paramMap.get(key));
            }
            Intent intent = new Intent(this,Preview3DAct.class);
            intent.putExtra("JSON_STR",objSend.toString());
            startActivity(intent);
        }catch (Exception e){
            Log.e("ERR", Log.getStackTraceString(e));
        }
    }

    /**
     * Moves editing to the tag at index: it highlights the tag, loads that value's stored text
     * into etValue and sets isFirtInput, so the next key press replaces that text instead of
     * appending to it.
     */
    private void selectedTag(int index){
        ParamTagAdapter tagAdapter = (ParamTagAdapter)tfTagItem.getAdapter();
        tagAdapter.selected(index);
        String strTag = tagList.get(index);
        selectTextView(strTag);
        if (intputCount() == 3){
            if (CR.equals(strTag) && !isInputR){
                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            }else {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            }
            if (H.equals(strTag) && !isInputH){
                etValue.setTypeface(null, Typeface.ITALIC);
                etValue.setTextColor(Color.parseColor("#aaaaaa"));
            }else {
                etValue.setTypeface(null, Typeface.NORMAL);
                etValue.setTextColor(Color.parseColor("#555555"));
            }
        }
        if (CR.equals(strTag)){
            etValue.setText(valueR);
            isR = true;
        }else if (H.equals(strTag)){
            etValue.setText(valueH);
            isH = true;
        }
        isFirtInput = true;
    }

    /**
     * Places the r and h labels over the diagram as fractions of its scaled size, so they line up
     * on any screen width.
     */
    private void initParamViewPosition(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth  = size.x;

        // This keeps the 1368 by 740 ratio; for a screen 1080 px wide it gives 740*1080/1368 =
        // 584.
        int screenHeight = (int)(IMAGE_HEIGHT*(double)size.x / IMAGE_WIDTH);

        RelativeLayout.LayoutParams paramsA = (RelativeLayout.LayoutParams)tvR.getLayoutParams();
        // On the 1080 by 584 example, r sits 572 px from the left and 362 px from the top.
        paramsA.setMargins((int)(screenWidth*.53),(int)(screenHeight*.62),0,0);
        tvR.setLayoutParams(paramsA);

        RelativeLayout.LayoutParams paramsB = (RelativeLayout.LayoutParams)tvH.getLayoutParams();
        // h is anchored by its right margin, 702 px in the example, and sits 233 px down.
        paramsB.setMargins(0,(int)(screenHeight*.4),(int)(screenWidth*.65),0);
        tvH.setLayoutParams(paramsB);
    }

    /**
     * Counts how many of r and h hold typed values, from 0 to 2.
     */
    private int intputCount(){
        int count = 0;
        if (isInputR){
            count += 1;
        }
        if (isInputH){
            count += 1;
        }
        return count;
    }

    /**
     * Resets both labels to black and clears both selection flags, then turns only the label
     * matching tag red and marks it selected; an unknown tag leaves none selected.
     */
    private void selectTextView(String tag){
        tvR.setTextColor(Color.parseColor("#000000"));
        tvH.setTextColor(Color.parseColor("#000000"));
        isR = false;
        isH = false;
        if (CR.equals(tag)){
            tvR.setTextColor(Color.RED);
            isR = true;
        }
        if (H.equals(tag)){
            tvH.setTextColor(Color.RED);
            isH = true;
        }
    }

    boolean isR = false;
    boolean isH = false;
    boolean isFirtInput;//use to clear default text
    /**
     * Typed text for each value; null or empty means the value has not been entered.
     */
    String valueR;
    String valueH;
    /**
     * True once the matching value holds at least one typed character, and cleared again when its
     * text becomes empty.
     */
    boolean isInputR = false;
    boolean isInputH = false;

    @Override
    public void onClick(View v) {
        // Tapping a diagram label selects the same tag as tapping it in the flow layout.
        if (v.equals(tvR)){
            int index = tagList.indexOf(CR);
            adapter.selected(index);
            selectedTag(index);
        }else if (v.equals(tvH)){
            int index = tagList.indexOf(H);
            adapter.selected(index);
            selectedTag(index);
        }else if (v.equals(tvClearAll)){
            clearValue();
            valueR = "";isInputR = false;
            valueH = "";isInputH = false;

            tvResultArea.setText("");
            tvResultVolume.setText("");
            tvError.setVisibility(View.GONE);
            miPreview.setIcon(R.drawable.preview_off);
        }else {
            //not allow modify a value that was not input if more than 2 values are input
            if (intputCount() > 2){
                if ((isR && !isInputR) || (isH && !isInputH)){
                    return;
                }
            }
            // The first key after a tag switch starts a fresh value instead of appending to the
            // loaded one.
            if (isFirtInput){
                etValue.setText("");
                isFirtInput = false;
            }
            if (v.equals(tvKey0)) {
                // Digits go to setValue while r or h is selected, and to setAngleFor90 otherwise.
                if (isR || isH){
                    setValue("0");
                }else {
                    setAngleFor90("0");
                }
            }else if (v.equals(tvKey1)) {
                if (isR || isH){
                    setValue("1");
                }else {
                    setAngleFor90("1");
                }
            }else if (v.equals(tvKey2)) {
                if (isR || isH){
                    setValue("2");
                }else {
                    setAngleFor90("2");
                }
            }else if (v.equals(tvKey3)) {
                if (isR || isH){
                    setValue("3");
                }else {
                    setAngleFor90("3");
                }
            }else if (v.equals(tvKey4)) {
                if (isR || isH){
                    setValue("4");
                }else {
                    setAngleFor90("4");
                }
            }else if (v.equals(tvKey5)) {
                if (isR || isH){
                    setValue("5");
                }else {
                    setAngleFor90("5");
                }
            }else if (v.equals(tvKey6)) {
                if (isR || isH){
                    setValue("6");
                }else {
                    setAngleFor90("6");
                }
            }else if (v.equals(tvKey7)) {
                if (isR || isH){
                    setValue("7");
                }else {
                    setAngleFor90("7");
                }
            }else if (v.equals(tvKey8)) {
                if (isR || isH){
                    setValue("8");
                }else {
                    setAngleFor90("8");
                }
            }else if (v.equals(tvKey9)) {
                if (isR || isH){
                    setValue("9");
                }else {
                    setAngleFor90("9");
                }
            }else if ((v.equals(tvKeyBack))) {
                setValueBack();
            }else if ((v.equals(tvKeyDot))) {
                setValue(CH_DOT);
            }else if ((v.equals(ivClearValue))) {
                clearValue();
            }
            // After the edit, an empty value for the selected parameter drops its input flag and
            // text, so calculate will blank the results.
            if (getValue().length() == 0){
                if (isR){
                    valueR = "";
                    isInputR = false;
                }
                if (!isInputR){
                    valueR = "";
                }
                if (isH){
                    valueH = "";
                    isInputH = false;
                }
                if (!isInputH){
                    valueH = "";
                }
            }else if (intputCount() < 3 && getValue().length() > 0) {
                if (isR) {
                    isInputR = true;
                }
                if (isH) {
                    isInputH = true;
                }
            }

            // The edited text is copied only into the selected parameter, so switching tags never
            // overwrites the other value.
            if (isR && isInputR){
                valueR = getValue();
            }
            if (isH && isInputH){
                valueH = getValue();
            }
            calculate();
        }

        // Runs after every click, including label taps, so the labels always mirror valueR and
        // valueH.
        displayAllText();
    }

    /**
     * An empty value shows its letter placeholder in normal style; a stored value not marked as
     * input is drawn bold italic, and an entered one normal.
     */
    private void displayAllText(){
        if (valueR == null || "".equals(valueR)) {
            tvR.setText("r");
            tvR.setTypeface(null, Typeface.NORMAL);
        }else {
            tvR.setText(valueR);
            if (isInputR) {
                tvR.setTypeface(null, Typeface.NORMAL);
            } else {
                tvR.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }

        if (valueH == null || "".equals(valueH)){
            tvH.setText("h");
            tvH.setTypeface(null, Typeface.NORMAL);
        }else {
            tvH.setText(valueH);
            if (isInputH) {
                tvH.setTypeface(null, Typeface.NORMAL);
            } else {
                tvH.setTypeface(null, Typeface.BOLD_ITALIC);
            }
        }
    }

    /**
     * Stores the pair that produced the shown results; the logged map is what goToPreview would
     * send.
     */
    private void setParams(double r,double h){
        paramMap.remove(CR);
        paramMap.remove(H);
        paramMap.put(CR,r);
        paramMap.put(H,h);
        Log.d("CAL","setParams");
        Log.d("CAL",paramMap.toString());
    }

    private void calculate(){
        tvError.setVisibility(View.GONE);
        tvResultArea.setText("");
        // The results stay blank unless both values are marked as entered and are non-empty.
        if (!isInputR || "".equals(valueR) || !isInputH || "".equals(valueH)){
            tvResultArea.setText("");
            tvResultVolume.setText("");
        }else {
            double r = parseDouble(valueR);
            double h = parseDouble(valueH);
            // A zero radius or height also leaves the results blank and paramMap unchanged.
            if (r == 0 || h == 0){
                tvResultArea.setText("");
                tvResultVolume.setText("");
            }else {
                // circle is the circumference 2πr, so the area adds the two end discs, 2πr·r, to
                // the side, 2πr·h; for r = 1 and h = 2 that is 6.283 + 12.566, shown as 18.85 by
                // the 0.### format, and the volume π·1·1·2 shows as 6.283.
                double circle = 2 * Math.PI * r;
                tvResultArea.setText(getString(R.string.area)+" "+df.format(circle*r+circle*h));
                tvResultVolume.setText(getString(R.string.volume)+" "+df.format(Math.PI * r*r * h));
                setParams(r,h);
            }
        }
        // The preview icon follows the area text, the same test goToPreview uses.
        if ("".equals(tvResultArea.getText().toString())){
            miPreview.setIcon(R.drawable.preview_off);
        }else {
            miPreview.setIcon(R.drawable.preview_on);
        }
    }
}
