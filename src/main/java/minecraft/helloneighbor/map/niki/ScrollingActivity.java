/*
 * Shows the map catalogue in a pager and binds the selected map and the promotion ads to the
 * activity_scrolling layout. onCreate starts two downloads. DownloadModelTask answers through
 * response, which fills model and posts, installs MapPagerAdapter and binds page 0. AdTask answers
 * through its own listener and sets the ad. A VIP map stays prime until the ad from showAdOnVIP is
 * watched; the unlock is saved as true under the map's map_url and read back in response on each
 * later launch.
 */
package minecraft.helloneighbor.map.niki;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import ads.StandInAd;
import minecraft.helloneighbor.map.niki.databinding.ActivityScrollingBinding;
import minecraft.helloneighbor.map.niki.databinding.ItemListBinding;
import minecraft.helloneighbor.map.niki.guide.GuideFragment;
import minecraft.helloneighbor.map.niki.model.CustomAd;
import minecraft.helloneighbor.map.niki.model.Model;
import minecraft.helloneighbor.map.niki.model.OurAd;
import minecraft.helloneighbor.map.niki.model.Urls;
import minecraft.helloneighbor.map.niki.network.AdTask;
import minecraft.helloneighbor.map.niki.network.DownloadModelTask;
import minecraft.helloneighbor.map.niki.network.DownloadStatusListener;
import minecraft.helloneighbor.map.niki.network.InternetCheck;
import minecraft.helloneighbor.map.niki.utils.Constants;
import minecraft.helloneighbor.map.niki.utils.PreferenceManager;
import minecraft.helloneighbor.map.niki.utils.PreferenceUtils;

/**
 * The start: loads the catalogue (model_url) into the pager, one item_list page per map, and binds
 * the current map's ViewModel as post and the cross-promotion ads (ads_url) as ad. The guide covers
 * it while it is wanted. A VIP map is unlocked by watching an ad; the unlock is kept under its
 * map_url.
 */
public class ScrollingActivity extends AppCompatActivity implements DownloadStatusListener {

    private ActivityScrollingBinding binding;
    /**
     * Stays null until a catalogue arrives; response leaves it null when the download fails, and
     * the tests read that through getModel.
     */
    private Model model;
    /**
     * Parallel to model.getUrls(): entry i is the ViewModel of map i, so one pager position
     * indexes both.
     */
    private final ArrayList<ViewModel> posts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before either download starts, so InternetCheck has a connectivity manager when a
        // task asks it.
        InternetCheck.init(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_scrolling);
        // A restored instance already has the guide in its fragment manager, so adding it again
        // would stack a second copy; getNeedShowGuide defaults to true, so a first launch shows
        // it.
        if (savedInstanceState == null && PreferenceUtils.getNeedShowGuide(this, true)) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, GuideFragment.newInstance()).commit();
        }
        new DownloadModelTask(this).execute(getString(R.string.model_url));
        new AdTask(new DownloadStatusListener() {
            @Override
            public void response(Object s) {
                // The ad is bound whatever AdTask answers, even null, so getAd() turns non-null
                // once the ads request finishes; the tests wait on exactly that.
                binding.setAd(new OurAd(ScrollingActivity.this, (CustomAd) s));
            }
        }).execute(getString(R.string.ads_url));
    }

    @Override
    public void response(Object s) {
        // A failed catalogue leaves the pager without an adapter; only the toast is shown.
        if (s == null) {
            Toast.makeText(this, R.string.check_internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        model = (Model) s;
        for (Urls urls : model.getUrls()) {
            // Example: a map marked prime whose map_url was saved as true shows as free; a map not
            // marked prime stays free whatever is saved.
            urls.setPrime(urls.isPrime() && !PreferenceManager.getBoolean(this, urls.getMap_url()));
            posts.add(new ViewModel(urls, this));
        }
        // The adapter reads model in getCount, so it can only be installed after model is set.
        binding.pager.setAdapter(new MapPagerAdapter());
        binding.titles.setViewPager(binding.pager);
        // The listener sits on the titles strip that was just given the pager, and rebinds post
        // and index for each page reached.
        binding.titles.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPost(position);
            }
        });
        // The first page is current without any page change, so it is bound by hand.
        showPost(0);
    }

    private void showPost(int index) {
        binding.setIndex(index);
        // With an empty catalogue, showPost(0) binds null as post instead of failing in get.
        binding.setPost(index < posts.size() ? posts.get(index) : null);
    }

    public Model getModel() {
        return model;
    }

    public void showAdOnVIP(final Urls urls) {
        StandInAd.show(this, new StandInAd.Listener() {
            @Override
            public void onAdWatched() {
                // This Urls object is also the data of its pager page and of its ViewModel, so all
                // of them see the change; the saved flag keeps it unlocked on later launches.
                urls.setPrime(false);
                PreferenceManager.putBoolean(ScrollingActivity.this, urls.getMap_url(), true);
            }
        });
    }

    public void showAdOnInstall() {
        // No listener, so nothing is recorded after this ad.
        StandInAd.show(this, null);
    }

    private class MapPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return model.getUrls().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's root view as its key, so the check is identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflating with attach set to true already adds the page to the container, which is
            // why destroyItem removes that same view.
            ItemListBinding item = ItemListBinding.inflate(getLayoutInflater(), container, true);
            // Each page gets the asset font named in Constants, which AppAdapter.setFont loads.
            item.setFont(Constants.CREATOR_FONT);
            item.setData(model.getUrls().get(position));
            return item.getRoot();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
