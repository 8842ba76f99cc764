/*
 * Keeps the user's info string, token, search history and first-run flag in one private
 * SharedPreferences file, app_user. Every write uses commit(), so it finishes on the calling
 * thread before returning. The getters return "" or false for a key never written.
 */
package com.lorlarix.jxbb.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class SPUtils {
    public static void  setUserInfo(Context context,String userInfo){
        context.getSharedPreferences("app_user", Context.MODE_PRIVATE).edit()
                .putString("userinfo",userInfo)
                .commit();
    }

    public static String  getUserInfo(Context context){
        return context.getSharedPreferences("app_user",Context.MODE_PRIVATE).getString("userinfo","");
    }

    public static void  setUserToken(Context context,String token){
        context.getSharedPreferences("app_user", Context.MODE_PRIVATE).edit()
                .putString("token",token)
                .commit();
    }

    public static String  getUserToken(Context context){
        return context.getSharedPreferences("app_user",Context.MODE_PRIVATE).getString("token","");
    }

    public static void setUserSearch(Context context,String content){
        List<String> searchList=getUserSearch(context);
        // A repeated term is not added again and keeps its old position.
        if(!searchList.contains(content)){
            searchList.add(content);
        }
        // Keeps the newest 10: with 10 saved terms, adding an 11th takes subList(1, 11), which
        // drops the oldest, and the copy detaches it from the subList view.
        if(searchList.size()>10){
            searchList=new ArrayList<>(searchList.subList(searchList.size()-10,searchList.size()));
        }
        context.getSharedPreferences("app_user", Context.MODE_PRIVATE).edit()
                .putString("search",JSON.toJSONString(searchList))
                .commit();
    }

    public static List<String> getUserSearch(Context context){
        String search=context.getSharedPreferences("app_user",Context.MODE_PRIVATE).getString("search","");
        // A missing or cleared history gives a new empty list; otherwise the stored JSON array is
        // parsed back into strings.
        return StringUtils.isNotEmpty(search)?JSON.parseArray(search,String.class):new ArrayList<>();
    }

    public static void clearUserSearch(Context context){
        context.getSharedPreferences("app_user", Context.MODE_PRIVATE).edit()
                .putString("search","")
                .commit();
    }

    public static void setUserInit(Context context){
        context.getSharedPreferences("app_user", Context.MODE_PRIVATE).edit()
                .putBoolean("init",true)
                .commit();
    }

    public static boolean getUserInit(Context context){
        return context.getSharedPreferences("app_user",Context.MODE_PRIVATE).getBoolean("init",false);
    }
}
