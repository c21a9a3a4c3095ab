/*
 * Builds and shows modal dialogs from one shared frame layout. The frame has a content area, which
 * holds either the default title/message block or a view the caller supplies, and a button area,
 * which holds zero, one or two buttons. Every show variant creates a new Dialog and stores it,
 * with its root view, in static fields. So dismiss, isShowing, setCancelable, setOnCancelListener
 * and setMessage act on whichever dialog was shown last, and they throw NullPointerException if no
 * show method has run yet. Each variant keeps the same order: inflate the frame, fill the content
 * and buttons, set a transparent window background, drop the title bar, set the content view, then
 * show.
 */
package com.bravador.blife.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravador.blife.R;

public class BLifeDialog
{
  /**
   * Holds the dialog from the most recent show call; each new show call overwrites it, so an
   * earlier dialog still on screen can no longer be reached through this class.
   */
  private static Dialog mDialog;
  /**
   * Root of the frame layout inside mDialog; setMessage searches it for the message text.
   */
  private static View mDialogView;

  /**
   * Shows the message alone. The title is hidden and the button area is collapsed, so the dialog
   * has no button and closes only through dismiss() or when the user cancels it.
   */
  public static void showOnlyMessage( Context context, String message )
  {
    mDialog = new Dialog( context );
    LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    mDialogView = inflater.inflate( R.layout.dialog_default, null);
    View contentView = inflater.inflate( R.layout.dialog_default_content, null);
    ((TextView)contentView.findViewById(R.id.tv_dialog_default_title)).setVisibility( View.GONE );
    ((TextView)contentView.findViewById(R.id.tv_dialog_default_message)).setText( message );
    ((LinearLayout)mDialogView.findViewById(R.id.ll_dialog_default_content)).addView(contentView);
    ((LinearLayout)mDialogView.findViewById(R.id.ll_dialog_default_button)).setVisibility( View.GONE );
    // Color 0 is fully transparent, so the layout's own background shows instead of the window's
    // default frame.
    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    // Must come before setContentView, because the platform rejects window features requested
    // after content has been added.
    mDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
    mDialog.setContentView(mDialogView);
    mDialog.show();
  }

  public static void show( Context context, String title, String message, String buttonText, View.OnClickListener clickListener )
  {
    mDialog = new Dialog(context);
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mDialogView = inflater.inflate(R.layout.dialog_default, null);
    View contentView = inflater.inflate(R.layout.dialog_default_content, null);
    // TextUtils.isEmpty already returns true for null, so a null title and an empty title both
    // hide the title view rather than leave a blank line.
    if ((title == null) || (TextUtils.isEmpty(title)))
      ((TextView)contentView.findViewById(R.id.tv_dialog_default_title)).setVisibility( View.GONE );
    else
      ((TextView)contentView.findViewById(R.id.tv_dialog_default_title)).setText( title );
    ((TextView)contentView.findViewById(R.id.tv_dialog_default_message)).setText( message );
    ((LinearLayout)mDialogView.findViewById(R.id.ll_dialog_default_content)).addView(contentView);
    View buttonView = inflater.inflate(R.layout.dialog_button_one, null);
    Button button = (Button)buttonView.findViewById(R.id.btn_dialog_button_one);
    button.setText( buttonText );
    // The listener is attached as given; a click does not close the dialog unless the listener
    // itself calls dismiss().
    button.setOnClickListener( clickListener );
    ((LinearLayout)mDialogView.findViewById(R.id.ll_dialog_default_button)).addView(buttonView);
    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    mDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
    mDialog.setContentView( mDialogView );
    mDialog.show();
  }

  public static void showNoTitle( Context context, String message, String buttonText, View.OnClickListener clickListener )
  {
    show( context, null, message, buttonText, clickListener );
  }

  /**
   * Always returns null; the dialog is built by the seven-argument show with no title.
   */
  public static TextView showNoTitle( Context context, String message, String leftText, View.OnClickListener leftListener, String rightText, View.OnClickListener rightListener )
  {
    show( context, null, message, leftText, leftListener, rightText, rightListener );
    return null;
  }

