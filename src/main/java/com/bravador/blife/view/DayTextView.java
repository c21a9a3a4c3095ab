/*
 * Shows one daily figure as a value, a unit and a title; the layout is inflated in the constructor
 * and filled through plain setters.
 */
package com.bravador.blife.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravador.blife.R;
import com.bravador.blife.model.TrackerDataType;

public class DayTextView extends ConstraintLayout {

    private TextView tvValue = null;
    private TextView tvUnit = null;
    private TextView tvTitle = null;

    public DayTextView(Context context) {
        super(context);
        View view = inflate(context, R.layout.view_day_text, this);

        tvValue = view.findViewById(R.id.tv_view_day_text_value);
        tvUnit = view.findViewById(R.id.tv_view_day_text_unit);
        tvTitle = view.findViewById(R.id.tv_view_day_text_title);
    }

    public void setValue(String value) {
        tvValue.setText(value);
    }

    public void setUnit(String unit) {
        tvUnit.setText(unit);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Tags the value and unit fields with the data type and gives both the same listener, so one
     * shared listener can read the tapped view's tag to tell which figure was chosen; the title
     * gets no listener.
     */
    public void setClickListener(OnClickListener listener, TrackerDataType type) {
        tvValue.setTag(type);
        tvValue.setOnClickListener(listener);
        tvUnit.setTag(type);
        tvUnit.setOnClickListener(listener);
    }

}
