/*
 * Horizontal list that builds and installs its own SongListAdapter on creation, except in layout
 * preview edit mode, and passes loaded pages to it.
 */
package kids.poems.dynamicsong;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

import org.json.JSONObject;

public class UniversalRecyclerView extends RecyclerView
{
    private SongListAdapter adapter;

    public UniversalRecyclerView(Context context)
    {
        super(context);
        if (!isInEditMode())
            setupLayout();
    }

    public UniversalRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (!isInEditMode())
            setupLayout();
    }

    public UniversalRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            setupLayout();
    }

    private void setupLayout()
    {
        // The layout manager is set before the adapter is built, because the adapter's scroll
        // listener reads it in the adapter's constructor.
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(AppContext.getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        adapter = new SongListAdapter(this);
        setAdapter(adapter);
    }

    /**
     * Replaces all rows. The adapter empties the given list afterwards, and a non-empty pageToken
     * starts fetching that page.
     */
    public void loadItems(String pageToken, List<JSONObject> items)
    {
        adapter.replaceItems(pageToken, items);
    }

    @Override
    public RecyclerView.Adapter getAdapter()
    {
        return adapter;
    }

}
