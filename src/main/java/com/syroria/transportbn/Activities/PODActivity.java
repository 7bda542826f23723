/*
 * Shows a driver's record screen: a paged view with three buttons that jump between its pages, the
 * driver's name, and counters for confirmed, booked, suspended and revoked offences. onCreate
 * builds the pager and creates a DatabaseAdapter, then runs buttonPager, getMyInfo and offBtns.
 * getMyInfo reads the Results and Input parcelables from the launching intent into results, b and
 * icno, which offBtns and onShowDialog then use. Each counter button opens OffencesActivity with
 * the same "bundled" bundle and a code from 1 to 4, or shows a toast when its count is zero.
 * onDestroy closes the database if it is open.
 */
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

public class PODActivity extends AppCompatActivity {
    ViewPager pager;
    PODPagerAdapter pagerAdapter;
    Results results;
    /**
     * The whole "bundled" extra, passed on unchanged to OffencesActivity so it reads the same
     * Results.
     */
    Bundle b;
    /**
     * IC number from the "inputs" extra; it keys the don't-show flag read in getMyInfo and written
     * in onShowDialog.
     */
    String icno;
    DatabaseAdapter dBa;
    /**
     * Reset to 0 when the black overlay is tapped.
     */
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

        // Below API 14 the pager keeps its default page change animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            pager.setPageTransformer(true, new ZoomOutPageTransformer());         //sets the transition between pages of the viewpager
        }
        // Set before buttonPager, whose setCurrentItem(1) opens the screen on page index 1.
        pager.setAdapter(pagerAdapter);



        //gets an instance of the database
        dBa = new DatabaseAdapter(PODActivity.this);

        //implements the activation of the personal detail, licence detail and offence detail buttons at the bottom of the screen
        buttonPager();
        //get a copy of the driver's results from the intent
        getMyInfo();

        // Must run after getMyInfo(), which sets results. getMyInfo() in turn needs dBa to be created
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
     * Must run after setContentView, since it looks up the name view. A NullPointerException there
     * is swallowed and the default font stays.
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
     * Pages 0 and 1 both set the personal and licence buttons back to their normal images; any
     * other page leaves all buttons as they are.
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


    void buttonPager() {
        Button pBtn = findViewById(R.id.person_btn);
        final Button lBtn = findViewById(R.id.lic_btn);
        final Button offBtn = findViewById(R.id.off_btn);

        // Page 1 is the page offBtn returns to, so the screen opens there rather than on personal
        // details.
        pager.setCurrentItem(1);

        final FrameLayout oFl = findViewById(R.id.offoverlay);
        oFl.setVisibility(View.GONE);//turn off the overlay

        final FrameLayout bFl = findViewById(R.id.blackoverlay);


        //pressing personal information detail moves view pager to details on first page
        pBtn.setOnClickListener(new Button.OnClickListener() {
            // Personal details are page 0, offences page 1 and licence details page 2.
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

        // Tapping the black overlay hides both overlays and restores the offences button image.
        // The personal and licence images are reset only when the adapter reports page 0 or 1.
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
     * Needs both the "bundled" and "inputs" extras, and needs dBa created first. It sets results,
     * b and icno, which offBtns and onShowDialog rely on.
     */
    void getMyInfo(){
        //get results from the intent
        b = getIntent().getBundleExtra("bundled");
        results = b.getParcelable("results");
        Bundle inputs = getIntent().getBundleExtra("inputs");
        Input input = inputs.getParcelable("myinput");
        icno = input.getIcNo();
        // booleanValue() unboxes the result, so fetchShown must not return null here.
        boolean shown = dBa.fetchShown(icno, "inputs").booleanValue();

        String name = results.getName();
        TextView nameTv = findViewById(R.id.podname_tv);
        nameTv.setText(name);
    }



    private void offBtns(){
        // All four lists must be non-null, since size() is called on each.
        ArrayList<OffensesResults> confirm = results.getConfirmed();
        ArrayList<OffensesResults> book 	= results.getBooked();
        ArrayList<OffensesResults> susp 	= results.getSuspended();
        ArrayList<OffensesResults> revo 	= results.getRevocation();
        // Counts are copied into finals so the touch listeners can use them. They are fixed when
        // the screen is built, so later changes to results are not reflected.
        final int cSize = confirm.size();
        final int bSize = book.size();
        final int sSize = susp.size();
        final int rSize = revo.size();
        TextView confirmTv = findViewById(R.id.confirmNo);
        TextView bookedTv = findViewById(R.id.bookedNo);
        TextView suspendTv = findViewById(R.id.suspendNo);
        TextView revocationTv = findViewById(R.id.revocationNo);

        // Counts are shown as plain numbers; for example, two booked records put "2" in bookedNo.
        confirmTv.setText(Integer.toString(cSize));
        bookedTv.setText(Integer.toString(bSize));
        suspendTv.setText(Integer.toString(sSize));
        revocationTv.setText(Integer.toString(rSize));

        Button bookedButton = findViewById(R.id.bookedbtn);
        Button confirmButton = findViewById(R.id.confirmbtn);
        Button suspensionButton = findViewById(R.id.suspensionbtn);
        Button revocationButton = findViewById(R.id.revocationbtn);

        // Acts only on ACTION_UP and returns true for every event, so the touch is consumed and
        // the button's own click handling never runs; where the finger lifts is not checked. With
        // bSize 0 a toast shows instead of an empty list. Code 2 tells OffencesActivity to list
        // booked records.
        bookedButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){

                    if (bSize>0){
                        Intent intent = new Intent(PODActivity.this, OffencesActivity.class);
                        intent.putExtra("bundled", b);
                        intent.putExtra("offence", 2);
                        startActivity(intent);
                    }
                    else Toast.makeText(getApplicationContext(), R.string.no_record, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });


        // Same pattern as the booked button, with code 1 for confirmed records.
        confirmButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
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

        // Code 3 makes OffencesActivity format each row as a suspension period.
        suspensionButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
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

        // Code 4 selects the revocation list.
        revocationButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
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
     * Uses icno and dBa, so it must run after getMyInfo and before onDestroy nulls dBa.
     */
    public void onShowDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.info_msg)
                .setTitle(R.string.info);//Makes alert dialog

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog,int id){

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.dontshow, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog,int id){

                //set the dont show flag to true
                dBa.updateShow(icno,"inputs");
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();//creates the dialogue box
        dialog.show();//shows the dialog to the user

    }
    /**
     * Closes the database only if it is still open. The finally block nulls dBa even when close
     * throws, so any later use must check for null.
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

    /**
     * iv_back also calls this method, so the back icon and the system back key act the same; both
     * end in AppCompatActivity's default handling.
     */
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
