/*
 * Builds the day panel for scale readings: a DayScaleCircleView selector plus a text area showing
 * the value of the selected type. setScaleData converts a ScaleData into per-type value and rate
 * arrays in the user's unit system; display or changeScaleDataType selects a type, and updateView
 * writes the matching texts. Ring touches reach changeType through mTypeClickListener, which
 * refreshes the text, stores the type ordinal in this view's tag and notifies the outside
 * type-change listener; measure-button touches go straight to the listener passed to the
 * constructor. A type must first be selected through display or changeScaleDataType before ring
 * touches have any effect here.
 */
package com.bravador.blife.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravador.blife.R;
import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.model.ScaleData;
import com.bravador.blife.model.ScaleDataType;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.UnitUtil;

public class DayScaleView extends RelativeLayout
{
	private final String TAG = DayScaleView.class.getSimpleName();
	
	private Context mContext = null;

	private DayScaleCircleView dscvDay = null;
	
	private TextView tvValue = null;
	private TextView tvValueUnit = null;
	private TextView tvValueRate = null;
	private TextView tvValueRateUnit = null;
	private TextView tvName = null;
	
	private RelativeLayout rlValue = null;
	private LinearLayout llValue = null;
	
	private Drawable boneDrawable = null;
	private Drawable visceralFatDrawqble = null;
	private Drawable bmiDrawable = null;
	private Drawable bmrDrawable = null;
	private Drawable weightDrawable = null;
	private Drawable fatDrawable = null;
	private Drawable muscleDrawable = null;
	private Drawable waterDrawable = null;
	private Drawable musculoSkeletonDrawable = null;
	private Drawable mesureDrawable = null;
	
	/**
	 * Indexed by ordinal and handed to the circle view, which draws entry i in sector i.
	 */
	private Drawable[] drawableArray = new Drawable[ScaleDataType.values().length];

	private ImageView[] ivArray = new ImageView[ScaleDataType.values().length];
	
	/**
	 * Shown values per type: masses for the weight-based types, raw values for BMI, visceral fat
	 * and BMR.
	 */
	private float[] valueArray =  new float[ScaleDataType.values().length];
	/**
	 * Percent of body weight for the mass-based types; the other types repeat their value.
	 */
	private float[] valueRateArray = new float[ScaleDataType.values().length];
	private String[] valueUnitArray = new String[ScaleDataType.values().length];
	
	/**
	 * Null until display or changeScaleDataType is called; changeType ignores ring touches while
	 * it is null.
	 */
	private ScaleDataType mSelectScaleDataType = null;
	
	private UserInfo mUserInfo = null;
	
	private String mWeightUnit = null;
	private String strKilogram = null;
	private String strPound = null;
	private String strVisceralFatUnit = null;
	private String strPercentage = null;
	private String strKiloCalorie = null;
	
	private String[] typeNameArray = null;
	
	private OnClickListener mTypeChangeListener = null;
	
	/**
	 * Receives ring touches; the circle view puts the touched type's ordinal in its tag just
	 * before calling this.
	 */
	private OnClickListener mTypeClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			ScaleDataType newScaleDataType = ScaleDataType.values()[(Integer) v.getTag()];

