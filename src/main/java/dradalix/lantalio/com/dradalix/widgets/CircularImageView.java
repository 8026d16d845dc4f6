/*
 * Draws its drawable as a circle with a ring around it. onMeasure stores the inner size left after
 * subtracting the border on both sides. onDraw scales the bitmap to the canvas, fills a circle
 * from it with a clamped shader, and first paints a border-coloured circle one border width larger
 * beneath it. After construction the border is white and 1 pixel wide.
 */
package dradalix.lantalio.com.dradalix.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class CircularImageView extends ImageView {
   private Paint imagePaint, borderPaint;
    /**
     * Starts at 4, but initPaints sets it to 1 during construction. setBorderWidth only
     * invalidates, so innerWidth picks up a new value at the next measure.
     */
    private int borderWidth = 4;
    private Bitmap bitmap;
    BitmapShader shader;

    public CircularImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaints();
    }

    /**
     * In EXACTLY and AT_MOST mode the given size is used. UNSPECIFIED reuses innerWidth from the
     * previous measure, which is 0 on the first pass.
     */
    private int resolveWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        int result = mode == MeasureSpec.UNSPECIFIED ? innerWidth : size;

        return result;
    }

    private void initPaints() {

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);

        borderPaint = new Paint();

        setBorderColor(Color.WHITE);
        setBorderWidth(1);


        borderPaint.setAntiAlias(true);

        setLayerType(View.LAYER_TYPE_SOFTWARE, borderPaint);

    }

    private int resolveHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        int result = mode == MeasureSpec.UNSPECIFIED ? innerHeight : size;

        // Measured height is two pixels more than the given size, while width gets no extra
        // pixels.
        return result + 2;
    }

    private void loadBitmap() {
        // The cast requires the drawable to be a BitmapDrawable; any other type throws
        // ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) this.getDrawable();

        if (bitmapDrawable != null)
            bitmap = bitmapDrawable.getBitmap();
    }

    @Override
    public void onDraw(Canvas canvas) {

        loadBitmap();


        // check that the bitmap is not null
        if (bitmap != null) {

            // The bitmap is rescaled to the full canvas on every draw. CLAMP anchors it at the
            // canvas origin, so each circle shows the part of the image beneath it.
            shader = new BitmapShader(
                    Bitmap.createScaledBitmap(bitmap, canvas.getWidth(), canvas.getHeight(), false),
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            imagePaint.setShader(shader);

            // Integer division applies: innerWidth 98 gives radius 49. With border 1, the centre
            // is (50, 50), the ring circle has radius 46 and the image circle 45, leaving a
            // 1-pixel ring.
            float radius = innerWidth / 2;
            canvas.drawCircle(borderWidth + radius, borderWidth + radius, borderWidth + radius - 4.0f, borderPaint);
            canvas.drawCircle(borderWidth + radius, borderWidth + radius, radius - 4.0f, imagePaint);


        }
    }

    private int innerWidth, innerHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = resolveWidth(widthMeasureSpec);
        int height = resolveHeight(heightMeasureSpec);

        innerWidth = width - (borderWidth * 2);
        innerHeight = height - (borderWidth * 2);

        setMeasuredDimension(width, height);
    }

    public void setBorderColor(int borderColor) {
        if (borderPaint != null)
            borderPaint.setColor(borderColor);

        this.invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        this.invalidate();
    }
}
