package com.belvelix.LvBaoTongAPP.view_adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.pojo.Alert;

import java.util.List;

/**
 * Shows Alert rows (charge records, and orders through OrderListAdapter) as cards with the name,
 * kwh, fee and startTime slots in that order, and reports the clicked adapter position to an
 * optional listener.
 */
public class AlertListCardViewAdapter extends RecyclerView.Adapter<AlertListCardViewAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * Taken from the first parent in onCreateViewHolder and reused for every later inflation.
     */
    private Context mContext;
    private List<Alert> cardItemsList;

    static class ViewHolder extends RecyclerView.ViewHolder{
        CardView cardView;
        TextView alert_text1,alert_text2,alert_text3,alert_text4;

        public ViewHolder(View view){
            super(view);
            //获取对应位置上的cardView、文字。
            cardView = (CardView)view;
            alert_text1 = (TextView) view.findViewById(R.id.alert_text1);
            alert_text2 = (TextView) view.findViewById(R.id.alert_text2);
            alert_text3 = (TextView) view.findViewById(R.id.alert_text3);
            alert_text4 = (TextView) view.findViewById(R.id.alert_text4);
        }
    }

    public AlertListCardViewAdapter(List<Alert> cardItemsList){
        this.cardItemsList = cardItemsList;
    }

    @Override
    public AlertListCardViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //默认不用绑定Context,使用的时候再进行绑定。
        if (mContext == null){
            // Set once; later holders inflate with the first parent's context.
            mContext = parent.getContext();
        }
        //加载cardView相对应的布局。
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_alert_list_card_item,parent,false);
        // One click listener, this adapter, serves every card; the tag set below tells them apart.
        ViewHolder holder = new AlertListCardViewAdapter.ViewHolder(view);
        // The holder is the tag, so a click reads its current adapter position.
        view.setTag(holder);
        view.setOnClickListener(this);//为view设置点击事件

        return holder;
    }

    //将数据和控件进行绑定
    @Override
    public void onBindViewHolder(AlertListCardViewAdapter.ViewHolder holder, int position) {
        // A field the screen failed to parse is null and shows as an empty line.
        Alert thisItem = cardItemsList.get(position);
        // The four slots are filled in a fixed order: name, kwh, fee, startTime.
        holder.alert_text1.setText(thisItem.getName());
        holder.alert_text2.setText(thisItem.getKwh());
        holder.alert_text3.setText(thisItem.getFee());
        holder.alert_text4.setText(thisItem.getStartTime());
    }

    //返回cardItemsList的长度
    @Override
    public int getItemCount() {
        // The list is held by reference, not copied, so changes to it show only after a notify
        // call.
        return cardItemsList.size();
    }

    //点击时将位置回调给监听器
    @Override
    public void onClick(View v) {
        // NO_POSITION appears when the card is being removed or a layout is pending; such clicks
        // are dropped.
        int position = ((ViewHolder) v.getTag()).getAdapterPosition();
        if (mOnItemClickListener!= null && position != RecyclerView.NO_POSITION){
            mOnItemClickListener.onItemClick(v,position);
        }
    }

    /**
     * Null until set; clicks are then ignored.
     */
    private AlertListCardViewAdapter.OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(AlertListCardViewAdapter.OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
