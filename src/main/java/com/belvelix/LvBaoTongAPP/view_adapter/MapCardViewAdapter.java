/*
 * Displays one card per JSONObject in the list, and each card shows the same fixed text next to
 * the bell_400px drawable loaded through Glide. onCreateViewHolder inflates the layout and
 * onBindViewHolder fills it, with the Context captured lazily from the first parent. No click
 * handling is registered, so taps on these cards report nothing.
 */
package com.belvelix.LvBaoTongAPP.view_adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvelix.LvBaoTongAPP.R;

import java.util.List;

import org.json.JSONObject;

public class MapCardViewAdapter extends RecyclerView.Adapter<MapCardViewAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Typed as JSONObject, so get needs no cast; the list is the caller's own, not a copy.
     */
    private List<JSONObject> cardItemsList;//定义动态变量类型

    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView itemImage;
        TextView itemText;

        public ViewHolder(View view) {
            super(view);
            //获取对应位置上的cardView、图片、文字。
            cardView = (CardView) view;
            itemImage = (ImageView) view.findViewById(R.id.fruit_image);
            itemText = (TextView) view.findViewById(R.id.fruit_name);
        }
    }

    public MapCardViewAdapter(List<JSONObject> cardItemsList) {
        this.cardItemsList = cardItemsList;
    }

    /**
     * Captures the Context once; later calls reuse it even if they come from a different parent.
     */
    @Override
    public MapCardViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //默认不用绑定Context,使用的时候再进行绑定。
        if (mContext == null) {
            mContext = parent.getContext();
        }
        //加载cardView相对应的布局。
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_map_card_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    //将数据和控件进行绑定
    @Override
    public void onBindViewHolder(MapCardViewAdapter.ViewHolder holder, int position) {
        // Glide is bound to mContext, which is already set here because each holder passes through
        // onCreateViewHolder before its first bind.
        JSONObject thisItem = cardItemsList.get(position);
        holder.itemText.setText("测试功能");
        Glide.with(mContext)
                .load(R.drawable.bell_400px)
                .fitCenter()//按比例缩放图片，使其完整显示在imageView中。
                .into(holder.itemImage);
    }

    //返回cardItemsList的长度
    @Override
    public int getItemCount() {
        // An empty list yields zero cards, and nothing is inflated.
        return cardItemsList.size();
    }
}
