/*
 * Draws a ring split into one sector per ScaleDataType plus a final sector for a measure button,
 * each with an icon at mid-radius, and turns touches on those sectors into callbacks. onDraw
 * recomputes the geometry from the measured size on every pass, paints the sectors (the selected
 * type in the highlight paint) and stores each sector's hit Region. onTouchEvent then tests touch
 * points against those stored regions. A type hit updates the selection, puts the type's ordinal
 * in the view tag and calls the type listener, which reads that tag. setDrawable and both listener
 * setters must be called before the view is drawn or touched.
 */
package com.bravador.blife.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bravador.blife.R;
import com.bravador.blife.model.ScaleDataType;

public class DayScaleCircleView extends View
{
	private final String TAG = DayScaleCircleView.class.getSimpleName();

	private int mSelectedIndex = 0;

	private float mInnerDiameter = 0;
	private float mOuterDiameter = 0;

	private Paint mPaint = null;
	private Paint mBitmapPaint = null;
	private Paint mLinePaint = null;
	private Paint mSelectPaint = null;

	/**
	 * Type whose sector is painted with mSelectPaint; changed by touches or by
	 * setSelectScaleDataType.
	 */
	private ScaleDataType mSelectScaleDataType = ScaleDataType.WEIGHT;
	/**
	 * Hit areas indexed by enum ordinal, rebuilt on every onDraw; entries stay null until the
	 * first draw, so touch handling depends on a draw having happened.
	 */
	private Region[] mRegionArray = new Region[ScaleDataType.values().length];
	/**
	 * Icons indexed by ordinal; onDraw casts each to BitmapDrawable, so each must be one, with a
	 * non-null entry for every type.
	 */
	private Drawable[] mDrawableArray = new Drawable[ScaleDataType.values().length];
	private Drawable measureDrawable = null;
	/**
	 * Hit area of the extra last sector, the measure button.
	 */
	private Region mMeasureRegion = null;

	 private OnClickListener mTypeClickListener = null;
	 private OnClickListener mMeasureClickListener = null;

	public DayScaleCircleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(getResources().getColor(R.color.light_gray));
		mPaint.setStyle(Style.FILL);

		mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBitmapPaint.setFilterBitmap(true);
		mBitmapPaint.setDither(true);

		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setColor(Color.WHITE);
		mLinePaint.setStyle(Style.FILL);
		mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));

		mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSelectPaint.setColor(getResources().getColor(R.color.blue_blue));
		mSelectPaint.setStyle(Style.FILL);

		setWillNotDraw(false);

	}

	/**
	 * AT_MOST falls back to a fixed 100 by 20 pixels instead of the offered maximum; UNSPECIFIED
	 * and EXACTLY take the spec size as given, so the parent's size governs the ring.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = 0;

		switch (heightMode)
		{
			case MeasureSpec.UNSPECIFIED:
				heightSize = MeasureSpec.getSize(heightMeasureSpec);
				break;
			case MeasureSpec.AT_MOST:
				heightSize = 20;
				break;
			case MeasureSpec.EXACTLY:
				heightSize = MeasureSpec.getSize(heightMeasureSpec);
				break;
			default:
				heightSize = 0;
				break;
		}

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = 0;

		switch (widthMode)
		{
			case MeasureSpec.UNSPECIFIED:
				widthSize = MeasureSpec.getSize(widthMeasureSpec);
				break;
			case MeasureSpec.AT_MOST:
				widthSize = 100;
				break;
			case MeasureSpec.EXACTLY:
				widthSize = MeasureSpec.getSize(widthMeasureSpec);
				break;
			default:
				widthSize = 0;
				break;
		}

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		int parentHeight = this.getMeasuredHeight();
		int parentWidth = this.getMeasuredWidth();

		// The ring fits the shorter side, scaled to 90% to leave a margin; an 800 by 600 view
		// gives a 540-pixel outer diameter.
		double diameter = parentHeight > parentWidth ? parentWidth : parentHeight;

		mOuterDiameter = (float) (diameter*0.9);

		// The ring is 54dp thick, so the inner diameter is the outer minus 108dp; an outer
		// diameter below 108dp would give a negative inner radius.
		float diffByDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getResources().getDisplayMetrics());

		mInnerDiameter = mOuterDiameter - diffByDP*2;

		float innerRadius = mInnerDiameter / 2;

		// Sectors are 360/(N+1) degrees with integer division, N being the number of types; with
		// nine types each is 36 degrees and the start angle is 126 - 18 = 108. Angles grow
		// clockwise because the canvas y axis points down.
		float baseAngle = 126 - (360 / (ScaleDataType.values().length + 1)) / 2;

		float outerRadius = mOuterDiameter / 2;

		int centerX = (getMeasuredWidth() / 2);
		int centerY = (getMeasuredHeight() / 2);

		Path path = null;

		// Index N is the measure sector; with nine types it spans 432 to 468 degrees, i.e. 72 to
		// 108, centred straight below the centre.
		for (int i = 0; i < ScaleDataType.values().length + 1; i++)
		{

			if (i < ScaleDataType.values().length)
			{

				if (ScaleDataType.values()[i].equals(mSelectScaleDataType))
				{

					path = drawArc(
							canvas,
							centerX,
							centerY,
							innerRadius,
							outerRadius,
							baseAngle
									+ i
									* ((360 / (ScaleDataType.values().length + 1))),
							baseAngle
									+ ((i + 1) * (360 / (ScaleDataType.values().length + 1))),
							mSelectPaint);

				}
				else
				{
					path = drawArc(canvas, centerX, centerY, innerRadius, outerRadius, baseAngle
							+ i * (360 / (ScaleDataType.values().length + 1)), baseAngle
							+ ((i + 1) * (360 / (ScaleDataType.values().length + 1))), mPaint);

				}

				// The region comes from the same path that was painted, so hit areas always match
				// the current size.
				mRegionArray[i] = getRegionFromPath(path);
			}
			else
			{
				path = drawArc(
						canvas,
						centerX,
						centerY,
						innerRadius,
						outerRadius,
						baseAngle
								+ i
								* ((360 / (ScaleDataType.values().length + 1))),
						baseAngle
								+ ((i + 1) * (360 / (ScaleDataType.values().length + 1))),
						mPaint);

				mMeasureRegion = getRegionFromPath(path);
			}

		}

		// Separator lines at every sector boundary, from inner to outer radius, drawn with the
		// white 2dp stroke.
		for (int i = 0; i < ScaleDataType.values().length + 1; i++)
		{

			double angleInRadian = Math
					.toRadians(baseAngle
							+ (i * (360 / (ScaleDataType.values().length + 1))));

			canvas.drawLine(
					(float) (centerX + (innerRadius * Math.cos(angleInRadian))),
					(float) (centerY + (innerRadius * Math.sin(angleInRadian))),
					(float) (centerX + (outerRadius * Math.cos(angleInRadian))),
					(float) (centerY + (outerRadius * Math.sin(angleInRadian))),
					mLinePaint);
		}

		// Icons sit on the circle midway between the inner and outer radius.
		int baseRadius = (int) (innerRadius + ((outerRadius - innerRadius) / 2.0f));

		for (int i = 0; i < ScaleDataType.values().length; i++)
		{

			// Icon angle is 90 plus (i+1) sector widths; with 36-degree sectors this is 126 + 36i,
			// the middle of sector i (start 108 plus half of 36).
			float textBaseAngle = 90 + 360 / (ScaleDataType.values().length + 1) * (i + 1);

			Bitmap bitmap = ((BitmapDrawable) mDrawableArray[i]).getBitmap();
			bitmap.setDensity(canvas.getDensity());

			drawBitmap(canvas, bitmap, centerX, centerY, baseRadius, (int) (textBaseAngle));
		}

		Bitmap bitmap = ((BitmapDrawable) measureDrawable).getBitmap();

		bitmap.setDensity(canvas.getDensity());

		// 90 degrees is straight below the centre, the middle of the measure sector when there are
		// nine types.
		drawBitmap(canvas, bitmap, centerX, centerY, baseRadius, 90);
	}

	/**
	 * Builds a closed annular wedge: clockwise along the inner circle from innerStartDegree by one
	 * sector width, across to the outer circle at outerStartDegree, then counter-clockwise back
	 * along the outer circle by the same width. Callers pass the sector's end angle as
	 * outerStartDegree so the outline returns to its start before close(); the path is painted
	 * here and also returned for hit testing.
	 */
	private Path drawArc(Canvas canvas, int centerX, int centerY,
			float innerRadius, float outerRadius, float innerStartDegree,
			float outerStartDegree, Paint paint)
	{

		RectF arcInnerRect = new RectF(centerX - innerRadius, centerY
				- innerRadius, centerX + innerRadius, centerY + innerRadius);

		RectF arcOuterRect = new RectF(centerX - outerRadius, centerY
				- outerRadius, centerX + outerRadius, centerY + outerRadius);

		double innerStartRadian = Math.toRadians(innerStartDegree);

		double innerStartX = centerX + innerRadius * Math.cos(innerStartRadian);
		double innerStartY = centerY + innerRadius * Math.sin(innerStartRadian);

		Path path = new Path();

		path.moveTo((float) innerStartX, (float) innerStartY);

		path.arcTo(arcInnerRect, innerStartDegree, 360
				/ (ScaleDataType.values().length + 1));

		double outerStartRadian = Math.toRadians(outerStartDegree);

		double outerStartX = centerX + outerRadius * Math.cos(outerStartRadian);
		double outerStartY = centerY + outerRadius * Math.sin(outerStartRadian);

		path.lineTo((float) outerStartX, (float) outerStartY);

		path.arcTo(arcOuterRect, outerStartDegree,
				-(360 / (ScaleDataType.values().length + 1)));

		path.close();

		canvas.drawPath(path, paint);

		return path;
	}

	/**
	 * Centres the bitmap on the point baseRadius away from the centre at baseAngle degrees,
	 * keeping the bitmap's pixel size; integer halving drops a pixel for odd widths or heights.
	 */
	private Rect drawBitmap(Canvas canvas, Bitmap bitmap, int centerX,
			int centerY, int baseRadius, int baseAngle)
	{

		double drawableRadian = Math.toRadians(baseAngle);

		int drawableCenterX = (int) (centerX + baseRadius
				* Math.cos(drawableRadian));
		int drawableCenterY = (int) (centerY + baseRadius
				* Math.sin(drawableRadian));

		Rect destRect = new Rect(drawableCenterX - (bitmap.getWidth() / 2),
				drawableCenterY - (bitmap.getHeight() / 2), drawableCenterX
						+ (bitmap.getWidth() / 2), drawableCenterY
						+ (bitmap.getHeight() / 2));

		canvas.drawBitmap(bitmap, null, destRect, mBitmapPaint);

		return destRect;
	}

	/**
	 * Returning true for every event, ACTION_DOWN included, is what makes the view receive the
	 * following ACTION_MOVE events, so dragging across the ring keeps changing the selection.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();

		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				int x = (int) event.getX();
				int y = (int) event.getY();

				for (int i = 0; i < ScaleDataType.values().length; i++)
				{
					if (mRegionArray[i].contains(x, y))
					{
						mSelectScaleDataType = ScaleDataType.values()[i];

						// The tag is set before the listener call because the listener reads the
						// type from getTag(); the type listener must have been set by now.
						setTag(mSelectScaleDataType.ordinal());

						mTypeClickListener.onClick(this);

						mSelectedIndex = i;

						invalidate();
					}
				}

				// The measure sector reacts only on ACTION_DOWN, not while dragging.
				if (mMeasureRegion.contains(x, y))
				{
					mMeasureClickListener.onClick(this);
				}

				break;
			case MotionEvent.ACTION_MOVE:
				x = (int) event.getX();
				y = (int) event.getY();

				for (int i = 0; i < ScaleDataType.values().length; i++)
				{
					if (mRegionArray[i].contains(x, y))
					{
						mSelectedIndex = i;
						mSelectScaleDataType = ScaleDataType.values()[i];

						setTag(mSelectScaleDataType.ordinal());

						mTypeClickListener.onClick(this);

						invalidate();
					}
				}
				break;
		}

		return true;
	}

	/**
	 * Region.setPath needs a clip region; using the path's own bounds, truncated to ints, keeps
	 * the whole wedge.
	 */
	private Region getRegionFromPath(Path path)
	{
		RectF rect = new RectF();

		path.computeBounds(rect, true);

		Region region = new Region();
		region.setPath(path, new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));

		return region;
	}

	/**
	 * The array is kept by reference and indexed by ordinal.
	 */
	public void setDrawable(Drawable[] drawableArray, Drawable drawable)
	{
		mDrawableArray = drawableArray;
		this.measureDrawable = drawable;
		invalidate();
	}

    /**
     * Changes only the highlight; unlike a touch it neither sets the tag nor calls the type
     * listener.
     */
    public void setSelectScaleDataType(ScaleDataType scaleDataType) {
        mSelectScaleDataType = scaleDataType;
        invalidate();
    }


    public void setTypeClickListener(OnClickListener clickListener)
	{
		mTypeClickListener = clickListener;

	}

	public void setMeasureClickListener(OnClickListener clickListener)
	{
		mMeasureClickListener = clickListener;
	}

}
