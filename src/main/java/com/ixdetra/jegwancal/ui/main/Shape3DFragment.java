/*
 * Lists the 3D shapes in a grid using the column count stored through ConfHelper. Selecting a cell
 * launches the activity class named by that menu entry. The column count can be changed afterwards
 * through setMenuNumColumns.
 */
package com.ixdetra.jegwancal.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ixdetra.jegwancal.MenuAdapter;
import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.bean.Menu;
import com.ixdetra.jegwancal.helper.ADHelper;
import com.ixdetra.jegwancal.helper.ConfHelper;
import com.ixdetra.jegwancal.helper.MenuHelper;

import java.util.ArrayList;

/**
 * Fragment showing the grid menu of 3D shapes.
 */
public class Shape3DFragment extends Fragment {

    public static int MENU_TYPE_COL_2 = 2;
    public static int MENU_TYPE_COL_3 = 3;

    GridView gvMenu;

    ArrayList<Menu> menuList;

    public ViewGroup root;

    ImageView ivNoAds;

    int menuTypeCol = MENU_TYPE_COL_2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = (ViewGroup) inflater.inflate(R.layout.fragment_shape3d, container, false);

        // Read anew on every view creation, so a changed column setting takes effect when the view
        // is rebuilt.
        int col = ConfHelper.getMenuTypeCol(getContext());

        gvMenu = root.findViewById(R.id.gv_menu);
        gvMenu.setNumColumns(col);
        gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the adapter currently attached to the grid, so a tap position indexes the
                // 3D list installed below.
                final MenuAdapter adapter = (MenuAdapter) gvMenu.getAdapter();
                Menu menu = adapter.getItem(position);
                Intent i = new Intent(getContext(), menu.cls);
                startActivity(i);
            }
        });

        ArrayList<Menu> shape3DMenuList = MenuHelper.getShape3DMenuList();

        MenuAdapter adapter = new MenuAdapter(getContext(), 0, shape3DMenuList);
        gvMenu.setAdapter(adapter);

        // Ad setup is given this fragment's root view to work in.
        ADHelper.settingAd(getActivity(), root);

        return root;
    }

    public void setMenuNumColumns(int col) {
        // Guards against calls that arrive before onCreateView has assigned gvMenu; such a call
        // changes nothing.
        if (gvMenu != null) {
            gvMenu.setNumColumns(col);
        }
    }
}
