/*
 * Lists topics in a RecyclerView and opens TopicDetail for the touched one, passing its id and
 * name as the "job_id" and "job_name" extras. It reuses the search row layout and hides that
 * layout's recent icon on every bind. Rows are created in onCreateViewHolder, which caches the
 * text and icon views, and filled in onBindViewHolder.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.activity.TopicDetail;

import app.model.SearchResultItem;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SearchResultItem> topics;
    private Context context;

    /**
     * The list is kept by reference, and the context must be an Activity, because the touch
     * handler casts it to set the slide transition.
     */
    public TopicAdapter(List<SearchResultItem> topics, Context context) {
        this.topics = topics;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
        final SearchResultItem topic = topics.get(position);
        topicViewHolder.topicText.setText(topic.getName());
        // Set on every bind because recycled rows keep their old visibility; the icon stays hidden
        // for all topic rows.
        topicViewHolder.recentIcon.setVisibility(View.GONE);

        // Each bind replaces the previous listener, so the handler captures the topic now shown at
        // this position.
        topicViewHolder.topicText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Navigation starts only on ACTION_UP, yet returning true consumes all events, so
                // the title gets no click or long-press handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(context, TopicDetail.class);
                    // The extra's type follows getId's return type, so TopicDetail must read
                    // "job_id" under that same type.
                    intent.putExtra("job_id", topic.getId());
                    intent.putExtra("job_name", topic.getName());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
                return true;
            }

        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the search results, which is why the recent icon has to be
        // hidden in onBindViewHolder.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.search_list_row_item, parent, false);
        return new TopicViewHolder(view);
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {
        private TextView topicText;
        ImageView recentIcon;

        public TopicViewHolder(View view) {
            super(view);
            topicText = (TextView) view.findViewById(R.id.topic_list_item);
            recentIcon = (ImageView) view.findViewById(R.id.recent_icon);
        }
    }
}
