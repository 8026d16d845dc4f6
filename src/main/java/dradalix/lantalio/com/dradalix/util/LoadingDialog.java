/*
 * Wraps a plain Dialog around the progressbar_layout view so a screen can show and hide a loading
 * spinner with an optional message. The constructor builds everything; callers then set options
 * and call show and dismiss on the same instance.
 */
package dradalix.lantalio.com.dradalix.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import dradalix.lantalio.com.dradalix.R;

public class LoadingDialog {
    private Dialog dialog;
    private Context ctx;
    private View loadingView;
    private ProgressBar progressBar;
    private TextView Tv_message;

    public LoadingDialog(Context context) {
        this.ctx = context;
        loadingView = View.inflate(ctx, R.layout.progressbar_layout, null);
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(loadingView);
        // A transparent window background leaves only the layout's own content visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar = dialog.findViewById(R.id.progressBar);
        Tv_message = dialog.findViewById(R.id.Tv_loading);
    }

    public void disableCancel() {
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void setProgressColor(int color) {
        // color is a colour resource id resolved through the context, not a packed colour value.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(ctx, color), PorterDuff.Mode.SRC_IN);
    }

    public void setMessage(String message) {
        // Forces the text visible whenever a message is set.
        Tv_message.setVisibility(View.VISIBLE);
        Tv_message.setText(message);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }
}
