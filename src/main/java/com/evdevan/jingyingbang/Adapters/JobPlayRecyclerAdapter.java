/*
 * Binds a list of JobPlayData items to rows built from jobplay_item. Glide loads the avatar and
 * the large picture by URL, and seven text fields are copied straight into TextViews. The view
 * holder looks up each view once, so binding only sets values.
 */
package com.evdevan.jingyingbang.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdevan.jingyingbang.CustomView.CircularImageView;
import com.evdevan.jingyingbang.CustomView.Nine_sixteenImg;
import com.evdevan.jingyingbang.Datas.JobPlayData;
import com.evdevan.jingyingbang.R;

import java.util.ArrayList;

public class JobPlayRecyclerAdapter extends RecyclerView.Adapter<JobPlayRecyclerAdapter.JobPlayViewHolder>{
    /**
     * The caller's list itself is kept, not a copy. After changing it, the caller must notify the
     * adapter so the rows match.
     */
    private ArrayList<JobPlayData>list;
    private Context mContext;

    public JobPlayRecyclerAdapter(ArrayList<JobPlayData> list,Context context) {
        this.list = list;
        this.mContext=context;
    }

    @Override
    public JobPlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed, without attaching, so the layout_* attributes on the row's root apply.
        View v= LayoutInflater.from(mContext).inflate(R.layout.jobplay_item,parent,false);
        return new JobPlayViewHolder(v);
    }

    @Override
    public void onBindViewHolder(JobPlayViewHolder holder, int position) {
        // Every field is set on every bind, so a recycled row never keeps the previous item's text
        // or image.
        Glide.with(mContext).load(list.get(position).getJobplay_head()).into(holder.jobplay_headimg);
        holder.jobplay_name.setText(list.get(position).getJobplay_name());
        holder.jobplay_job.setText(list.get(position).getJobplay_job());
        holder.jobplay_guanzhu.setText(list.get(position).getJobplay_guanzhu());
        holder.jobplay_tag.setText(list.get(position).getJobplay_tag());
        Glide.with(mContext).load(list.get(position).getJobplay_bigimg()).into(holder.jobplay_bigimg);
        holder.jobplay_mototext.setText(list.get(position).getJobplay_mototext());
        holder.jobplay_dianzannum.setText(list.get(position).getJobplay_dianzannum());
        holder.jobplay_msgnum.setText(list.get(position).getJobplay_msgnum());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a crash.
        return list!=null?list.size():0;
    }

    /**
     * Found once per inflated row. The casts require jobplay_item to declare these ids with these
     * exact view types.
     */
    public class JobPlayViewHolder extends RecyclerView.ViewHolder{

        CircularImageView jobplay_headimg;
        TextView jobplay_name;
        TextView jobplay_job;
        TextView jobplay_guanzhu;
        TextView jobplay_tag;
        Nine_sixteenImg jobplay_bigimg;
        TextView jobplay_mototext;
        TextView jobplay_dianzannum;
        TextView jobplay_msgnum;

        public JobPlayViewHolder(View itemView) {
            super(itemView);
            jobplay_headimg=(CircularImageView) itemView.findViewById(R.id.jobplay_headimg);
            jobplay_name=(TextView)itemView.findViewById(R.id.jobplay_name);
            jobplay_job=(TextView)itemView.findViewById(R.id.jobplay_job);
            jobplay_guanzhu=(TextView)itemView.findViewById(R.id.jobplay_guanzhu);
            jobplay_tag=(TextView)itemView.findViewById(R.id.jobplay_tag);
            jobplay_bigimg=(Nine_sixteenImg)itemView.findViewById(R.id.jobplay_bigimg);
            jobplay_mototext=(TextView)itemView.findViewById(R.id.jobplay_mototext);
            jobplay_dianzannum=(TextView)itemView.findViewById(R.id.jobplay_dianzannum);
            jobplay_msgnum=(TextView)itemView.findViewById(R.id.jobplay_msgnum);

        }
    }


}
