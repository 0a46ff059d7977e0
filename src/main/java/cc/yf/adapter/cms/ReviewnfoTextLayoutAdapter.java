/*
 * Provides one toggle row in a vlayout page that switches comment order between 按热度 and 按时间. Each
 * bind attaches a click handler that flips the label and passes the new label to the listener
 * given through setOnTextClickListener.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * 评论排序切换栏
 */
public class ReviewnfoTextLayoutAdapter extends DelegateAdapter.Adapter {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * The section always holds exactly one row.
     */
    private int mCount = 1;
    
    private TextClickListener onTextClickListener;
    
    public ReviewnfoTextLayoutAdapter(Context context, LayoutHelper layoutHelper) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
    }

    private void bindBanner(final TextViewHolder holder) {
        // The handler is attached only if a listener is already set when the row binds, so
        // setOnTextClickListener has to be called before binding for taps to do anything.
        if (onTextClickListener != null) {
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any label other than 按热度 flips to 按热度. E.g. a tap on 按热度 shows 按时间 and calls
                    // onTextClick("按时间"); the listener always gets the label after the flip.
                    if ("按热度".equals(holder.textView.getText().toString())){
                        holder.textView.setText("按时间");
                    }else{
                        holder.textView.setText("按热度");
                    }
                    onTextClickListener.onTextClick(holder.textView.getText().toString());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBanner((TextViewHolder) holder);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.reviewnfo_text, parent,false));
    }

    public void setOnTextClickListener(TextClickListener listener) {
        this.onTextClickListener = listener;
    }

    public interface TextClickListener {
        void onTextClick(String text);
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        
        public TextViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_play_px);
        }
    }
}
