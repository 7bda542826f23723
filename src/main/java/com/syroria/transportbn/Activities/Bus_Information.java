/*
 * Lists the bus lines from the bus_lines string array and opens UMap_next for the tapped one,
 * passing the row's text as SESSION_ID. The title comes from bus_lines_title, and the header icons
 * go back, to the menu or home.
 */
package com.syroria.transportbn.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syroria.transportbn.R;

/**
 * The bus lines; a line opens UMap_next with its routes.
 */
public class Bus_Information extends AppCompatActivity {
    ImageView iv_menu, iv_back, iv_home;
    ListView lv_lines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_information);
        iv_menu = findViewById(R.id.iv_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);
        lv_lines = findViewById(R.id.lv_lines);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.bus_lines_title);

        // Rows are the array's entries in resource order, one simple_list_item_1 text row each, so
        // this list needs no network.
        lv_lines.setAdapter(ArrayAdapter.createFromResource(this, R.array.bus_lines, android.R.layout.simple_list_item_1));
        lv_lines.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Bus_Information.this, UMap_next.class);
                // createFromResource holds CharSequence items, so toString gives the exact row
                // text; tapping row 0 sends the first entry of bus_lines.
                intent.putExtra("SESSION_ID", parent.getItemAtPosition(position).toString());
                startActivity(intent);
            }
        });

        // Back finishes this screen; the menu and home icons instead start new screens on top of
        // it.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Bus_Information.this, Humberg_menu.class));
            }
        });
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Bus_Information.this, MainActivity.class));
            }
        });
    }
}
