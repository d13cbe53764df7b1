package com.belvelix.LvBaoTongAPP.moneyCharge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelix.LvBaoTongAPP.R;

import java.util.List;

/**
 * Amount grid: one cell per MoneyEntity label plus a last cell where any amount can be typed.
 * Whatever is picked or typed goes to the MoneyInputListener with the unit of the labels appended
 * (for example "10元", "25度", "15分钟"), because the screens strip the unit by its length.
 */
public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_LABEL = 0;
    private static final int TYPE_INPUT = 1;

    private List<MoneyEntity> data;
    private Context mContext;
    private MoneyInputListener moneyInputListener;
    private EditText etMoneyInput;
    /**
     * The non-digit tail of the first label, e.g. "元" for "5元" or "分钟" for "10分钟".
     */
    private String unit = "";

    static class LabelHolder extends RecyclerView.ViewHolder {
        TextView tvMoney;

        LabelHolder(View view) {
            super(view);
            tvMoney = (TextView) view.findViewById(R.id.tv_money_item);
        }
    }

    static class InputHolder extends RecyclerView.ViewHolder {
        EditText etMoney;

        InputHolder(View view) {
            super(view);
            etMoney = (EditText) view.findViewById(R.id.et_money_input);
        }
    }

    public MyAdapter(List<MoneyEntity> data, Context context) {
        this.data = data;
        this.mContext = context;
        if (!data.isEmpty()) {
            String first = data.get(0).getMoney();
            int end = first.length();
            while (end > 0 && !Character.isDigit(first.charAt(end - 1))) {
                end--;
            }
            unit = first.substring(end);
        }
    }

    public void setMoneyInputListener(MoneyInputListener listener) {
        this.moneyInputListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? TYPE_LABEL : TYPE_INPUT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_LABEL) {
            final LabelHolder holder = new LabelHolder(inflater.inflate(R.layout.money_item, parent, false));
            holder.tvMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        selectLabel(position);
                    }
                }
            });
            return holder;
        }
        final InputHolder holder = new InputHolder(inflater.inflate(R.layout.money_input_item, parent, false));
        etMoneyInput = holder.etMoney;
        holder.etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入金额时取消所有选中的标签
                selectLabel(-1);
                String text = s.toString();
                report(text.length() == 0 ? "" : text + unit);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LabelHolder) {
            MoneyEntity entity = data.get(position);
            ((LabelHolder) holder).tvMoney.setText(entity.getMoney());
            ((LabelHolder) holder).tvMoney.setSelected(entity.isSelected());
        }
    }

    //标签数加上最后一个输入框
    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    /**
     * Selects the label at position and deselects every other one; -1 deselects them all. A real
     * position also takes focus from the input field and reports that label.
     */
    private void selectLabel(int position) {
        for (int i = 0; i < data.size(); i++) {
            boolean selected = i == position;
            if (data.get(i).isSelected() != selected) {
                data.get(i).setSelected(selected);
                notifyItemChanged(i);
            }
        }
        if (position < 0) {
            return;
        }
        if (etMoneyInput != null) {
            etMoneyInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etMoneyInput.getWindowToken(), 0);
        }
        report(data.get(position).getMoney());
    }

    private void report(String money) {
        if (moneyInputListener != null) {
            moneyInputListener.onGetMoneyInput(money);
        }
    }
}
