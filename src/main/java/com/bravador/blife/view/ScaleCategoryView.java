/*
 * Shows one selectable scale measurement as a tile with a title, a value and a unit.
 * setScaleDataType sets which measurement the tile shows and must come before setValue, which
 * formats the number for that type. A tap on the tile reports that type to the listener given at
 * construction, and select and unSelect switch the text colours to mark the active tile.
 */
package com.bravador.blife.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravador.blife.R;
import com.bravador.blife.model.ScaleData;
import com.bravador.blife.model.ScaleDataType;

public class ScaleCategoryView extends LinearLayout {

    private Context mContext = null;
    private OnCategoryChangeScaleTypeListener mOnChangeScaleTypeListener = null;
    private ScaleDataType mScaleDataType = null;

    private LinearLayout llViewCategory = null;
    private TextView tvTitle = null;
    private TextView tvValue = null;
    private TextView tvValueUnit = null;

    public ScaleCategoryView(Context context, OnCategoryChangeScaleTypeListener listener) {
        super(context);
        mContext = context;
        mOnChangeScaleTypeListener = listener;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and added afterwards, so layout parameters declared on the
        // layout's root element are not applied.
        View view = inflater.inflate(R.layout.view_activity_scale_category, null);

        llViewCategory = view.findViewById(R.id.ll_view_activity_scale_category);
        tvTitle = view.findViewById(R.id.tv_activity_scale_category_title);
        tvValue = view.findViewById(R.id.tv_activity_scale_category_value);
        tvValueUnit = view.findViewById(R.id.tv_activity_scale_category_valueunit);

        llViewCategory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the type that is current at tap time, which is null before
                // setScaleDataType; the listener must be non-null.
                mOnChangeScaleTypeListener.onCategoryScaleTypeChanged(mScaleDataType);
            }
        });

        addView(view);
    }

    /**
     * metric selects the unit text through ScaleDataType.getUnit, while the title depends only on
     * the type.
     */
    public void setScaleDataType(ScaleDataType dataType, int metric) {
        mScaleDataType = dataType;
        tvTitle.setText(ScaleDataType.getTitle(mContext, dataType));
        tvValueUnit.setText(ScaleDataType.getUnit(mContext, mScaleDataType, metric));
    }

    public ScaleDataType getScaleDataType() {
        return mScaleDataType;
    }

    public interface OnCategoryChangeScaleTypeListener {
        public void onCategoryScaleTypeChanged(ScaleDataType dataType);
    }

    public void setValue(float value) {
        tvValue.setText(ScaleData.getValueString(mScaleDataType, value));
    }

    public void select() {
        tvTitle.setTextColor(Color.WHITE);
        tvValue.setTextColor(Color.WHITE);
        tvValueUnit.setTextColor(Color.WHITE);
    }

    /**
     * Sets all three texts to the unselected colour resource, undoing select.
     */
    public void unSelect() {
        tvTitle.setTextColor(getResources().getColor(R.color.scale_category_unselect));
        tvValue.setTextColor(getResources().getColor(R.color.scale_category_unselect));
        tvValueUnit.setTextColor(getResources().getColor(R.color.scale_category_unselect));
    }

}
