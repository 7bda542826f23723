/*
 * Supplies the four pages of the ViewPager held by the AppealActivity that is passed in, creating
 * a new fragment for each position and taking each page's title from a string array resource. The
 * constructor also installs the pager's page-change listener. When a page is selected, the
 * listener tells the activity which of its buttons to highlight and records that index, which
 * getCurrentPage exposes. The context must be an AppealActivity whose layout already contains
 * R.id.pager, because the constructor casts it and looks up the pager straight away.
 */
package com.syroria.transportbn.Adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syroria.transportbn.Activities.AppealActivity;
import com.syroria.transportbn.Fragments.AAppealFragment;
import com.syroria.transportbn.Fragments.ADriverFragment;
import com.syroria.transportbn.Fragments.AOffenceFragment;
import com.syroria.transportbn.Fragments.OwnVehFragment;
import com.syroria.transportbn.R;

public class AppealPagerAdapter extends FragmentPagerAdapter {

    final int PAGE_COUNT = 4;
    /**
     * Stays -1 until a page-selected event arrives; after that it holds the last index whose
     * selectButton call returned normally.
     */
    private int currentpage = -1;
    private Context _ctx;

    public int getCurrentPage() {
        return currentpage;
    }

    public AppealPagerAdapter(Context pContext, FragmentManager pfragmentManager) {
        super(pfragmentManager);

        _ctx = pContext;


        ViewPager viewpage = ((AppealActivity) pContext).findViewById(R.id.pager);
        // setOnPageChangeListener keeps a single listener, so this one replaces any listener set
        // earlier on the same pager.
        viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffSetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {

                switch (pos) {
                    case 0:
                        // currentpage is assigned only after selectButton returns; if that call
                        // throws, the exception is swallowed and the previous index is kept.
                        try {
                            ((AppealActivity) _ctx).selectButton(0);
                            currentpage = 0;
                        } catch (Exception e) {
                        }

                        break;
                    case 1:
                        try {
                            ((AppealActivity) _ctx).selectButton(1);
                            currentpage = 1;
                        } catch (Exception e) {
                        }
                        break;
                    case 2:
                        try {
                            ((AppealActivity) _ctx).selectButton(2);
                            currentpage = 2;
                        } catch (Exception e) {
                        }
                        break;
                    case 3:
                        try {
                            ((AppealActivity) _ctx).selectButton(3);
                            currentpage = 3;
                        } catch (Exception e) {
                        }
                        break;

                }

            }

        });


    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new ADriverFragment();
                break;
            case 1:
                fragment = new AOffenceFragment();
                break;
            case 2:
                fragment = new OwnVehFragment();
                break;
            case 3:
                fragment = new AAppealFragment();
                break;
        }

        // Fragments receive a 1-based page number, so position 2 (OwnVehFragment) gets
        // current_page = 3.
        Bundle b = new Bundle();
        b.putInt("current_page", position + 1);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes page_title_appeal directly, so that array needs at least PAGE_COUNT
        // entries.
        return _ctx.getResources().getStringArray(R.array.page_title_appeal)[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }


}
