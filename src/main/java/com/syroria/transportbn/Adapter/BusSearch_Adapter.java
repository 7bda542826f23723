/*
 * Binds a list of bus stop records to RecyclerView cards, one card per record, showing each
 * record's stops, bus line number and time text.
 */
package com.syroria.transportbn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syroria.transportbn.Model.BusStops_info_model;
import com.syroria.transportbn.R;

import java.util.Collections;
import java.util.List;

public class BusSearch_Adapter extends RecyclerView.Adapter<BusSearch_Adapter.MyViewHolder> {

    Context context;
    float subtotal = 0;
    public List<String> phoneNumbers;
    String classname;
    /**
     * The empty default is replaced by the constructor, which stores the caller's list itself, so
     * rows always reflect that list's current contents.
     */
    List<BusStops_info_model> data = Collections.emptyList();

    BusStops_info_model current;

    public BusSearch_Adapter(Context context, List<BusStops_info_model> busStops) {
        this.data = busStops;
        this.context = context;


    }

    @Override
    public BusSearch_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.recyclerview_bussearch, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(BusSearch_Adapter.MyViewHolder holder, int position) {
        // Each bind reads the record at this position and copies its stops, buslineNo and acctime
        // fields into the holder's text views.
        final BusStops_info_model current = data.get(position);
        holder.tv_stops.setText(current.stops);
        holder.tv_buslineNo.setText(current.buslineNo);
        holder.tv_acctime.setText(current.acctime);

    }


    @Override
    public int getItemCount() {
        // The row count is the size of the stored list.
        return data.size();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_stops;
        public TextView tv_buslineNo;
        public TextView tv_time;
        public TextView tv_acctime;
        public TextView tv_busSeq;

        CardView card_view2;

        /**
         * The views are looked up once per inflated row, so later binds on a recycled holder only
         * set text.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_stops = itemView.findViewById(R.id.tv_stops);
            tv_buslineNo = itemView.findViewById(R.id.tv_buslineNo);
            tv_acctime = itemView.findViewById(R.id.tv_acctime);
            card_view2 = itemView.findViewById(R.id.card_view2);


        }
    }
}
