/*
 * Builds the "mine" page from a plate list: a user header, counts for two game lists, and rows
 * that open those lists, show toasts or a version dialog, or open agreement web pages. Index 0 of
 * the list is read as the collected games and index 1 as the recently played ones, both for the
 * counts and for the rows that open them. One OnClickListener handles every row by view id. The
 * page reports no exposure.
 */
package com.raldador.bjly.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldador.bjly.MyApplication;
import com.raldador.bjly.R;
import com.raldador.bjly.activity.MoreInfoActivity;
import com.raldador.bjly.activity.WebComActivity;
import com.raldador.bjly.bean.JsonObjectLog;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.widget.MyAlertDialog;

import java.util.HashMap;
import java.util.List;

public class GLLayout_Mine extends GLLayout_Baase implements View.OnClickListener {

    Context context;
    /**
     * Must hold at least two plates, because createLayout and onClick read indices 0 and 1
     * directly.
     */
    List<Plate> plateList;
    ImageView userHeadImg;
    TextView userName;
    TextView userLevel;
    TextView btMyCollect;
    TextView btMyRecentPlay;

    public GLLayout_Mine(Context context, List<Plate> plateList) {
        super(context, plateList);
    }

    @Override
    void createLayout(Context context, List<Plate> plateList) {
        this.context = context;
        this.plateList = plateList;
        View rootView = View.inflate(context, R.layout.layout_plate_mine, null);
        rootView.findViewById(R.id.btMyLevel).setOnClickListener(this);
        rootView.findViewById(R.id.inviteLayout).setOnClickListener(this);
        rootView.findViewById(R.id.collectLayout).setOnClickListener(this);
        rootView.findViewById(R.id.recentPlayLayout).setOnClickListener(this);
        rootView.findViewById(R.id.versionCheckLayout).setOnClickListener(this);
        // The agreement and privacy rows are made visible and clickable only for this one
        // sub-channel value; otherwise they keep the layout's own visibility and get no listener.
        if ("yingyongbao01_01".equals(JsonObjectLog.getSubChannel(context))) {
            RelativeLayout button = rootView.findViewById(R.id.userAgreementLayout);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);

            button = rootView.findViewById(R.id.privacyPolicyLayout);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }

        userHeadImg = rootView.findViewById(R.id.userHeadImg);
        userName = rootView.findViewById(R.id.userName);
        userLevel = rootView.findViewById(R.id.userLevel);
        btMyCollect = rootView.findViewById(R.id.btMyCollect);
        btMyRecentPlay = rootView.findViewById(R.id.btMyRecentPlay);

        // Shows the first six characters of the device id, so that id must be at least six
        // characters long.
        userName.setText(MyApplication.getDID().substring(0, 6));
        userName.setSelected(true);

        // The level is always 1 here.
        int level = 1;
        userLevel.setText(String.format(context.getString(R.string.level_x), level));
        // A count is written only when the list is non-empty, so an empty list keeps the layout's
        // default text: 3 collected games show "3款".
        if (plateList.get(0).getGames().size() > 0) {
            btMyCollect.setText(plateList.get(0).getGames().size() + "款");
        }
        if (plateList.get(1).getGames().size() > 0) {
            btMyRecentPlay.setText(plateList.get(1).getGames().size() + "款");
        }
        addView(rootView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btMyLevel) {
            Util.toastShort(context, "^_^");

        } else if (v.getId() == R.id.collectLayout) {
            Intent intent = new Intent(context, MoreInfoActivity.class);
            // The plate at index 0 is passed as the "plate" extra, matching the collected-games
            // count.
            intent.putExtra("plate", plateList.get(0));
            context.startActivity(intent);

        } else if (v.getId() == R.id.recentPlayLayout) {
            Intent intent = new Intent(context, MoreInfoActivity.class);
            intent.putExtra("plate", plateList.get(1));
            context.startActivity(intent);

        } else if (v.getId() == R.id.inviteLayout) {
            Util.toastShort(context, "功能开发中，敬请期待^_^！");

        } else if (v.getId() == R.id.versionCheckLayout) {
            // The dialog cannot be dismissed by cancelling, and both buttons are given null
            // listeners.
            new MyAlertDialog.Builder(context).setCancelable(false).setTitle("检测新版本").setMessage("恭喜您，您当前使用的应用是最新版本，无需更新！").setNegativeButton("关闭", null).setPositiveButton("确定", null).build().show();

        } else if (v.getId() == R.id.userAgreementLayout) {
            // Both web rows pass a URL and a title through the "PageUrl" and "PageTitle" extras.
            Intent intent = new Intent(context, WebComActivity.class);
            intent.putExtra("PageUrl", Util.getUserPolicyURL());
            intent.putExtra("PageTitle", context.getString(R.string.user_agreement));
            context.startActivity(intent);

        } else if (v.getId() == R.id.privacyPolicyLayout) {
            Intent intent = new Intent(context, WebComActivity.class);
            intent.putExtra("PageUrl", Util.getPrivacyPolicyURL());
            intent.putExtra("PageTitle", context.getString(R.string.privacy_policy));
            context.startActivity(intent);

        }

    }

    @Override
    public HashMap<Long, List<Integer>> exposureJudgeExtractData() {
        // Always null, so this page adds no exposure data.
        return null;
    }
}
