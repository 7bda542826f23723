/*
 * Shows announcements in a RecyclerView, one row per Notifications_model, with a heading, a body
 * text and an image loaded through Picasso. Each bind sets a click listener on the row that opens
 * the Announcment screen and passes it the item's title, text and image name as intent extras. The
 * list given to the constructor is used as it is, so its size and order decide the rows.
 */
package com.syroria.transportbn.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syroria.transportbn.Activities.Announcment;
import com.syroria.transportbn.Model.Notifications_model;
import com.syroria.transportbn.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Notification_Adapter extends RecyclerView.Adapter<Notification_Adapter.MyViewHolder> {

    float subtotal = 0;
    /**
     * The image name is appended directly to this prefix with no separator, so the name supplies
     * everything after it.
     */
    String BaseUrl = "http://server.example/transportbn/";
    private ArrayList<Notifications_model> notifications;
    Context context;
    String classname;

    /**
     * Holds one row's views, looked up once per inflated row so that binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_description, tv_heading;
        ImageView iv_info;
        LinearLayout liner;
        CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            tv_heading = view.findViewById(R.id.tv_heading);
            tv_description = view.findViewById(R.id.tv_description);
            iv_info=view.findViewById(R.id.iv_image);
            liner=view.findViewById(R.id.liner);
        }

    }

    public Notification_Adapter(ArrayList<Notifications_model> items, Context con) {
        notifications = items;
        context = con;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_notification, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int pos) {
        // Declared final so the click listener can capture it. Each bind installs a new listener,
        // so a recycled row opens the item it currently shows.
        final Notifications_model object = notifications.get(pos);



        holder.tv_description.setText(object.getAnText());
        holder.tv_heading.setText(object.getAnTitle());
        // The load address is the prefix plus the item's image name. For example, an image name of
        // "a.jpg" is loaded from the prefix followed by "a.jpg".
        Picasso.with(context).load(BaseUrl + object.getAnImg()).into(holder.iv_info);

        holder.liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Announcment.class);
                i.putExtra("Title", object.getAnTitle());
                i.putExtra("Description", object.getAnText());
                // The raw image name is passed here, not the joined address, so the receiving
                // screen gets the same value the model holds.
                i.putExtra("Image", object.getAnImg());
                context.startActivity(i);
            }
        });



    }

    @Override
    public int getItemCount() {
        // One row per list entry. An empty list shows no rows.
        return notifications.size();
    }
}
