/*
 * Hosts RenewCarLicenseFragment in fragment_container and gives the usual back, menu and home
 * header icons. It implements OnFragmentInteractionListener, whose two callbacks, one taking a Uri
 * and one taking a string number, are left empty here.
 */
package com.syroria.transportbn.Activities.CarLicenceActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.syroria.transportbn.Activities.Humberg_menu;
import com.syroria.transportbn.Activities.MainActivity;
import com.syroria.transportbn.Fragments.RenewCarLicenseFragment;
import com.syroria.transportbn.Interface.OnFragmentInteractionListener;
import com.syroria.transportbn.R;

/**
 * First screen of the vehicle licence renewal: hosts RenewCarLicenseFragment.
 */
public class RenewCarLicenseActivity extends AppCompatActivity implements OnFragmentInteractionListener {
    ImageView iv_menu, iv_back, iv_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_car_license);
        iv_menu = findViewById(R.id.iv_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);
        // Only on a fresh start: after a rotation the FragmentManager restores the existing
        // fragment, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, RenewCarLicenseFragment.newInstance()).commit();
        }

        // Back finishes this screen and returns to the one that opened it; menu and home start new
        // screens on top.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RenewCarLicenseActivity.this, Humberg_menu.class));
            }
        });
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RenewCarLicenseActivity.this, MainActivity.class));
            }
        });
    }

    /**
     * Empty: calls from the fragment through either overload return without any effect on this
     * screen.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void onFragmentInteraction(String number) {
    }
}
