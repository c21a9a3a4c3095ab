/*
 * A clickable category tile with a title, a value and a unit, tied to one TrackerDataType. A click
 * on the inner layout passes the tile's current data type to the listener given to the
 * constructor. The tile does not change its own look on click; switching its text colors is left
 * to select() and unSelect().
 */
package com.bravador.blife.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravador.blife.R;
import com.bravador.blife.model.TrackerDataType;

public class CategoryView extends LinearLayout {
    
    private LinearLayout llViewCategory = null;
    private TextView tvTitle = null;
    private TextView tvValue = null;
    private TextView tvValueUnit = null;

    private int mViewIndex;
    private Context mContext = null;

    public interface OnCategoryChangeTypeListener{
        public void onCategoryTypeChanged( TrackerDataType dataType);
    }

    /**
     * Must not be null: the click handler calls it without a check, so a null listener makes a
     * click throw NullPointerException.
     */
    private OnCategoryChangeTypeListener mOnChangeTypeListener = null;
    /**
     * Passed to the listener on click; it is null until setDataType is called and is then passed
     * along as null.
     */
    private TrackerDataType mDataType = null;

    /**
     * Only the index is stored; week is not used.
     */
    public void setViewIndex(int index, int week) {
        mViewIndex = index;
    }
    
    public int getViewIndex() {
        return mViewIndex;
    }
    
    public CategoryView( Context context, OnCategoryChangeTypeListener onChangeTypeListener )
    {
        super(context);
        this.mContext = context;
        // Stored before initView so the click handler built there can reach it.
        this.mOnChangeTypeListener = onChangeTypeListener;

        initView();
    }

    public void setTitle(String title)
    {
        this.tvTitle.setText(title);
    }

    public void setUnit(String unit)
    {
        this.tvValueUnit.setText(unit);
    }

    public void setValue(String value)
    {
        this.tvValue.setText(value);
    }

    private void initView()
    {
        View view = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_category, this);

        this.llViewCategory = ((LinearLayout)view.findViewById(R.id.ll_view_category));
        this.tvTitle = ((TextView)view.findViewById(R.id.tv_view_category_title));
        this.tvValue = ((TextView)view.findViewById(R.id.tv_view_category_value));
        this.tvValueUnit = ((TextView)view.findViewById(R.id.tv_view_category_valueunit));
        this.llViewCategory.setOnClickListener(new OnClickListener()
        {
            public void onClick(View clickedView)
            {
                mOnChangeTypeListener.onCategoryTypeChanged(mDataType);
            }
        });
    }

    public void select()
    {
        // -1 is the color int 0xFFFFFFFF, opaque white.
        this.tvTitle.setTextColor(-1);
        this.tvValue.setTextColor(-1);
        this.tvValueUnit.setTextColor(-1);
    }

    public void unSelect()
    {
        // The unselected color comes from resources, so a theme or resource change affects all
        // three text views the same way.
        this.tvTitle.setTextColor(getResources().getColor(R.color.scale_category_unselect));
        this.tvValue.setTextColor(getResources().getColor(R.color.scale_category_unselect));
        this.tvValueUnit.setTextColor(getResources().getColor(R.color.scale_category_unselect));
    }

    public TrackerDataType getDataType()
    {
        return this.mDataType;
    }

    public void setDataType(TrackerDataType dataType){
        this.mDataType = dataType;
    }
}
