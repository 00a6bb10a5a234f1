package cc.zentelin.chedan.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Reads one of the app's own XML attributes (declared in res/values/attrs.xml, e.g. border_width)
 * by name, for CircleImageView and RoundProgressBar. An attribute that is not declared or not set
 * gives the default.
 */
final class StyledAttrs {

    private final Context context;
    private final AttributeSet attrs;

    StyledAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        this.attrs = attrs;
    }

    private TypedArray obtain(String name) {
        if (attrs == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { id });
        if (!a.hasValue(0)) {
            a.recycle();
            return null;
        }
        return a;
    }

    int getColor(String name, int defValue) {
        TypedArray a = obtain(name);
        if (a == null) {
            return defValue;
        }
        int value = a.getColor(0, defValue);
        a.recycle();
        return value;
    }

    float getDimension(String name, float defValue) {
        TypedArray a = obtain(name);
        if (a == null) {
            return defValue;
        }
        float value = a.getDimension(0, defValue);
        a.recycle();
        return value;
    }

    int getInt(String name, int defValue) {
        TypedArray a = obtain(name);
        if (a == null) {
            return defValue;
        }
        int value = a.getInt(0, defValue);
        a.recycle();
        return value;
    }

    boolean getBoolean(String name, boolean defValue) {
        TypedArray a = obtain(name);
        if (a == null) {
            return defValue;
        }
        boolean value = a.getBoolean(0, defValue);
        a.recycle();
        return value;
    }
}
