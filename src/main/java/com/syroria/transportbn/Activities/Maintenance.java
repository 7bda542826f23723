/*
 * Shows the maintenance message stored at the root of the Firebase Realtime Database and updates
 * it live while the screen exists. The database reference and listener are kept in fields so
 * onDestroy can detach them. The back and home icons open MainActivity and the menu icon opens
 * Humberg_menu.
 */
package com.syroria.transportbn.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.syroria.transportbn.Model.UnderMaintenance;
import com.syroria.transportbn.R;

public class Maintenance extends AppCompatActivity {
    ImageView iv_menu,iv_home,iv_back;
    TextView tv_maintenance;
    DatabaseReference ref;
    ValueEventListener valueEventListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        connectToFirebase();
        iv_menu=findViewById(R.id.iv_menu);
        iv_back=findViewById(R.id.iv_back);
        iv_home=findViewById(R.id.iv_home);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new MainActivity without finishing this screen, so that new instance
                // runs onCreate again, including its token send.
                Intent intent = new Intent(Maintenance.this, MainActivity.class);
                startActivity(intent);
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Maintenance.this, Humberg_menu.class);
                startActivity(intent);
            }
        });

        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Maintenance.this, MainActivity.class);
                startActivity(intent);
            }
        });

    }


    private void connectToFirebase() {
        ref = FirebaseDatabase.getInstance().getReference();
        valueEventListener = new ValueEventListener() {
            UnderMaintenance mda;
            // Runs once with the current data and again on every later change, so the message
            // follows edits to the database.
            public void onDataChange(final DataSnapshot dataSnapshot) {
                mda = dataSnapshot.getValue(UnderMaintenance.class);
                tv_maintenance = findViewById(R.id.tv_maintenance);
                if (mda == null) {
                    // With no data at the root, the text view keeps whatever text it already had.
                    return;
                }
                tv_maintenance.setText(mda.under_maintenance_message);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        ref.addValueEventListener(valueEventListener);
    }

    @Override
    protected void onDestroy() {
        // ref and valueEventListener are always set, because onCreate calls connectToFirebase
        // before anything else uses them.
        ref.removeEventListener(valueEventListener);
        super.onDestroy();
    }

}
