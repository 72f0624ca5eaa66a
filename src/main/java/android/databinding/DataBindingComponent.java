package android.databinding;

/**
 * Written by the data-binding compiler in a normal build. No layout of this app uses instance
 * binding adapters, so the component has no getters.
 */
public interface DataBindingComponent {
}
