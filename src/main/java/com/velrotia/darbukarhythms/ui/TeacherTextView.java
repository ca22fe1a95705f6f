/*
 * Text view that carries an extra int ID. It has only the Context constructor, so it is built in
 * code rather than inflated from XML.
 */
package com.velrotia.darbukarhythms.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

/**Кастомный класс текстового поля для хранения ID учителя*/
public class TeacherTextView extends AppCompatTextView {

    /**
     * Stays 0 until setTeacherID is called.
     */
    private int teacherID;

    public TeacherTextView(Context context) {
        super(context);
    }

    public int getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(int teacherID) {
        this.teacherID = teacherID;
    }
}
