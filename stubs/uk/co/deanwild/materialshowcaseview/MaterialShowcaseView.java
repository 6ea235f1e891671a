// Stand-in for MaterialShowcaseView's MaterialShowcaseView (not served here): a FrameLayout
// overlay added to the activity's decor view when shown. It dims the window with the mask colour,
// leaves the target's shape clear (the app's ui.circle.Indicator around a ui.position.PositionSource)
// and shows the title, the content text and the dismiss button; the button removes the overlay.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.circle.CircleIndicator;
import ui.circle.Indicator;
import ui.position.PositionSource;
import ui.position.ViewPositionSource;

public class MaterialShowcaseView extends FrameLayout {

    /** Told when the overlay is dismissed (used by MaterialShowcaseSequence). */
    interface ShowListener {
        void onDismissed(MaterialShowcaseView view);
    }

    private PositionSource target;
    private Indicator shape;
    private int shapePadding;
    private int maskColour = Color.parseColor("#dd335075");
    private long delay;
    private boolean renderOverNavigationBar = true;
    private String sequenceId;
    private ShowListener showListener;

    private final LinearLayout contentBox;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView dismissView;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialShowcaseView(Context context) {
        super(context);
        shapePadding = dp(10);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // the overlay takes every touch, so the screen under it cannot be used until dismissed
        setClickable(true);

        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setPadding(dp(24), dp(24), dp(24), dp(24));
        titleView = text(context, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setVisibility(GONE);
        contentView = text(context, 16);
        dismissView = text(context, 18);
        dismissView.setTypeface(Typeface.DEFAULT_BOLD);
        dismissView.setPadding(0, dp(16), 0, dp(8));
        dismissView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        contentBox.addView(titleView);
        contentBox.addView(contentView);
        contentBox.addView(dismissView);
        addView(contentBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public PositionSource getTarget() {
        return target;
    }

    public void setTarget(PositionSource target) {
        this.target = target;
        if (shape != null && target != null) {
            shape.updateSize(target);
        }
    }

    public Indicator getShape() {
        return shape;
    }

    public void setShape(Indicator shape) {
        this.shape = shape;
    }

    /** Pixels the clear shape reaches beyond the target. */
    public int getShapePadding() {
        return shapePadding;
    }

    public void setMaskColour(int colour) {
        maskColour = colour;
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
        titleView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
    }

    public void setDismissText(CharSequence text) {
        dismissView.setText(text);
    }

    void applyConfig(ShowcaseConfig config) {
        delay = config.getDelay();
        renderOverNavigationBar = config.getRenderOverNavigationBar();
    }

    /**
     * Adds the overlay to the activity (hidden until the delay has passed, then shown). False if it is already on screen or the activity is finishing.
     */
    boolean show(Activity activity, String sequenceId, ShowListener listener) {
        if (getParent() != null || activity.isFinishing()) {
            return false;
        }
        this.sequenceId = sequenceId;
        this.showListener = listener;
        if (shape == null && target != null) {
            shape = new CircleIndicator(target);
            shape.setOffset(shapePadding);
        }
        ViewGroup host = renderOverNavigationBar
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        setVisibility(INVISIBLE);
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getParent() != null) {
                    // The library fades the overlay in at this point by default; this stub only
                    // makes it visible, with no animation.
                    setVisibility(VISIBLE);
                }
            }
        }, delay);
        return true;
    }

    /** Removes the overlay (what the dismiss button does). */
    void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        // The overlay is removed at once here; the library's hide() by default fades it out first
        // and removes it only when that animation ends.
        parent.removeView(this);
        if (showListener != null) {
            showListener.onDismissed(this);
        }
    }

    /** Whether an overlay of the given sequence is on (or waiting to come onto) the activity's screen. */
    static boolean isShowing(Activity activity, String sequenceId) {
        return hasShowcase((ViewGroup) activity.getWindow().getDecorView(), sequenceId)
                || hasShowcase((ViewGroup) activity.findViewById(android.R.id.content), sequenceId);
    }

    private static boolean hasShowcase(ViewGroup group, String sequenceId) {
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MaterialShowcaseView
                    && TextUtils.equals(((MaterialShowcaseView) child).sequenceId, sequenceId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the texts go to the half of the screen away from the target
        if (target != null) {
            int[] loc = new int[2];
            getLocationInWindow(loc);
            boolean targetInTopHalf = target.getCenter().y - loc[1] < MeasureSpec.getSize(heightMeasureSpec) / 2;
            ((LayoutParams) contentBox.getLayoutParams()).gravity = targetInTopHalf ? Gravity.BOTTOM : Gravity.TOP;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(maskColour);
        if (shape != null && target != null) {
            shape.updateSize(target);
            int[] loc = new int[2];
            getLocationInWindow(loc);
            Point centre = target.getCenter();
            shape.draw(canvas, eraser, centre.x - loc[0], centre.y - loc[1]);
        }
        canvas.restoreToCount(saved);
        super.dispatchDraw(canvas);
    }

    private TextView text(Context context, int sizeSp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Builds a showcase for a view. */
    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.setTarget(new ViewPositionSource(target));
            return this;
        }

        public Builder setMaskColour(int colour) {
            view.setMaskColour(colour);
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            view.setTitleText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.setContentText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.setDismissText(text);
            return this;
        }

        /** A circle around the target unless a shape was set, grown by the shape padding. */
        public MaterialShowcaseView build() {
            if (view.shape == null && view.target != null) {
                // The library's builder falls back to its own CircleShape around the target; this
                // stub uses the app's CircleIndicator instead, so the clear area is whatever that
                // class draws.
                view.setShape(new CircleIndicator(view.target));
            }
            if (view.shape != null) {
                view.shape.setOffset(view.shapePadding);
            }
            return view;
        }
    }
}
