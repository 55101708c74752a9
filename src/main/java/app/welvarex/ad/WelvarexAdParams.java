package app.welvarex.ad;

/**
 * Values handed to WelvarexSurpriseDialog. type holds the show source (1, 2 or 3), and guideUri stays
 * null for any other type.
 */
public class WelvarexAdParams {
    public int type;
    public String h5Link;
    public String downloadLink;
    public String guideUri;

    public WelvarexAdParams()
    {

    }

    public String getH5Link() {
        return h5Link;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public int getType() {
        return type;
    }

    public String getGuideUri() {
        return guideUri;
    }

    public void setH5Link(String h5Link) {
        this.h5Link = h5Link;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGuideUri(String guideUri) {
        this.guideUri = guideUri;
    }
}
