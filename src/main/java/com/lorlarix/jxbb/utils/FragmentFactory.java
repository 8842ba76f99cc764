/*
 * Maps a bottom-tab position (0 to 3) to one of four fragment types and keeps each fragment in a
 * static map. Repeated calls for the same position return the same fragment object for the life of
 * the process instead of a new one.
 */
package com.lorlarix.jxbb.utils;

import com.lorlarix.jxbb.view.fragment.BaseFragment;
import com.lorlarix.jxbb.view.fragment.BenefitFragment;
import com.lorlarix.jxbb.view.fragment.HotFragment;
import com.lorlarix.jxbb.view.fragment.IndexFragment;
import com.lorlarix.jxbb.view.fragment.MineFragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {
    public static final int TAB_INDEX = 0;
    public static final int TAB_HOT = 1;
    public static final int TAB_BENEFIT = 2;
    public static final int TAB_MINE = 3;

    //用来存缓存的Fragment对象
    private static Map<Integer,BaseFragment> mFragmentMap =new HashMap<>();

    public static BaseFragment creatFragment(int position) {

        BaseFragment fragment = mFragmentMap.get(position);
        // A miss covers both a position never asked for and one whose cached value is null; a
        // position outside 0 to 3 matches no case, so null is stored and returned, and every later
        // call for it misses again.
        if (fragment==null){//从集合中减缓存中获取
            //如果没有缓存，就new一个新的Fragment对象
            switch (position) {
                case TAB_INDEX:
                    fragment=  new IndexFragment();
                    break;
                case TAB_HOT:
                    fragment = new HotFragment();
                    break;
                case TAB_BENEFIT:
                    fragment = new BenefitFragment();
                    break;
                case TAB_MINE:
                    fragment = new MineFragment();
                    break;
            }
            //把新new出来的Fragment对象缓存到集合中
            mFragmentMap.put(position,fragment);
        }
        return fragment;
    }
}
