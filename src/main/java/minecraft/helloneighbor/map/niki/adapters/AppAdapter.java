package minecraft.helloneighbor.map.niki.adapters;

import android.databinding.BindingAdapter;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Binding adapters of the item_list layout.
 */
public class AppAdapter {

    /**
     * Loads the image at url through Picasso. A null url only clears the view.
     */
    @BindingAdapter("imageUrl")
    public static void loadImage(ImageView view, String url) {
        Picasso.with(view.getContext()).load(url).into(view);
    }

    @BindingAdapter("imageRes")
    public static void loadImageR(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /**
     * font names a file in the assets folder, see Constants.
     */
    @BindingAdapter("font")
    public static void setFont(TextView view, String font) {
        view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), font));
    }
}
