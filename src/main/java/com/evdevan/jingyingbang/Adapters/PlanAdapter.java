/*
 * Shows PlanBean plans as tappable cards in a RecyclerView, each given one of six background
 * drawables chosen by position. A card's highlight view shows only when its plan's isSelect flag
 * is true. Tapping a card clears every flag, sets it on the tapped plan and redraws all cards, so
 * after a tap exactly one plan is highlighted.
 */
package com.evdevan.jingyingbang.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.jingyingbang.Datas.PlanBean;
import com.evdevan.jingyingbang.R;

import java.util.ArrayList;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewholder> {
    ArrayList<PlanBean> planList;
    Context planContext;
    /**
     * Six backgrounds cycled by position modulo 6; position 7 uses bgs[1].
     */
    int[] bgs={R.drawable.money_green, R.drawable.money_blue,
            R.drawable.money_red,R.drawable.money_pink,
            R.drawable.money_smallblue,R.drawable.money_yellow};

    public PlanAdapter(ArrayList<PlanBean> list, Context mContext) {
        planList = list;
        planContext = mContext;
    }

    @Override
    public PlanViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(planContext).inflate(R.layout.plan_item, null);
        return new PlanViewholder(v);
    }

    @Override
    public void onBindViewHolder(PlanViewholder holder,final int position) {
        // Recycled holders keep their old visibility, so both branches set it. INVISIBLE rather
        // than GONE keeps the highlight's space in the layout, so cards keep their size when the
        // selection moves.
        if(planList.get(position).isSelect){
            holder.money_first_bg.setVisibility(View.VISIBLE);
        }else{
            holder.money_first_bg.setVisibility(View.INVISIBLE);
        }
        holder.money_1.setBackgroundResource(bgs[position%6]);
        holder.youhuiquan1.setText(planList.get(position).planName);
        // Java evaluates this left to right: if both fields are numbers they are added first, so
        // 60 and 10 give "70" plus the suffix, while if either one is a String the values are
        // joined as text.
        holder.youhuiquan_time1.setText(planList.get(position).planDepositNum+planList.get(position).planPresentNum+"分钟");
        holder.youhuiquan_money1.setText(planList.get(position).planPrice);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting the tapped one leaves exactly one selected
                // plan. notifyDataSetChanged then rebinds all cards, so the previous highlight is
                // hidden.
                for(int i=0;i<planList.size();i++){
                    planList.get(i).isSelect = false;
                }
                planList.get(position).isSelect = true;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return planList == null ? 0 : planList.size();
    }

    public class PlanViewholder extends RecyclerView.ViewHolder {
        RelativeLayout money_1;
        View money_first_bg;
        TextView youhuiquan1;
        TextView youhuiquan_time1;
        TextView youhuiquan_money1;
        public PlanViewholder(View itemView) {
            super(itemView);
            money_1= (RelativeLayout) itemView.findViewById(R.id.money_1);
            money_first_bg=itemView.findViewById(R.id.money_first_bg);
            youhuiquan1= (TextView) itemView.findViewById(R.id.youhuiquan1);
            youhuiquan_time1= (TextView) itemView.findViewById(R.id.youhuiquan_time1);
            youhuiquan_money1= (TextView) itemView.findViewById(R.id.youhuiquan_money1);
        }
    }

}
