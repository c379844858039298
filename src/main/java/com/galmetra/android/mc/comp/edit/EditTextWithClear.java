/*
 * Adds nothing to AppCompatEditText. It has only the two-argument constructor used when inflating
 * from XML, so it cannot be created from code with a Context alone.
 */
package com.galmetra.android.mc.comp.edit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The search field of the resources tab (a tap opens the search screen). */
public class EditTextWithClear extends AppCompatEditText {

    public EditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
