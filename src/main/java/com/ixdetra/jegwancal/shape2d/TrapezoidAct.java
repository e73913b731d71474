/*
 * Runs a screen that computes a trapezoid's area from the top side a, the bottom side b and the
 * height h, each typed on an on-screen keypad. Tapping a tag or a label picks which value the
 * keypad edits. onClick sends each key into the shared edit field, stores the text and an entered
 * flag per value, then calls calculate and displayAllText. When all three values are entered,
 * calculate shows the area and copies the numbers into paramMap, which goToPreview then turns into
 * JSON line segments for Preview2DAct. The menu must be inflated first, since calculate and
 * clear-all set the icon on miPreview.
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

public class TrapezoidAct extends BaseAct implements View.OnClickListener {
    // tag
    final String H = "h"; //높이의 길이
    final String B = "b"; //아랫변의 길이
    final String A = "a"; //윗변의 길이
    ParamTagAdapter adapter;

    // textview
    TextView tvH, tvB, tvA, tvResultArea, tvError;
    // 측정값
    String valueH, valueB, valueA;

    /**
     * An entered flag is true once the value's text is non-empty; calculate runs only when all
     * three are true.
     */
    boolean isInputH, isInputB, isInputA; //입력유무
    /**
     * Set by selectedTag so that the next key press first empties the edit field, making typing
     * replace the shown value instead of appending to it.
     */
    boolean isFirtInput;
    /**
     * Exactly one of these is true after selectTextView with a known tag; it marks which value the
     * keypad edits.
     */
    boolean isH, isB, isA; //선택유무

    /**
     * Pattern "0.###" keeps at most three decimals and drops trailing zeros, e.g. 21.0 shows as
     * "21" and 1.23456 as "1.235".
     */
    DecimalFormat df;
    HashMap<String, Double> paramMap = new HashMap<>();

    MenuItem miPreview;

    /**
     * Only the ratio of these two sizes matters; it converts the screen width into the diagram's
     * height when placing the labels.
     */
    final double IMAGE_WIDTH = 650.0; //이미지 넓이
    final double IMAGE_HEIGHT = 400.0; //이미지 높이

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trapezoid);

        // AD 광고
        ADHelper.settingAd(this);
        // toolbar 뒤로 가기 설정
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // df must exist before any calculate or preview call formats numbers.
        df = new DecimalFormat("0.###");
        initBaseView(this);

        //view found
        tvResultArea = findViewById(R.id.tv_resultArea);
        tvError = findViewById(R.id.tv_error);

        tvH = findViewById(R.id.tv_h);
        tvB = findViewById(R.id.tv_b);
        tvA = findViewById(R.id.tv_a);

        tvH.setOnClickListener(this);
        tvB.setOnClickListener(this);
        tvA.setOnClickListener(this);

        // tag 넣기
        tagList = new ArrayList<>();
        // The order here sets tag positions: 0 is a, 1 is b, 2 is h, so a starts selected.
        tagList.add(A);
        tagList.add(B);
        tagList.add(H);
        // Highlights the a label to match adapter.selected(0) below, so the tag row and the
        // diagram begin in step.
        selectTextView(tagList.get(0)); //처음에는 첫번째 태그를 선택한다.

        // adapter 설정
        adapter = new ParamTagAdapter(this, tagList);
        adapter.selected(0); //처음에는 첫번째 태그를 선택한다.
        tfTagItem = findViewById(R.id.tf_item);
        tfTagItem.setAdapter(adapter);

        tfTagItem.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                selectedTag(position);
                return false;
            }
        });

        // Called last, once tvH, tvB and tvA have been found.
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

        if(id == android.R.id.home)
        {
            // Returns via the back path so the interstitial ad shows, the same as the hardware
            // back key.
            onBackPressed(); //뒤로가기 버튼을 클릭했을 경우
        }
        else if(id == R.id.menu_preview)
        {   //미리보기 버튼을 클릭한 경우 미리 보기 실행
            goToPreview();
        }
        return super.onOptionsItemSelected(item);
    }


    private void goToPreview()
    {
        // An empty result means the three inputs have not all been entered, and paramMap may lack
        // the keys that the unboxing below needs.
        if("".equals(tvResultArea.getText().toString())) return;

        JSONArray array = new JSONArray();

        // temp is the horizontal inset of the top side, which keeps the shape symmetric; for a=4,
        // b=10, h=3, temp=(10-4)/2=3, so the corners are (0,0), (10,0), (7,3) and (3,3).
        float temp = ((float)((double)paramMap.get(B)) - (float)((double)paramMap.get(A))) / 2f;
        Point2 p1 = new Point2(0f, 0f);
        Point2 p2 = new Point2((float)((double)paramMap.get(B)), 0f);
        Point2 p3 = new Point2((float)((double)paramMap.get(B)) - temp, (float)((double)paramMap.get(H)));
        Point2 p4 = new Point2(temp,  (float)((double)paramMap.get(H)));

        // Only the two parallel sides carry length labels; the slanted sides get empty text.
        Line l1 = new Line(p1, p2, Geo.SIDE_BOTH, df.format(paramMap.get(B)));
        Line l2 = new Line(p3, p4, Geo.SIDE_BOTH, df.format(paramMap.get(A)));
        Line l3 = new Line(p4, p1, Geo.SIDE_BOTH, "");
        Line l4 = new Line(p2, p3, Geo.SIDE_BOTH, "");

        array.put(l1.genJSONObject());
        array.put(l2.genJSONObject());
        array.put(l3.genJSONObject());
        array.put(l4.genJSONObject());

        // 직각 표시 크기
        float ts = (float)((double) paramMap.get(A));
        if(ts > (float)((double) paramMap.get(B))) ts = (float)((double) paramMap.get(B));
        if(ts > (float)((double) paramMap.get(H))) ts = (float)((double) paramMap.get(H));
        ts = ts / 10f;

        // 밑변에 직각그리기
        Line tr1 = new Line(new Point2((temp > 0 ? temp : 0) + ts, 0), new Point2((temp > 0 ? temp : 0) + ts, ts), Geo.SIDE_TS, "");
        Line tr2 = new Line(new Point2((temp > 0 ? temp : 0) + ts, ts), new Point2((temp > 0 ? temp : 0) + 0, ts), Geo.SIDE_TS, "");
        array.put(tr1.genJSONObject());
        array.put(tr2.genJSONObject());

        // 높이 표기
        Line lh = new Line(new Point2(temp > 0 ? temp : 0, 0f), new Point2(temp > 0 ? temp : 0, (float)((double) paramMap.get(H))), Geo.SIDE_OS, df.format(paramMap.get(H)));
        array.put(lh.genJSONObject());

        Intent intent = new Intent(this, Preview2DAct.class);
        // Preview2DAct reads the segments back under the key "JSON_STR".
        intent.putExtra("JSON_STR", array.toString());
        startActivity(intent);
    }

    /**
     * Shared by tag taps and label taps: it syncs the tag highlight, the label colour and the edit
     * field, which shows the stored text of the chosen value (null if none was ever entered).
     */
    private void selectedTag(int position)
    {
        ((ParamTagAdapter)tfTagItem.getAdapter()).selected(position);
        String curTag = tagList.get(position);
        selectTextView(curTag);
        //선택시 텍스트 보여 주기.
        etValue.setTypeface(null, Typeface.NORMAL);
        etValue.setTextColor(Color.parseColor("#555555"));
        if(H.equals(curTag))
        {
            etValue.setText(valueH);
        }
        else if(B.equals(curTag))
        {
            etValue.setText(valueB);
        }
        else if(A.equals(curTag))
        {
            etValue.setText(valueA);
        }

        // Arms the clear-on-first-key behaviour described at isFirtInput.
        isFirtInput = true;
    }

    private void initParamViewPosition()
    {
        // Labels are placed by margins as fractions of the diagram's size; with a 1080-pixel-wide
        // screen the diagram height is 1080*400/650 = 664, so h sits at (291, 332).
        Display d = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);

        int imageWidth = size.x;
        int imageHeight = (int)(((double)size.x) * IMAGE_HEIGHT / IMAGE_WIDTH);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) tvH.getLayoutParams();
        lp1.setMargins((int)((double) imageWidth * 0.27), (int)((double)imageHeight * 0.50), 0, 0);
        tvH.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) tvB.getLayoutParams();
        lp2.setMargins((int)((double) imageWidth * 0.48), (int)((double)imageHeight * 0.93), 0, 0);
        tvB.setLayoutParams(lp2);

        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) tvA.getLayoutParams();
        // The top side's label sits at the diagram's top edge, centred like b's label below it.
        lp3.setMargins((int)((double) imageWidth * 0.48), (int)((double)imageHeight * 0.0), 0, 0);
        tvA.setLayoutParams(lp3);
    }

    /**
     * Counts entered values, from 0 to 3.
     */
    private int intputCount()
    {
        int ret = 0;
        if(isInputH) ret++;
        if(isInputB) ret++;
        if(isInputA) ret++;
        return ret;
    }

    //원하는 TextView만 선택하는 함수, 나머지는 검은색 글을 만든다.
    private void selectTextView(String tag)
    {
        // Every label is reset to black and every selection flag cleared, so at most one label is
        // red and flagged afterwards.
        tvH.setTextColor(Color.parseColor("#000000"));
        tvB.setTextColor(Color.parseColor("#000000"));
        tvA.setTextColor(Color.parseColor("#000000"));

        isH = isB = isA = false;
        if(H.equals(tag))
        {
            tvH.setTextColor(Color.RED);
            isH = true;
        }
        else if(B.equals(tag))
        {
            tvB.setTextColor(Color.RED);
            isB = true;
        }
        else if(A.equals(tag))
        {
            tvA.setTextColor(Color.RED);
            isA = true;
        }
    }

    @Override
    public void onClick(View v) {
        boolean isTextViewClick = false;
        // The three labels act as shortcuts for their tags, selecting the same position the tag
        // row would.
        if(v.equals(tvA)) {
            isTextViewClick = true;
            int pos = tagList.indexOf(A);
            adapter.selected(pos);
            selectedTag(pos);
        }
        else if(v.equals(tvB)) {
            isTextViewClick = true;
            int pos = tagList.indexOf(B);
            adapter.selected(pos);
            selectedTag(pos);
        }
        else if(v.equals(tvH)) {
            isTextViewClick = true;
            int pos = tagList.indexOf(H);
            adapter.selected(pos);
            selectedTag(pos);
        }

        if(isTextViewClick) {
        }
        else {
            if (v.equals(tvClearAll)) {
                clearValue();

                // Clear-all resets the text and entered flags of all three values at once, not
                // just the selected one.
                valueA = valueB = valueH = "";

                isInputA = isInputB = isInputH = false;
                tvResultArea.setText("");
                tvError.setVisibility(View.GONE);
                miPreview.setIcon(R.drawable.preview_off);
            } else {
                // Runs for any key, backspace included, so the first press after a selection
                // starts from an empty field.
                if (isFirtInput) {
                    etValue.setText("");
                    isFirtInput = false;
                }

                // 숫자의 입력일 경우만
                if (v.equals(tvKey0)) {
                    // Digits go to the selected value; the setAngleFor90 branch is taken only when
                    // none of the three selection flags is set.
                    if(isH || isB || isA) {
                        setValue("0");
                    }
                    else setAngleFor90("0");
                } else if (v.equals(tvKey1)) {
                    if(isH || isB || isA) {
                        setValue("1");
                    }
                    else setAngleFor90("1");
                } else if (v.equals(tvKey2)) {
                    if(isH || isB || isA) {
                        setValue("2");
                    }
                    else setAngleFor90("2");
                } else if (v.equals(tvKey3)) {
                    if(isH || isB || isA) {
                        setValue("3");
                    }
                    else setAngleFor90("3");
                } else if (v.equals(tvKey4)) {
                    if(isH || isB || isA) {
                        setValue("4");
                    }
                    else setAngleFor90("4");
                } else if (v.equals(tvKey5)) {
                    if(isH || isB || isA) {
                        setValue("5");
                    }
                    else setAngleFor90("5");
                } else if (v.equals(tvKey6)) {
                    if(isH || isB || isA) {
                        setValue("6");
                    }
                    else setAngleFor90("6");
                } else if (v.equals(tvKey7)) {
                    if(isH || isB || isA) {
                        setValue("7");
                    }
                    else setAngleFor90("7");
                } else if (v.equals(tvKey8)) {
                    if(isH || isB || isA) {
                        setValue("8");
                    }
                    else setAngleFor90("8");
                } else if (v.equals(tvKey9)) {
                    if(isH || isB || isA) {
                        setValue("9");
                    }
                    else setAngleFor90("9");
                } else if (v.equals(tvKeyBack)) {
                    setValueBack();
                } else if (v.equals(tvKeyDot)) {
                    setValue(CH_DOT);
                } else if (v.equals(ivClearValue)) {
                    clearValue();
                }

                // 글자 입력유무 판단하여 지우거나 입력값이 있을 경우만 동작
                if (getValue().length() == 0) {
                    if (isH) {
                        valueH = "";
                        isInputH = false;
                    } else if (isB) {
                        valueB = "";
                        isInputB = false;
                    } else if (isA) {
                        valueA = "";
                        isInputA = false;
                    }

                    if (!isInputH) valueH = "";
                    if (!isInputB) valueB = "";
                    if (!isInputA) valueA = "";
                } else if (intputCount() < 3 && getValue().length() > 0) {
                    if (isH) {
                        isInputH = true;
                    } else if (isB) {
                        isInputB = true;
                    } else if (isA) {
                        isInputA = true;
                    }
                }

                // 값과 입력유무 설정
                if (isH && isInputH) {
                    valueH = getValue();
                } else if (isB && isInputB) {
                    valueB = getValue();
                } else if (isA && isInputA) {
                    valueA = getValue();
                }

                // Recomputed after every key, so the result and the preview icon follow each edit.
                calculate();
            }
        }

        // Runs after label taps too, so a reselected value keeps its shown text.
        displayAllText();
    }

    // 전체 글 보여 주기.
    private void displayAllText()
    {
        // A value with text shows that text, in bold italic if it is not flagged as entered; an
        // empty one falls back to its tag name in normal style.
        if(valueH != null && !"".equals(valueH)) {
            tvH.setText(valueH);
            if(isInputH)
                tvH.setTypeface(null, Typeface.NORMAL);
            else tvH.setTypeface(null, Typeface.BOLD_ITALIC);
        }
        else {
            tvH.setText(H);
            tvH.setTypeface(null, Typeface.NORMAL);
        }

        if(valueB != null && !"".equals(valueB)) {
            tvB.setText(valueB);
            if(isInputB)
                tvB.setTypeface(null, Typeface.NORMAL);
            else tvB.setTypeface(null, Typeface.BOLD_ITALIC);
        }
        else {
            tvB.setText(B);
            tvB.setTypeface(null, Typeface.NORMAL);
        }

        if(valueA != null && !"".equals(valueA)) {
            tvA.setText(valueA);
            if(isInputA)
                tvA.setTypeface(null, Typeface.NORMAL);
            else tvA.setTypeface(null, Typeface.BOLD_ITALIC);
        }
        else {
            tvA.setText(A);
            tvA.setTypeface(null, Typeface.NORMAL);
        }
    }


    /**
     * Only calculate calls this, after all three values are parsed, so goToPreview reads one
     * consistent set of a, b and h.
     */
    private void setParams(double a, double b, double h)
    {
        paramMap.remove(A);
        paramMap.remove(B);
        paramMap.remove(H);

        paramMap.put(A, a); //윗변
        paramMap.put(B, b); //아래변
        paramMap.put(H, h); //높이

        Log.d("CAL", "setParams");
        Log.d("CAL", paramMap.toString());
    }


    private void calculate()
    {
        // The error line and the result are cleared before each pass, so an empty result always
        // means no valid area.
        tvError.setVisibility(View.GONE);
        tvResultArea.setText("");

        //윗변, 아랫변, 높이가 모두 입력되면 넓이를 계산한다
        double a, b, h;
        if(isInputH && isInputB && isInputA)
        {
            h = parseDouble(valueH);
            b = parseDouble(valueB);
            a = parseDouble(valueA);

            // Trapezoid area (a+b)*h/2; for a=4, b=10, h=3 that gives 14*3/2 = 21, shown as "21".
            tvResultArea.setText(getString(R.string.area) + " " +df.format((a + b) * h / 2f));
            setParams(a, b, h);
        }

        //계산이 되면 미리보기를 클릭 가능하게 해 준다
        if("".equals(tvResultArea.getText().toString()))
            miPreview.setIcon(R.drawable.preview_off);
        else miPreview.setIcon(R.drawable.preview_on);
    }
}
