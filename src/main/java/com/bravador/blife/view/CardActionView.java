/*
 * A card tile with an image and a title whose whole surface is one click target; the image can be
 * given an animation that runs until it is cleared.
 */
package com.bravador.blife.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravador.blife.R;

public class CardActionView extends ConstraintLayout {
    private View rootView = null;

    private ImageView ivAction = null;
    private TextView tvTitle = null;

    public CardActionView(Context context) {
        super(context);
        // inflate with this as the root attaches the layout to this view and returns this, so
        // rootView is the card itself and a click anywhere on it reaches the listener.
        rootView = inflate(context, R.layout.view_card_action, this);

        ivAction = (ImageView)rootView.findViewById(R.id.iv_view_card_action);
        tvTitle = (TextView)rootView.findViewById(R.id.tv_view_card_action_title);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setImage(Drawable drawable) {
        ivAction.setImageDrawable(drawable);
    }

    public void setClickListener(OnClickListener clickListener) {
        rootView.setOnClickListener(clickListener);
    }

    /**
     * setOnClickListener makes a view clickable again, so this must be called after
     * setClickListener to keep a card disabled; CardContainer binds in that order.
     */
    public void setClickEnabled(boolean isEnabled) { rootView.setClickable(isEnabled); }

    public void startActionAnimation(Animation animation) { ivAction.startAnimation(animation); }

    public void stopActionAnimation() {
        ivAction.clearAnimation();
    }
}
