/*
 * AsyncTask base with String inputs and no result; both overridden steps do nothing.
 */
package kids.poems.dynamicsong;

import android.os.AsyncTask;

public class BaseTask extends AsyncTask<String, Void,Void> {

    @Override
    protected void onPreExecute()
    {

    }

    @Override
    protected Void doInBackground(String... params) {
        return null;
    }
}
