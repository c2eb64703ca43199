/*
 * Robolectric tests of two fragments, each placed in InterviewTabsTest.Host through the host
 * helper. The live-show list is checked against what the test server returns for a logged-in user,
 * including the token sent with the request. The top page is built from a MainBean, checked for
 * its title and status, and clicked to open ListDetails with its relationId. It is then rebuilt
 * from its parcelled arguments alone.
 */
package com.evdevan.jingyingbang.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evdevan.jingyingbang.Activitys.BossMetAndSuccessTest;
import com.evdevan.jingyingbang.Activitys.ListDetails;
import com.evdevan.jingyingbang.Datas.MainBean;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.ServerTestBase;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JobPlayTest extends ServerTestBase {

    /**
     * The fragment reaches the activity through a static field, so it must be set before
     * buildActivity(...).setup() runs; each call overwrites the one before, so hosts are built one
     * at a time.
     */
    private static InterviewTabsTest.Host host(android.support.v4.app.Fragment fragment) {
        InterviewTabsTest.Host.fragment = fragment;
        return Robolectric.buildActivity(InterviewTabsTest.Host.class).setup().get();
    }

    @Test
    public void jobPlayListsTheLiveShowsFromTheServer() {
        // The login stores the token and user data that the fragment's request reads, so it comes
        // before the fragment is created.
        loginAs("13900139000");
        InterviewTabsTest.Host host = host(new JobPlayFragment());
        RecyclerView list = host.findViewById(R.id.facecirclew_rv);
        // The list gets its adapter only once the server reply has been posted to the main looper,
        // and waitFor idles the looper until then.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(List.of("今晚聊聊Android岗位", "产品经理的一天", "设计师作品集点评"), BossMetAndSuccessTest.rowTexts(list, R.id.jobplay_mototext));
        // Creating and binding row 0 by hand (view type 0) fills in its views without needing a
        // laid-out RecyclerView.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.jobplay_name, R.id.jobplay_job, R.id.jobplay_guanzhu, R.id.jobplay_tag, R.id.jobplay_dianzannum, R.id.jobplay_msgnum}) {
            shown.add(((TextView) first.itemView.findViewById(id)).getText().toString());
        }
        // The tag text is today's date as LocalDate.toString gives it, followed by " 20:00", so
        // this expectation is computed at run time rather than fixed.
        assertEquals(List.of("王芳", "示例科技有限公司 Android开发工程师", "40", LocalDate.now() + " 20:00", "5", "0"), shown);
        // The first recorded /queryLiveLists.do call must carry the same token the server issued
        // at login.
        assertEquals(server.userByMobile("13900139000").get("token"), server.calls("/queryLiveLists.do").get(0).get("token"));
    }

    @Test
    public void topPageShowsItsVideoAndOpensItsDetail() {
        MainBean bean = new MainBean();
        bean.relationId = "r02";
        bean.itemTitle = "王芳的自我介绍";
        bean.itemName = "王芳 / #产品经理 / 1'12''";
        bean.itemStatus = "通话中";
        bean.bgImg = "http://cdn.jobapp.example/img/video-b.png";
        InterviewTabsTest.Host host = host(new MainTopVpFragment(bean));
        assertEquals("王芳的自我介绍", ((TextView) host.findViewById(R.id.item_title)).getText().toString());
        assertEquals("通话中", ((TextView) host.findViewById(R.id.item_status)).getText().toString());
        host.findViewById(R.id.item_background).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ListDetails.class.getName(), detail.getComponent().getClassName());
        assertEquals("r02", detail.getStringExtra("relationId"));
    }

    @Test
    public void topPageRebuiltByTheSystemShowsTheSameVideo() {
        MainBean bean = new MainBean();
        bean.itemTitle = "李娜的自我介绍";
        bean.itemStatus = "空闲";
        // as after a process restore: only the page's class and its parcelled arguments are left
        Parcel parcel = Parcel.obtain();
        // Only the arguments Bundle made by the MainBean constructor goes through the Parcel;
        // writing it and reading it back leaves no in-memory bean, so the bean must survive being
        // parcelled.
        parcel.writeBundle(new MainTopVpFragment(bean).getArguments());
        parcel.setDataPosition(0);
        // MainBean's class loader is passed so the bean inside the Bundle can be read back.
        Bundle saved = parcel.readBundle(MainBean.class.getClassLoader());
        // Fragment.instantiate creates the page by class name with the saved Bundle as its
        // arguments, so the title must come from those arguments and not from the constructor that
        // took the bean.
        InterviewTabsTest.Host host = host(android.support.v4.app.Fragment.instantiate(context, MainTopVpFragment.class.getName(), saved));
        assertEquals("李娜的自我介绍", ((TextView) host.findViewById(R.id.item_title)).getText().toString());
    }
}
