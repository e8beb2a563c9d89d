/*
 * Adapts the NumberPicker value-change callback to a Kotlin Function1, which receives each new
 * value boxed as an Integer.
 */
package app.ui;

import android.widget.NumberPicker;

import kotlin.jvm.functions.Function1;

public final class NumberPickerListener implements NumberPicker.OnValueChangeListener {
    public final Function1 onValueChange;

    public NumberPickerListener(Function1 onValueChange) {
        this.onValueChange = onValueChange;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        // Only newValue reaches the function; the picker and oldValue arguments are dropped.
        this.onValueChange.invoke(Integer.valueOf(newValue));
    }
}
