// Stand-in for XPopup's BasePopupView (no registry serves XPopup): a popup shown as a view over
// the activity's content, on a dimmed shade that dismisses it when tapped. Its content is the
// layout of getImplLayoutId, inflated and handed to onCreate on the first show.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    int contentGravity = Gravity.CENTER;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void addContent(View content) {
        LayoutParams params = content.getLayoutParams() instanceof LayoutParams
                ? (LayoutParams) content.getLayoutParams()
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = contentGravity;
        content.setClickable(true);
        addView(content, params);
    }

    public BasePopupView show() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (getParent() != null || !(context instanceof Activity)) {
            return this;
        }
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                addContent(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false));
            }
            onCreate();
        }
        ViewGroup root = ((Activity) context).findViewById(android.R.id.content);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Here onShow runs as soon as the view is added, whereas XPopup calls it only after the
        // popup's show animation has finished.
        onShow();
        final EditText input = Boolean.TRUE.equals(popupInfo.autoOpenSoftInput) ? findEditText(this) : null;
        if (input != null) {
            input.requestFocus();
            post(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager().showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
        return this;
    }

    /**
     * This stub removes the popup at once, with no animation, whereas XPopup first plays the
     * popup's dismiss animation and removes it afterwards.
     */
    public void dismiss() {
        if (getParent() != null) {
            inputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0);
            ((ViewGroup) getParent()).removeView(this);
        }
        if (popupInfo.isDestroyOnDismiss) {
            destroy();
        }
    }

    /** Drops the content; a later show builds it again and calls onCreate again. */
    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        created = false;
    }

    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        if (popupInfo.maxHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(heightSpec), popupInfo.maxHeight), MeasureSpec.AT_MOST);
        }
        super.measureChildWithMargins(child, widthSpec, widthUsed, heightSpec, heightUsed);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
