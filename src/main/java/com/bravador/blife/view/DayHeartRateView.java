/*
 * A small panel that shows a day's average, maximum and minimum heart rate as text; values arrive
 * already formatted and are shown unchanged.
 */
package com.bravador.blife.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravador.blife.R;

public class DayHeartRateView extends ConstraintLayout {
    private TextView tvAverage = null;
    private TextView tvMax = null;
    private TextView tvMin = null;

    public DayHeartRateView(Context context) {
        super(context);
        // inflate with this as the root attaches the layout and returns this view, from which the
        // three text fields are looked up once.
        View rootView = inflate(context, R.layout.view_day_heartrate, this);
        tvAverage = (TextView) rootView.findViewById(R.id.tv_view_day_heartrate_average);
        tvMax = (TextView) rootView.findViewById(R.id.tv_view_day_heartrate_max);
        tvMin = (TextView) rootView.findViewById(R.id.tv_view_day_heartrate_min);
    }

    public void setAverage(String average) {
        tvAverage.setText(average);
    }

    public void setMax(String max) {
        tvMax.setText(max);
    }

    public void setMin(String min) {
        tvMin.setText(min);
    }
}
