/*
 * Holds one sticker pack's metadata in plain public fields. The constructor fills the descriptive
 * fields, and callers assign the sticker list and total size afterwards.
 */
package p6;

import java.util.List;

/**
 * One pack as the sticker content provider serves it.
 */
public class StickerPack {
    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFile;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    public boolean animatedStickerPack;
    public String imageDataVersion;
    public String playStoreLink;
    /**
     * The constructor never sets this, so it stays null until a caller assigns a list.
     */
    public List<Sticker> stickers;
    /**
     * Starts at zero, and nothing here computes it from the stickers.
     */
    public long totalSize;

    public StickerPack(String identifier, String name, String publisher, String trayImageFile, String publisherEmail,
                       String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite,
                       boolean animatedStickerPack, String imageDataVersion) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.animatedStickerPack = animatedStickerPack;
        this.imageDataVersion = imageDataVersion;
    }
}
