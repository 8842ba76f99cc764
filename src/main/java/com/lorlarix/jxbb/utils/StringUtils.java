/*
 * String helpers: null-or-empty checks, a case-insensitive edit-distance similarity score,
 * clipboard read and write, mapping an activity URL to the activity class that handles it, and a
 * lowercase hex MD5 of a string.
 */
package com.lorlarix.jxbb.utils;

import android.content.ClipboardManager;
import android.content.Context;

import com.lorlarix.jxbb.view.activity.ConvertActivity;
import com.lorlarix.jxbb.view.activity.GoodsListActivity;
import com.lorlarix.jxbb.view.activity.JDProductsActivity;
import com.lorlarix.jxbb.view.activity.SignActivity;
import com.lorlarix.jxbb.view.activity.VipCenterActivity;

import java.security.MessageDigest;

public class StringUtils {

    public static boolean isEmpty(String str){
        return str==null||str.length()==0;
    }

    public static boolean isNotEmpty(String str){
        return !isEmpty(str);
    }

    // 编辑距离，大小写字母视为相同
    private static int compare(String str,String target) {
        // Levenshtein distance by dynamic programming: d[i][j] is the cost of turning the first i
        // chars of str into the first j chars of target, where an insert, delete or substitute
        // each costs 1. For "Cat" vs "cart" it gives 1, one insertion of r.
        int n = str.length();
        int m = target.length();
        int i;
        int j;
        char ch1;
        char ch2;
        int temp;
        // An empty side costs one insertion for each character of the other.
        if (n == 0) {
            return m;
        }
        if (m == 0) {
            return n;
        }
        int[][] d = new int[n+1][m+1];
        for (i=0; i<=n; i++) {
            d[i][0] = i;
        }
        for (j=0; j<=m; j++) {
            d[0][j] = j;
        }
        for (i=1; i<=n; i++) {
            ch1 = str.charAt(i-1);
            for (j=1; j<=m; j++) {
                ch2 = target.charAt(j-1);
                if (Character.toLowerCase(ch1)==Character.toLowerCase(ch2)){
                    temp = 0;
                } else {
                    temp=1;
                }
                d[i][j] = min(d[i-1][j]+1, d[i][j-1]+1, d[i-1][j-1]+temp);
            }
        }
    return d[n][m];
    }

    /**
     * On ties the later argument is chosen, which has the same value.
     */
    private static int min(int a,int b,int c){
        int min = a;
        if (min >=b) {
            min = b;
        }
        if (min >=c) {
            min = c;
        }
        return min;
    }

    public static float getSimilarityRatio(String str,String target){
        // Normalised by the longer length: "Cat" vs "cart" gives 1 - 1/4 = 0.75, and identical
        // strings give 1; two empty strings give 0/0, which is NaN in float arithmetic.
        return 1-(float)compare(str, target)/Math.max(str.length(), target.length());
    }


    /**
     * 文本复制到剪贴板中
     * @param context 上下文
     * @param text 　要复制的文本内容
     */
    public static void CopyToClipboard(Context context, String text) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
    }

    /**
     * 从剪贴板获取内容
     * @param context 上下文
     * @return 复制的内容
     */
    public static String getClipboard(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no text on the clipboard getText returns null, and "" is returned instead.
        if(cmb.getText()!=null){
            return cmb.getText().toString();
        }else{
            return "";
        }
    }

    /**
     * @describe 根据活动url获取活动class
     */
    public static Class getActivityClassName(String url){
        Class name=null;
        if(isNotEmpty(url)) {
            // The first match wins, so "jdproducts" is tested before "products", which it
            // contains; an empty URL or one with none of the keys returns null.
            if(url.contains("score")) {
                name = SignActivity.class;
            }else if(url.contains("member")){
                name = VipCenterActivity.class;
            }
            else if(url.contains("jdproducts")){
                name = JDProductsActivity.class;
            }
            else if(url.contains("products")){
                name = GoodsListActivity.class;
            }
            else if(url.contains("transfer")){
                name = ConvertActivity.class;
            }
        }
        return name;
    }

    /**
     * 32位MD5加密,转小写
     *
     * @param value 字符串
     * @return 加密字符串
     */
    public static String digest(String value) {
        try {
            MessageDigest md5 = MessageDigest
                    .getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // it.
            byte[] bt = md5.digest(value.getBytes());
            StringBuilder md5Sb = new StringBuilder();
            for (byte b : bt) {
                int tmp = b & 0xFF;
                String tmpStr = Integer.toHexString(tmp);
                // Pads single hex digits, so byte 0x0A gives "a" and is written as "0a"; a
                // successful result is 32 characters.
                if (tmpStr.length() < 2) {
                    md5Sb.append(0);
                }
                md5Sb.append(tmpStr);
            }
            return md5Sb.toString();
        } catch (Exception e) {
            // On any failure the error is printed and "" is returned.
            e.printStackTrace();
        }
        return "";

    }
}
