/*
 * Drives a RecyclerView of JSON items whose "ty" field selects the row type through typeCode.
 * Incoming lists are filtered to known types and get banner placeholders spliced in when
 * adsEnabled. They are appended after the trailing loading row is taken away. Paging runs through
 * the scroll listener and FetchBlocksTask: reaching the end with an unfetched nextPageToken adds a
 * loading row and starts a task, whose onPostExecute parses the response and appends its "blocks".
 */
package kids.poems.dynamicsong;

import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import apps4kids.abcd.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongListAdapter extends RecyclerView.Adapter {
    UniversalRecyclerView recyclerView;
    ArrayList<JSONObject> items = new ArrayList<>();
    /**
     * One shared object: setState writes "state" into it and appends it, so each loading row in
     * items is this same instance.
     */
    private JSONObject progressItem;
    /**
     * True while a loading row is expected at the end of items; appendItems and onPostExecute drop
     * that row and clear the flag.
     */
    private boolean loadingShown = false;
    private FetchBlocksTask fetchTask;

    public boolean adsEnabled = false;

    private static final Map<String, Integer> typeCodes = new Hashtable<>();
    String currentPageToken;
    private String nextPageToken;

    public SongListAdapter(UniversalRecyclerView rv) {
        recyclerView = rv;
        try {
            progressItem = new JSONObject().put("ty", "prgs");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        setState(1);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Captured once when the listener is built, so the RecyclerView must already have a
            // LinearLayoutManager when the adapter is constructed.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            private int firstVisiblePos;
            private int totalItems;
            private int visibleCount;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && SongListAdapter.this.items.size() > 0) {
                    firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                    totalItems = layoutManager.getItemCount();
                    visibleCount = layoutManager.getChildCount();
                    // Fires when the visible window reaches the end, e.g. first visible 7 plus 3
                    // visible children gives 10, which is >= 10 items.
                    if ((firstVisiblePos + visibleCount) >= totalItems) {
                        // Skips when there is no next page, or when it equals the token
                        // FetchBlocksTask last recorded, which keeps one page from being requested
                        // twice.
                        if (!TextUtils.isEmpty(nextPageToken) && !nextPageToken.equals(currentPageToken)) {
                            setState(1);
                            new FetchBlocksTask(nextPageToken, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }
        });
    }


    static {
        typeCodes.put("vv", 0);
        typeCodes.put("ovv", 1);
        typeCodes.put("ads", 2);
    }

    /**
     * Maps "vv" to 0, "ovv" to 1 and "ads" to 2; null or any other value, including "prgs", gives
     * -1.
     */
    public static int typeCode(String type) {
        if (type != null && typeCodes.containsKey(type)) {
            return typeCodes.get(type);
        }
        return -1;
    }

    private void setState(int state) {
        try {
            addItem(progressItem.put("state", state));
            loadingShown = true;
        } catch (JSONException e) {
            loadingShown = false;
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void replaceItems(String nextPageToken, List<JSONObject> items) {
        // Clears every row, including any loading row, and redraws before the new items go in; a
        // non-empty token then starts a FetchBlocksTask for it.
        this.items.clear();
        notifyDataSetChanged();
        appendItems(items);

        if (!TextUtils.isEmpty(nextPageToken)) {
            fetchTask = new FetchBlocksTask(nextPageToken, false);
            fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Mutates the caller's list: it removes unknown-type items, inserts ad items and finally
     * clears the list. The list must therefore be mutable and is empty afterwards.
     */
    public void appendItems(List<JSONObject> itemsList) {
        if (itemsList == null)
            return;
        for (int i = 0; i < itemsList.size(); i++) {
            // Steps back after a removal so the item that moves into this index is checked too.
            if (typeCode(itemsList.get(i).optString("ty")) == -1) {
                itemsList.remove(i--);
                continue;
            }
            // With adsEnabled and at least five entries, an ad goes in at each index i where i % 5
            // == 2. For items a to f, the ad is inserted at i = 2, giving a b ad c d e f, and i
            // skips to 4. In a longer list the next match is i = 7, so ads sit at 2, 7, 12 with
            // four items between.
            if (i % 5 == 2 && itemsList.size() >= 5 && adsEnabled) {
                JSONObject adsItem = new JSONObject();
                try {
                    adsItem.put("ty", "ads");
                    // The banner takes index i, and i steps past the item it pushed on.
                    itemsList.add(i++, adsItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        int positionStart;
        // Removing the trailing loading row shifts the insert start back by one: with three rows
        // ending in the loading row, positionStart goes from 3 to 2 and the new items start at
        // index 2.
        synchronized (items) {
            positionStart = items.size();
            if (loadingShown && items.size() > 0) {
                if ("prgs".equals(items.get(items.size() - 1).optString("ty"))) {
                    items.remove(items.size() - 1);
                    notifyItemRemoved(items.size());
                    if (positionStart > 0)
                        positionStart -= 1;
                }
                loadingShown = false;
            }


            items.addAll(itemsList);
        }
        if (itemsList.size() == 1)
            notifyItemInserted(positionStart);
        else
            notifyItemRangeInserted(positionStart, itemsList.size());
        itemsList.clear();
    }

    public void addItem(JSONObject item) {
        int position = getItemCount();
        items.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public int getItemViewType(int position) {
        // An item without "ty" reads as "" and so gets type -1, the loading-row holder.
        return typeCode(items.get(position).optString("ty", ""));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (type) {
            case 0:
                view = inflater.inflate(R.layout.item_song, viewGroup, false);
                holder = new VideoViewHolder(view);
                break;

            case 2:
                view = inflater.inflate(R.layout.banner_ads, viewGroup, false);
                holder = new BannerAdViewHolder(view);
                break;

            default:
                // -1: the "prgs" loading row
                holder = new RecyclerView.ViewHolder(new ProgressBar(viewGroup.getContext())) {};
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JSONObject item = items.get(position);
        if (holder instanceof Bindable)
            ((Bindable) holder).bind(item);
    }

    protected class FetchBlocksTask extends BaseTask {
        String body;

        /**
         * Records pageTkn as currentPageToken at construction, on the calling thread, before the
         * task runs.
         */
        FetchBlocksTask(String pageTkn, boolean any) {

            currentPageToken = pageTkn;
        }

        @Override
        protected Void doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the task. An empty body leaves the list unchanged, and
            // a body that is not valid JSON returns early.
            if (TextUtils.isEmpty(body)) {

            } else {
                JSONArray blocks = null;
                JSONObject restData = null;
                try {
                    restData = new JSONObject(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (restData == null)
                    return;

                try {
                    String custCode = restData.optString("msc", "");
                    // Only an "msc" of "700" takes the append path; any other value writes "0"
                    // into the state of the shared progress item instead.
                    if (custCode.equals("700")) {
                        nextPageToken = restData.optString("next");
                        if (loadingShown && items.size() > 0) {
                            if ("prgs".equals(items.get(items.size() - 1).optString("ty"))) {
                                items.remove(items.size() - 1);
                                notifyItemRemoved(items.size());
                            }
                            loadingShown = false;
                        }

                        blocks = restData.optJSONArray("blocks");
                        if (blocks != null && blocks.length() > 0) {
                            List<JSONObject> itemsList = new ArrayList<>();
                            for (int i = 0; i < blocks.length(); i++) {
                                // getJSONObject throws when an entry is not an object, and the
                                // catch below then skips appending the whole page.
                                itemsList.add(blocks.getJSONObject(i));
                            }
                            appendItems(itemsList);
                        }
                    } else {
                        progressItem.put("state", "0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
