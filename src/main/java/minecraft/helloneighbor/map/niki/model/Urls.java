/*
 * One map entry: a title, a map URL, an image list, a prime flag and two description fields.
 * prime_ob mirrors prime for data binding, but only setPrime updates both. The full constructor
 * sets prime alone, leaving prime_ob false until setPrime is called.
 */
package minecraft.helloneighbor.map.niki.model;

import android.databinding.ObservableBoolean;

import java.io.Serializable;
import java.util.ArrayList;

public class Urls implements Serializable {

    private String title;

    /**
     * Transient, so Java serialization skips it; it holds the fixed label returned by
     * getPrimetext.
     */
    private transient String primetext = "V.I.P.";
    private String map_url;

    private ArrayList<Im> im_url;
    private boolean prime;
    private String desc;
    private String desc_ru;
    /**
     * Also transient; Java deserialization does not run this initializer, so in a restored object
     * this field is null.
     */
    public transient ObservableBoolean prime_ob = new ObservableBoolean(false);

    public Urls() {
    }

    public Urls(String map_url, ArrayList<Im> im_url, boolean prime, String title, String desc, String desc_ru ) {
        this.map_url = map_url;
        this.im_url = im_url;
        this.prime = prime;
        this.title = title;
        this.desc = desc;
        this.desc_ru = desc_ru;
    }

    public String getPrimetext() {
        return primetext;
    }

    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Im> getIm_url() {
        return im_url;
    }

    public void setIm_url(ArrayList<Im> im_url) {
        this.im_url = im_url;
    }

    public String getMap_url() {
        return map_url;
    }

    public void setMap_url(String map_url) {
        this.map_url = map_url;
    }

    public boolean isPrime() {
        return prime;
    }

    public void setPrime(boolean prime) {
        // Updates the observable together with the plain field, so bound views follow the same
        // value that isPrime returns.
        this.prime_ob.set(prime);
        this.prime = prime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc_ru() {
        return desc_ru;
    }

    public void setDesc_ru(String desc_ru) {
        this.desc_ru = desc_ru;
    }
}
