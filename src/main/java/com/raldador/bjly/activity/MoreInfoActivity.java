/*
 * Shows one plate, passed in the launching intent, as a vertical list layout, and reports which
 * plates and games are visible shortly after each resume. initViewBefore reads the serialized
 * plate before initView runs, so both initView and addPlateViews can use it. initView puts a
 * single list view into moreInfoLinearLayout. exposureCheckAndReport later walks the children of
 * that same container to collect exposure data.
 */
package com.raldador.bjly.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldador.bjly.R;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.view.GLLayout_Baase;
import com.raldador.bjly.view.GLLayout_Vertical_List_Unfixed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MoreInfoActivity extends BaseActivity {

    /**
     * Comes from the "plate" extra and may be null. When it is null the title keeps its layout
     * text and the exposure timer is never scheduled, but addPlateViews still receives it.
     */
    Plate plate;
    LinearLayout moreInfoLinearLayout;

    @Override
    public int getContentId() {
        return R.layout.activity_more_info;
    }

    @Override
    public void initViewBefore() {
        plate = (Plate) getIntent().getSerializableExtra("plate");
    }

    @Override
    public void initView() {
        findViewById(R.id.btBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (plate!=null){
            tvTitle.setText(plate.getName());
        }
        moreInfoLinearLayout = findViewById(R.id.moreInfoLinearLayout);
        addPlateViews(plate);
    }
    /**
     * Each call appends another child to moreInfoLinearLayout, and every child is scanned later
     * during exposure reporting.
     */
    public void addPlateViews(Plate plate){
        GLLayout_Vertical_List_Unfixed moreInfoLayout_verticalList = new GLLayout_Vertical_List_Unfixed(this, plate);
        moreInfoLinearLayout.addView(moreInfoLayout_verticalList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //exposure report
        if (plate!=null&&plate.getId()!=0){
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exposureCheckAndReport();
                }
            },500);
        }
    }
    /**
     * Builds two comma-terminated ID strings and sends them under the "exp" and "exg" report
     * types. For example, plate 12 with games 4 and 9 gives "12," and "4,9,". Which map entry
     * counts as first follows HashMap iteration order.
     */
    public void exposureCheckAndReport(){
        StringBuilder exposurePlates = new StringBuilder();
        StringBuilder exposureGames = new StringBuilder();
        int count = moreInfoLinearLayout.getChildCount();

        Util.d("exposureReport", "moreInfoLinearLayout.getChildCount(): "+count);
        for (int j = 0; j < count; j++) {
            View childAt = moreInfoLinearLayout.getChildAt(j);
            // Only GLLayout_Baase children supply exposure data; any other view in the container
            // is skipped.
            if (childAt instanceof  GLLayout_Baase) {
                GLLayout_Baase glLayout = (GLLayout_Baase)childAt;
                HashMap<Long, List<Integer>> exposureIds = glLayout.exposureJudgeExtractData();
                if (exposureIds==null||exposureIds.size()==0){continue;}
                // only the first entry of each layout is reported
                for (Map.Entry<Long, List<Integer>> plateIdAndGameIds : exposureIds.entrySet()) {
                    Long plateId = plateIdAndGameIds.getKey();
                    List<Integer> gameIds = plateIdAndGameIds.getValue();
                    Util.d("exposureReport", "onScrollStop2Sec: plateId= " +plateId +", exposure num = "+gameIds.size());
                    exposurePlates.append(plateId).append(",");
                    for (int i = 0; i < gameIds.size(); i++) {
                        Util.d("exposureReport", "onScrollStop2Sec: game id: "+gameIds.get(i));
                        exposureGames.append(gameIds.get(i)).append(",");
                    }
                    break;
                }

            }
        }
        GLLayout_Baase.exposureReport(MoreInfoActivity.this, "exp", exposurePlates.toString());
        GLLayout_Baase.exposureReport(MoreInfoActivity.this, "exg", exposureGames.toString());
    }

}
