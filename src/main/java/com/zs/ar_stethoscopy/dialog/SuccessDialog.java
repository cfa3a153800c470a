/*
 * Confirmation popup whose message depends on mType. A value of 0, the default from the
 * one-argument constructor, shows the edit-success text; any other value shows the submit-success
 * text. Tapping the bottom button finishes the host activity and then dismisses the popup.
 */
package com.zs.ar_stethoscopy.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.core.CenterPopupView;
import com.zs.ar_stethoscopy.R;

public class SuccessDialog extends CenterPopupView {

    private AppCompatActivity appCompatActivity;
    private int mType = 0; //0 修改  1提交


    public SuccessDialog(AppCompatActivity context) {
        super(context);
        appCompatActivity = context;
    }

    public SuccessDialog(AppCompatActivity context, int type) {
        super(context);
        appCompatActivity = context;
        mType = type;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.success_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView dialogBottomMes = (TextView) findViewById(R.id.dialog_bottom_mes);
        if (mType == 0) {
            dialogBottomMes.setText("修改成功");
        } else {
            dialogBottomMes.setText("提交成功");
        }
        findViewById(R.id.dialog_bottom).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity first closes the host screen as well, so the user returns
                // to the activity beneath it.
                appCompatActivity.finish();
                dismiss();
            }
        });
    }
}
