/*
 * Lists the routes of one bus line. The SESSION_ID extra names the line; it becomes the title and,
 * matched without regard to case, selects the route strings, a header background colour and a box
 * image. The list and the line name go to Umap_Adapter inside a vertical RecyclerView, and the
 * header icons lead back, to the menu, or home. A name that matches no branch leaves the list
 * empty and the layout's own colour and image in place.
 */
package com.syroria.transportbn.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syroria.transportbn.Adapter.Umap_Adapter;
import com.syroria.transportbn.R;

import java.util.ArrayList;

public class UMap_next extends AppCompatActivity {
    ImageView iv_menu, iv_bus, iv_back, iv_home;
    LinearLayout linearLayout;
    TextView tv_classname;
    private RecyclerView recyclerView;
    private Umap_Adapter madapter;
    /**
     * Filled once in onCreate before the adapter is created. Each entry starts with its route
     * number.
     */
    ArrayList<String> arrayList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umap_next);
        this.iv_menu = findViewById(R.id.iv_menu);
        this.iv_home = findViewById(R.id.iv_home);
        this.iv_back = findViewById(R.id.iv_back);
        this.linearLayout = findViewById(R.id.lin);
        this.iv_bus = findViewById(R.id.iv_bus);
        this.tv_classname = findViewById(R.id.tv_classname);
        this.recyclerView = findViewById(R.id.place_order_recycler_view);

        // SESSION_ID must be present, because intent_data is dereferenced below without a null
        // check.
        String intent_data = getIntent().getStringExtra("SESSION_ID");
        tv_classname.setText(intent_data);
        // equalsIgnoreCase means "Northern Line" also matches "NORTHERN LINE", which gives four
        // entries, routes 21 to 24.
        if (intent_data.equalsIgnoreCase("CIRCLE LINE")) {
            arrayList.add("01A Mabohai To Mall Gadong");
            arrayList.add("01C Sumbiling To Mall Gadong");
            // parseColor reads a "#RRGGBB" string as a fully opaque colour.
            linearLayout.setBackgroundColor(Color.parseColor("#1CDCE8"));
            iv_bus.setImageResource(R.drawable.light_blue_box);
        } else if (intent_data.equalsIgnoreCase("CENTRAL BUSINESS LINE")) {
            arrayList.add("20 To Batu Bersurat");
            linearLayout.setBackgroundColor(Color.parseColor("#9D4800"));
            iv_bus.setImageResource(R.drawable.brown_box);
        } else if (intent_data.equalsIgnoreCase("NORTHERN LINE")) {
            arrayList.add("21 To Kampung Tungku");
            arrayList.add("22 To Rimba/ITB/UBD/JIS");
            arrayList.add("23 To RPN Lambak Kiri & Berakas Kem");
            arrayList.add("24 To RPN Lambak Kanan");
            linearLayout.setBackgroundColor(Color.parseColor("#019341"));
            iv_bus.setImageResource(R.drawable.green_box);
        } else if (intent_data.equalsIgnoreCase("EASTERN LINE")) {
            // Routes 37, 38 and 39 carry the same destination text and differ only in their number
            // prefix.
            arrayList.add("34 To Airport & Delima/Serusop");
            arrayList.add("35 To Kampong Sungai Akar");
            arrayList.add("36 ICC/Stadium To Airport");
            arrayList.add("37 Pekan Muara");
            arrayList.add("38 Pekan Muara");
            arrayList.add("39 Pekan Muara");
            iv_bus.setImageResource(R.drawable.blue_box);
            linearLayout.setBackgroundColor(Color.parseColor("#1054A3"));
        } else if (intent_data.equalsIgnoreCase("SOUTHERN LINE")) {
            arrayList.add("42 Kuala Lurah @Brunei To Limbang");
            arrayList.add("44 Kuala Lurah @Brunei To Limbang");
            arrayList.add("45 Simpang 525 Jalan Mulaut-Limau Manis");
            arrayList.add("46 Kampong Sungai Kebun");
            arrayList.add("47 Simpang 525 Jalan Mulaut-Limau Manis");
            arrayList.add("48 Kuala Lurah @Brunei To Limbang");
            arrayList.add("49 Kampong Bunut To Mulaut");
            iv_bus.setImageResource(R.drawable.black_box);
            linearLayout.setBackgroundColor(Color.parseColor("#2E3130"));
        }  else if (intent_data.equalsIgnoreCase("WESTERN LINE")) {
            arrayList.add("55 Pesar Jerudong (Market) via Sengkurong/Jerudong");
            arrayList.add("56 Kampong Lugu");
            arrayList.add("57 Pasar Jerudong (Market) via Katok / Rimba / Empire");
            arrayList.add("58 Pasar Jerudong (Market) via / Rimba / Empire");
            linearLayout.setBackgroundColor(Color.parseColor("#FF0079"));
            iv_bus.setImageResource(R.drawable.pink_box);
        }
        // The adapter receives the line name as well as the routes, alongside this activity as its
        // context.
        madapter = new Umap_Adapter(arrayList, UMap_next.this, intent_data);
        // A LinearLayoutManager built with only a context lays out rows vertically.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(UMap_next.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(madapter);
        // These listeners are set after the list is built; back returns through onBackPressed,
        // while menu and home start new activities on top.
        this.iv_back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                UMap_next.this.onBackPressed();
            }
        });
        this.iv_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UMap_next.this.startActivity(new Intent(UMap_next.this, Humberg_menu.class));
            }
        });
        this.iv_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UMap_next.this.startActivity(new Intent(UMap_next.this, MainActivity.class));
            }
        });
    }
}
