/*
 * Shows one custom advert image as a single-item vlayout section. The row layout is chosen by the
 * type value given at construction. Binding loads the advert picture with Glide and attaches a tap
 * handler. A tap on a link that contains "http" opens it through an ACTION_VIEW intent. A link
 * that parses as an integer finishes the current activity and starts the player with that video id
 * and the advert's name.
 */
package cc.yf.adapter.cms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.qiji.http.config.CustomAdvert;
import cc.yf.ui.video.ui.PlayerActivityJava;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;

public class CustomAdvLayoutAdapter extends DelegateAdapter.Adapter<CustomAdvLayoutAdapter.AdvViewHolder> {

    /**
     * Returned for every position, so all holders of this section share one view type.
     */
    private static final int VIEW_TYPE_CUSTOM_ADV = 0x3002;

    private int mCount = 1;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private CustomAdvert advert;
    /**
     * Selects the row layout in onCreateViewHolder: 1 picks home_custom_adv_left, 3 picks
     * home_custom_adv_left_3, and any other value picks home_custom_adv.
     */
    private int type;

    public CustomAdvLayoutAdapter(Context context, LayoutHelper layoutHelper, CustomAdvert vod, int typ) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        advert = vod;
        type = typ;
    }

    @Override
    public void onBindViewHolder(@NonNull AdvViewHolder holder, int position) {
        bindBanner(holder);
    }


    private void bindBanner(AdvViewHolder holder) {
        // If there is no advert or the picture URL is null or empty, nothing is loaded and no tap
        // handler is attached, so the row does not respond to taps.
        if (advert != null && advert.getVod_pic() != null && advert.getVod_pic().length() > 0) {
            Glide.with(mContext).load(advert.getVod_pic()).fitCenter().into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty link makes the tap do nothing.
                    if (advert.getVod_link() != null && advert.getVod_link().length() != 0) {

                        // web links open in the browser, otherwise the link is a video id
                        if(advert.getVod_link().contains("http")){
                            // Any link containing http anywhere, not only at its start, takes this
                            // browser path.
                            Uri uri = Uri.parse(advert.getVod_link());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            mContext.startActivity(intent);
                        }else{
                            // A link without "http" must be a plain integer video id; any other
                            // link does nothing.
                            int vId;
                            try {
                                vId = Integer.parseInt(advert.getVod_link());
                            } catch (NumberFormatException e) {
                                return;
                            }
                            ((Activity) mContext).finish();
                            // The context is cast to Activity and finished before the player
                            // starts, so this adapter must be built with an Activity. For example,
                            // link "42" closes this screen and opens video 42.
                            PlayerActivityJava.start(mContext, vId, advert.getVod_name(), false);
                        }
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public AdvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdvViewHolder viewHolder;
        if (type == 1) {
            viewHolder = new AdvViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_custom_adv_left, parent, false));
        } else if (type == 3) {
            viewHolder = new AdvViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_custom_adv_left_3, parent, false));
        } else {
            viewHolder = new AdvViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_custom_adv, parent, false));
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_CUSTOM_ADV;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    static class AdvViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        public AdvViewHolder(View itemView) {
            super(itemView);
            LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.ll_adv_custom);
            image = (ImageView) itemView.findViewById(R.id.iv_adv_image);
        }
    }
}
