/*
 * Shows a finished test's score in one of two circle progress views and lets the user either leave
 * or submit the result. Confirm first checks a saved "login" flag. If it is set, a TestResp is
 * built from the constructor values and UserCenter and posted with saveTestRecord; if not, the
 * user is sent to LoginActivity with type "answer". A result id of 1000 replaces this popup with a
 * SuccessDialog in submit mode, while other results and call failures show a retry toast. Cancel
 * dismisses the popup and finishes the host activity.
 */
package com.zs.ar_stethoscopy.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.heima.easysp.SharedPreferencesUtils;
import com.littlejie.circleprogress.CircleProgress;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.zs.ar_stethoscopy.R;
import com.zs.ar_stethoscopy.model.UserCenter;
import com.zs.ar_stethoscopy.net.RequestServer;
import com.zs.ar_stethoscopy.net.RetrofitUtils;
import com.zs.ar_stethoscopy.net.TestResp;
import com.zs.ar_stethoscopy.net.TestResultResp;
import com.zs.ar_stethoscopy.ui.LoginActivity;
import com.zs.ar_stethoscopy.utils.OnClickUtils;
import com.zs.ar_stethoscopy.utils.UiUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExplorePopup extends CenterPopupView {


    private CircleProgress mCircleProgress1;
    private CircleProgress mCircleProgress2;
    private TextView txtSend;
    private int number;
    AppCompatActivity mActivity;
    private int type;
    private String startTime;//答题时间开始
    private String endTime;//答题时间结束
    private String time;//答题时长

    /**
     * num is the score that is displayed and sent, and mType selects the record type label. The
     * three time strings go into the request unchanged.
     */
    public ExplorePopup(AppCompatActivity context, int num, int mType, String startTime, String endTime, String time) {
        super(context);
        number = num;
        mActivity = context;
        this.type = mType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.time = time;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.number_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mCircleProgress1 = (CircleProgress) findViewById(R.id.circle_progress_bar2);
        mCircleProgress2 = (CircleProgress) findViewById(R.id.circle_progress_bar1);
        txtSend = (TextView) findViewById(R.id.explore_tv_confirm);
        // mCircleProgress1 holds circle_progress_bar2. For example, a score of 75 shows that bar
        // with the #4C97CC gradient and hides the other. A score of 60 shows circle_progress_bar1
        // with the #EC8279 gradient.
        if (number > 60) {
            mCircleProgress1.setGradientColors(mGradientColors2);
            mCircleProgress1.setValue(number);
            mCircleProgress1.setVisibility(View.VISIBLE);
            mCircleProgress2.setVisibility(View.GONE);
            txtSend.setTextColor(Color.parseColor("#4C97CC"));
        } else {
            mCircleProgress2.setGradientColors(mGradientColors1);
            mCircleProgress2.setValue(number);
            mCircleProgress2.setVisibility(View.VISIBLE);
            mCircleProgress1.setVisibility(View.GONE);
            txtSend.setTextColor(Color.parseColor("#EC8279"));
        }

        findViewById(R.id.explore_tv_cancel).setOnClickListener(v -> {
            dismiss();
            mActivity.finish();
        });
        findViewById(R.id.explore_tv_confirm).setOnClickListener(v -> {
            // isFastClick gates the whole handler, so a click it rejects does nothing at all.
            if (OnClickUtils.isFastClick()) {
                boolean isLogin = SharedPreferencesUtils.init(mActivity).getBoolean("login");
                if (isLogin) {
                    // Cancel finishes the activity, so it is disabled while the request runs.
                    // The response or onFailure turns it back on.
                    findViewById(R.id.explore_tv_cancel).setEnabled(false);
                    RequestServer requestServer = new RetrofitUtils().getRequestServer();
                    TestResp req = new TestResp();
                    req.setUserId(UserCenter.getInstance().getUserId());
                    // Types 1 and 2 share one label, and types 4 and 5 share another. Any other
                    // type leaves the request type unset.
                    if (type == 1) {
                        req.setType("标准试题");
                    } else if (type == 2) {
                        req.setType("标准试题");
                    } else if (type == 3) {
                        req.setType("随机试题");
                    } else if (type == 4) {
                        req.setType("人工组题");
                    } else if (type == 5) {
                        req.setType("人工组题");
                    }
                    req.setScore(number);//成绩
                    req.setStartTime(startTime);
                    req.setEndTime(endTime);
                    req.setAnswerTimeLength(time);

                    // getUser() is dereferenced directly, so UserCenter must already hold a user
                    // at this point.
                    req.setUsername(UserCenter.getInstance().getUser().getUsername());
                    req.setLoginword(UserCenter.getInstance().getUser().getLoginword());

                    // enqueue returns at once. Retrofit on Android delivers the callbacks on the
                    // main thread, which is what lets them touch views.
                    Call<TestResultResp> call = requestServer.saveTestRecord(RetrofitUtils.getRequestBody(req));
                    call.enqueue(new Callback<TestResultResp>() {

                        @Override
                        public void onResponse(Call<TestResultResp> call, Response<TestResultResp> response) {

                            // Retrofit returns a null body for a non-2xx response. In that case
                            // the cancel button is re-enabled but no message is shown.
                            TestResultResp msgModel = response.body();
                            Log.e("保存试题", new Gson().toJson(msgModel));
                            findViewById(R.id.explore_tv_cancel).setEnabled(true);
                            if (msgModel != null) {
                                if (msgModel.getResult().getId() == 1000) {
                                    // The popup is dismissed before SuccessDialog opens with type
                                    // 1, and that dialog's button then finishes the activity.
                                    dismiss();
                                    new XPopup.Builder(mActivity)
                                            .asCustom(new SuccessDialog(mActivity, 1))
                                            .show();
                                } else {

                                    UiUtil.showToast(mActivity, "提交失败，请重试");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<TestResultResp> call, Throwable throwable) {
                            findViewById(R.id.explore_tv_cancel).setEnabled(true);
                            UiUtil.showToast(mActivity, "提交失败，请重试");
                        }
                    });
                } else {
                    // No request is made on this path, and this popup stays open behind
                    // LoginActivity.
                    UiUtil.showToast(mActivity, "请先登录！");
                    Intent i = new Intent();
                    i.putExtra("type", "answer");
                    i.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(i);
                }
            }
        });


    }

    /**
     * Three identical stops make the ring a single uniform color. These fields are set at
     * construction, so they exist before onCreate reads them even though they are declared later.
     */
    private int[] mGradientColors1 = new int[]{
            Color.parseColor("#EC8279"),
            Color.parseColor("#EC8279"),
            Color.parseColor("#EC8279")
    };
    private int[] mGradientColors2 = new int[]{
            Color.parseColor("#4C97CC"),
            Color.parseColor("#4C97CC"),
            Color.parseColor("#4C97CC")
    };

}
