// Replacement for the TagFlowLayout of com.zhy.view.flowlayout (not served here): a FlowLayout
// whose children are the tag views of a TagAdapter; a tap on a tag calls the OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the views of its adapter as tags in wrapping rows. setAdapter and
 * TagAdapter.notifyDataChanged rebuild every tag view from TagAdapter.getView.
 */
public class TagFlowLayout extends FlowLayout {

    /** Told of a tap on a tag. */
    public interface OnTagClickListener {
        /** The return value is not used here. */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /** Margin in dp given to a tag view that comes without layout params. */
    private static final int TAG_MARGIN_DP = 5;

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Attaches the adapter and builds the tag views from it.
     */
    public void setAdapter(TagAdapter<?> adapter) {
        if (this.adapter != null && this.adapter.layout == this) {
            this.adapter.layout = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.layout = this;
        }
        buildTags();
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /**
     * Removes every tag view and creates them again from the adapter.
     */
    void buildTags() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int margin = Math.round(TAG_MARGIN_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.createView(this, i);
            if (tagView.getLayoutParams() == null) {
                MarginLayoutParams lp = new MarginLayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(lp);
            }
            final int position = i;
            // A tap only calls the listener; the library's TagFlowLayout also toggles the tag's
            // selected state.
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }
}
