/*
 * Callback receiving an outcome status plus an untyped result object.
 */
package kids.poems.dynamicsong;

public interface ResultListener
{
    public static enum Status
    {
        FAIL,
        SUCCESS,
        HOLD,
        CANCEL
    }

    public void onResult(Status status, Object result);

}
