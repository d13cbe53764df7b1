/*
 * Renders each JSONObject in the supplied list as a card showing its channelId, pilePower,
 * gunCount and spaceName values, followed by a fixed gun label. onCreateViewHolder inflates each
 * card and makes this adapter its click listener, and onBindViewHolder tags the card with its
 * position before filling it. onClick converts that tag back into the position handed to the
 * listener stored by setOnItemClickListener. Binding writes text only for items that carry an
 * rtvarsAliasJson object.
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

public class InverterListCardViewAdapter extends RecyclerView.Adapter<InverterListCardViewAdapter.ViewHolder> implements View.OnClickListener{

    private Context mContext;
    /**
     * Holds the caller's list itself, so getItemCount always reflects its current size.
     */
    private List cardItemsList;//定义动态变量类型

    /**
     * Finds the card's five text views once per inflation, so binding only has to set their text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        CardView cardView;
        LinearLayout inverter_layout;
        TextView inverterList_text1,inverterList_text2,inverterList_text3,inverterList_text4,inverterList_text5;

        public ViewHolder(View view){
            super(view);
            //获取对应位置上的cardView、布局、文字。
            cardView = (CardView)view;
            inverter_layout = (LinearLayout)view.findViewById(R.id.inverter_layout);
            inverterList_text1 = (TextView) view.findViewById(R.id.inverterList_text1);
            inverterList_text2 = (TextView) view.findViewById(R.id.inverterList_text2);
            inverterList_text3 = (TextView) view.findViewById(R.id.inverterList_text3);
            inverterList_text4 = (TextView) view.findViewById(R.id.inverterList_text4);
            inverterList_text5 = (TextView) view.findViewById(R.id.inverterList_text5);
        }
    }

    public InverterListCardViewAdapter(List cardItemsList){
        this.cardItemsList = cardItemsList;
    }

    /**
     * Creates a card only when none can be recycled; the click listener attached here remains on
     * the view through every later rebind.
     */
    @Override
    public InverterListCardViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //默认不用绑定Context,使用的时候再进行绑定。
        if (mContext == null){
            mContext = parent.getContext();
        }
        //加载cardView相对应的布局。
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_inverter_list_card_item,parent,false);
        ViewHolder holder = new InverterListCardViewAdapter.ViewHolder(view);

        view.setOnClickListener(this);//为view设置点击事件

        return holder;
    }

    //将数据和控件进行绑定
    @Override
    public void onBindViewHolder(InverterListCardViewAdapter.ViewHolder holder, int position) {
        // Set first, so a card whose fields are missing still reports its own position.
        holder.itemView.setTag(position);
        try {
            // If any lookup below fails, the text views keep whatever a recycled holder showed
            // before.
            JSONObject thisItem = (JSONObject)cardItemsList.get(position);
            //缺少rtvarsAliasJson字段时跳过绑定
            thisItem.getJSONObject("rtvarsAliasJson");
            // Fields are set in order, so a failing getString stops the remaining lines and leaves
            // earlier fields already updated.
            holder.inverterList_text1.setText(thisItem.getString("channelId"));
            holder.inverterList_text2.setText(thisItem.getString("pilePower"));
            holder.inverterList_text3.setText(thisItem.getString("gunCount"));
            holder.inverterList_text4.setText(thisItem.getString("spaceName"));
            // Fixed text that is identical on every card, whatever the item contains.
            String tmp_str = "A,B枪";
            holder.inverterList_text5.setText(tmp_str);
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
            // The tag holds an Integer written in onBindViewHolder; unboxing it yields the card's
            // position at its last bind.
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    /**
     * Null means taps are ignored; the last value passed to setOnItemClickListener replaces any
     * earlier one.
     */
    private InverterListCardViewAdapter.OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(InverterListCardViewAdapter.OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    /**
     * Receives the tapped card view and the position that card had when last bound.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
