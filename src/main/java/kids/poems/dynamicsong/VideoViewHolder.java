/*
 * Fills a song row from a JSON item: the title text, a thumbnail loaded with Glide from the item's
 * "vid", and a tap handler that opens YoutubeActivity with the video ID and title as extras.
 */
package kids.poems.dynamicsong;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps4kids.abcd.R;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class VideoViewHolder extends RecyclerView.ViewHolder implements Bindable {
    ImageView thumbnail;
    TextView  titleView;
    String    videoId;

    public VideoViewHolder(View convertView) {
        super(convertView);
        thumbnail = (ImageView) convertView.findViewById(R.id.vuv_image);
        titleView = (TextView) convertView.findViewById(R.id.video_title);
    }

    @Override
    public void bind(final JSONObject item) {
        if (videoId != null && videoId.equals(item.optString("vid"))) {
            return;
        }
        // A missing "vid" gives an empty string, not null.
        final String vid = item.optString("vid");
        // Clears the picture left from the item this recycled row showed before, so it does not
        // linger while the new thumbnail loads.
        thumbnail.setImageBitmap(null);
        titleView.setText("Video: " + item.optString("title"));

        // With an empty "vid" no image is loaded and the click listener from an earlier bind is
        // dropped, so a tap opens nothing.
        if (!TextUtils.isEmpty(vid)) {
            Glide.with(itemView.getContext()).load("https://i3.ytimg.com/vi/" + vid + "/mqdefault.jpg")
                         .into(thumbnail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent youtubeIntent = new Intent(itemView.getContext(), YoutubeActivity.class);
                    youtubeIntent.putExtra("vid", vid);
                    // Falls back to "Video" when the item has no title, so the player's toolbar
                    // still gets a text.
                    youtubeIntent.putExtra("title", item.optString("title", "Video"));
                    itemView.getContext().startActivity(youtubeIntent);
                }
            });
        } else {
            itemView.setOnClickListener(null);
        }
    }
}
