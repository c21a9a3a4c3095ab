/*
 * A card tile showing an icon, a title, a value and a unit, with the whole tile as one click
 * target. The value is set either as ready-made text or by setValue, which formats it from a
 * number.
 */
package com.bravador.blife.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravador.blife.R;

import java.text.DecimalFormat;

public class CardInfoView extends ConstraintLayout implements View.OnClickListener {
    private View rootView = null;

    private TextView tvTitle = null;
    private TextView tvValue = null;
    private TextView tvUnit = null;
    private ImageView ivIcon = null;

    private OnClickListener clickListener = null;

    public CardInfoView(Context context) {
        super(context);
        // inflate with this as the root attaches the layout and returns this view, so rootView is
        // the card itself.
        rootView = inflate(context, R.layout.view_card_info, this);

        tvTitle = (TextView)rootView.findViewById(R.id.tv_view_card_info_title);
        tvValue = (TextView)rootView.findViewById(R.id.tv_view_card_info_value);
        tvUnit = (TextView)rootView.findViewById(R.id.tv_view_card_info_unit);
        ivIcon = (ImageView)rootView.findViewById(R.id.iv_view_card_info);
    }

    @Override
    public void onClick(View v) {

    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setIcon(Drawable drawable) {
        ivIcon.setImageDrawable(drawable);
    }

    /**
     * A positive decimal count gives that many fraction digits, so 3.14159 with 2 gives "3.14".
     * Otherwise the value is truncated toward zero. Above 1000 it gets grouping separators, so
     * 12345.9 gives "12,345". 1000 itself and -5000.7 go to %d and give "1000" and "-5000" without
     * separators. Both paths follow the default locale.
     */
    public void setValue(double value, int decimal) {
        String strValue;

        if(decimal > 0) {
            strValue = String.format("%." + decimal + "f", value);
        } else {
            if (value > 1000) {
                DecimalFormat decimalFormat = new DecimalFormat("#,##0");
                strValue = decimalFormat.format((int) value);
            } else {
                strValue = String.format("%d", (int) value);
            }
        }

        tvValue.setText(strValue);
    }

    public void setValueString(String valueString) {
        tvValue.setText(valueString);
    }

    public void setUnit(String unit) {
        tvUnit.setText(unit);
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        // The listener goes onto the root view, so a click anywhere on the tile triggers it.
        rootView.setOnClickListener(clickListener);
    }
}
