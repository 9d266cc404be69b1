/*
 * Plain holder for a news item's identifier and heading, filled through setters and read back
 * through getters; both fields stay null until set.
 */
package dravetor.predictioncricket.data;

/**
 * One row of the news list.
 */
public class NewsData {
    private String newsId;
    private String newsHeading;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsHeading() {
        return newsHeading;
    }

    public void setNewsHeading(String newsHeading) {
        this.newsHeading = newsHeading;
    }
}
