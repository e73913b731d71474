/*
 * Shared base for calculator screens that take a number from an on-screen keypad instead of the
 * system keyboard. A subclass calls initBaseView with its own click listener once its layout is
 * set; that binds the keys and picks the locale's decimal separator into CH_DOT. Key handlers then
 * pass typed characters to setValue or to setAngleFor90/180/360, which build the candidate text,
 * test it with parseDouble-based validators and only then write it into etValue. Ads are removed
 * on resume once a purchase is recorded, and banner AdViews are destroyed on teardown.
 */
package com.ixdetra.jegwancal;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdetra.jegwancal.helper.ADHelper;
import com.ixdetra.jegwancal.helper.BillingHelper;
import com.google.android.gms.ads.AdView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class BaseAct extends AppCompatActivity {
    /**
     * Decimal separator shown on the dot key, either "." or ","; it stays null until initBaseView
     * runs, and setValue relies on it when trimming leading zeros.
     */
    public String CH_DOT;
    public EditText etValue;
    public ImageView ivClearValue;
    public ArrayList<String> tagList;
    public TagFlowLayout tfTagItem;
    public TextView tvClearAll;
    public TextView tvKey0;
    public TextView tvKey1;
    public TextView tvKey2;
    public TextView tvKey3;
    public TextView tvKey4;
    public TextView tvKey5;
    public TextView tvKey6;
    public TextView tvKey7;
    public TextView tvKey8;
    public TextView tvKey9;
    public TextView tvKeyBack;
    public TextView tvKeyDot;

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every return to the foreground, so ads disappear from this screen as soon as
        // a purchase exists.
        if (BillingHelper.isPurchase(this)) {
            ADHelper.removeAd(this);
        }
    }

    /**
     * Must run after the layout holding these ids is set, since each lookup is used without a null
     * check; one listener serves every key, so it has to tell keys apart by the clicked view.
     */
    public void initBaseView(View.OnClickListener onClickListener) {
        this.tfTagItem = findViewById(R.id.tf_item);
        this.tvClearAll = findViewById(R.id.tv_clear_all);
        this.etValue = findViewById(R.id.et_value);
        this.ivClearValue = findViewById(R.id.tv_clear_value);
        this.tvKey0 = findViewById(R.id.tv_key_0);
        this.tvKey1 = findViewById(R.id.tv_key_1);
        this.tvKey2 = findViewById(R.id.tv_key_2);
        this.tvKey3 = findViewById(R.id.tv_key_3);
        this.tvKey4 = findViewById(R.id.tv_key_4);
        this.tvKey5 = findViewById(R.id.tv_key_5);
        this.tvKey6 = findViewById(R.id.tv_key_6);
        this.tvKey7 = findViewById(R.id.tv_key_7);
        this.tvKey8 = findViewById(R.id.tv_key_8);
        this.tvKey9 = findViewById(R.id.tv_key_9);
        this.tvKeyBack = findViewById(R.id.tv_key_back);
        this.tvKeyDot = findViewById(R.id.tv_key_dot);
        this.tvKey0.setOnClickListener(onClickListener);
        this.tvKey1.setOnClickListener(onClickListener);
        this.tvKey2.setOnClickListener(onClickListener);
        this.tvKey3.setOnClickListener(onClickListener);
        this.tvKey4.setOnClickListener(onClickListener);
        this.tvKey5.setOnClickListener(onClickListener);
        this.tvKey6.setOnClickListener(onClickListener);
        this.tvKey7.setOnClickListener(onClickListener);
        this.tvKey8.setOnClickListener(onClickListener);
        this.tvKey9.setOnClickListener(onClickListener);
        this.tvKeyBack.setOnClickListener(onClickListener);
        this.tvKeyDot.setOnClickListener(onClickListener);
        this.tvClearAll.setOnClickListener(onClickListener);
        this.ivClearValue.setOnClickListener(onClickListener);
        // Formatting 0.0 with pattern "0.0" in the default locale exposes its separator: an
        // English locale gives "0.0", indexOf finds index 1 and "." is chosen, while a German
        // locale gives "0,0", indexOf returns -1 and "," is chosen.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
        decimalFormat.applyPattern("0.0");
        if (decimalFormat.format(0.0d).indexOf(".") > 0) {
            CH_DOT = ".";
        } else {
            CH_DOT = ",";
        }
        this.tvKeyDot.setText(CH_DOT);
        displayClassName(this);
    }

    /**
     * Both bounds are exclusive and any parse failure counts as invalid, so "45" passes while "0",
     * "90" and "" fail; the 180 and 360 checks work the same way.
     */
    public boolean validateAngleFor90(String str) {
        try {
            double value = parseDouble(str);
            return 0.0d < value && value < 90.0d;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean validateAngleFor180(String str) {
        try {
            double value = parseDouble(str);
            return 0.0d < value && value < 180.0d;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean validateAngleFor360(String str) {
        try {
            double value = parseDouble(str);
            return 0.0d < value && value < 360.0d;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Accepts whatever parseDouble can read, so "5." and "5," pass but a lone separator or an
     * empty string fail, which keeps the separator from being the first key.
     */
    public boolean validateValue(String str) {
        try {
            parseDouble(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The range test runs on the text as it would read after the key, then setValue appends the
     * key itself; with "8" shown, "9" gives "89" and is kept, but a further "0" would give "890"
     * and is dropped.
     */
    public void setAngleFor90(String str) {
        if (validateAngleFor90(getValue() + str)) {
            setValue(str);
        }
    }

    public void setAngleFor180(String str) {
        if (validateAngleFor180(getValue() + str)) {
            setValue(str);
        }
    }

    public void setAngleFor360(String str) {
        if (validateAngleFor360(getValue() + str)) {
            setValue(str);
        }
    }

    public void setValue(String str) {
        String newValue = getValue() + str;
        if (validateValue(newValue)) {
            // Drop leading zeros, except for a lone "0" or a "0" before the decimal separator
            while (newValue.indexOf("0") == 0 && !"0".equals(newValue) && !newValue.startsWith("0" + CH_DOT)) {
                newValue = newValue.substring(1);
            }
            // The 10-character limit ignores the decimal separator, "." or ",". So "12345.67890"
            // is accepted at 10 digits, while "12345678901" triggers the limit message.
            if (newValue.replaceAll("[.,]", "").length() > 10) {
                Toast.makeText(this, getString(R.string.msg_limit_input), Toast.LENGTH_SHORT).show();
                return;
            }
            this.etValue.setText(newValue);
        }
    }

    /**
     * Returns "" rather than null, so callers can append to the result without checking.
     */
    public String getValue() {
        if (this.etValue.getText() != null) {
            return this.etValue.getText().toString();
        }
        return "";
    }

    /**
     * Removes the last character; an empty field is left as it is.
     */
    public void setValueBack() {
        String value = getValue();
        if (value.length() > 0) {
            this.etValue.setText(value.substring(0, this.etValue.length() - 1));
        }
    }

    public void clearValue() {
        this.etValue.setText("");
    }

    /**
     * Commas become dots, so "3,5" reads as 3.5 whichever separator was typed; text that still is
     * not a number throws, which the validators catch.
     */
    public double parseDouble(String str) {
        return Double.parseDouble(str.replaceAll(",", "."));
    }

    /**
     * A layout without tv_class_nm makes findViewById return null, so the call throws and the
     * error is only logged.
     */
    private void displayClassName(Object obj) {
        try {
            findViewById(R.id.tv_class_nm).setVisibility(View.GONE);
        } catch (Exception e) {
            Log.d("ERR", Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy() {
        // A layout without fl_banner skips the ad cleanup.
        FrameLayout frameLayout = findViewById(R.id.fl_banner);
        if (frameLayout != null) {
            for (int i = 0; i < frameLayout.getChildCount(); i++) {
                View child = frameLayout.getChildAt(i);
                if (child instanceof AdView) {
                    Log.d("JDK", "Remove AdView!!");
                    ((AdView) child).destroy();
                }
            }
        }
        super.onDestroy();
    }
}
