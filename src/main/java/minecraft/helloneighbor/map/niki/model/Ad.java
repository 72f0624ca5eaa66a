/*
 * Serializable pair of a display title and a package name, held in plain fields with getters and
 * setters.
 */
package minecraft.helloneighbor.map.niki.model;

import java.io.Serializable;

public class Ad implements Serializable {

    String title;
    String packagen;

    public Ad(String title, String packagen) {
        this.title = title;
        this.packagen = packagen;
    }

    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackagen() {
        return packagen;
    }

    public void setPackagen(String packagen) {
        this.packagen = packagen;
    }

}
