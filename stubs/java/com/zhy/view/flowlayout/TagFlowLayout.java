// Stand-in for hongyang's TagFlowLayout (com.zhy.view.flowlayout; no registry serves it): a
// FlowLayout of the views its TagAdapter makes, reporting taps on them.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                buildTags();
            }
        });
        buildTags();
    }

    @SuppressWarnings("unchecked")
    private void buildTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Tags are added bare, with no selection state; the real TagFlowLayout wraps each one
            // in a checkable TagView and tracks selections up to max_select.
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }
}
