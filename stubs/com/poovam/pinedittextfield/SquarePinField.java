// Stand-in for the PinEditTextField library: the square-boxed pin field.
package com.poovam.pinedittextfield;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Draws a plain EditText here, without the library's square boxes.
 */
public class SquarePinField extends PinField {

    public SquarePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
