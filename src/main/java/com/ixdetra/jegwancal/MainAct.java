/*
 * Runs the main screen: a toolbar, tabbed pages of shape calculators from SectionsPagerAdapter,
 * and an options menu that switches the menu grid between two and three columns and handles ad
 * removal. The column choice is loaded from ConfHelper in onCreate, drawn as an icon in
 * onCreateOptionsMenu, and on each toggle pushed to every 2D and 3D page and saved back. Purchase
 * state from BillingHelper decides both the ads icon and what tapping it does; onResume rebuilds
 * the menu and strips ads from the pages once a purchase exists. Leaving goes through a
 * confirmation dialog that carries a rectangle ad.
 */
package com.ixdetra.jegwancal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixdetra.jegwancal.bean.Menu;
import com.ixdetra.jegwancal.helper.ADHelper;
import com.ixdetra.jegwancal.helper.BillingHelper;
import com.ixdetra.jegwancal.helper.ConfHelper;
import com.ixdetra.jegwancal.helper.MenuHelper;
import com.ixdetra.jegwancal.ui.main.SectionsPagerAdapter;
import com.ixdetra.jegwancal.ui.main.Shape2DFragment;
import com.ixdetra.jegwancal.ui.main.Shape3DFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Comparator;

public class MainAct extends AppCompatActivity {
    GridView gvMenu;
    ArrayList<Menu> menuList;
    SectionsPagerAdapter sectionsPagerAdapter;
    /**
     * These values are passed straight to setMenuNumColumns, so they are the grid widths
     * themselves.
     */
    public static int MENU_TYPE_COL_2 = 2;
    public static int MENU_TYPE_COL_3 = 3;
    /**
     * States of the ads menu item: MENU_ADS while nothing is bought, MENU_ADS_SUBSCRIPT after a
     * purchase.
     */
    public static int MENU_ADS = 100;
    public static int MENU_ADS_SUBSCRIPT = 101;
    /**
     * Starts at two columns until onCreate replaces it with the saved choice.
     */
    int menuTypeCol = MENU_TYPE_COL_2;
    int menuAds = MENU_ADS;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main);
        ADHelper.initRectangleAd(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        this.sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(this.sectionsPagerAdapter);
        // Retaining as many off-screen pages as the adapter has keeps every tab's page in memory
        // rather than recreating distant ones.
        viewPager.setOffscreenPageLimit(this.sectionsPagerAdapter.getCount());
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        this.menuTypeCol = ConfHelper.getMenuTypeCol(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("JDK", "MainAct.onResume() -------------------------");
        if (BillingHelper.isPurchase(this)) {
            Log.d("JDK", "BillingHelper.isPurchase(this) -------------------------");
            // Rebuilding the options menu reruns onCreateOptionsMenu, which moves the ads item to
            // the subscription icon and state.
            invalidateOptionsMenu();
            // Only Shape2DFragment and Shape3DFragment pages get their ads removed; other page
            // types are skipped.
            for (int i = 0; i < this.sectionsPagerAdapter.getCount(); i++) {
                if (this.sectionsPagerAdapter.getItem(i) instanceof Shape2DFragment) {
                    ADHelper.removeAd(((Shape2DFragment) this.sectionsPagerAdapter.getItem(i)).root);
                } else if (this.sectionsPagerAdapter.getItem(i) instanceof Shape3DFragment) {
                    ADHelper.removeAd(((Shape3DFragment) this.sectionsPagerAdapter.getItem(i)).root);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.msg_exit));
        builder.setView(ADHelper.getRectangleAd(this));
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }
        });
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Clears the shared app-open ad before leaving; MainAct.super runs the inherited
                // back handling instead of this override, so the dialog is not shown a second
                // time.
                ADHelper.appOpenAd = null;
                MainAct.super.onBackPressed();
            }
        });
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem miType = menu.findItem(R.id.menu_type);
        // Two columns show mi_table_large and three show mi_table; any other stored value keeps
        // the inflated icon.
        if (this.menuTypeCol == MENU_TYPE_COL_2) {
            miType.setIcon(R.drawable.mi_table_large);
        } else if (this.menuTypeCol == MENU_TYPE_COL_3) {
            miType.setIcon(R.drawable.mi_table);
        }
        MenuItem miAds = menu.findItem(R.id.menu_ads);
        // The ads item stays hidden while billing has no product details to offer.
        if (!BillingHelper.existProductDetails()) {
            miAds.setVisible(false);
        }
        // Recomputed on every menu build, so onOptionsItemSelected acts on the purchase state seen
        // when the menu was last drawn.
        if (BillingHelper.isPurchase(this)) {
            this.menuAds = MENU_ADS_SUBSCRIPT;
        } else {
            this.menuAds = MENU_ADS;
        }
        if (this.menuAds == MENU_ADS) {
            miAds.setIcon(R.drawable.mi_removed_ads);
        } else {
            miAds.setIcon(R.drawable.mi_subscription);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_type) {
            // Toggles 2 to 3 and back; the new count is applied to the pages and saved so onCreate
            // restores it next launch.
            if (this.menuTypeCol == MENU_TYPE_COL_2) {
                menuItem.setIcon(R.drawable.mi_table);
                this.menuTypeCol = MENU_TYPE_COL_3;
            } else if (this.menuTypeCol == MENU_TYPE_COL_3) {
                menuItem.setIcon(R.drawable.mi_table_large);
                this.menuTypeCol = MENU_TYPE_COL_2;
            }
            setMenuNumColumns(this.menuTypeCol);
            ConfHelper.saveMenuTypeCol(this, this.menuTypeCol);
        } else if (itemId == R.id.menu_ads) {
            // Without a purchase the tap starts the billing flow; with one it opens the Play Store
            // subscriptions page, where the subscription can be managed.
            if (this.menuAds == MENU_ADS) {
                BillingHelper.launchBillingFlow(this);
            } else if (this.menuAds == MENU_ADS_SUBSCRIPT) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                startActivity(intent);
            }
        }
        // Both handled items still fall through to the default handler.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Forwards the column count to every 2D and 3D page; other fragment types are ignored.
     */
    public void setMenuNumColumns(int col) {
        for (int i = 0; i < this.sectionsPagerAdapter.getCount(); i++) {
            Fragment item = this.sectionsPagerAdapter.getItem(i);
            if (item instanceof Shape2DFragment) {
                ((Shape2DFragment) item).setMenuNumColumns(col);
            } else if (item instanceof Shape3DFragment) {
                ((Shape3DFragment) item).setMenuNumColumns(col);
            }
        }
    }

    /**
     * Rebuilds the 2D shape list from MenuHelper, marks isPin by matching each class name against
     * the names saved in ConfHelper, sorts it and hands it to gvMenu.
     */
    public void setMenu() {
        final ArrayList<String> pinMenu = ConfHelper.getPinMenu(this);
        this.menuList = MenuHelper.getShape2DMenuList();
        for (Menu menu : this.menuList) {
            if (pinMenu.contains(menu.cls.getName())) {
                menu.isPin = true;
            } else {
                menu.isPin = false;
            }
        }
        // Pinned menus come first, in pin order; the rest keep their order
        this.menuList.sort(new Comparator<Menu>() {
            @Override
            public int compare(Menu menu1, Menu menu2) {
                // Worked example: with saved pins [B, A] and a list [A, B, C], comparing A with B
                // returns 1 - 0 = 1, so B goes ahead of A, and unpinned C ends last: [B, A, C].
                String name1 = pinMenu.contains(menu1.cls.getName()) ? menu1.cls.getName() : null;
                String name2 = pinMenu.contains(menu2.cls.getName()) ? menu2.cls.getName() : null;
                if (name1 != null && name2 != null) {
                    return pinMenu.indexOf(name1) - pinMenu.indexOf(name2);
                }
                if (name1 != null) {
                    return -1;
                }
                if (name2 != null) {
                    return 1;
                }
                return 0;
            }
        });
        this.gvMenu.setAdapter(new MenuAdapter(this, 0, this.menuList));
    }
}
