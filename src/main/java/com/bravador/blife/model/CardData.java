/*
 * Mutable holder filled through setters. Its fields start at Java defaults, so cardType is null
 * until setCardType is called. Callers read title, image, click listener, unit, valueString and
 * typeIndex back through getters. value and decimalPoint can be set but have no getter here, so
 * the displayed number comes from valueString.
 */
package com.bravador.blife.model;

import android.graphics.drawable.Drawable;
import android.view.View;

/** One card of a home CardContainer: an ACTION card (title, icon) or an INFO card (a value). */
public class CardData {

	/**
	 * Picks which fields a card uses: ACTION uses title, image and listener, INFO uses the value
	 * fields.
	 */
	public enum CardType {
		ACTION, INFO
	}

	private CardType cardType;
	private String title;
	private Drawable image;
	private View.OnClickListener clickListener;
	private String unit;
	private float value;
	private String valueString;
	private int decimalPoint;
	private int typeIndex;

	public CardData() {
	}

	public CardType getCardType() {
		return cardType;
	}

	public void setCardType(CardType cardType) {
		this.cardType = cardType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getImage() {
		return image;
	}

	public void setImage(Drawable image) {
		this.image = image;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public String getValueString() {
		return valueString;
	}

	public void setValueString(String valueString) {
		this.valueString = valueString;
	}

	public void setDecimalPoint(int decimalPoint) {
		this.decimalPoint = decimalPoint;
	}

	public int getTypeIndex() {
		return typeIndex;
	}

	public void setTypeIndex(int typeIndex) {
		this.typeIndex = typeIndex;
	}
}
