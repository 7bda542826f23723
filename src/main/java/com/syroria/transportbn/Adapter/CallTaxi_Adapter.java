/*
 * Shows drivers in RecyclerView cards with each driver's name and contact, and makes both the
 * contact and an info icon tappable. Tapping the contact opens the phone dialer. When the contact
 * holds several numbers separated by "/", an AlertDialog first lets the user choose between the
 * first two. Tapping the info icon starts DriverInfo with the driver's vehicle number, model and
 * type as extras. Both actions start activities from the context given to the constructor, and the
 * dialog is also built on that context.
 */
package com.syroria.transportbn.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syroria.transportbn.Activities.DriverInfo;
import com.syroria.transportbn.Model.Driver_info_model;
import com.syroria.transportbn.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallTaxi_Adapter extends RecyclerView.Adapter<CallTaxi_Adapter.MyViewHolder> {

    Context context;
    float subtotal = 0;
    public List<String> phoneNumbers;
    String classname;

    /**
     * Driver rows in display order; the constructor keeps the caller's list itself, so
     * RecyclerView position i is element i of that list.
     */
    private ArrayList<Driver_info_model.Fields> drivers;

    public CallTaxi_Adapter(ArrayList<Driver_info_model.Fields> list, Context context) {
        this.drivers = list;
        this.context = context;
    }




    @Override
    public CallTaxi_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.recyclerview_call_taxi, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(CallTaxi_Adapter.MyViewHolder holder, int position) {
        // Declared final so the listeners below can capture it; each bind installs fresh listeners
        // for this row's driver, replacing those left by any earlier row the recycled holder
        // showed.
        final Driver_info_model.Fields current = drivers.get(position);
        holder.tv_phone.setText(current.getContact());
        // The phone icon is drawn to the left of the number; 0 for the other sides means no
        // drawable there.
        holder.tv_phone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phoneicon, 0, 0, 0);

        holder.tv_drivername.setText(current.getName());



        holder.tv_phone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Several numbers separated by "/" let the user pick one of the first two
                if(current.getContact().contains("/"))
                {

                    // For example, "123/456" splits into ["123","456"]. Index 0 goes on the
                    // positive button and index 1, if there is one, on the negative; any third
                    // number is not offered. phoneNumbers is one field for all rows, reassigned on each tap and
                    // read when a button is pressed.
                    phoneNumbers = Arrays.asList(current.getContact().split("/"));

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setTitle("Phone Numbers");
                    builder.setMessage("Select One Phone No.");
                    builder.setCancelable(true);


                    builder.setPositiveButton(
                            phoneNumbers.get(0),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // ACTION_DIAL with a tel: URI opens the dialer with the number
                                    // filled in and does not place the call itself.
                                    context.startActivity(
                                            new Intent(Intent.ACTION_DIAL,
                                                    Uri.fromParts("tel", phoneNumbers.get(0), null)));

                                    dialog.cancel();
                                }
                            });


                    // With only one number, only the positive button exists; for example "123/"
                    // splits into just ["123"] because split drops trailing empty strings.
                    if (phoneNumbers.size() > 1)
                    builder.setNegativeButton(
                            phoneNumbers.get(1),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    context.startActivity(
                                            new Intent(Intent.ACTION_DIAL,
                                                    Uri.fromParts("tel", phoneNumbers.get(1), null)));

                                    dialog.cancel();
                                }
                            });


                    builder.create().show();

                }

                else {
                    // A contact without "/" skips the dialog and goes straight to the dialer with
                    // the whole string as the number.
                    context.startActivity(
                            new Intent(Intent.ACTION_DIAL,
                                    Uri.fromParts("tel", current.getContact(), null)));

                }




            }
        });


        holder.iv_info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // DriverInfo receives only the vehicle fields, as extras under these three keys;
                // the driver's name and contact are not passed.
                Intent i= new Intent(context, DriverInfo.class);
                i.putExtra("vehicleNo", current.getVehicleNo());
                i.putExtra("vehicleModel", current.getVehicleModel());
                i.putExtra("vehicleType", current.getVehicleType());
                context.startActivity(i);
            }
        });

    }


    @Override
    public int getItemCount() {
        return drivers.size();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView totalprice;
        public TextView unitprice;
        public TextView detail;
        public TextView tv_drivername;
        public TextView tv_phone;


        ImageView iv_info;
        CardView card_view;
        /**
         * The recyclerview_call_taxi layout must define these ids, because a missing one makes
         * findViewById return null and the first setText or listener call on it throws.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_drivername = itemView.findViewById(R.id.tv_drivername);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            iv_info = itemView.findViewById(R.id.iv_info);

            card_view = itemView.findViewById(R.id.card_view);

        }
    }
}
