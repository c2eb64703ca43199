/*
 * Hosts a tabbed ViewPager whose two titles are built in onCreate and whose pages come from
 * SimpleFragmentPagerAdapter through the child fragment manager. Each time the fragment is shown
 * again, the adapter is rebuilt and the first page is selected. On resume, stored flags decide
 * which page to show.
 */
package com.evdevan.jingyingbang.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdevan.jingyingbang.Adapters.SimpleFragmentPagerAdapter;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;

import java.util.ArrayList;

/**
 * @name InterviewMainFragment
 * @description:约面主页
 */

public class InterviewMainFragment extends BaseFragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Filled in onCreate, before onBaseViewCreated passes it to the adapter.
     */
    private ArrayList<String> mList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new ArrayList<>();
        mList.add("待处理");
        mList.add("感兴趣");
    }

    @Nullable
    @Override
    public View onBaseCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, because the base class caches this view and attaches it itself.
        View view = inflater.inflate(R.layout.interview_main_fragment, null);
        return view;
    }

    @Override
    public void onBaseViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        initTab();
    }

    private void initTab() {
        // The capacity of 2 is only the initial size; one page is added.
        ArrayList<Fragment> list = new ArrayList<>(2);
        list.add(new InterviewTabParentFragment());
        // The child fragment manager nests the pages in this fragment's lifecycle.
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), getActivity(), list, mList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On each unhide this resets to page 0 and sets a new adapter. The getActivity check skips
        // calls made while the fragment is detached.
        if (getActivity() != null && !hidden){
            viewPager.setCurrentItem(0);
            initTab();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flags are checked in order and the first "yes" wins. Only MessageToMain and
        // ToWaitMeet are set back to "no" here, so the other two keep selecting page 0 on every
        // resume until something else changes them.
        if (AppUtils.getMessageToMain(getActivity()).equals("yes")) {
            // A new message selects page index 1.
            viewPager.setCurrentItem(1);
            AppUtils.putMessageToMain(getActivity(), "no");
        } else if (AppUtils.getToWaitChuli(getActivity()).equals("yes")) {
            viewPager.setCurrentItem(0);
        } else if (AppUtils.getToWaitMeet(getActivity()).equals("yes")) {
            viewPager.setCurrentItem(0);
            AppUtils.putToWaitMeet(getActivity(), "no");
        } else if (AppUtils.getToMeetClose(getActivity()).equals("yes")) {
            viewPager.setCurrentItem(0);
        }
    }

}
