/*
 * Extends SimpleAdapter so each row is first bound the normal way through from/to and only then
 * reskinned from the theme folder. It keeps its own reference to the data list so it can read the
 * "icon" key for each position.
 */
package com.xy.common.xysdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.util.ResourceUtils;

import java.util.List;
import java.util.Map;

/**
 * 悬浮菜单的网格：图标与文字按 from/to 绑定；项里有主题图片名（"icon"）时用主题图片替换图标
 */
public class FloatMenuAdapter extends SimpleAdapter {
    private final Context context;
    private final List<? extends Map<String, ?>> data;

    public FloatMenuAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The entry must be a non-empty String. Any other type, such as an Integer resource id,
        // leaves the image bound by the superclass untouched.
        Object icon = data.get(position).get("icon");
        if (icon instanceof String && !TextUtils.isEmpty((String) icon)) {
            Bitmap bitmap = ThemeConfig.loadBitmap(context, (String) icon);
            ImageView iconView = view.findViewById(ResourceUtils.getResourceId(context, "id", "iv_menu_icon"));
            // A missing asset, or a row layout without iv_menu_icon, keeps the default icon
            // instead of failing.
            if (bitmap != null && iconView != null) {
                iconView.setImageBitmap(bitmap);
            }
        }
        return view;
    }
}
