/*
 * Shows one fixed list of heart-sound titles in a RecyclerView, chosen by an integer type, and
 * reports taps on a title by row position. setData stores the type and redraws the list.
 * getItemCount and onBindViewHolder branch on that same type, so the row count always matches the
 * array being read. Taps go to a listener typed with MajorAdapter's callback interface.
 */
package com.zs.ar_stethoscopy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zs.ar_stethoscopy.R;

import java.util.ArrayList;
import java.util.List;

public class ErrorAdapter extends RecyclerView.Adapter<ErrorAdapter.ViewHolder> {

        private ArrayList<String> beans = new ArrayList<>();
        private Context mContext;
        private MajorAdapter.MyItemClickListener mItemClickListener;
        private String[] mTitlesOne = new String[] { "第一心音增强", "第一心音减弱", "第一心音强弱不等（大炮音）", "第二心音增强",
                "第二心音减弱", "第三心音", "第四心音" };
    private String[] mTitlesTwo = new String[] { "第一心音分裂", "第二心音分裂"};
    private String[] mTitlesTwo_two = new String[] { "生理性分裂", "通常分裂","固定分裂","反常分裂"};
    private String[] mTitlesThree = new String[] { "舒张期额外心音", "收缩期额外心音", "医源性额外音" };;
    private String[] mTitlesThree_one = new String[] { "奔马律", "开瓣音","心包叩击音","肿瘤扑落音"};
    private String[] mTitlesThree_two = new String[] { "收缩早期喷射音","收缩中晚期喷射音"};
    private String[] mTitlesThree_three = new String[] { "人工瓣膜音","人工起搏音"};
    private String[] mTitlesFour = new String[] { "房间隔缺损", "动脉导管未闭", "肺动脉瓣狭窄", "肺动脉瓣关闭不全" };;
        private int mType;
        private List<Boolean> mGroupItemStatus;
        private int mainType;

        public ErrorAdapter(Context context) {
            mContext = context;
           }

    /**
     * Only onItemClick(position) is called on this listener; getname is never invoked from this
     * adapter.
     */
    public void setOnItemClickListener(MajorAdapter.MyItemClickListener listener){
        mItemClickListener = listener;
    }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.error_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
                   // Type 1 reads mTitlesOne, 2 reads mTitlesTwo and 3 reads mTitlesThree. Any
                   // other value, including the default 0 before setData runs, reads mTitlesFour.
                   // This branching must stay in step with getItemCount, or position would index
                   // past the chosen array.
                   if (mType == 1){

                       holder.tv_name.setText(mTitlesOne[position]);
                    }else if (mType == 2){
                        holder.tv_name.setText(mTitlesTwo[position]);
                  }else if (mType == 3){
                        holder.tv_name.setText(mTitlesThree[position]);
                  }else {
                       holder.tv_name.setText(mTitlesFour[position]);
                  }

                     // The click is attached to the title text view rather than the whole row, so
                     // only the label area responds. The position captured at bind time is what
                     // the listener receives.
                     holder.tv_name.setOnClickListener(new View.OnClickListener() {
                 @Override
                   public void onClick(View view) {
                       if (mItemClickListener != null){
                           mItemClickListener.onItemClick(position);
                       }
                       }
                     });
                 }

        @Override
        public int getItemCount() {
            // Mirrors the branching in onBindViewHolder. For example, type 2 gives 2 rows, type 1
            // gives 7, and type 0 or 5 both give 4.
            if (mType == 1){
                return mTitlesOne.length;
            }else if (mType == 2 ) {
                return mTitlesTwo.length;
            }if (mType == 3 ) {
            return mTitlesThree.length;
        }else
                return mTitlesFour.length;
         }

        static class SubItemViewHolder extends RecyclerView.ViewHolder {
            TextView mSubItemTitle;
            SubItemViewHolder(View itemView) {
                super(itemView);
                mSubItemTitle = (TextView) itemView.findViewById(R.id.sub_item_title);
            }
        }



        /**
         * A full notifyDataSetChanged is used because switching type replaces the whole list and
         * can change its length, for example from 7 rows to 2.
         */
        public void setData(int type) {
            mType = type;
            notifyDataSetChanged();
        }


        public class ViewHolder extends RecyclerView.ViewHolder{
            private TextView tv_name;//找到控件


            public ViewHolder(View itemView) {
                super(itemView);
                //初始化控件
                tv_name = itemView.findViewById(R.id.error_name);
            }

        }
        public interface MyItemClickListener {
            void onItemClick(int position);
            void getname(String s);
        }

    public void setType(int type) {
        mainType = type;
    }
    }
