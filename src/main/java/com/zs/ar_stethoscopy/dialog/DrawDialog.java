/*
 * Drawer menu whose five entries each open IntroduceActivity with an integer "type" extra from 1
 * to 5 and then close the drawer. The close button only dismisses the drawer.
 */
package com.zs.ar_stethoscopy.dialog;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lxj.xpopup.core.DrawerPopupView;
import com.zs.ar_stethoscopy.R;
import com.zs.ar_stethoscopy.ui.IntroduceActivity;

public class DrawDialog extends DrawerPopupView {
    private Context mContext;
    private TextView textView1, textView2, textView3, textView4, textView5;


    public DrawDialog(Context context) {
        super(context);
        mContext = context;

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.menu_cehua;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        findViewById(R.id.close_draw).setOnClickListener(v -> dismiss());

        findViewById(R.id.hear_1).setOnClickListener(v -> {
            intentAct(1);
        });
        findViewById(R.id.hear_2).setOnClickListener(v -> {
            intentAct(2);
        });
        findViewById(R.id.hear_3).setOnClickListener(v -> {
            intentAct(3);
        });
        findViewById(R.id.hear_4).setOnClickListener(v -> {
            intentAct(4);
        });
        findViewById(R.id.hear_5).setOnClickListener(v -> {

            intentAct(5);
        });

    }

    /**
     * Starts the activity from the context passed to the constructor, so that context must be able
     * to start activities. The drawer is dismissed right after the start request, so it does not
     * stay open over the new screen.
     */
    private void intentAct(int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(mContext, IntroduceActivity.class);
        mContext.startActivity(intent);

        dismiss();
    }
}
