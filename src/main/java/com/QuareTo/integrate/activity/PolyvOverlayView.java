/*
 * Base for the player overlays: a vertical, centred, translucent black LinearLayout that
 * subclasses fill through addText and addButton and place with showIn. showIn moves the view into
 * the given parent at full size if it is not already there, then makes it visible. hide only sets
 * GONE, so the view stays attached for the next showIn.
 */
package com.QuareTo.integrate.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 播放器上的覆盖视图: shown over the player, filling its parent, until hidden.
 */
abstract class PolyvOverlayView extends LinearLayout {

    PolyvOverlayView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Alpha 0xCC makes the black 80% opaque.
        setBackgroundColor(0xCC000000);
    }

    void showIn(ViewGroup parent) {
        // Adding to the same parent is skipped since a view can have one parent only; a view in
        // another parent is removed first.
        if (getParent() != parent) {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        // A hidden overlay stays attached, so both the parent and the visibility are checked.
        return getParent() != null && getVisibility() == VISIBLE;
    }

    /** 重新适配父视图 */
    public void refresh() {
        // Does nothing before the view has been added, since it has no layout params then.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setText(text);
        // Children are appended in call order, so the order of addText and addButton calls is the
        // on-screen order.
        addView(view);
        return view;
    }

    Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        addView(button);
        return button;
    }
}
