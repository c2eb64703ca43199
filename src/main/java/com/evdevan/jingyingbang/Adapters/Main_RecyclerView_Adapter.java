/*
 * Binds Main_RecyclerView_Data entries to main_rv_item cards in a RecyclerView. onCreateViewHolder
 * inflates a card, and MainViewHolder resolves its child views once. onBindViewHolder then fills
 * them for each position: Glide loads the head and big images, the big image's background cycles
 * through three colors by position, and the remaining fields are copied as text.
 */
package com.evdevan.jingyingbang.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdevan.jingyingbang.CustomView.CircularImageView;
import com.evdevan.jingyingbang.Datas.Main_RecyclerView_Data;
import com.evdevan.jingyingbang.R;

import java.util.ArrayList;

public class Main_RecyclerView_Adapter extends RecyclerView.Adapter<Main_RecyclerView_Adapter.MainViewHolder> {
    private Context mcontext;
    private ArrayList<Main_RecyclerView_Data> adalist;
    private LayoutInflater inflater;
    /**
     * The same three colors are picked by position modulo 3, so position 5 uses colors[2].
     */
    private int[] colors = {Color.rgb(112,137,172),Color.rgb(107,119,121),Color.rgb(97,127,87)};

    public Main_RecyclerView_Adapter(Context mcontext, ArrayList<Main_RecyclerView_Data> adalist) {
        this.mcontext = mcontext;
        this.adalist = adalist;
        // The inflater is created unconditionally, so the constructor needs a non-null context.
        inflater = LayoutInflater.from(mcontext);
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout params from the XML are not
        // resolved against the RecyclerView.
        View v = inflater.inflate(R.layout.main_rv_item,null);
        return new MainViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder is never called in that case.
        return adalist!=null?adalist.size():0;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, final int position) {
        // No error drawable is set here, so a failed head image load leaves whatever Glide shows
        // on failure for this request.
        Glide.with(mcontext)
                .load(adalist.get(position).getHeadimg_address())
                .into(holder.head_img);

        holder.nick_name.setText(adalist.get(position).getNickname());

        holder.dianzan_num.setText(adalist.get(position).getDianzannum());

        holder.carema_status.setImageResource(adalist.get(position).getCarema_status());

        holder.nick_info.setText(adalist.get(position).getNick_info());

        // The background stays behind the image Glide loads, so the position color shows during
        // loading and through transparent areas.
        holder.bigimg.setBackgroundColor(colors[position%3]);
        Glide.with(mcontext)
                .load(adalist.get(position).getBigimg_address())
                .into(holder.bigimg);

        holder.nick_xueli.setText(adalist.get(position).getNick_xueli());

        holder.work_status.setText(adalist.get(position).getWork_status());

        holder.money.setText(adalist.get(position).getMoney());

        holder.item_sentance.setText(adalist.get(position).getItem_sentance());

        // Status comes from the item's public status field. Among the views cached in the holders
        // shown here, item_status is resolved only by MainViewHolder.
        holder.item_status.setText(adalist.get(position).status);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adalist.get(position).getJobId() != null&&!adalist.get(position).getJobId().equals("")){
                }
            }
        });

    }


    /**
     * Holds eleven child views that are looked up once in the constructor and reused on every bind
     * of this holder.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder{
        private CircularImageView head_img;
        private TextView nick_name;
        private TextView dianzan_num;
        private ImageView carema_status;
        private TextView nick_info;
        private ImageView bigimg;
        private TextView nick_xueli;
        private TextView work_status;
        private TextView money;
        private TextView item_sentance;
        private TextView item_status;
        public MainViewHolder(View itemView) {
            super(itemView);
            head_img= (CircularImageView) itemView.findViewById(R.id.item_headimg);
            nick_name= (TextView) itemView.findViewById(R.id.item_name);
            dianzan_num= (TextView) itemView.findViewById(R.id.item_dianzannum);
            carema_status= (ImageView) itemView.findViewById(R.id.carema_status);
            nick_info= (TextView) itemView.findViewById(R.id.item_nick_info);
            bigimg= (ImageView) itemView.findViewById(R.id.item_bigimg);
            nick_xueli= (TextView) itemView.findViewById(R.id.item_xueli);
            work_status= (TextView) itemView.findViewById(R.id.item_work_status);
            money= (TextView) itemView.findViewById(R.id.item_money);
            item_sentance= (TextView) itemView.findViewById(R.id.item_sentance);
            item_status = (TextView) itemView.findViewById(R.id.item_status);
        }
    }
}
