/*
 * Loads animations and drawables from resource ids and reads typed values from a Bundle. It
 * returns null when the id is 0, or when the Bundle is null or lacks the key, so callers can tell
 * an absent argument from a stored default.
 */
package app.renbedex.bridge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.content.res.AppCompatResources;

import java.io.Serializable;

public final class ViewArgsKt {
    public static final Animation loadAnimation(Context context, int id) {
        // Id 0 is treated as "no resource" and gives null, instead of asking AnimationUtils to
        // load it.
        if (id == 0) {
            return null;
        }
        return AnimationUtils.loadAnimation(context, id);
    }

    public static final Serializable getSerializableOrNull(String key, Bundle args) {
        if (args != null && args.containsKey(key)) {
            return args.getSerializable(key);
        }
        return null;
    }

    public static final Drawable loadDrawable(Context context, int id) {
        if (id == 0) {
            return null;
        }
        return AppCompatResources.getDrawable(context, id);
    }

    public static final Boolean getBooleanOrNull(String key, Bundle args) {
        // A stored false comes back as Boolean.FALSE, while an absent key or a null Bundle gives
        // null, so the two cases stay distinct.
        if (args == null || !args.containsKey(key)) {
            return null;
        }
        return Boolean.valueOf(args.getBoolean(key, false));
    }

    public static final Float getFloatOrNull(String key, Bundle args) {
        if (args == null || !args.containsKey(key)) {
            return null;
        }
        return Float.valueOf(args.getFloat(key, 0.0f));
    }

    public static final Integer getIntOrNull(String key, Bundle args) {
        if (args == null || !args.containsKey(key)) {
            return null;
        }
        return Integer.valueOf(args.getInt(key, 0));
    }

    public static final String getStringOrNull(String key, Bundle args) {
        if (args == null || !args.containsKey(key)) {
            return null;
        }
        return args.getString(key, "");
    }
}
