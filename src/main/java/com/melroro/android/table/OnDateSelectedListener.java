/*
 * Callback that receives a picked date as epoch milliseconds and returns a boolean.
 */
package com.melroro.android.table;

public interface OnDateSelectedListener {

    boolean onDateSelected(long timeInMillis);
}
