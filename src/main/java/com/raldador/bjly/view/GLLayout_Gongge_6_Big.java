/*
 * The same grid as GLLayout_Gongge4_Big with three columns, so its adapter shows at most six games
 * in two rows.
 */
package com.raldador.bjly.view;

import android.content.Context;

import com.raldador.bjly.bean.Plate;

/**
 * 六宫格 大图标：3列 2行
 */
public class GLLayout_Gongge_6_Big extends GLLayout_Gongge4_Big {
    public GLLayout_Gongge_6_Big(Context context, final Plate plate) {
        super(context, plate);
    }

    @Override
    int columns() {
        return 3;
    }
}
