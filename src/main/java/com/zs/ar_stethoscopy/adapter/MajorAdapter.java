/*
 * Lists server rows by their item name and reports which row was tapped. setData swaps in a copy
 * of the caller's list and redraws. onBindViewHolder binds each row's name and wires a click that
 * calls onItemClick with the position, then getname with the row's name and id.
 */
package com.zs.ar_stethoscopy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zs.ar_stethoscopy.R;
import com.zs.ar_stethoscopy.model.resp.MajorListResp;

import java.util.ArrayList;

public class MajorAdapter extends RecyclerView.Adapter<MajorAdapter.ViewHolder> {

        private ArrayList<MajorListResp.BodyBean.RowsBean> beans = new ArrayList<>();
        private Context mContext;
        private MyItemClickListener mItemClickListener;

        public MajorAdapter(Context context) {
            mContext = context;
           }

    public void setOnItemClickListener(MyItemClickListener listener){
        mItemClickListener = listener;
    }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.major_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // The bean is captured in the click closure, so a tap reports the name and id bound at
            // this moment.
            final MajorListResp.BodyBean.RowsBean bean = beans.get(position);
            holder.tv_name.setText(bean.getItemName());

            holder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null){
                        mItemClickListener.onItemClick(position);
                        // Called after onItemClick, so listeners receive the position first and
                        // then the name and id.
                        mItemClickListener.getname(bean.getItemName(), bean.getItemId());

                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return beans.size();
        }


        public void setData(ArrayList<MajorListResp.BodyBean.RowsBean> list) {
            // A null list is ignored: the previous rows stay and no refresh happens. An empty list
            // clears the view.
            if (list != null) {
                // ArrayList.clone is a shallow copy, so later adds or removes on the caller's list
                // do not show until setData is called again. The row objects themselves are still
                // shared.
                beans = (ArrayList<MajorListResp.BodyBean.RowsBean>) list.clone();
                notifyDataSetChanged();
            }
        }


        class ViewHolder extends RecyclerView.ViewHolder{
            private TextView tv_name;//找到控件


            ViewHolder(View itemView) {
                super(itemView);
                //初始化控件
                tv_name = itemView.findViewById(R.id.major_name);
            }

        }
        public interface MyItemClickListener {
            void onItemClick(int position);
            /**
             * reportId receives the row's itemId.
             */
            void getname(String s, int reportId);
        }
    }
