/*
 * Builds a custom dialog from a layout with an optional title row (icon and title), a message, an
 * edit field, a list and buttons. The main constructor fills each piece from its arguments and
 * hides the ones left unused. The shorter constructors pass an info icon and default ids to it.
 * Buttons start hidden and appear only when a setter gives them non-blank text. Each button is
 * wrapped in a listener that may dismiss the dialog before calling the caller's listener. Setters
 * return the dialog so calls can be chained.
 */
package com.zallalio.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalio.europacalcio.R;

public class MessageDialog extends Dialog {
    private Button leftButton, middleButton, rightButton;
    private EditText editText;
    private ImageView iconView;
    private TextView titleView, messageView;
    private View titleLayout;
    private ListView listView;

    public MessageDialog(Context context) {
        // A messageResId of 0 leaves the message text empty, so the message view ends up hidden.
        this(context, 0);
    }

    public MessageDialog(Context context, int messageResId) {
        this(context, R.drawable.button_info, R.string.info, messageResId, null);
    }

    public MessageDialog(Context context, int titleResId, int messageResId) {
        this(context, R.drawable.button_info, titleResId, messageResId, null);
    }

    public MessageDialog(Context context, int iconResId, int titleResId, int messageResId, ListAdapter listAdapter) {
        // Not cancelable by the back key, and no cancel listener is set.
        super(context, false, (DialogInterface.OnCancelListener) null);
        // This must come before setContentView, because the platform rejects window features
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog);
        titleLayout = findViewById(R.id.layoutTitle);
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        editText = (EditText) findViewById(R.id.text);
        listView = (ListView) findViewById(R.id.list);
        leftButton = (Button) findViewById(R.id.buttonLeft);
        middleButton = (Button) findViewById(R.id.buttonMiddle);
        rightButton = (Button) findViewById(R.id.buttonRight);
        // Icon ids: a positive id sets the image and -1 hides the icon. 0 or any other negative
        // value keeps the layout's own image visible.
        if (iconResId > 0) {
            iconView.setImageResource(iconResId);
        }
        else if (iconResId == -1) {
            iconView.setVisibility(View.GONE);
        }
        // A title id that is not positive hides the title view.
        if (titleResId > 0) {
            titleView.setText(titleResId);
        }
        else {
            titleView.setVisibility(View.GONE);
        }
        // The title row stays only while the icon or the title is visible; e.g. iconResId -1 with
        // titleResId 0 hides the whole row.
        if (iconView.getVisibility() == View.VISIBLE || titleView.getVisibility() == View.VISIBLE) {
            titleLayout.setVisibility(View.VISIBLE);
        }
        else {
            titleLayout.setVisibility(View.GONE);
        }
        if (messageResId > 0) {
            messageView.setText(messageResId);
        }
        listView.setAdapter(listAdapter);
        // Visibility follows the text actually shown, so a resource that resolves to blank text
        // also hides the message.
        if (FormatUtils.isEmpty(messageView.getText().toString())){
            messageView.setVisibility(View.GONE);
        }
        else {
            messageView.setVisibility(View.VISIBLE);
        }
        editText.setVisibility(View.GONE);
        if (listAdapter == null) {
            listView.setVisibility(View.GONE);
        }
        else {
            listView.setVisibility(View.VISIBLE);
        }
        // The buttons stay hidden until a setter with non-blank text shows them.
        leftButton.setVisibility(View.GONE);
        middleButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Only the text changes; a title hidden by the constructor stays hidden, and so does its row.
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int titleResId) {
        titleView.setText(titleResId);
    }

    /**
     * Unlike setTitle, this recomputes visibility, so null or blank text hides the message and
     * real text shows it again.
     */
    public void setMessage(CharSequence message) {
        messageView.setText(message);
        if (FormatUtils.isEmpty(messageView.getText().toString())){
            messageView.setVisibility(View.GONE);
        }
        else {
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The resource-id forms resolve the text and delegate; the forms without a dismiss argument
     * dismiss on click.
     */
    public MessageDialog setLeftButton(int textResId, View.OnClickListener listener) {
        return setLeftButton(getContext().getString(textResId), listener);
    }

    public MessageDialog setLeftButton(String text, View.OnClickListener listener) {
        return setLeftButton(text, listener, true);
    }

    public MessageDialog setLeftButton(int textResId, View.OnClickListener listener, boolean dismiss) {
        return setLeftButton(getContext().getString(textResId), listener, dismiss);
    }

    /**
     * Each call installs a new LeftButtonListener, replacing any earlier listener on the button.
     */
    public MessageDialog setLeftButton(String text, View.OnClickListener listener, boolean dismiss) {
        leftButton.setText(text);
        leftButton.setOnClickListener(new LeftButtonListener(this, dismiss, listener));
        // Blank or null text hides the button, though the listener is still attached.
        if (FormatUtils.isEmpty(text)){
            leftButton.setVisibility(View.GONE);
        }
        else {
            leftButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public MessageDialog setMiddleButton(int textResId, View.OnClickListener listener) {
        return setMiddleButton(getContext().getString(textResId), listener);
    }

    public MessageDialog setMiddleButton(String text, View.OnClickListener listener) {
        return setMiddleButton(text, listener, true);
    }

    /**
     * Works like setLeftButton, using MiddleButtonListener for the middle button.
     */
    public MessageDialog setMiddleButton(String text, View.OnClickListener listener, boolean dismiss) {
        middleButton.setText(text);
        middleButton.setOnClickListener(new MiddleButtonListener(this, dismiss, listener));
        if (FormatUtils.isEmpty(text)){
            middleButton.setVisibility(View.GONE);
        }
        else {
            middleButton.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
