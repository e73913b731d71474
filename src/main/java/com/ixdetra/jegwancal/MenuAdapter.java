/*
 * Shows a list of menu entries with the pinned ones moved to the top. The constructor keeps the
 * caller's list as the live adapter data and also a copy of its starting order. It then calls
 * sortItem, which reads the saved pin names from ConfHelper, refreshes each entry's isPin,
 * reorders the live list and redraws. Tapping a row's pin icon saves or removes that entry's class
 * name and runs sortItem again, so the shown order follows the stored pins.
 */
package com.ixdetra.jegwancal;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ixdetra.jegwancal.bean.Menu;
import com.ixdetra.jegwancal.helper.ConfHelper;

import java.util.ArrayList;
import java.util.Comparator;

public class MenuAdapter extends ArrayAdapter<Menu> {
    /**
     * This is the same list object handed to the ArrayAdapter, so sorting it here reorders what
     * the adapter shows.
     */
    public ArrayList<Menu> items;
    /**
     * A shallow copy made once in the constructor holds the same Menu objects as items, so indexOf
     * finds each entry by identity and returns its starting slot.
     */
    public ArrayList<Menu> itemsOrg;

    public MenuAdapter(Context context, int resource, ArrayList<Menu> menuList) {
        super(context, resource, menuList);
        this.items = menuList;
        this.itemsOrg = new ArrayList<>(menuList);
        sortItem();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.main_menu_item, null);
        }
        // A new listener is attached on every bind, so a recycled view always toggles the entry
        // now at this position.
        Menu menu = items.get(position);

        ImageView ivMenu = view.findViewById(R.id.iv_menu);
        ivMenu.setImageResource(menu.imageId);

        ImageView ivPin = view.findViewById(R.id.iv_pin);
        if (menu.isPin) {
            ivPin.setColorFilter(Color.parseColor("#33cde3"));
        } else {
            ivPin.setColorFilter(Color.parseColor("#aaaaaa"));
        }

        ivPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sortItem overwrites this flipped flag from the stored list right after, so the
                // saved pin list decides the final state.
                menu.isPin = !menu.isPin;
                if (menu.isPin) {
                    ConfHelper.addPinMenu(getContext(), menu.cls.getName());
                } else {
                    ConfHelper.removePinMenu(getContext(), menu.cls.getName());
                }
                sortItem();
            }
        });

        return view;
    }

    private void sortItem() {
        ArrayList<String> pinMenuList = ConfHelper.getPinMenu(getContext());
        for (Menu item : items) {
            if (pinMenuList.contains(item.cls.getName())) {
                item.isPin = true;
            } else {
                item.isPin = false;
            }
        }

        // Pinned menus first in pin order, the rest in their original order
        items.sort(new Comparator<Menu>() {
            // For example, original order [A, B, C, D] with pins [D, B] sorts to [D, B, A, C]. D
            // and B are ordered by their pin-list index, then A and C by their index in itemsOrg.
            @Override
            public int compare(Menu o1, Menu o2) {
                int result;
                String pin1 = pinMenuList.contains(o1.cls.getName()) ? o1.cls.getName() : null;
                String pin2 = pinMenuList.contains(o2.cls.getName()) ? o2.cls.getName() : null;
                if (pin1 != null && pin2 != null) {
                    result = pinMenuList.indexOf(pin1) - pinMenuList.indexOf(pin2);
                } else if (pin1 != null && pin2 == null) {
                    result = -1;
                } else if (pin1 == null && pin2 != null) {
                    result = 1;
                } else {
                    result = itemsOrg.indexOf(o1) - itemsOrg.indexOf(o2);
                }
                return result;
            }
        });

        notifyDataSetChanged();
    }
}
