/*
 * Displays a PDF bundled in the app's assets using the PDFView library, with the same back, menu
 * and home icons as the other screens.
 */
package com.syroria.transportbn.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.syroria.transportbn.R;

public class PdfView extends AppCompatActivity {
    PDFView pdfView;
    ImageView iv_menu, iv_back, iv_home;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);

        pdfView = findViewById(R.id.pdfView);
        // fromAsset reads the file by name from the app's assets folder, so the name must match
        // the packaged file exactly; load() starts rendering.
        pdfView.fromAsset("land_transport_master_plan.pdf").load();
        iv_menu = findViewById(R.id.iv_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon and the system back key both leave the viewer the same way.
                onBackPressed();
            }
        });


        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Menu and home open their screens with plain intents, carrying no extras or
                // flags.
                startActivity(new Intent(PdfView.this,Humberg_menu.class));

            }
        });

        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PdfView.this,MainActivity.class));
            }
        });
    }
}
