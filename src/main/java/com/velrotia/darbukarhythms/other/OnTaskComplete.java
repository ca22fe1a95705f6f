/*
 * Declares a callback that receives a completed task's String result.
 */
package com.velrotia.darbukarhythms.other;

public interface OnTaskComplete {
    void onTaskCompleted(String res);
}
