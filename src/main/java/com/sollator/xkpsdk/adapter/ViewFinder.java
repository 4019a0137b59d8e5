package com.sollator.xkpsdk.adapter;

import android.view.View;

/**
 * 在列表项中查找控件，返回值按接收的类型转换
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
