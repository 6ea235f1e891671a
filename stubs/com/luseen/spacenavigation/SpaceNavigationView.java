// Stand-in for SpaceNavigationView (not served here): a horizontal LinearLayout bottom bar with one
// child view per item (icon over name) and a round centre button in the middle (with 4 items the
// children are item 0, item 1, centre button, item 2, item 3). Clicking item i selects it and calls
// onItemClick(i, name), or onItemReselected when it was already selected; the centre button calls
// onCentreButtonClick. changeCurrentItem only moves the selection.
package com.luseen.spacenavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds all its children on each addSpaceItem and reapplies the selection through
 * updateSelection after each change of items or current item.
 */
public class SpaceNavigationView extends LinearLayout {

    private static final String CURRENT_ITEM_KEY = "spaceNavigation.currentItem";

    private final List<SpaceItem> items = new ArrayList<>();
    private final List<View> itemViews = new ArrayList<>();
    private final ImageView centreButton;
    private SpaceOnClickListener listener;
    private int currentItem;

    public SpaceNavigationView(Context context) {
        this(context, null);
    }

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        centreButton = new ImageView(context);
        centreButton.setScaleType(ImageView.ScaleType.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(accentColour(context));
        centreButton.setBackground(circle);
        centreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCentreButtonClick();
                }
            }
        });
        rebuild();
    }

    public void addSpaceItem(SpaceItem item) {
        items.add(item);
        rebuild();
    }

    public void setCentreButtonIcon(int iconRes) {
        centreButton.setImageResource(iconRes);
    }

    public void setSpaceOnClickListener(SpaceOnClickListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects item index without calling the listener. */
    public void changeCurrentItem(int index) {
        if (index < 0 || index >= items.size()) {
            throw new IndexOutOfBoundsException("No item " + index + " among " + items.size());
        }
        currentItem = index;
        updateSelection();
    }

    /** Restores the item selected when onSaveInstanceState ran (none saved: keeps the current one). */
    public void initWithSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentItem = savedInstanceState.getInt(CURRENT_ITEM_KEY, currentItem);
        }
        updateSelection();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(CURRENT_ITEM_KEY, currentItem);
    }

    private void rebuild() {
        removeAllViews();
        itemViews.clear();
        // Puts the centre button before item centreAt, rounding up: 4 items give 2 (item 0, item
        // 1, centre, item 2, item 3), and 3 items also give 2 (item 0, item 1, centre, item 2).
        int centreAt = (items.size() + 1) / 2;
        int size = Math.round(56 * getResources().getDisplayMetrics().density);
        for (int i = 0; i <= items.size(); i++) {
            if (i == centreAt) {
                addView(centreButton, new LayoutParams(size, size));
            }
            if (i < items.size()) {
                View view = itemView(i);
                itemViews.add(view);
                addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        updateSelection();
    }

    private View itemView(final int index) {
        final SpaceItem item = items.get(index);
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(VERTICAL);
        view.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        if (item.getItemIcon() != 0) {
            icon.setImageResource(item.getItemIcon());
        }
        view.addView(icon);
        TextView name = new TextView(getContext());
        name.setText(item.getItemName());
        name.setGravity(Gravity.CENTER);
        view.addView(name);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean reselected = currentItem == index;
                currentItem = index;
                updateSelection();
                if (listener == null) {
                    return;
                }
                if (reselected) {
                    listener.onItemReselected(index, item.getItemName());
                } else {
                    listener.onItemClick(index, item.getItemName());
                }
            }
        });
        return view;
    }

    private void updateSelection() {
        for (int i = 0; i < itemViews.size(); i++) {
            View view = itemViews.get(i);
            view.setSelected(i == currentItem);
            // Marks the selection only by alpha, where the library tints the icon and the name
            // with its active and inactive item colours.
            view.setAlpha(i == currentItem ? 1f : 0.5f);
        }
    }

    private static int accentColour(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int colour = a.getColor(0, Color.DKGRAY);
        a.recycle();
        return colour;
    }
}
