// Stand-in for the SMS SDK's phone verification page cn.smssdk.gui.RegisterPage: a plain dialog
// asks for the phone number; no SMS is sent. OK with a number reports
// (EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, {"phone": number, "country": "86"}) to the
// callback while it is still registered with SMSSDK (show registers it); cancel reports nothing.
package cn.smssdk.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import java.util.HashMap;

public class RegisterPage {

    public EventHandler callback;

    public void setRegisterCallback(EventHandler callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (callback != null) {
            SMSSDK.registerEventHandler(callback);
        }
        final EditText phoneInput = new EditText(context);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setHint("手机号码");
        new AlertDialog.Builder(context)
                .setTitle("填写手机号码")
                .setView(phoneInput)
                .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String phone = phoneInput.getText().toString().trim();
                        if (phone.length() > 0 && SMSSDK.handlers.contains(callback)) {
                            HashMap<String, Object> data = new HashMap<String, Object>();
                            data.put("phone", phone);
                            data.put("country", "86");
                            callback.afterEvent(SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE, SMSSDK.RESULT_COMPLETE, data);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
