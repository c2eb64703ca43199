/*
 * Hosts the interview section as three swipeable tabs: their titles are set in onCreate and their
 * pages are created in the same order in onBaseViewCreated. Selecting a tab sends a local
 * broadcast naming that tab's refresh action; the third tab's refresh_over is an action that
 * InterviewOverFragment.onRefresh(String) accepts. After setup, flags saved through AppUtils can
 * jump the pager to the second or third page, and each flag is reset after use so it acts only
 * once.
 */
package com.evdevan.jingyingbang.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdevan.jingyingbang.Adapters.SimpleFragmentPagerAdapter;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;

import java.util.ArrayList;

public class InterviewTabParentFragment extends BaseFragment {
    private ViewPager viewPager;
    private ArrayList<String> mList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Titles are built once for each fragment instance, before the view exists, and must stay
        // in the same order as the pages added in onBaseViewCreated.
        mList=new ArrayList<>();
        mList.add("待聊天");
        mList.add("待处理");
        mList.add("已结束");
    }

    @Nullable
    @Override
    public View onBaseCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.interview_tab_parent_fragment,null);
    }

    @Override
    public void onBaseViewCreated(View view, @Nullable Bundle savedInstanceState) {
        TabLayout tabLayout= (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager= (ViewPager) view.findViewById(R.id.view_pager);

        // New page instances are created each time the view is built, and getChildFragmentManager
        // ties them to this fragment.
        ArrayList<Fragment> fragments = new ArrayList<>(3);
        fragments.add(new InterviewWaitFragment());
        fragments.add(new InterviewManageFragment());
        fragments.add(new InterviewOverFragment());
        SimpleFragmentPagerAdapter pagerAdapter=new SimpleFragmentPagerAdapter(getChildFragmentManager(),getActivity(),fragments,mList);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            // Any other position leaves the action empty, yet the intent is still broadcast.
            String action="";
            if(tab.getPosition()==0){
                action= "refresh_wait";
            }else if(tab.getPosition()==1){
                action= "refresh_manage";
            }else if(tab.getPosition()==2){
                action= "refresh_over";
            }
            Intent intent=new Intent();
            intent.setAction(action);
                // A local broadcast stays inside the app process; which pages react depends on
                // their own receivers.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //根据保存的标记切换到对应页并清除标记
        if(AppUtils.getToWaitChuli(getActivity()).equals("yes")){
            viewPager.setCurrentItem(1);
            AppUtils.putToWaitChuli(getActivity(),"no");
        }else if(AppUtils.getToMeetClose(getActivity()).equals("yes")){
            viewPager.setCurrentItem(2);
            AppUtils.putToMeetClose(getActivity(),"no");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
