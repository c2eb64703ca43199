/*
 * Serves a list of fragments and their titles to a view pager by index. getItemPosition returns
 * POSITION_NONE, so after notifyDataSetChanged the pager treats every page as changed and rebuilds
 * its pages.
 */
package com.evdevan.jingyingbang.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> flist;
    private Context context;
    private ArrayList<String> titarrs;

    public SimpleFragmentPagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> flist, ArrayList titarrs) {
        super(fm);
        this.context = context;
        this.flist = flist;
        this.titarrs = titarrs;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment at each index is returned as stored; this adapter does not create it.
        return flist.get(position);
    }

    @Override
    public int getCount() {
        return flist != null ? flist.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched to pages by index, so the title list must be at least as long as the
        // fragment list; a null title list gives no titles.
        return titarrs!=null?titarrs.get(position):null;
    }
}
