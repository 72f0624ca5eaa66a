package minecraft.helloneighbor.map.niki.adapters;

import android.databinding.ObservableField;

/**
 * An observable String for layouts, such as the title of the current ad.
 */
public class ObservabString extends ObservableField<String> {
}
