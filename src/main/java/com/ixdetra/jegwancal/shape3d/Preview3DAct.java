package com.ixdetra.jegwancal.shape3d;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ixdetra.jegwancal.BaseAct;
import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.helper.ADHelper;
import com.ixdetra.jegwancal.helper.ConfHelper;
import com.ixdetra.jegwancal.helper.Object3DHelper;

import org.rajawali3d.Object3D;
import org.rajawali3d.lights.DirectionalLight;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.methods.DiffuseMethod;
import org.rajawali3d.renderer.Renderer;
import org.rajawali3d.view.SurfaceView;

/**
 * Shows the solid of a 3D calculator, built by Object3DHelper from the "JSON_STR" extra, in the
 * colour that ConfHelper keeps. The colour item offers a few colours and saves the choice.
 */
public class Preview3DAct extends BaseAct {

    /**
     * The colours offered by menu_color, in the order of R.array.object3d_color_names; the first is
     * ConfHelper's default.
     */
    final int[] COLORS = {0xFFE57373, 0xFF81C784, 0xFF64B5F6, 0xFFBDBDBD};

    LinearLayout llPreview;

    SurfaceView svPreview;

    Object3DRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview3d);

        Log.d("CAL", getIntent().getStringExtra("JSON_STR"));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The object is built here; its material needs the GL context, so the renderer makes it.
        Object3D object3D = Object3DHelper.getObject3D(getIntent().getStringExtra("JSON_STR"));
        // The colour is read once here; later changes come through setColor.
        renderer = new Object3DRenderer(this, object3D, ConfHelper.getObject3DColor(this));
        svPreview = new SurfaceView(this);
        svPreview.setSurfaceRenderer(renderer);

        llPreview = findViewById(R.id.ll_preview);
        llPreview.addView(svPreview);

        ADHelper.settingAd(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_preview3d, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_color) {
            new AlertDialog.Builder(this)
                    .setItems(R.array.object3d_color_names, (dialog, which) -> {
                        // which indexes COLORS directly, so object3d_color_names must not list
                        // more names than COLORS holds.
                        renderer.setColor(COLORS[which]);
                        // Saved so the next preview opens in the chosen colour.
                        ConfHelper.saveObject3DColor(this, COLORS[which]);
                    })
                    .show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Lights the solid and places the camera above, right and in front of it, so its width,
     * height and depth all show.
     */
    static class Object3DRenderer extends Renderer {
        Object3D object3D;
        int color;

        Object3DRenderer(Context context, Object3D object3D, int color) {
            super(context);
            this.object3D = object3D;
            this.color = color;
        }

        void setColor(int color) {
            // Kept so initScene uses the latest choice if it runs after this call.
            this.color = color;
            // Without a material yet, only the stored colour changes; initScene applies it when it
            // creates one.
            if (object3D.getMaterial() != null) {
                object3D.getMaterial().setColor(color);
            }
        }

        @Override
        protected void initScene() {
            Material material = new Material();
            material.enableLighting(true);
            material.setDiffuseMethod(new DiffuseMethod.Lambert());
            material.setColor(color);
            object3D.setMaterial(material);

            // Light travels towards -x, -y, -z, so it falls on the faces turned towards the camera
            // at positive x, y and z.
            DirectionalLight light = new DirectionalLight(-1, -1, -1);
            light.setPower(1.5f);
            getCurrentScene().addLight(light);
            // About 3.2 units from the origin: sqrt(1.6² + 1.4² + 2.4²) = sqrt(10.28).
            getCurrentCamera().setPosition(1.6, 1.4, 2.4);
            getCurrentCamera().setLookAt(0, 0, 0);
            getCurrentScene().addChild(object3D);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
        }
    }
}
