/*
 * Supplies the three pages of the PODActivity pager: personal, offence and driver fragments, each
 * created with a 1-based page number in its arguments. The constructor also finds the activity's
 * pager and listens for page selection. On each selection it tells the activity which tab button
 * to highlight and records the page for getCurrentPage. The context passed in must therefore be a
 * PODActivity whose layout already holds the pager.
 */
package com.syroria.transportbn.Adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syroria.transportbn.Activities.PODActivity;
import com.syroria.transportbn.Fragments.DriverDFragment;
import com.syroria.transportbn.Fragments.MyOffence;
import com.syroria.transportbn.Fragments.PersonalFragment;
import com.syroria.transportbn.R;

public class PODPagerAdapter extends FragmentPagerAdapter {

    final int PAGE_COUNT = 3;
    private Context _ctx;
    /**
     * -1 means no page-selected event has been handled yet.
     */
    private int currentpage=-1;
    public int getCurrentPage()
    {
        return currentpage;
    }

    public PODPagerAdapter(Context ctx, FragmentManager fm)
    {
        super(fm);
        this._ctx=ctx;
        // The cast and lookup run during construction, so the activity's content view must be set
        // before this adapter is built.
        ViewPager pager = ((PODActivity)ctx).findViewById(R.id.pager);

        // setOnPageChangeListener keeps a single listener, so this replaces any listener set
        // earlier on the same pager.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Each case updates the activity's button first and records the page only if that
                // call returns. An exception is swallowed and leaves currentpage at its previous
                // value. Positions other than 0 to 2 change nothing.
                switch (position) {
                    case 0:
                    { try
                        {
                            ((PODActivity) _ctx).selectButton(0);
                            currentpage=0;
                        }catch (Exception ex){}
                        break;}
                    case 1:
                    {try {  ((PODActivity) _ctx).selectButton(1);
                        currentpage=1;}catch (Exception ex){}
                        break;}
                    case 2:
                    {try {((PODActivity) _ctx).selectButton( 2 );
                        currentpage=2;}catch (Exception ex){}
                        break;}
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page_title string array is indexed by position, so it needs at least PAGE_COUNT
        // entries.
        return _ctx.getResources().getStringArray(R.array.page_title)[position];
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment = null;

        switch (position) {

            case 0:

                fragment = new PersonalFragment();
                break;
            case 1:
                fragment = new MyOffence();
                break;
            case 2:
                fragment = new DriverDFragment();
                break;

        }

        // The stored number is one higher than the position: position 2 becomes current_page 3.
        Bundle args = new Bundle();
        args.putInt("current_page", position + 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

}
