/*
 * Round action button. Its background drawable is picked by size, platform level and
 * AppState.flowFlag, then recolored and given a shadow radius and elevation. Construction sets
 * defaults, reads styled attributes with refreshes suspended, and then loads the background once.
 * Each setter compares the old and new value and calls refreshBackground only on a change; that
 * method reprocesses the current background unless updates are suspended. drawableStateChanged
 * recolors the kept gradient from the tint list as the pressed or focused state changes.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    /**
     * Values of the buttonSize attribute. Only SIZE_MINI, and only while flowFlag is 0, selects a
     * different drawable.
     */
    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    private int color;
    private int size;
    private boolean shadowEnabled;
    private boolean elevationEnabled;
    private ColorStateList backgroundTint;

    /**
     * While true, refreshBackground returns at once. init sets it so that the setters called from
     * readAttributes do not reprocess a background before loadBackground has installed one.
     */
    private boolean updatesSuspended;
    /**
     * The mutated gradient last colored by updateGradient; drawableStateChanged recolors it, and
     * it stays null until a gradient has been processed.
     */
    private GradientDrawable background;

    public FloatingActionButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, R.attr.floatingActionButtonStyle);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // defaults hold on every path, also when no attributes are read
        size = SIZE_NORMAL;
        color = Color.GRAY;
        backgroundTint = null;
        shadowEnabled = true;
        elevationEnabled = true;
        // In the layout editor only the defaults are applied and no background is loaded.
        if (isInEditMode())
            return;
        if (attrs == null) {
            loadBackground();
            return;
        }
        Resources.Theme theme = context.getTheme();
        // A null theme or typed array ends init early, and loadBackground is not called on those
        // paths.
        if (theme == null)
            return;
        TypedArray typedArray =
                theme.obtainStyledAttributes(attrs, R.styleable.FloatingActionButton, defStyle,
                        R.style.FloatingActionButton_Dark);
        if (typedArray == null)
            return;
        // finally resumes updates and recycles the TypedArray even if reading throws. The single
        // loadBackground afterwards takes the place of the refreshes the setters skipped.
        try {
            suspendUpdates();
            readAttributes(typedArray);
        } finally {
            resumeUpdates();
            typedArray.recycle();
        }
        loadBackground();
    }

    // indices into the FloatingActionButton styleable
    private void readAttributes(TypedArray attr) {
        setSize(attr.getInteger(R.styleable.FloatingActionButton_buttonSize, SIZE_NORMAL));
        setColor(attr.getColor(R.styleable.FloatingActionButton_buttonColor, Color.GRAY));
        // setColor clears backgroundTint, so the tint has to be set after it or it would be lost.
        // Both read the same buttonColor attribute.
        setBackgroundTint(attr.getColorStateList(R.styleable.FloatingActionButton_buttonColor));
        setShadowEnabled(attr.getBoolean(R.styleable.FloatingActionButton_shadowEnabled, true));
        setElevationEnabled(attr.getBoolean(R.styleable.FloatingActionButton_elevationEnabled, true));
    }

    /**
     * Radius is half of the pressed shadow's intrinsic width plus the normal shadow's left and
     * right padding, with a floor of 1. Example: width 56 and padding 4 + 4 give 64 / 2 = 32. If
     * either drawable is null or the half is not positive, the result is 1; an intrinsic width of
     * -1 with no padding gives 0 and therefore 1.
     */
    protected static int calculateShadowWidth(Drawable normalShadow, Drawable pressedShadow) {
        int width = 0;
        if (normalShadow != null && pressedShadow != null) {
            Rect r = new Rect();
            int difference = pressedShadow.getIntrinsicWidth();
            if (normalShadow.getPadding(r))
                difference += r.left + r.right;
            int result = (difference) / 2;
            if (result > 0)
                width = result;
        }
        return Math.max(1, width);
    }

    public void loadBackground() {
    	// A non-zero flowFlag ignores size and uses fab_normal on every SDK. Example: with flag 0,
    	// SIZE_MINI on SDK 19 loads fab_mini, and SIZE_NORMAL on SDK 21 loads fab_circle_normal.
    	int xa = AppState.flowFlag;
        Drawable drawable;
        if (size == SIZE_MINI && xa == 0) {
            if (Build.VERSION.SDK_INT >= 21) {
                drawable = getResources().getDrawable(R.drawable.fab_circle_mini);
            } else {
                drawable = getResources().getDrawable(R.drawable.fab_mini);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                if (xa == 0) {
                    drawable = getResources().getDrawable(R.drawable.fab_circle_normal);
                } else {
                    drawable = getResources().getDrawable(R.drawable.fab_normal);
                }
            } else {
                drawable = getResources().getDrawable(R.drawable.fab_normal);
            }
        }
        updateBackground(drawable);
    }

    private void updateBackground(Drawable drawable) {
    	int xa = AppState.flowFlag;
        // Only a two-layer LayerDrawable gets shadow handling: layer 0 is treated as the normal
        // shadow and layer 1 as the pressed shadow, which receives the color. Any other layer
        // count is left unchanged.
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            if (layerDrawable.getNumberOfLayers() == 2) {
                Drawable normalShadow = layerDrawable.getDrawable(0);
                Drawable pressedShadow = layerDrawable.getDrawable(1);
                if (normalShadow instanceof GradientDrawable) {
                    if (shadowEnabled) {
                        ((GradientDrawable) normalShadow.mutate()).setGradientRadius(
                                calculateShadowWidth(normalShadow, pressedShadow));
                        // With a non-zero flowFlag the shadow is hidden even though its radius was
                        // set.
                        if (xa != 0) {
                        	normalShadow.setAlpha(0);
                        }
                    } else {
                        normalShadow.setAlpha(0);
                    }
                }
                if (pressedShadow instanceof GradientDrawable) {
                    updateGradient(pressedShadow);
                }
            }
        } else if (drawable instanceof GradientDrawable) {
            updateGradient(drawable);
        }
        // Elevation comes from the dimen when the shadow is on and is 0 when it is off. When
        // elevationEnabled is false, setElevation is not called and the earlier elevation stays.
        if (Build.VERSION.SDK_INT >= 21 && elevationEnabled) {
            float elevation = (shadowEnabled ? getResources().getDimension(R.dimen.floating_action_button_elevation) : 0f);
            setElevation(elevation);
        }
        // setBackground exists from API 16 onward; older levels use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
            if (xa != 0) {
                setBackground(drawable);
            }
        }
    }

    private void updateGradient(Drawable drawable) {
        // Mutated for the same reason as the shadow above, so the color stays local to this
        // button.
        background = (GradientDrawable) drawable.mutate();
        background.setColor(color);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        // Clearing the tint also counts as a change, so an equal color still triggers a refresh if
        // a tint was set.
        boolean changed = this.color != color || this.backgroundTint != null;
        this.color = color;
        this.backgroundTint = null;
        if (changed)
            refreshBackground();
    }

    public void setBackgroundTint(ColorStateList tint) {
        // Compared by reference, so an equal but distinct ColorStateList still triggers a refresh.
        boolean changed = this.backgroundTint != tint;
        this.backgroundTint = tint;
        if (changed)
            refreshBackground();
    }

    public ColorStateList getBackgroundTint() {
        return backgroundTint;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        boolean changed = this.size != size;
        this.size = size;
        if (changed)
            refreshBackground();
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        boolean changed = this.shadowEnabled != shadowEnabled;
        this.shadowEnabled = shadowEnabled;
        if (changed)
            refreshBackground();
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public void setElevationEnabled(boolean elevationEnabled) {
        boolean changed = this.elevationEnabled != elevationEnabled;
        this.elevationEnabled = elevationEnabled;
        if (changed)
            refreshBackground();
    }

    public boolean isElevationEnabled() {
        return elevationEnabled;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (background == null)
            return;
        if (backgroundTint == null)
            return;
        // Uses the tint's color for the current drawable state and falls back to color when no
        // state in the list matches.
        background.setColor(backgroundTint.getColorForState(getDrawableState(), color));
        invalidate();
    }

    public void suspendUpdates() {
        updatesSuspended = true;
    }

    public void resumeUpdates() {
        updatesSuspended = false;
    }

    /**
     * Reprocesses whatever getBackground returns. If that is neither a LayerDrawable nor a
     * GradientDrawable, only the elevation and the background assignment take effect.
     */
    public void refreshBackground() {
        if (updatesSuspended)
            return;
        updateBackground(getBackground());
    }

}
