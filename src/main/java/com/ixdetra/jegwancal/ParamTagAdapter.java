/*
 * Draws string tags in a FlowLayout with at most one tag marked as selected. selected stores the
 * chosen position and asks the layout to redraw. getView then gives the tag at that position the
 * selected background and white text, and every other tag the unselected background and black
 * text.
 */
package com.ixdetra.jegwancal;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class ParamTagAdapter extends TagAdapter<String> {
    /**
     * -1 matches no position, so no tag is highlighted until selected is called.
     */
    private int index = -1;
    private Context context;
    public ParamTagAdapter(Context context, List<String> items) {
        super(items);
        this.context = context;
    }

    public void selected(int index) {
        this.index = index;
        notifyDataChanged();
    }

    public int getSelected() {
        return index;
    }

    @Override
    public View getView(FlowLayout parent, int position, String name) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated for each tag on every redraw, with no reuse.
        View view = layoutInflater.inflate(R.layout.tag_item, null, false);

        TextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText(name);

        if (index == position) {
            tvName.setBackgroundResource(R.drawable.selected);
            tvName.setTextColor(Color.WHITE);
        } else {
            tvName.setBackgroundResource(R.drawable.unselected);
            tvName.setTextColor(Color.BLACK);
        }

        return view;
    }
}
