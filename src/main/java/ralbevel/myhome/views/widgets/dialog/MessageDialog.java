/*
 * Centered dialog that shows a title, a message and up to two buttons, each filled in by looking
 * up its view by id in the layout. Setting a button's text also makes the button visible and
 * installs its click handler. A null listener turns the button into a plain close, while a real
 * listener receives the dialog and must dismiss it itself.
 */
package ralbevel.myhome.views.widgets.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseDialog;

/**
 * 标题、消息和左右两个按钮的提示框。按钮在设置文字后才显示；左按钮没有监听时点击只关闭
 */
public class MessageDialog extends BaseDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        // Uses integer math, multiplying before dividing: a 1080 px wide screen gives an 864 px
        // wide dialog.
        int width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        setContentView(R.layout.dialog_message, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.message_dialog_title)).setText(title);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.message_dialog_message)).setText(message);
    }

    /**
     * A null typeface keeps the default font and only switches its style.
     */
    public void setRightBold(boolean bold) {
        ((TextView) findViewById(R.id.message_dialog_right)).setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setOnLeftClickListener(String text, MessageDialogClickListener listener) {
        setButton(R.id.message_dialog_left, text, listener);
    }

    public void setOnRightClickListener(String text, MessageDialogClickListener listener) {
        setButton(R.id.message_dialog_right, text, listener);
    }

    /**
     * Calling this again for the same id replaces both the text and the click handler.
     */
    private void setButton(int id, String text, final MessageDialogClickListener listener) {
        TextView button = (TextView) findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This applies to either button: with no listener it just closes, and with a
                // listener the dialog stays open unless the listener dismisses it.
                if (listener == null) {
                    dismiss();
                } else {
                    listener.onclick(MessageDialog.this);
                }
            }
        });
    }

    public interface MessageDialogClickListener {
        void onclick(MessageDialog dialog);
    }
}
