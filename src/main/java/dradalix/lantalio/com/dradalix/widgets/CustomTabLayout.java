package dradalix.lantalio.com.dradalix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class CustomTabLayout extends TabLayout {
    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * After the normal measure, this sets TabLayout's private requestedTabMinWidth by reflection to an
     * equal share. For example, 1080 px over 3 tabs gives 360. The new value applies on later
     * layout passes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {

            // Prevents dividing by zero tabs.
            if (getTabCount() == 0)
                return;

            Field field = TabLayout.class.getDeclaredField("requestedTabMinWidth");
            field.setAccessible(true);
            field.set(this, (int) (getMeasuredWidth() / (float) getTabCount()));
        } catch (Exception e) {
            // If the field is absent, the error is logged and default tab widths remain.
            Log.e("CustomTabLayout", String.valueOf(e.getLocalizedMessage()));
        }
    }
}
