/*
 * Wraps a title-less Dialog with a transparent background that shows an animated image and a
 * message, for progress feedback. The constructor builds the whole dialog and starts the image
 * animation straight away, before show() is called. The other methods change only the message or
 * cancelability, or show, dismiss and query the single dialog this instance owns.
 */
package com.bravador.blife.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravador.blife.R;

public class BLifeProgressDialog {
    private Context mContext = null;
    private Dialog mDialog = null;
    private ImageView imgDialog = null;
    private TextView tvMessage = null;

    public BLifeProgressDialog(Context context){
        mContext = context;
        mDialog = new Dialog(mContext);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_blife_progress, null);

        imgDialog = (ImageView)view.findViewById(R.id.img_dialog_blife_progress);
        tvMessage = (TextView)view.findViewById(R.id.tv_dialog_blife_progress_message);

        // A transparent window background lets the layout's own shape show through.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Requested before setContentView, as the platform requires.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
    
        // The animation is loaded from resources with the stored context and started on the image
        // right after the layout is in place.
        final Animation animAnimation = AnimationUtils.loadAnimation(mContext, R.anim.dialog_blife_progress);

        imgDialog.startAnimation(animAnimation);
    }

    public void setMessage(String message){
        tvMessage.setText(message);
    }

    public void setCancelable(boolean flag){
        mDialog.setCancelable(flag);
    }

    public void show(){
        mDialog.show();
    }

    public void dismiss(){
        mDialog.dismiss();
    }

    public boolean isShowing(){
        return mDialog.isShowing();
    }
    
}
