/*
 * Groups three font file names as shared string constants.
 */
package minecraft.helloneighbor.map.niki.utils;

public class Constants {
    public static final String TITLE_FONT = "KaushanScript.otf";
    public static final String CREATOR_FONT = "r.ttf";
    public static final String VERSION_FONT = "tusj.ttf";
}
