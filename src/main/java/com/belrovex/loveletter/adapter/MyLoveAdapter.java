/*
 * Supplies three pager tabs whose titles come from dataSource, with getItem building a new
 * fragment for each position. Tab 0 shows SelectLoverFragment while G.userInfo has no loverPhone
 * and SendLetterFragment once one is set; tabs 1 and 2 are fixed. Because getItemPosition always
 * returns POSITION_NONE, every notifyDataSetChanged makes the pager drop and rebuild its
 * fragments, which is what lets tab 0 switch after loverPhone changes.
 */
package com.belrovex.loveletter.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrovex.loveletter.fragment.MatchFeedFragment;
import com.belrovex.loveletter.fragment.RecvLetterFragment;
import com.belrovex.loveletter.fragment.SelectLoverFragment;
import com.belrovex.loveletter.fragment.SendLetterFragment;
import com.belrovex.share.G;
import com.belrovex.share.XLog;

import java.util.ArrayList;

public class MyLoveAdapter extends FragmentStatePagerAdapter {

    /**
     * Titles in tab order. Their count sets the page count, so each title needs a matching case in
     * getItem or that page gets a null fragment.
     */
    ArrayList<String> dataSource=new ArrayList<String>();
    Context context;

    public MyLoveAdapter(FragmentManager fm, Context context_) {
        
        super(fm);
        context=context_;
        
        dataSource.add("示爱");
        dataSource.add("收爱");
        dataSource.add("喜帖");
    }

    @Override
    public Fragment getItem(int position) {
        
        Fragment frag=null;
        switch (position) {
            case 0:
                XLog.v("belrovex", "userinfo: " + G.userInfo);
                // A null and an empty loverPhone both count as no choice made.
                if (G.userInfo.loverPhone==null || G.userInfo.loverPhone.isEmpty()) {
                    frag=new SelectLoverFragment();
                }
                else {
                    frag=new SendLetterFragment();
                }
                break;
                
            case 1:
                frag=new RecvLetterFragment();
                break;
                
            case 2:
                frag=new MatchFeedFragment();
                break;
        }
        
        return frag;
    }

    @Override
    public int getCount() {
        
        return dataSource.size();
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        
        return dataSource.get(position);
    }
    
    @Override
    public int getItemPosition(Object object) {
        
        XLog.v("belrovex", "object: " + object);
        
        
        // POSITION_NONE marks every existing fragment as gone, forcing getItem to run again.
        return POSITION_NONE;
    }
}
