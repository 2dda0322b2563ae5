/*
 * The same grid as GLLayout_Gongge4_Big with four columns and the smaller cell layout, so its
 * adapter caps the cells at eight, two rows of four.
 */
package com.raldador.bjly.view;

import android.content.Context;

import com.raldador.bjly.R;
import com.raldador.bjly.bean.Plate;

/**
 * 八宫格 小图标：4列 2行
 */
public class GLLayout_Gongge_8_Small extends GLLayout_Gongge4_Big {
    public GLLayout_Gongge_8_Small(Context context, final Plate plate) {
        super(context, plate);
    }

    @Override
    int columns() {
        return 4;
    }

    @Override
    int itemLayout() {
        return R.layout.item_plate_gongge_6_small;
    }
}
