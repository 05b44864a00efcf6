// Stand-in for the shrunk font wrapper's context: its layout inflater puts the configured asset
// font on every text view it makes.
package a.a.a.a;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public final class b extends ContextWrapper {
    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};
    private static Typeface typeface;
    private LayoutInflater inflater;

    public b(Context base) {
        super(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                inflater = new FontInflater(LayoutInflater.from(getBaseContext()), this);
            }
            return inflater;
        }
        return super.getSystemService(name);
    }

    /** The configured font, loaded once from the assets; null without a configuration. */
    static Typeface typeface(Context context) {
        if (typeface == null && a_2.a != null) {
            typeface = Typeface.createFromAsset(context.getAssets(), a_2.a.fontPath);
        }
        return typeface;
    }

    private static final class FontInflater extends LayoutInflater {
        FontInflater(LayoutInflater original, Context newContext) {
            super(original, newContext);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new FontInflater(this, newContext);
        }

        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            View view = null;
            for (String prefix : PREFIXES) {
                try {
                    view = createView(name, prefix, attrs);
                    break;
                } catch (ClassNotFoundException e) {
                    // Try the next package.
                }
            }
            if (view == null) {
                view = super.onCreateView(name, attrs);
            }
            if (view instanceof TextView) {
                final Typeface font = typeface(getContext());
                if (font != null) {
                    ((TextView) view).setTypeface(font);
                }
            }
            return view;
        }
    }
}
