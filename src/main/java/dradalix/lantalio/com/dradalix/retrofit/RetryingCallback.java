package dradalix.lantalio.com.dradalix.retrofit;

import android.content.Context;
import android.util.Log;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import dradalix.lantalio.com.dradalix.util.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * RetryingCallback
 * <p/>
 * A Callback base class for the Retrofit client.
 * If a call fails, it retries it MAX_RETRIES times before actually registering a failure.
 * <p/>
 * Usage:
 * <p/>
 * 1) Create and store a Call. For example:
 * <p/>
 * Call<Object> call = restClient.getApi().methodCall();
 * <p/>
 * 2) Enqueue a new RetryingCallback on the call:
 * <p/>
 * call.enqueue(new RetryingCallback<Object>(call) {});
 */
public abstract class RetryingCallback<T> implements Callback<T> {
    private static final String TAG = "a";

    private LoadingDialog listener;
    /**
     * One retry only: the first failure is retried and the second is final.
     */
    private static final int MAX_RETRIES = 1;
    /**
     * This count survives across retries because retry() re-enqueues this same callback instance.
     */
    private int retryCount = 0;
    private final Call<T> call;
    private Context context;

    public RetryingCallback(Call<T> call) {
        this.call = call;
    }

    public RetryingCallback(Call<T> call, LoadingDialog listener, Context context) {
        this.call = call;
        this.listener = listener;
        this.context = context;
    }

    /**
     * A Retrofit Call can be executed only once, so a fresh clone is enqueued.
     */
    private void retry() {
        Call<T> clone = call.clone();
        clone.enqueue(this);
    }

    private void setProgressColor(int retryCount) {
        if (retryCount == 1) {
            listener.setProgressColor(R.color.banana);
        } else{
            listener.setProgressColor(R.color.green);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The post-increment matters. The first failure tests 0 < 1 and leaves retryCount at 1,
        // which shows the banana colour. The next failure tests 1 < 1 and ends the retries.
        if (retryCount++ < MAX_RETRIES) {
            Log.v(TAG, "Retrying... (" + retryCount + " out of " + MAX_RETRIES + ")");
            if (listener != null) {
                setProgressColor(retryCount);
            }
            retry();
        } else if(listener != null){
            listener.setProgressColor(R.color.green);
            listener.dismiss();
            AppHelper.showMessageDialog(context, "Alert", "Unable to Connect Server" +
                    ", Check the Internet Connection");
        }

    }
}
