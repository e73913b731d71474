// Replacement for the TagAdapter of com.zhy.view.flowlayout (not served here): hands the tag
// views of a list to a TagFlowLayout and makes it rebuild them on notifyDataChanged.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * The items of the tags; getView makes the view of one tag.
 */
public abstract class TagAdapter<T> {
    private final List<T> data;

    /** The TagFlowLayout this adapter is attached to, or null. */
    TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Makes the view of the tag at position. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Makes the attached TagFlowLayout create all its tag views again; does nothing while the
     * adapter is not attached.
     */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.buildTags();
        }
    }

    /** The view of the tag at position, for its item. */
    View createView(FlowLayout parent, int position) {
        return getView(parent, position, getItem(position));
    }
}
