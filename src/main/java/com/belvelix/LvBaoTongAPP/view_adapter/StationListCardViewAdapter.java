/*
 * Lists entries as cards showing each JSONObject's pileName, stationName and distance values, one
 * card per element of the supplied list. onCreateViewHolder inflates the card layout and makes
 * this adapter the click listener, and onBindViewHolder stores the position as the view's tag
 * before filling the three text views. onClick passes that tag to the listener registered through
 * setOnItemClickListener, and clicks are ignored while no listener is set.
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StationListCardViewAdapter extends RecyclerView.Adapter<StationListCardViewAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Holds the caller's list by reference, and its current size is the card count.
     */
    private List cardItemsList;//定义动态变量类型

    /**
     * Caches the card's three text views and its layout once per inflation.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        LinearLayout inverter_layout;
        TextView pay_record_text1, pay_record_text2, pay_record_text3;

        public ViewHolder(View view) {
            super(view);
            //获取对应位置上的cardView、布局、文字。
            cardView = (CardView) view;
            inverter_layout = (LinearLayout) view.findViewById(R.id.inverter_layout);
            pay_record_text1 = (TextView) view.findViewById(R.id.pay_record_text1);
            pay_record_text2 = (TextView) view.findViewById(R.id.pay_record_text2);
            pay_record_text3 = (TextView) view.findViewById(R.id.pay_record_text3);
        }
    }

    public StationListCardViewAdapter(List cardItemsList) {
        this.cardItemsList = cardItemsList;
    }

    /**
     * Called only for new cards; the Context comes from the first parent and is then reused.
     */
    @Override
    public StationListCardViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //默认不用绑定Context,使用的时候再进行绑定。
        if (mContext == null) {
            mContext = parent.getContext();
        }
        //加载cardView相对应的布局。
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_station_list_card_item, parent, false);
        ViewHolder holder = new StationListCardViewAdapter.ViewHolder(view);

        // Attached once per inflated view, so recycled cards keep reporting clicks without any
        // rebinding work.
        view.setOnClickListener(this);//为view设置点击事件

        return holder;
    }

    //将数据和控件进行绑定
    @Override
    public void onBindViewHolder(StationListCardViewAdapter.ViewHolder holder, int position) {
        // Set first, so a card whose fields are missing still reports its own position.
        holder.itemView.setTag(position);
        try {
            // Elements must be JSONObjects; the fields are set in order, so a missing key stops
            // the lines that follow it.
            JSONObject thisItem = (JSONObject) cardItemsList.get(position);
            holder.pay_record_text1.setText(thisItem.getString("pileName"));
            holder.pay_record_text2.setText(thisItem.getString("stationName"));
            // distance is displayed exactly as stored, with no unit or rounding applied.
            holder.pay_record_text3.setText(thisItem.getString("distance"));
        } catch (JSONException e) {
        }
    }

    //返回cardItemsList的长度
    @Override
    public int getItemCount() {
        // Returns zero for an empty list, so no cards are created.
        return cardItemsList.size();
    }

    //点击时将位置回调给监听器
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The reported position is the one at bind time.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * The last listener passed to the setter replaces any earlier one, and passing null turns
     * click reporting off.
     */
    private StationListCardViewAdapter.OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(StationListCardViewAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Callback receiving the tapped card view and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
