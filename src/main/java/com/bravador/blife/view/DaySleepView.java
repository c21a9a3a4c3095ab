/*
 * Shows one day's sleep summary as hours and minutes for total, deep and light sleep. The
 * constructor inflates the layout into this view and looks up the six text fields once. Each
 * setter then writes a string the caller has already formatted into one field, so callers must do
 * any time arithmetic and formatting before calling.
 */
package com.bravador.blife.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravador.blife.R;

public class DaySleepView extends ConstraintLayout {

    private TextView tvTotalHour = null;
    private TextView tvTotalMin = null;
    private TextView tvDeepHour = null;
    private TextView tvDeepMin = null;
    private TextView tvLightHour = null;
    private TextView tvLightMin = null;

    public DaySleepView(Context context) {
        super(context);
        // Passing this as the root attaches the inflated layout directly, so the returned view is
        // this container and the lookups below search it.
        View view = inflate(context, R.layout.view_day_sleep, this);

        tvTotalHour = view.findViewById(R.id.tv_view_day_sleep_totalsleep_hour);
        tvTotalMin = view.findViewById(R.id.tv_view_day_sleep_totalsleep_min);
        tvDeepHour = view.findViewById(R.id.tv_view_day_sleep_deep_hour);
        tvDeepMin = view.findViewById(R.id.tv_view_day_sleep_deep_min);
        tvLightHour = view.findViewById(R.id.tv_view_day_sleep_light_hour);
        tvLightMin = view.findViewById(R.id.tv_view_day_sleep_light_min);
    }

    public void setTotalHour(String time) {
        tvTotalHour.setText(time);
    }

    public void setTotalMin(String time) {
        tvTotalMin.setText(time);
    }

    public void setDeepHour(String time) {
        tvDeepHour.setText(time);
    }

    public void setDeepMin(String time) {
        tvDeepMin.setText(time);
    }

    public void setLightHour(String time) {
        tvLightHour.setText(time);
    }

    public void setLightMin(String time) {
        tvLightMin.setText(time);
    }

}
