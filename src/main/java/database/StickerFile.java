/*
 * Plain holder filled by StickerDbHelper.getStickers, with fileName from filename and path from
 * stikerfile.
 */
package database;

/**
 * One row of the stikers table: the sticker's file name and the path it was saved at.
 */
public class StickerFile {
    public String fileName;
    public String path;

    public StickerFile(String fileName, String path) {
        this.fileName = fileName;
        this.path = path;
    }
}
