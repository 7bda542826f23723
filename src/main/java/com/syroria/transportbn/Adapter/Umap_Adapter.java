/*
 * Lists the strings it is given, one row each, all under one line name passed as the third
 * constructor argument. That name picks a coloured box image for every row. The name and the row's
 * text are also sent to the BusNumber screen when the card is tapped. Each row's image view is
 * reached through the shared tv_bus field, which both holder creation and binding overwrite.
 */
package com.syroria.transportbn.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syroria.transportbn.Activities.BusNumber;
import com.syroria.transportbn.R;

import java.util.ArrayList;

public class Umap_Adapter extends RecyclerView.Adapter<Umap_Adapter.MyViewHolder> {

    /**
     * One field for all rows, not one per holder. After a bind it points at the row just bound,
     * and after a holder creation it points at that new row.
     */
    public ImageView tv_bus;
    float subtotal = 0;
    private ArrayList<String> items;
    Context context;
    String classname;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView quantity, totalprice, detail, unitprice,tv_head;
        CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            tv_head = view.findViewById(R.id.tv_head);
            // the adapter keeps the image view of the most recently created row until a bind
            Umap_Adapter.this.tv_bus = view.findViewById(R.id.tv_bus);
            card_view = view.findViewById(R.id.card_view);

        }

    }

    /**
     * The text argument becomes classname. Each bind compares it to the line names, ignoring case,
     * and the click listener sends it as SESSION_ID.
     */
    public Umap_Adapter(ArrayList<String> items, Context con, String text) {
        this.items = items;
        context = con;
        classname = text;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_umap, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int pos) {
        final String object = items.get(pos);
        holder.tv_head.setText(object);
        // the image view of the row being bound
        tv_bus = holder.itemView.findViewById(R.id.tv_bus);

        // Matching ignores case, so "Northern Line" gets green_box. A name that matches none of
        // the six leaves the image as the layout default, or as whatever a recycled row last
        // showed.
        if(classname.equalsIgnoreCase("CIRCLE LINE"))
        {
            tv_bus.setImageResource(R.drawable.light_blue_box);
        }
        else if(classname.equalsIgnoreCase("CENTRAL BUSINESS LINE"))
        {
            tv_bus.setImageResource(R.drawable.brown_box);
        }
       else if(classname.equalsIgnoreCase("NORTHERN LINE"))
        {
            tv_bus.setImageResource(R.drawable.green_box);
        }
        else if(classname.equalsIgnoreCase("EASTERN LINE"))
        {
            tv_bus.setImageResource(R.drawable.blue_box);
        }
        else if(classname.equalsIgnoreCase("SOUTHERN LINE"))
        {
            tv_bus.setImageResource(R.drawable.black_box);
        }
        else if(classname.equalsIgnoreCase("WESTERN LINE"))
        {
            tv_bus.setImageResource(R.drawable.pink_box);
        }

        // A new listener is set on each bind, so a recycled card opens the string it now displays.
        // classname is the same for every row.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, BusNumber.class);
                i.putExtra("SESSION_ID", classname);
                i.putExtra("SESSION_SUB_ID", object);
                context.startActivity(i);
            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per string. An empty list shows no rows.
        return items.size();
    }
}
