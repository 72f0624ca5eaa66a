/*
 * Serializable wrapper around one string; Urls keeps a list of these as its image entries.
 */
package minecraft.helloneighbor.map.niki.model;

import java.io.Serializable;

public class Im implements Serializable{
    String im;

    public Im() {
    }

    public Im(String im) {
        this.im = im;
    }

    public String getIm() {
        return im;
    }

    public void setIm(String im) {
        this.im = im;
    }
}
