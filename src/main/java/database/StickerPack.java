/*
 * Plain holder that getPacks fills from packid, packname and packauth, in that order.
 */
package database;

/**
 * One row of the stikerpack table.
 */
public class StickerPack {
    public int id;
    public String name;
    public String auth;

    public StickerPack(int id, String name, String auth) {
        this.id = id;
        this.name = name;
        this.auth = auth;
    }
}