			changeType(newScaleDataType);
		}
	};
	
	/**
	 * typeChangeListener is told about ring selections after the text updates; cilckListener goes
	 * to the circle view for the measure sector.
	 */
	public DayScaleView(Context context, OnClickListener typeChangeListener, OnClickListener cilckListener)
	{
		super(context);
		
		mContext = context;

		mTypeChangeListener = typeChangeListener;

		initView(cilckListener);
	}
	
	void initView(OnClickListener clickListener)
	{
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated without a parent, so the layout root's own layout params are dropped; it is
		// attached with addView at the end of this method.
		View view = inflater.inflate(R.layout.child_newhome_day_weightscale,null);
	
		strKilogram = mContext.getString(R.string.common_kilogram);
		strPound = mContext.getString(R.string.common_pound);
		strVisceralFatUnit = mContext.getString(R.string.scale_visceralfat_unit);
		strPercentage = mContext.getString(R.string.common_percentage);
		strKiloCalorie = mContext.getString(R.string.common_kilocalorie);
		
		typeNameArray = mContext.getResources().getStringArray(R.array.newhome_weightscale_typename);
		
		dscvDay = (DayScaleCircleView) view.findViewById(R.id.dscv_child_newhome_day_weightscale);

		tvValue = (TextView) view.findViewById(R.id.tv_child_newhome_day_weightscale_value);
		tvValueUnit = (TextView) view.findViewById(R.id.tv_child_newhome_day_weightscale_valueunit);
		tvValueRate = (TextView) view.findViewById(R.id.tv_child_newhome_day_weightscale_valuerate);
		tvValueRateUnit = (TextView) view.findViewById(R.id.tv_child_newhome_day_weightscale_valuerateunit);
		tvName = (TextView) view.findViewById(R.id.tv_child_newhome_day_weightscale_name);
		
		rlValue = (RelativeLayout) view.findViewById(R.id.rl_child_newhome_day_weightscale_value);		
		llValue = (LinearLayout) view.findViewById(R.id.ll_child_newhome_day_weightscale_value);
		
		
		boneDrawable = getResources().getDrawable(R.drawable.icon_bone);
		visceralFatDrawqble = getResources().getDrawable(R.drawable.icon_intestine);
		bmiDrawable = getResources().getDrawable(R.drawable.icon_bmi);
		bmrDrawable = getResources().getDrawable(R.drawable.icon_bmr);
		weightDrawable = getResources().getDrawable(R.drawable.icon_weight);
		fatDrawable = getResources().getDrawable(R.drawable.icon_fat);
		muscleDrawable = getResources().getDrawable(R.drawable.icon_muscle);
		waterDrawable = getResources().getDrawable(R.drawable.icon_water);
		musculoSkeletonDrawable = getResources().getDrawable(R.drawable.icon_musculoskeletal);
		mesureDrawable = getResources().getDrawable(R.drawable.btn_measure);

		// Each icon is stored at its type's ordinal, so the order of these lines does not matter,
		// but every type needs an entry or the circle view cannot draw it.
		drawableArray[ScaleDataType.BONE.ordinal()] = boneDrawable;
		drawableArray[ScaleDataType.VISCERALFAT.ordinal()] = visceralFatDrawqble;
		drawableArray[ScaleDataType.BMI.ordinal()] = bmiDrawable;
		drawableArray[ScaleDataType.BMR.ordinal()] = bmrDrawable;
		drawableArray[ScaleDataType.WEIGHT.ordinal()] = weightDrawable;
		drawableArray[ScaleDataType.FAT.ordinal()] = fatDrawable;
		drawableArray[ScaleDataType.MUSCLE.ordinal()] = muscleDrawable;
		drawableArray[ScaleDataType.WATER.ordinal()] = waterDrawable;
		drawableArray[ScaleDataType.MUSCULOSKELETON.ordinal()] = musculoSkeletonDrawable;
  
		// The circle view keeps this array by reference, so later changes to it show on its next
		// draw.
		dscvDay.setDrawable(drawableArray, mesureDrawable);
		
		dscvDay.setTypeClickListener(mTypeClickListener);
		dscvDay.setMeasureClickListener(clickListener);
		
		addView(view);
	}	

	/**
	 * Only fills the arrays and mWeightUnit; nothing on screen changes until updateView runs
	 * through display, changeScaleDataType or a ring touch. The user record is read from the
	 * database on every call and must exist when scaleData is non-null.
	 */
	public void setScaleData(ScaleData scaleData)
	{	
		BLifeDBManager manager = new BLifeDBManager(mContext);		
		mUserInfo = manager.getUserInfo();

		float weightValue = 0;
		float waterValue = 0;
		float boneValue = 0;
		float muscleValue = 0;
		float visceralFatValue = 0;
		float fatValue = 0;
		int bmrValue = 0;
		float musculoSkeletonValue = 0;
		float bmiValue = 0;	

		if (scaleData != null)
		{
			float heightValue = mUserInfo.getHeight();
			if (mUserInfo.getSi() == UnitUtil.UNIT_YARD_POUND)
			{
				heightValue = UnitUtil.ft_to_cm(heightValue);
			}

			int userSi = mUserInfo.getSi();
			int dataSi = scaleData.getSi();

			// Readings are converted from the reading's unit system to the user's, so all masses
			// here share mWeightUnit.
			weightValue = UnitUtil.weightValue(userSi, dataSi, scaleData.getWeight());

			waterValue = scaleData.getWater(); /* water is a percentage of weight */

			boneValue = UnitUtil.weightValue(userSi, dataSi, scaleData.getBone());
			muscleValue = UnitUtil.weightValue(userSi, dataSi, scaleData.getMuscle());
			musculoSkeletonValue = UnitUtil.weightValue(userSi, dataSi, scaleData.getMusculoSkeleton());

			visceralFatValue = scaleData.getVisceralFat();
			fatValue = scaleData.getFat();
			bmiValue = scaleData.getBmi();
			bmrValue = scaleData.getBmr();
			scaleData.getBioAge();

			mWeightUnit = strKilogram;
			if (mUserInfo.getSi() == UnitUtil.UNIT_YARD_POUND)
			{
				mWeightUnit = strPound;
			}

			//Value			
			valueArray[ScaleDataType.WEIGHT.ordinal()] = weightValue;
			valueArray[ScaleDataType.BMI.ordinal()] = bmiValue;
			// Water and fat arrive as percentages, so their mass is percent/100 times weight: 20%
			// fat at 70 kg shows 14.0 with a rate of 20.0.
			valueArray[ScaleDataType.WATER.ordinal()] = waterValue / 100 * weightValue;			
			valueArray[ScaleDataType.BONE.ordinal()] = boneValue;
			valueArray[ScaleDataType.MUSCLE.ordinal()] = muscleValue;
			valueArray[ScaleDataType.FAT.ordinal()] = fatValue / 100 * weightValue;
			valueArray[ScaleDataType.VISCERALFAT.ordinal()] = visceralFatValue;
			valueArray[ScaleDataType.BMR.ordinal()] = bmrValue;
			valueArray[ScaleDataType.MUSCULOSKELETON.ordinal()] = musculoSkeletonValue;

			//Rate
			valueRateArray[ScaleDataType.WEIGHT.ordinal()] = weightValue;
			valueRateArray[ScaleDataType.BMI.ordinal()] = bmiValue;
			valueRateArray[ScaleDataType.WATER.ordinal()] = waterValue;
			// Bone, muscle and musculoskeletal values arrive as masses, so the rate is
			// mass/weight*100: 3 kg of bone at 70 kg gives about 4.3%. A zero weight makes these
			// float divisions NaN or infinite instead of throwing.
			valueRateArray[ScaleDataType.BONE.ordinal()] = boneValue / weightValue * 100;
			valueRateArray[ScaleDataType.MUSCLE.ordinal()] = muscleValue / weightValue * 100;
			valueRateArray[ScaleDataType.FAT.ordinal()] = fatValue;
			valueRateArray[ScaleDataType.VISCERALFAT.ordinal()] = visceralFatValue;
			valueRateArray[ScaleDataType.BMR.ordinal()] = bmrValue;
			valueRateArray[ScaleDataType.MUSCULOSKELETON.ordinal()] = musculoSkeletonValue / weightValue * 100;
		}
		else
		{
			// Without a reading only the values are cleared; rates and unit keep their old
			// contents, but updateView never shows them because a value of 0 takes the "-" branch.
			valueArray[ScaleDataType.WEIGHT.ordinal()] = 0;
			valueArray[ScaleDataType.BMI.ordinal()] = 0;
			valueArray[ScaleDataType.WATER.ordinal()] = 0;
			valueArray[ScaleDataType.BONE.ordinal()] = 0;
			valueArray[ScaleDataType.MUSCLE.ordinal()] = 0;
			valueArray[ScaleDataType.FAT.ordinal()] = 0;
			valueArray[ScaleDataType.VISCERALFAT.ordinal()] = 0;
			valueArray[ScaleDataType.BMR.ordinal()] = 0;
			valueArray[ScaleDataType.MUSCULOSKELETON.ordinal()] = 0;			
		}
	}

	/**
	 * Returns early when nothing is selected yet or the type is unchanged, so the outside listener
	 * hears only real changes. The circle view has already moved its own highlight, so it is not
	 * updated here. The tag is set before the listener call because the listener reads the type
	 * from this view's tag.
	 */
	private void changeType(ScaleDataType newScaleDataType)
	{
		if(mSelectScaleDataType == null)
		{
			return;
		}
		
		if(mSelectScaleDataType.equals(newScaleDataType))
		{
			return;
		}

		mSelectScaleDataType = newScaleDataType;

		updateView();

		setTag(mSelectScaleDataType.ordinal());

		mTypeChangeListener.onClick(this);
	}
	
	/**
	 * Unlike display, always applies the type and refreshes, also pushing the highlight to the
	 * circle view.
	 */
	public void changeScaleDataType(ScaleDataType scaleDataType)
	{
		mSelectScaleDataType = scaleDataType;
		
		dscvDay.setSelectScaleDataType(mSelectScaleDataType);
		
		updateView();
	}

	/**
	 * Redraws the text on every call, even for an unchanged type, so it also shows data newly
	 * loaded by setScaleData; the circle view is updated only when the type changes.
	 */
	public void display(ScaleDataType scaleDataType)
	{
		if(mSelectScaleDataType == null)
		{
			mSelectScaleDataType = scaleDataType;
			dscvDay.setSelectScaleDataType(mSelectScaleDataType);

			updateView();
		}
		else
		{
			if(!mSelectScaleDataType.equals(scaleDataType))
			{
				mSelectScaleDataType = scaleDataType;
				dscvDay.setSelectScaleDataType(mSelectScaleDataType);				
			}
			
			updateView();
		}
	}

	/**
	 * Requires a selected type. A value above 0 is shown; zero or negative shows "-" with no unit.
	 * BMI, weight, visceral fat and BMR show a single number in tvValueRate with their own unit
	 * (none for BMI); every other type shows its mass with the weight unit in rlValue and its
	 * percentage in tvValueRate.
	 */
	private void updateView()
	{
		if(valueArray[mSelectScaleDataType.ordinal()] > 0)
		{
			llValue.setVisibility(View.VISIBLE);
			
			if(mSelectScaleDataType.equals(ScaleDataType.BMI) || mSelectScaleDataType.equals(ScaleDataType.WEIGHT) || mSelectScaleDataType.equals(ScaleDataType.VISCERALFAT) || mSelectScaleDataType.equals(ScaleDataType.BMR))
			{
				rlValue.setVisibility(View.GONE);
				tvValueRate.setText(getDigitString(valueArray[mSelectScaleDataType.ordinal()], ScaleDataType.getPointNumber(mSelectScaleDataType)));
				
				if(mSelectScaleDataType.equals(ScaleDataType.BMI))
				{
					tvValueRateUnit.setVisibility(View.GONE);	
				}
				else
				{
					tvValueRateUnit.setVisibility(View.VISIBLE);
					
					if(mSelectScaleDataType.equals(ScaleDataType.WEIGHT))
					{
						tvValueRateUnit.setText(mWeightUnit);
					}
					else if(mSelectScaleDataType.equals(ScaleDataType.VISCERALFAT))
					{
						tvValueRateUnit.setText(strVisceralFatUnit);
					}
					else if(mSelectScaleDataType.equals(ScaleDataType.BMR))
					{
						tvValueRateUnit.setText(strKiloCalorie);
					}
				}
			}
			else
			{
				tvValueRateUnit.setVisibility(View.VISIBLE);
				tvValueRateUnit.setText(strPercentage);
				rlValue.setVisibility(View.VISIBLE);		
				// Always one decimal here, e.g. 14.0 kg and 20.0 %; String.format uses the default
				// locale, so the decimal separator follows it.
				tvValue.setText(String.format("%.1f", valueArray[mSelectScaleDataType.ordinal()]));
				tvValueRate.setText(String.format("%.1f", valueRateArray[mSelectScaleDataType.ordinal()]));
				tvValueUnit.setText(mWeightUnit);
			}
			
			// typeNameArray must hold one name per type, in ordinal order.
			tvName.setText(typeNameArray[mSelectScaleDataType.ordinal()]);
		}
		else
		{
			rlValue.setVisibility(View.GONE);
			tvValueRateUnit.setVisibility(View.GONE);
			tvValueRate.setText("-");		
			tvName.setText(typeNameArray[mSelectScaleDataType.ordinal()]);
		}
	}

	/**
	 * Any positive pointNumber gives one decimal; otherwise the value is truncated toward zero, so
	 * a BMR of 1523.7 shows as 1523.
	 */
	private String getDigitString(double value, int pointNumber)
	{
		if(pointNumber > 0)
		{
			return String.format("%.1f", value);
		}
		else
		{
			return String.format("%d", (int)value);
		}
	}

}
