/*
 * Spinner that also reports every setSelection(int) call to a separately stored listener, even
 * when the position is unchanged.
 */
package dradalix.lantalio.com.dradalix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class MySpinner extends Spinner {
    OnItemSelectedListener onItemSelectedListener;

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(
            OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        if (onItemSelectedListener != null) {
            // Called with a null parent and view and an id of 0, so the listener can rely only on
            // position.
            onItemSelectedListener.onItemSelected(null, null, position, 0);
        }
    }
}
