// Stand-in written for this project for the unserved com.weigan loopview library (not its code):
// a wheel picker carried by the framework's NumberPicker, with the members the app calls.
package com.weigan.loopview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of text items. The selected item is an index into the list last given to setItems; the
 * listener hears each index the user turns the wheel to.
 */
public class LoopView extends NumberPicker {

    private OnItemSelectedListener listener;
    private boolean loop = true;

    public LoopView(Context context) {
        super(context);
        init();
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Items are picked by turning the wheel, not typed in.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onItemSelected(newVal);
                }
            }
        });
        setItemsArray(new String[]{""});
    }

    /**
     * Replaces the items. The selection stays where it was, or moves to the last item when the
     * new list is shorter.
     */
    public void setItems(List<String> items) {
        if (items == null || items.isEmpty()) {
            setItemsArray(new String[]{""});
        } else {
            setItemsArray(items.toArray(new String[items.size()]));
        }
    }

    private void setItemsArray(String[] values) {
        // The old names must go before the range shrinks, and the range must be set before the
        // new names, whose count must cover it.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setWrapSelectorWheel(loop);
    }

    public void setInitPosition(int position) {
        setValue(Math.max(getMinValue(), Math.min(position, getMaxValue())));
    }

    /**
     * Stops the wheel from wrapping round from the last item to the first.
     */
    public void setNotLoop() {
        loop = false;
        setWrapSelectorWheel(false);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        return getValue();
    }

    public void setCenterTextColor(int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            setTextColor(color);
        }
    }
}
