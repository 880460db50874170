/*
 * Shows or hides the soft keyboard for an EditText through InputMethodManager.
 */
package ralbevel.myhome.utils;

import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

//view相关的工具类
public class VUtils {
    //显示或隐藏EditText的虚拟键盘
    public static void showHideSoftInput(final EditText editText, boolean showhide){
        if(showhide){
            // Showing is delayed 100 ms on a Handler bound to the calling thread's Looper, so the
            // caller must be on a thread that has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm=(InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's state, so a keyboard that is already up
                    // gets hidden.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    editText.requestFocus();
                }
            },100);
        }else{
            InputMethodManager imm=(InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding happens at once, using the EditText's window token.
            imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
        }
    }
    //键盘是否显示的监听
    interface keyBoardListener{
        void onKeyIsShow(boolean isShow);
    }
}
