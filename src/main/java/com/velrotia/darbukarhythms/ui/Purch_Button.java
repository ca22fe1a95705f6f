/*
 * Adds one String field with a getter and setter to AppCompatButton. The three constructors only
 * pass through, so it can be built in code or inflated from XML.
 */
package com.velrotia.darbukarhythms.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**Кастомный класс кнопки для хранения sku*/
public class Purch_Button extends AppCompatButton {

    public Purch_Button(Context context) {
        super(context);
    }

    public Purch_Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Purch_Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until setSubID is called.
     */
    private String subID;

    public String getSubID() {
        return subID;
    }

    public void setSubID(String subID) {
        this.subID = subID;
    }
}
