package app.ui;

import android.widget.NumberPicker;

import functions.OneArgAction;

/**
 * Forwards only the new value, boxed as an Integer. The picker and the old value are dropped.
 */
public final class NumberPickerListener implements NumberPicker.OnValueChangeListener {
    public final OneArgAction onValueChange;

    public NumberPickerListener(OneArgAction onValueChange) {
        this.onValueChange = onValueChange;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        this.onValueChange.invoke(Integer.valueOf(newValue));
    }
}
