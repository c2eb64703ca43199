/*
 * Turns the Main_RecyclerView_Data list given to the constructor into ListView rows, keeping a
 * reference to that list rather than a copy. getView inflates main_rv_item only when no recycled
 * row is offered, caches the row's child views in a ListViewHolder stored as the row's tag, and
 * then rebinds text, images and visibility for the requested position on every call. Glide loads
 * the head and big images, and the big image gets one of three colors chosen by position, used
 * both as its background and as its error drawable.
 */
package com.evdevan.jingyingbang.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdevan.jingyingbang.CustomView.CircularImageView;
import com.evdevan.jingyingbang.Datas.Main_RecyclerView_Data;
import com.evdevan.jingyingbang.R;

import java.util.ArrayList;

public class MainListViewAdapter extends BaseAdapter {
    private Context mcontext;
    private ArrayList<Main_RecyclerView_Data> adalist;
    private LayoutInflater inflater;
    /**
     * Three colors cycled by position modulo 3; for example position 4 uses colors[1] and position
     * 6 wraps back to colors[0].
     */
    private int[] colors = {Color.rgb(112,137,172),Color.rgb(107,119,121),Color.rgb(97,127,87)};

    public MainListViewAdapter(Context mcontext, ArrayList<Main_RecyclerView_Data> adalist) {

        this.mcontext = mcontext;
        this.adalist = adalist;
        // getView inflates through this inflater and passes mcontext to Glide, so the adapter can
        // only build rows when it was given a non-null context.
        if(mcontext!=null){
            inflater = LayoutInflater.from(mcontext);
        }

    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a position in that case.
        return adalist!=null?adalist.size():0;
    }

    @Override
    public Object getItem(int position) {
        return adalist!=null?adalist.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        // No recycled row: inflate one and resolve its child views once. Otherwise reuse the
        // holder saved with setTag, which avoids repeated findViewById calls while scrolling.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.main_rv_item,null);
            holder = new ListViewHolder();
            holder.head_img= (CircularImageView) convertView.findViewById(R.id.item_headimg);
            holder.nick_name= (TextView) convertView.findViewById(R.id.item_name);
            holder.dianzan_num= (TextView) convertView.findViewById(R.id.item_dianzannum);
            holder.carema_status= (ImageView) convertView.findViewById(R.id.carema_status);
            holder.nick_info= (TextView) convertView.findViewById(R.id.item_nick_info);
            holder.bigimg= (ImageView) convertView.findViewById(R.id.item_bigimg);
            holder.nick_xueli= (TextView) convertView.findViewById(R.id.item_xueli);
            holder.work_status= (TextView) convertView.findViewById(R.id.item_work_status);
            holder.money= (TextView) convertView.findViewById(R.id.item_money);
            holder.item_sentance= (TextView) convertView.findViewById(R.id.item_sentance);
            convertView.setTag(holder);
        }else{
            holder= (ListViewHolder) convertView.getTag();
        }

        // The position color sits behind the big image, so it shows while Glide is still loading
        // or where the loaded image is transparent.
        holder.bigimg.setBackgroundColor(colors[position%3]);
        Glide.with(mcontext)
                .load(adalist.get(position).getHeadimg_address())
                .error(R.drawable.icon)
                .into(holder.head_img);

        holder.nick_name.setText(adalist.get(position).getNickname());

        // Concatenation makes the value plain text with two leading spaces before it is passed to
        // setText.
        holder.dianzan_num.setText("  "+adalist.get(position).getDianzannum());

        holder.carema_status.setImageResource(adalist.get(position).getCarema_status());

        // Recycled rows keep their last visibility, so both branches must set it; otherwise a row
        // hidden for an empty info string would stay hidden when reused for a row that has info.
        if(adalist.get(position).getNick_info().equals("")){
            holder.nick_info.setVisibility(View.GONE);
        }else{
            holder.nick_info.setVisibility(View.VISIBLE);
        }
        holder.nick_info.setText(adalist.get(position).getNick_info());

        // If loading fails, a ColorDrawable of the same position color is shown, so a failed image
        // looks like one that is still loading.
        Glide.with(mcontext)
                .load(adalist.get(position).getBigimg_address())
                .error(new ColorDrawable(colors[position%3]))
                .into(holder.bigimg);

        holder.nick_xueli.setText(adalist.get(position).getNick_xueli());

        holder.work_status.setText(adalist.get(position).getWork_status());

        holder.money.setText(adalist.get(position).getMoney());

        holder.item_sentance.setText(adalist.get(position).getItem_sentance());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adalist.get(position).getJobId() != null&&!adalist.get(position).getJobId().equals("")){
                }
            }
        });

        return convertView;
    }

    /**
     * Filled once when a row is inflated and carried in the row's tag, so later getView calls only
     * rebind data.
     */
    static class ListViewHolder{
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
    }
}
