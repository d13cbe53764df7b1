/*
 * Shows payment records as cards, each with a formatted time taken from dateTime, the balance
 * behind a 余额 prefix, and money as stored. onCreateViewHolder inflates each card and makes this
 * adapter its click listener, and onBindViewHolder tags the card with its position before filling
 * the text. onClick turns the tag back into the position passed to the listener registered by
 * setOnItemClickListener.
 */
package com.belvelix.LvBaoTongAPP.view_adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelix.LvBaoTongAPP.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRecordCardViewAdapter extends RecyclerView.Adapter<PayRecordCardViewAdapter.ViewHolder> implements View.OnClickListener{

    private Context mContext;
    /**
     * Holds the caller's list itself, so getItemCount reports whatever size it has now.
     */
    private List cardItemsList;//定义动态变量类型

    /**
     * Looks up the three text views once per inflated card, so binding only assigns text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        CardView cardView;
        LinearLayout inverter_layout;
        TextView pay_record_text1,pay_record_text2,pay_record_text3;

        public ViewHolder(View view){
            super(view);
            //获取对应位置上的cardView、布局、文字。
            cardView = (CardView)view;
            inverter_layout = (LinearLayout)view.findViewById(R.id.inverter_layout);
            pay_record_text1 = (TextView) view.findViewById(R.id.pay_record_text1);
            pay_record_text2 = (TextView) view.findViewById(R.id.pay_record_text2);
            pay_record_text3 = (TextView) view.findViewById(R.id.pay_record_text3);
        }
    }

    public PayRecordCardViewAdapter(List cardItemsList){
        this.cardItemsList = cardItemsList;
    }

    /**
     * Runs only when no card can be recycled, and the click listener attached here stays on the
     * view through later rebinds.
     */
    @Override
    public PayRecordCardViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //默认不用绑定Context,使用的时候再进行绑定。
        if (mContext == null){
            mContext = parent.getContext();
        }
        //加载cardView相对应的布局。
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_pay_record_card_item,parent,false);
        ViewHolder holder = new PayRecordCardViewAdapter.ViewHolder(view);

        view.setOnClickListener(this);//为view设置点击事件

        return holder;
    }

    //将数据和控件进行绑定
    @Override
    public void onBindViewHolder(PayRecordCardViewAdapter.ViewHolder holder, int position) {
        // Set first, so a card whose fields are missing still reports its own position.
        holder.itemView.setTag(position);
        try {
            // Elements must be JSONObjects; a missing dateTime, balance or money field ends
            // binding early.
            JSONObject thisItem = (JSONObject)cardItemsList.get(position);
            //将毫秒时间戳转换为日期时间字符串
            Date date = new Date(thisItem.getLong("dateTime"));
            // A new formatter is built on every bind; it uses the default time zone, so 0 ms
            // prints as 1970-01-01 00:00:00 only under UTC.
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateStr = format.format(date);
            holder.pay_record_text1.setText(dateStr);
            // The balance is concatenated as text, so a value of 12.5 displays as 余额12.5.
            holder.pay_record_text2.setText("余额"+thisItem.getString("balance"));
            // money is shown as stored, with no prefix or unit added.
            holder.pay_record_text3.setText(thisItem.getString("money"));
        } catch (JSONException e) {
        }
    }

    //返回cardItemsList的长度
    @Override
    public int getItemCount() {
        return cardItemsList.size();
    }

    //点击时将位置回调给监听器
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener!= null){
            // Unboxes the Integer tag written in onBindViewHolder, which gives the card's position
            // at its last bind.
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    /**
     * Null until set, and taps are ignored while it is null; a new setter call replaces the
     * previous listener.
     */
    private PayRecordCardViewAdapter.OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(PayRecordCardViewAdapter.OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    /**
     * Receives the tapped card view and the position recorded when the card was bound.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
