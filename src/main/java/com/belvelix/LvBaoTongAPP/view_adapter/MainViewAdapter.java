/*
 * Shows one card per JSONObject in the supplied list, writing the item's name value into the
 * card's title and its first text view. onCreateViewHolder inflates main_card_item and makes this
 * adapter each card's click listener. onBindViewHolder stores the position as the view's tag, and
 * onClick reads that tag back to report the position to the listener set through
 * setOnItemClickListener. The Context is taken from the first parent seen.
 */
package com.belvelix.LvBaoTongAPP.view_adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvelix.LvBaoTongAPP.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainViewAdapter extends RecyclerView.Adapter<MainViewAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Holds the caller's list by reference, and its current size is the number of cards.
     */
    private List cardItemsList;//定义动态变量类型

    /**
     * Caches the title and the four text views of main_card_item so binding never searches the
     * layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView textTitle;
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;

        public ViewHolder(View view) {
            super(view);
            //获取对应位置上的cardView、文字。
            cardView = (CardView) view;
            textTitle = (TextView) view.findViewById(R.id.textStationName);
            textView1 = (TextView) view.findViewById(R.id.textView_cp1);
            textView2 = (TextView) view.findViewById(R.id.textView_cp2);
            textView3 = (TextView) view.findViewById(R.id.textView_cp3);
            textView4 = (TextView) view.findViewById(R.id.textView_cp4);
        }
    }

    public MainViewAdapter(List cardItemsList) {
        this.cardItemsList = cardItemsList;
    }

    /**
     * Called only when RecyclerView needs a new card; recycled cards keep this click listener
     * across rebinds.
     */
    @Override
    public MainViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //默认不用绑定Context,使用的时候再进行绑定。
        if (mContext == null) {
            mContext = parent.getContext();
        }
        //加载cardView相对应的布局。
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_card_item, parent, false);
        ViewHolder holder = new MainViewAdapter.ViewHolder(view);

        view.setOnClickListener(this);//为view设置点击事件

        return holder;
    }

    //将数据和控件进行绑定
    @Override
    public void onBindViewHolder(MainViewAdapter.ViewHolder holder, int position) {
        // Set first, so a card whose fields are missing still reports its own position.
        holder.itemView.setTag(position);
        try {
            // Elements must be JSONObjects; a missing name makes getString throw and leaves the
            // card's text as it was before.
            JSONObject thisItem = (JSONObject)cardItemsList.get(position);
            holder.textTitle.setText(thisItem.getString("name"));
            holder.textView1.setText(thisItem.getString("name"));
            holder.textView1.setText(thisItem.getString("name"));
            holder.textView1.setText(thisItem.getString("name"));
            holder.textView1.setText(thisItem.getString("name"));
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
        if (mOnItemClickListener != null) {
            // The Integer tag set at bind time is unboxed here, so the reported position is the
            // one from the card's last bind.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Null until a listener is registered, and taps are dropped while it stays null.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Callback receiving the tapped card view and its bind-time position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
