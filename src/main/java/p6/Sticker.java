/*
 * The constructor fills everything but size, which stays 0; the provider joins emojis with commas.
 */
package p6;

import java.util.List;

/**
 * One sticker of a pack as the sticker content provider serves it.
 */
public class Sticker {
    public String imageFileName;
    public List<String> emojis;
    public long size;

    public Sticker(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }
}
