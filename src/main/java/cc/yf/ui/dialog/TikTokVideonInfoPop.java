/*
 * Shows a bottom popup with a video's details taken from the VodBean passed to the constructor:
 * title, area, language, actors, director, score, year and synopsis. All fields except the title
 * and synopsis sit behind a Chinese label. The close icon dismisses the popup.
 */
package cc.yf.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.yf.R;
import cc.yf.bean.cms.VodBean;

import com.lxj.xpopup.core.BottomPopupView;

public class TikTokVideonInfoPop extends BottomPopupView {

    private VodBean homeVO;

    public TikTokVideonInfoPop(@NonNull Context context, VodBean homeVo) {
        super(context);
        this.homeVO = homeVo;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_wind_tiktok_video_info;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tv_pop_video_info_title = findViewById(R.id.tv_pop_video_info_title);
        TextView tv_pop_video_info_area = findViewById(R.id.tv_pop_video_info_area);
        TextView tv_pop_video_info_lang = findViewById(R.id.tv_pop_video_info_lang);
        TextView tv_pop_video_info_actor = findViewById(R.id.tv_pop_video_info_actor);
        TextView tv_pop_video_info_director = findViewById(R.id.tv_pop_video_info_director);
        TextView tv_pop_video_info_score = findViewById(R.id.tv_pop_video_info_score);
        TextView tv_pop_video_info_intro = findViewById(R.id.tv_pop_video_info_intro);
        TextView tv_pop_video_info_year = findViewById(R.id.tv_pop_video_info_year);

        findViewById(R.id.im_diss).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Values are joined to their labels by string concatenation, so a null field shows as the
        // text null after the label.
        tv_pop_video_info_area.setText("地区: " + homeVO.getVod_area());

        tv_pop_video_info_lang.setText("语言: " + homeVO.getVod_lang());

        tv_pop_video_info_actor.setText("演员: " + homeVO.getVod_actor());

        tv_pop_video_info_director.setText("导演: " + homeVO.getVod_director());
        // The score is followed by a unit suffix after the number.
        tv_pop_video_info_score.setText("评分: " + homeVO.getVod_score() + "分");

        // Four leading spaces indent the synopsis's first line.
        tv_pop_video_info_intro.setText("    " + homeVO.getVod_content());

        tv_pop_video_info_title.setText(homeVO.getVod_name());

        tv_pop_video_info_year.setText("年代: " + homeVO.getVod_year());


    }
}
