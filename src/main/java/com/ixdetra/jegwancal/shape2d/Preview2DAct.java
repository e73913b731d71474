/*
 * Draws the shapes that another screen passes in as a JSON array in the "JSON_STR" extra, and lets
 * the user fit, zoom, toggle labels and save the drawing as a PNG. On the first onResume a
 * background thread waits for the PreviewView to be laid out and turns each JSON object into a
 * Line, Arc, Oval or Dot. It then signals the Handler, which hands geoList to the view on the main
 * thread and hides the progress layout. The download item requests permission through the
 * registered launcher, saves once permission is granted, or opens the app's settings when
 * ConfHelper records an earlier request and the check still fails.
 */
package com.ixdetra.jegwancal.shape2d;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.ixdetra.jegwancal.BaseAct;
import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.helper.ADHelper;
import com.ixdetra.jegwancal.helper.ConfHelper;
import com.ixdetra.jegwancal.preview.Arc;
import com.ixdetra.jegwancal.preview.Dot;
import com.ixdetra.jegwancal.preview.Geo;
import com.ixdetra.jegwancal.preview.Line;
import com.ixdetra.jegwancal.preview.Oval;
import com.ixdetra.jegwancal.preview.PreviewView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Preview2DAct extends BaseAct implements View.OnClickListener {

    LinearLayout llPreview;
    ImageView ivFit;
    ImageView ivZoomIn;
    ImageView ivZoomOut;
    ImageView ivText;
    LinearLayout llProgressLayout;

    PreviewView pvPreview;

    /**
     * Filled by the loader thread before it sends the handler message; the view gets the list only
     * after that.
     */
    ArrayList<Geo> geoList = new ArrayList<>();

    // The shapes are read and handed to the view on the first resume only, so a later resume
    // keeps them and the user's zoom and pan.
    boolean isLoaded;

    MenuItem miDown;

    /**
     * Registered as a field initializer so it exists before the activity starts. The callback
     * records the request through ConfHelper, then uses isPermission to decide: save the image and
     * show the normal icon, or show the off icon.
     */
    ActivityResultLauncher<String[]> requestPermissions = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            isGranteds -> {
                ConfHelper.saveRequestPermission(this);
                if(isPermission()) {
                    saveImage();
                    miDown.setIcon(R.drawable.mi_download);
                } else {
                    miDown.setIcon(R.drawable.mi_download_off);
                }
            }
    );

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can touch views; it fits the new shapes to the view and redraws.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            pvPreview.setContourList(geoList);
            pvPreview.initScaleTranslate();
            pvPreview.invalidate();

            llProgressLayout.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview);

        Log.d("CAL", getIntent().getStringExtra("JSON_STR"));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The view is created in code and added to the layout container.
        pvPreview = new PreviewView(this);

        llPreview = findViewById(R.id.ll_preview);
        llPreview.addView(pvPreview);

        ivFit = findViewById(R.id.iv_fit);
        ivFit.setOnClickListener(this);

        ivZoomIn = findViewById(R.id.iv_zoom_in);
        ivZoomIn.setOnClickListener(this);

        ivZoomOut = findViewById(R.id.iv_zoom_out);
        ivZoomOut.setOnClickListener(this);

        ivText = findViewById(R.id.iv_text);
        ivText.setOnClickListener(this);

        // The text button's tint mirrors the view's label setting: green when labels are shown.
        if(pvPreview.isShowText()) {
            ivText.setColorFilter(Color.parseColor("#00ff00"));
        } else {
            ivText.setColorFilter(Color.parseColor("#555555"));
        }

        llProgressLayout = findViewById(R.id.ll_progress_layout);
        // Stays visible until the loader's message arrives; if parsing fails, it is never hidden.
        llProgressLayout.setVisibility(View.VISIBLE);

        ADHelper.settingAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on each resume because permission can change while the activity is away;
        // miDown is null until the menu exists, and then onCreateOptionsMenu sets the icon.
        if(ConfHelper.isRequestPermission(this) == false || isPermission()) {
            if(miDown != null) {
                miDown.setIcon(R.drawable.mi_download);
            }
        } else {
            if(miDown != null) {
                miDown.setIcon(R.drawable.mi_download_off);
            }
        }

        if(isLoaded) {
            return;
        }
        isLoaded = true;

        String jsonStr = getIntent().getStringExtra("JSON_STR");
        Log.d("CAL", jsonStr);
        // Parsing runs off the main thread; the results reach the view only through handler.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // wait until the preview view has been laid out
                    while(true) {
                        Thread.sleep(100);
                        if(pvPreview.getWidth() != 0) {
                            break;
                        }
                    }

                    // Each object's "type" must equal a shape class's full name; objects of other
                    // types are skipped.
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    for(int i = 0 ; i < jsonArray.length() ; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if(Line.class.getName().equals(jsonObject.getString("type"))) {
                            geoList.add(new Line(jsonObject.toString()));
                        } else if(Arc.class.getName().equals(jsonObject.getString("type"))) {
                            geoList.add(new Arc(jsonObject.toString()));
                        } else if(Oval.class.getName().equals(jsonObject.getString("type"))) {
                            geoList.add(new Oval(jsonObject.toString()));
                        } else if(Dot.class.getName().equals(jsonObject.getString("type"))) {
                            geoList.add(new Dot(jsonObject.toString()));
                        }
                    }

                    // The message carries no data; its arrival signals that geoList is complete.
                    handler.sendEmptyMessage(0);

                } catch(Exception e) {
                    // Any failure, including malformed JSON, is only logged.
                    Log.d("CAL", Log.getStackTraceString(e));
                }
            }
        };

        thread.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_preview, menu);

        miDown = menu.findItem(R.id.menu_down);
        // The off icon is shown only when a request was already recorded and permission is still
        // missing.
        if(ConfHelper.isRequestPermission(this) == true && isPermission() == false) {
            miDown.setIcon(R.drawable.mi_download_off);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_down) {

            // Before any recorded request, the system is asked: for READ_MEDIA_IMAGES on API 33
            // and later, or for WRITE_EXTERNAL_STORAGE on older levels.
            if(ConfHelper.isRequestPermission(this) == false) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    requestPermissions.launch(new String[]{
                        android.Manifest.permission.READ_MEDIA_IMAGES
                    });
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissions.launch(new String[]{
                        android.Manifest.permission.READ_MEDIA_IMAGES
                    });
                } else {
                    requestPermissions.launch(new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    });
                }
            } else {
                // Once a request is recorded, a granted permission saves at once; otherwise the
                // app's details page in system settings is opened.
                if(isPermission()) {
                    saveImage();
                } else {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if(view.equals(ivFit)) {
            // Fit restores the scale and offset that are first set after loading.
            pvPreview.initScaleTranslate();
            pvPreview.invalidate();
        } else if(view.equals(ivZoomIn)) {
            pvPreview.zoomIn();
            pvPreview.invalidate();
        } else if(view.equals(ivZoomOut)) {
            pvPreview.zoomOut();
            pvPreview.invalidate();
        } else if(view.equals(ivText)) {
            pvPreview.setShowText(!pvPreview.isShowText());
            pvPreview.invalidate();
            if(pvPreview.isShowText()) {
                ivText.setColorFilter(Color.parseColor("#00ff00"));
            } else {
                ivText.setColorFilter(Color.parseColor("#999999"));
            }
        }
    }

    /**
     * Renders the view at its measured size into a bitmap and writes it as a PNG, named
     * yyyyMMdd-HHmmss, to the public Pictures directory; PNG is lossless, so quality 100 has no
     * effect.
     */
    private void saveImage() {
        // LAYOUT SAVE
        Bitmap screenBmp = Bitmap.createBitmap(pvPreview.getMeasuredWidth(), pvPreview.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenBmp);
        pvPreview.draw(canvas);

        File files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd-HHmmss");
        String now = df.format(Calendar.getInstance().getTime());

        File saveFile = new File(files, now + ".png");

        try (FileOutputStream outputStream = new FileOutputStream(saveFile)) {
            screenBmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            Toast.makeText(this, getString(R.string.msg_save_image), Toast.LENGTH_SHORT).show();

            // The scan broadcast asks the media scanner to index the file so that gallery apps
            // list it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(saveFile);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } catch (Exception ignored) {
            // Any exception while opening or writing the file shows the error toast instead.
            Toast.makeText(this, getString(R.string.error_save_image), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On API 33 and later a granted READ_MEDIA_IMAGES counts; on every level a granted
     * READ_EXTERNAL_STORAGE also counts.
     */
    private boolean isPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }

        if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            return true;
        }

        return false;
    }
}
