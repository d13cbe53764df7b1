/*
 * Shows consumption records as cards in a RecyclerView, one card per JSONObject in the list passed
 * to the constructor. RecyclerView calls onCreateViewHolder to inflate a card and make this
 * adapter its click listener, then onBindViewHolder to tag the card with its position and fill its
 * three text views. A tap is routed through onClick, which reads the tag back and passes it to the
 * listener last given to setOnItemClickListener. The Context is captured from the first parent
 * seen and reused for every later inflation.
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

public class ConsumptionsCardViewAdapter extends RecyclerView.Adapter<ConsumptionsCardViewAdapter.ViewHolder> implements View.OnClickListener{

    private Context mContext;
    /**
     * Holds the caller's list itself rather than a copy, so its current size is what getItemCount
     * reports.
     */
    private List cardItemsList;//定义动态变量类型

    /**
     * Looks up the card's child views once per inflation, so binding only sets text and never
     * searches the layout again.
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

    public ConsumptionsCardViewAdapter(List cardItemsList){
        this.cardItemsList = cardItemsList;
    }

    /**
     * Runs only when RecyclerView needs a fresh card; recycled cards keep the click listener
     * attached here, so binding does not have to attach it again.
     */
    @Override
    public ConsumptionsCardViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //默认不用绑定Context,使用的时候再进行绑定。
        if (mContext == null){
            mContext = parent.getContext();
        }
        //加载cardView相对应的布局。
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_consumptions_card_item,parent,false);
        ViewHolder holder = new ConsumptionsCardViewAdapter.ViewHolder(view);

        view.setOnClickListener(this);//为view设置点击事件

        return holder;
    }

    //将数据和控件进行绑定
    @Override
    public void onBindViewHolder(ConsumptionsCardViewAdapter.ViewHolder holder, int position) {
        // Set first, so a card whose fields are missing still reports its own position.
        holder.itemView.setTag(position);
        try {
            // Any JSONException below leaves the card partly bound.
            JSONObject thisItem = (JSONObject)cardItemsList.get(position);

            // endTime is read as milliseconds since the epoch and formatted in the device's
            // default time zone; for example, 0 prints as 1970-01-01 00:00:00 under UTC.
            Date date = new Date(thisItem.getLong("endTime"));
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateStr = format.format(date);
            holder.pay_record_text1.setText(dateStr);
            String orderNo = thisItem.getString("id");
            //订单编号取id中以@分隔的第三段
            holder.pay_record_text2.setText("订单编号："+orderNo.split("@")[2]);
            // chargeFee is shown exactly as stored with 元 appended; getString also renders a
            // numeric value as text.
            holder.pay_record_text3.setText("消费："+thisItem.getString("chargeFee")+"元");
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
            // The cast unboxes the Integer stored at bind time, so the reported position is the
            // one the card had when it was last bound.
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private ConsumptionsCardViewAdapter.OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(ConsumptionsCardViewAdapter.OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
