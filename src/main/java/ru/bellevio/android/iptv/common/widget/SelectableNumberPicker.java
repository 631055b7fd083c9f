/*
 * A NumberPicker used as a selectable row: its text field gets the app's id, its background
 * follows the selected state, and it takes key events only while selected.
 */
package ru.bellevio.android.iptv.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.util.TintUtils;

public class SelectableNumberPicker extends NumberPicker {

    public SelectableNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the platform constructor, so the child EditText already exists to be renamed.
        nameInput();
        setupSelectableBackground();
    }

    public SelectableNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        nameInput();
        setupSelectableBackground();
    }

    /**
     * The text field of the platform picker gets the app's id, so callers find it by
     * R.id.numberpicker_input.
     */
    private void nameInput() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                child.setId(R.id.numberpicker_input);
            }
        }
    }

    private void setupSelectableBackground() {
        TintUtils.setSelectableBackground(this);
        // setSelected calls this on each change, so the TV item background is applied whenever the
        // picker becomes selected.
        if (isSelected()) {
            setBackgroundResource(R.drawable.selectable_list_item_background_tv);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // While selected, every key is consumed, even ones the picker ignores; otherwise false is
        // returned without passing the key to the picker.
        if (isSelected()) {
            super.dispatchKeyEvent(event);
            return true;
        }

        return false;
    }

    @Override
    public final void setSelected(boolean selected) {
        super.setSelected(selected);
        setupSelectableBackground();
    }

}