  public static void show( Context context, String title, String message, String leftText, View.OnClickListener leftListener, String rightText, View.OnClickListener rightListener )
  {
    mDialog = new Dialog(context);
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mDialogView = inflater.inflate(R.layout.dialog_default, null);
    View contentView = inflater.inflate(R.layout.dialog_default_content, null);
    if ((title == null) || (TextUtils.isEmpty( title )))
      ((TextView)contentView.findViewById( R.id.tv_dialog_default_title)).setVisibility( View.GONE );
    else
      ((TextView)contentView.findViewById(R.id.tv_dialog_default_title)).setText( title );
    ((TextView)contentView.findViewById(R.id.tv_dialog_default_message)).setText( message );
    ((LinearLayout)mDialogView.findViewById(R.id.ll_dialog_default_content)).addView(contentView);
    // Same steps as the one-button variant, but inflates the two-button row and wires each button
    // to its own text and listener.
    View buttonView = inflater.inflate(R.layout.dialog_button_two, null);
    Button leftButton = (Button)buttonView.findViewById(R.id.btn_dialog_button_two_left);
    leftButton.setText( leftText );
    leftButton.setOnClickListener( leftListener );
    Button rightButton = (Button)buttonView.findViewById(R.id.btn_dialog_button_two_right);
    rightButton.setText( rightText );
    rightButton.setOnClickListener( rightListener );
    ((LinearLayout)mDialogView.findViewById(R.id.ll_dialog_default_button)).addView(buttonView);
    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    mDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
    mDialog.setContentView(mDialogView);
    mDialog.setCancelable(true);
    mDialog.show();
  }

  /**
   * Puts the caller's view in the content area in place of the default title/message block. The
   * view must not already have a parent, because addView throws IllegalStateException for a child
   * attached elsewhere.
   */
  public static void show( Context context, View contentView, String leftText, View.OnClickListener leftListener, String rightText, View.OnClickListener rightListener )
  {
    mDialog = new Dialog( context );
    LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    mDialogView = inflater.inflate( R.layout.dialog_default, null );
    ((LinearLayout)mDialogView.findViewById( R.id.ll_dialog_default_content )).addView( contentView );
    View buttonView = inflater.inflate( R.layout.dialog_button_two, null );
    Button leftButton = (Button)buttonView.findViewById( R.id.btn_dialog_button_two_left );
    leftButton.setText( leftText );
    leftButton.setOnClickListener( leftListener );
    Button rightButton = (Button)buttonView.findViewById( R.id.btn_dialog_button_two_right );
    rightButton.setText( rightText );
    rightButton.setOnClickListener( rightListener );
    ((LinearLayout)mDialogView.findViewById( R.id.ll_dialog_default_button )).addView( buttonView );
    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable( 0 ));
    mDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
    mDialog.setContentView( mDialogView );
    mDialog.setCancelable( true );
    mDialog.show();
  }

  /**
   * One-button counterpart of the custom-content variant above; the caller's view has the same
   * rule about having no parent.
   */
  public static void show( Context context, View contentView, String buttonText, View.OnClickListener clickListener )
  {
    mDialog = new Dialog( context );
    LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    mDialogView = inflater.inflate( R.layout.dialog_default, null );
    ((LinearLayout)mDialogView.findViewById( R.id.ll_dialog_default_content )).addView( contentView );
    View buttonView = inflater.inflate( R.layout.dialog_button_one, null );
    Button button = (Button)buttonView.findViewById( R.id.btn_dialog_button_one );
    button.setText( buttonText );
    button.setOnClickListener( clickListener );
    ((LinearLayout)mDialogView.findViewById( R.id.ll_dialog_default_button )).addView( buttonView );
    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable( 0 ));
    mDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
    mDialog.setContentView( mDialogView );
    mDialog.setCancelable( true );
    mDialog.show();
  }

  /**
   * Acts on the dialog from the latest show call.
   */
  public static void dismiss()
  {
    mDialog.dismiss();
  }

  public static boolean isShowing()
  {
    return mDialog.isShowing();
  }
  public static void setCancelable( boolean cancelable ) { mDialog.setCancelable( cancelable ); }

  public static void setOnCancelListener( DialogInterface.OnCancelListener cancelListener) {
    mDialog.setOnCancelListener(cancelListener);
  }

  /**
   * Reaches the default content block as the first child of the content area and sets its message
   * text. It relies on the last dialog having been built with the default content block, not with
   * a caller-supplied view.
   */
  public static void setMessage( String message )
  {
    ((TextView)((LinearLayout)mDialogView.findViewById(R.id.ll_dialog_default_content)).getChildAt(0).findViewById(R.id.tv_dialog_default_message)).setText(message);
  }
}
