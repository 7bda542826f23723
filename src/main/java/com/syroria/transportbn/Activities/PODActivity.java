package com.syroria.transportbn.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.syroria.transportbn.Adapter.DatabaseAdapter;
import com.syroria.transportbn.Adapter.PODPagerAdapter;
import com.syroria.transportbn.Classes.ZoomOutPageTransformer;
import com.syroria.transportbn.R;
import com.syroria.transportbn.objects.Input;
import com.syroria.transportbn.objects.OffensesResults;
import com.syroria.transportbn.objects.Results;

import java.util.ArrayList;

/**
 * Shows one driver's results on a three-page ViewPager, with buttons for details and offence
 * counts. The intent must carry bundle "bundled" holding parcelable "results" and bundle "inputs"
 * holding "myinput". If either is missing, getMyInfo() throws.
 */
public class PODActivity extends AppCompatActivity {
    ViewPager pager;
    PODPagerAdapter pagerAdapter;
    Results out2;
    Bundle b;
    String icno;
    DatabaseAdapter dBa;
    int vis = 0;
    ImageView iv_menu, iv_back, iv_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pod);
        iv_menu = findViewById(R.id.iv_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);

        // Instantiate a ViewPager and a PagerAdapter.
        FragmentManager fm = getSupportFragmentManager();
        pager = findViewById(R.id.pager);
        pagerAdapter = new PODPagerAdapter(this, fm);

        // The zoom-out page transition is only set on API 14 and above; older devices get the
        // default paging.
        if (Build.VERSION.SDK_INT >= 14) {
            pager.setPageTransformer(true, new ZoomOutPageTransformer());         //sets the transition between pages of the viewpager
        }
        pager.setAdapter(pagerAdapter);



        //gets an instance of the database
        dBa = new DatabaseAdapter(PODActivity.this);

        //implements the activation of the personal detail, licence detail and offence detail buttons at the bottom of the screen
        buttonPager();
        //get a copy of the driver's results from the intent
        getMyInfo();

        // Must run after getMyInfo(), which sets out2. getMyInfo() in turn needs dBa to be created
        // first.
        offBtns();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(PODActivity.this, Humberg_menu.class));

            }
        });

        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PODActivity.this, MainActivity.class));
            }
        });


    }

    /**
     * Applies the moolboran.ttf asset to the driver's name. A NullPointerException from a missing
     * name view is swallowed, but a missing font asset is not caught.
     */
    private void setFont() {
        //function to set the brunei font
        try {
            Typeface myFont = Typeface.createFromAsset(getAssets(), "moolboran.ttf");
            TextView nameTv = findViewById(R.id.podname_tv);
            nameTv.setTypeface(myFont);
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Only page 0 and page 1 are handled; any other page number leaves the backgrounds as they
     * are.
     */
    public void selectButton(int page) {
        //highlight the selected button
        Button pBtn = findViewById(R.id.person_btn);
        Button lBtn = findViewById(R.id.lic_btn);
        Button offBtn = findViewById(R.id.off_btn);

        switch (page) {
            case 0:
                pBtn.setBackgroundResource(R.drawable.personal_detail);
                lBtn.setBackgroundResource(R.drawable.driving_detail);
                break;
            case 1:
                lBtn.setBackgroundResource(R.drawable.driving_detail);
                pBtn.setBackgroundResource(R.drawable.personal_detail);
                break;
        }
    }


    /**
     * Wires the three bottom buttons to pager pages: person goes to page 0, offences to page 1 and
     * licence to page 2. pager and pagerAdapter must already be set.
     */
    void buttonPager() {
        Button pBtn = findViewById(R.id.person_btn);
        final Button lBtn = findViewById(R.id.lic_btn);
        final Button offBtn = findViewById(R.id.off_btn);

        // Opens on the middle page, the same one the offences button selects.
        pager.setCurrentItem(1);

        final FrameLayout oFl = findViewById(R.id.offoverlay);
        oFl.setVisibility(View.GONE);//turn off the overlay

        final FrameLayout bFl = findViewById(R.id.blackoverlay);


        //pressing personal information detail moves view pager to details on first page
        pBtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });

        //pressing licence detail moves view pager to licence detail on third page
        lBtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                pager.setCurrentItem(2);
            }

        });

        offBtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }

        });

        // Tapping the dark overlay hides both overlays, restores the offences button background
        // and resets vis to 0.
        bFl.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (pagerAdapter.getCurrentPage() == 0) {
                    pBtn.setBackgroundResource(R.drawable.personal_detail);
                    lBtn.setBackgroundResource(R.drawable.driving_detail);
                }
                else if (pagerAdapter.getCurrentPage() == 1) {
                    lBtn.setBackgroundResource(R.drawable.driving_detail);
                    pBtn.setBackgroundResource(R.drawable.personal_detail);
                }
                oFl.setVisibility(View.GONE);//turn off the overlay
                bFl.setVisibility(View.GONE);//turn off the overlay
                offBtn.setBackgroundResource(R.drawable.my_offences);
                vis=0;
            }

        });

    }

    /**
     * Reads the driver's results and IC number from the intent extras and shows the name. icno is
     * needed later by onShowDialog().
     */
    void getMyInfo(){
        //get out2 from the intent
        b = getIntent().getBundleExtra("bundled");
        out2 = (Results)b.getParcelable("results");
        Bundle inputs = getIntent().getBundleExtra("inputs");
        Input input = inputs.getParcelable("myinput");
        icno = input.getIcNo();
        boolean shown = dBa.fetchShown(icno, "inputs").booleanValue();

        String name = out2.getName();
        TextView nameTv = findViewById(R.id.podname_tv);
        nameTv.setText(name);
    }



    private void offBtns(){
        ArrayList<OffensesResults> confirm = out2.getConfirmed();
        ArrayList<OffensesResults> book 	= out2.getBooked();
        ArrayList<OffensesResults> susp 	= out2.getSuspended();
        ArrayList<OffensesResults> revo 	= out2.getRevocation();
        // Counts are copied into finals so the touch listeners can use them. They are fixed when
        // the screen is built, so later changes to out2 are not reflected.
        final int cSize = confirm.size();
        final int bSize = book.size();
        final int sSize = susp.size();
        final int rSize = revo.size();
        TextView off2Tv = findViewById(R.id.confirmNo);
        TextView off3Tv = findViewById(R.id.bookedNo);
        TextView off4Tv = findViewById(R.id.suspendNo);
        TextView off6Tv = findViewById(R.id.revocationNo);

        off2Tv.setText(Integer.toString(cSize));
        off3Tv.setText(Integer.toString(bSize));
        off4Tv.setText(Integer.toString(sSize));
        off6Tv.setText(Integer.toString(rSize));

        Button book2Button = findViewById(R.id.bookedbtn);
        Button conf2Button = findViewById(R.id.confirmbtn);
        Button susp2Button = findViewById(R.id.suspensionbtn);
        Button revo2Button = findViewById(R.id.revocationbtn);

        book2Button.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                RelativeLayout offRl = findViewById(R.id.relolay);

                int act = event.getAction();
                // Acts only on ACTION_UP, so one tap starts one activity. Returning true consumes
                // every event, so the button's own press and click handling never runs.
                if (event.getAction() == MotionEvent.ACTION_UP){

                    // An empty category shows a no-record toast instead of opening the list.
                    if (bSize>0){
                        Intent intent = new Intent(PODActivity.this, OffencesActivity.class);
                        intent.putExtra("bundled", b);
                        // Category codes sent as "offence": 1 confirmed, 2 booked, 3 suspended, 4
                        // revocation. Each button sends the whole results bundle.
                        intent.putExtra("offence", 2);
                        startActivity(intent);
                    }
                    else Toast.makeText(getApplicationContext(), R.string.no_record, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });


        conf2Button.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                RelativeLayout offRl = findViewById(R.id.relolay);

                int act = event.getAction();
                if (event.getAction() == MotionEvent.ACTION_UP){

                    if (cSize>0){
                        Intent intent = new Intent(PODActivity.this, OffencesActivity.class);
                        intent.putExtra("bundled", b);

                        intent.putExtra("offence", 1);
                        startActivity(intent);
                    }
                    else Toast.makeText(getApplicationContext(), R.string.no_record, Toast.LENGTH_SHORT).show();

                }
                return true;

            }
        });

        susp2Button.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                RelativeLayout offRl = findViewById(R.id.relolay);

                int act = event.getAction();
                if (event.getAction() == MotionEvent.ACTION_UP){

                    if (sSize>0){
                        Intent intent = new Intent(PODActivity.this, OffencesActivity.class);
                        intent.putExtra("bundled", b);
                        intent.putExtra("offence", 3);
                        startActivity(intent);
                    }
                    else Toast.makeText(getApplicationContext(), R.string.no_record, Toast.LENGTH_SHORT).show();

                }
                return true;

            }
        });

        revo2Button.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                RelativeLayout offRl = findViewById(R.id.relolay);

                int act = event.getAction();
                if (event.getAction() == MotionEvent.ACTION_UP){

                    if (rSize>0) {
                        Intent intent = new Intent(PODActivity.this, OffencesActivity.class);
                        intent.putExtra("bundled", b);
                        intent.putExtra("offence", 4);
                        startActivity(intent);
                    }
                    else Toast.makeText(getApplicationContext(), R.string.no_record, Toast.LENGTH_SHORT).show();

                }
                return true;

            }
        });
    }

    /**
     * Info dialog. "OK" only closes it, while "don't show" records the choice for icno in the
     * database. This requires getMyInfo() to have run first and dBa to still be open.
     */
    public void onShowDialog(){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(R.string.info_msg)
                .setTitle(R.string.info);//Makes alert dialog

        builder1.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog,int id){

                dialog.dismiss();
            }
        });

        builder1.setNegativeButton(R.string.dontshow, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog,int id){

                //set the dont show flag to true
                dBa.updateShow(icno,"inputs");
                dialog.dismiss();
            }
        });

        AlertDialog alert2 = builder1.create();//creates the dialogue box
        alert2.show();//shows the dialog to the user

    }
    /**
     * Closes the database if it is open. The finally block drops the reference even when close()
     * throws.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();

        try {
            if (dBa != null && dBa.isOpen()) {
                dBa.close();
            }
        }
        finally { dBa=null; }
    }

    @Override
    public void onBackPressed(){


        FrameLayout oFl = findViewById(R.id.offoverlay);
        FrameLayout bFl = findViewById(R.id.blackoverlay);
        Button offBtn =  findViewById(R.id.off_btn);
        Button pBtn =  findViewById(R.id.person_btn);
        Button lBtn =  findViewById(R.id.lic_btn);

        super.onBackPressed();

        return;

    }

}
