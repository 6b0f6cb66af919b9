/*
 * Displays a list of Weight_History records as RecyclerView rows, each showing date, BMI, body-fat
 * percent and weight in the unit chosen by AppPref.isKglb, where true means kilograms. Each row
 * also shows how much the weight differs from the entry after it in the list, with an icon for the
 * direction of that difference. Taps and long presses on a row go to the RecycleItemClick callback
 * with the row's adapter position, and the callback decides how to update or delete entries.
 */
package com.obdevia.trackweight.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevia.trackweight.Model.Calc_Formula;
import com.obdevia.trackweight.Model.Weight_History;
import com.obdevia.trackweight.R;
import com.obdevia.trackweight.Utils.AppPref;
import com.obdevia.trackweight.Utils.Constants;
import com.obdevia.trackweight.Utils.RecycleItemClick;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyHolder> {

    RecycleItemClick recycleItemClick;
    Context mcontext;

    /**
     * Backing list read on every bind and on every count; its order decides which entry each row
     * is compared with.
     */
    ArrayList<Weight_History> weight_histories;

    public HistoryAdapter(Context context, ArrayList<Weight_History> weight_histories, RecycleItemClick recycleItemClick) {
        this.mcontext = context;
        this.weight_histories = weight_histories;
        this.recycleItemClick = recycleItemClick;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_history, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final Weight_History wh = weight_histories.get(position);
        holder.history_item_date.setText(Constants.DateDisplay(wh.getWh_datetime()));
        holder.history_item_bmi.setText(Calc_Formula.format(wh.getBmi()));
        holder.history_item_fat.setText(Calc_Formula.format(wh.getBfp()) + " %");

        // In pound mode the weight is rounded to one decimal before formatting, while the kilogram
        // value is formatted as stored.
        if (!AppPref.isKglb(mcontext)) {
            String lb = " " + mcontext.getResources().getString(R.string.lb);
            holder.history_item_weight.setText(Calc_Formula.format(Calc_Formula.round(wh.getWeight_lb(), 1)) + lb);

        } else {

            String kg = " " + mcontext.getResources().getString(R.string.Kg);
            holder.history_item_weight.setText(Calc_Formula.format(wh.getWeight_kg()) + kg);

        }
        // Every row except the last compares itself with the following entry, because the last row
        // has nothing after it.
        if (position < weight_histories.size() - 1) {
            Weight_History w = weight_histories.get(position + 1);
            double value1 = !AppPref.isKglb(mcontext) ? wh.getWeight_lb() : wh.getWeight_kg();
            double value2 = !AppPref.isKglb(mcontext) ? w.getWeight_lb() : w.getWeight_kg();
            // Difference is next minus current: a current 70.0 kg and a next 71.5 kg give 1.5,
            // which is shown as an absolute value rounded to one decimal with the unit. A positive
            // total picks the down icon, a negative one the up icon, and zero the gray icon.
            double total = value2 - value1;
            double v = Math.abs(total);
            String lb = " " + mcontext.getResources().getString(R.string.lb);
            holder.history_item_change.setText(Calc_Formula.format(Calc_Formula.round(v, 1)) + (!AppPref.isKglb(mcontext) ? lb : " " + mcontext.getResources().getString(R.string.Kg)));

            if (total < 0) {
                holder.history_change_icon.setBackground(mcontext.getResources().getDrawable(R.drawable.up));
            } else if (total > 0) {
                holder.history_change_icon.setBackground(mcontext.getResources().getDrawable(R.drawable.down));
            } else {
                holder.history_change_icon.setBackground(mcontext.getResources().getDrawable(R.drawable.gray));
            }
        } else {
            // Clearing both the text and the background is needed because holders are reused;
            // without it the last row could keep the change text and icon of a row bound earlier.
            holder.history_item_change.setText("");
            holder.history_change_icon.setBackgroundResource(0);
        }

        Log.d("Position", holder.history_item_weight.getText() + " // " + position);


    }

    @Override
    public int getItemCount() {
        return weight_histories.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView history_change_icon;
        TextView history_item_weight, history_item_fat, history_item_bmi, history_item_date, history_item_change;

        public MyHolder(View itemView) {
            super(itemView);

            history_item_date = itemView.findViewById(R.id.history_item_date);
            history_item_weight = itemView.findViewById(R.id.history_item_weight);
            history_item_bmi = itemView.findViewById(R.id.history_item_bmi);
            history_item_fat = itemView.findViewById(R.id.history_item_fat);
            history_item_change = itemView.findViewById(R.id.history_item_change);
            history_change_icon = itemView.findViewById(R.id.history_change_icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {

                  // getAdapterPosition is read at tap time, so the callback gets the row's current
                  // position rather than the one it had when it was bound.
                  recycleItemClick.updateItem(getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    recycleItemClick.deleteItem(getAdapterPosition());
                    // Returning true consumes the long press, so the ordinary click listener does
                    // not also fire.
                    return true;
                }
            });
        }
    }
}
