/*
 * Backs a pager with a fixed list of fragments: page n is fragments.get(n), and the page count is
 * the list size.
 */
package com.lorlarix.jxbb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorlarix.jxbb.view.fragment.BaseFragment;

import java.util.List;

public class TabPageAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public TabPageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // The caller's list is held directly, not copied, so every getItem and getCount reads its
        // current contents.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
