/*
 * Provides the two pages of the Sikap screen's pager: page 0 is the DPS search fragment and page 1
 * the appeal search fragment. The constructor finds the pager in the Sikap activity. On each page
 * selection it calls the activity's selectButton and then records the page. The context must be a
 * Sikap activity whose pager is already in its layout.
 */
package com.syroria.transportbn.Adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syroria.transportbn.Activities.Sikap;
import com.syroria.transportbn.Fragments.SearchAppealFragment;
import com.syroria.transportbn.Fragments.SearchDPSFragment;
import com.syroria.transportbn.R;

public class SearchPagerAdapter extends FragmentPagerAdapter {

    final int PAGE_COUNT = 2;
    private Context _ctx;
    /**
     * Stays -1 until a page-selected event has been handled.
     */
    private int currentpage=-1;
    public int getCurrentPage()
    {
        return currentpage;
    }

    public SearchPagerAdapter(Context ctx, FragmentManager fm)
    {
        super(fm);
        this._ctx=ctx;
        // The lookup happens at construction, so Sikap's content view must be set before this
        // adapter is created.
        ViewPager pager = ((Sikap)ctx).findViewById(R.id.pager);

        // This replaces any single listener set on the pager before.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The button is updated first, then the page is recorded. A caught exception keeps
                // the old page value.
                switch (position) {
                    case 0:
                    { try
                        {
                            ((Sikap) _ctx).selectButton(0);
                            currentpage=0;
                        }catch (Exception ex){}
                        break;}
                    case 1:
                    {try {  ((Sikap) _ctx).selectButton(1);
                        currentpage=1;}catch (Exception ex){}
                        break;}

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment = null;

        switch (position) {

            case 0:

                fragment = new SearchDPSFragment();
                break;
            case 1:
                fragment = new SearchAppealFragment();
                break;


        }

        // Each fragment receives its position plus one, so the appeal page gets current_page 2.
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
