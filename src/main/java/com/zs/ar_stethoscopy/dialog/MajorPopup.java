/*
 * Drawer popup that loads a list and reports the chosen item's name and id through CallBackName
 * before dismissing. Type 1 loads majorList; any other type loads userMajorList. The rows go into
 * a MajorAdapter. The list is fetched once in onCreate with a newly constructed PageReq, and the
 * rows are appended to beans, which is then handed to the adapter. With no listener set, clicks do
 * nothing and the popup stays open.
 */
package com.zs.ar_stethoscopy.dialog;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lxj.xpopup.core.DrawerPopupView;
import com.zs.ar_stethoscopy.R;
import com.zs.ar_stethoscopy.adapter.MajorAdapter;
import com.zs.ar_stethoscopy.model.resp.MajorListResp;
import com.zs.ar_stethoscopy.net.PageReq;
import com.zs.ar_stethoscopy.net.RequestServer;
import com.zs.ar_stethoscopy.net.RetrofitUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MajorPopup extends DrawerPopupView {

    private Context mContext;
    private MajorAdapter majorAdapter;
    private RecyclerView recyclerView;
    private ArrayList<MajorListResp.BodyBean.RowsBean> beans;
    private TextView title;
    private int type;//1.专业 其他.职业

    /**
     * The listener is read only when a click happens, so it can be set before or after the popup
     * is shown.
     */
    public void setOnItemClickListener(CallBackName callBackName) {
        this.callBackName = callBackName;
    }

    /**
     * Receives the selected item's display name and id.
     */
    public interface CallBackName {
        void onItemClick(String text, int id);

    }

    private CallBackName callBackName;


    public MajorPopup(Context context, int num) {
        super(context);
        mContext = context;
        type = num;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.menu_major;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The list is created here, before getData runs, because the response callback appends to
        // it.
        beans = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        majorAdapter = new MajorAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(majorAdapter);

        majorAdapter.setOnItemClickListener(new MajorAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int position) {


                if (callBackName != null) {
                    // position indexes beans, the same list given to the adapter, so the positions
                    // line up.
                    callBackName.onItemClick(beans.get(position).getItemName(),
                            beans.get(position).getItemId());
                    dismiss();
                }
            }

            // The adapter reports a name and code directly on this path, without looking them up
            // in beans.
            @Override
            public void getname(String name, int code) {
                if (callBackName != null) {
                    callBackName.onItemClick(name, code);
                    dismiss();
                }
            }
        });


        title = (TextView) findViewById(R.id.major_title);

        if (type == 1) {
            title.setText("专业选择");
        } else {
            title.setText("职业选择");
        }
        getData();

    }


    /**
     * The response is applied asynchronously. Until it arrives, the adapter shows no rows.
     */
    private void getData() {
        RequestServer requestServer = new RetrofitUtils().getRequestServer();
        PageReq req = new PageReq();
        Call<MajorListResp> call;
        if (type == 1) {
            call = requestServer.majorList(RetrofitUtils.getRequestBody(req));
        } else {
            call = requestServer.userMajorList(RetrofitUtils.getRequestBody(req));
        }
        call.enqueue(new Callback<MajorListResp>() {

            @Override
            public void onResponse(Call<MajorListResp> call, Response<MajorListResp> response) {

                MajorListResp msgModel = response.body();
                Log.e("专业", new Gson().toJson(msgModel));
                if (msgModel != null) {
                    if (msgModel.getResult().getId() == 1000) {

                        // An empty row list leaves the adapter untouched. Non-empty rows are
                        // appended to beans, so each load adds to what is already there.
                        if (msgModel.getBody().getRows().size() != 0) {
                            beans.addAll(msgModel.getBody().getRows());
                            majorAdapter.setData(beans);
                        }
                    }
                }
            }

            // On failure the list stays empty and no message is shown.
            @Override
            public void onFailure(Call<MajorListResp> call, Throwable throwable) {


            }
        });
    }


}
