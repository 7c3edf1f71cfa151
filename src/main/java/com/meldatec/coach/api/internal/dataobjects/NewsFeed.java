package com.meldatec.coach.api.internal.dataobjects;

/**
 * This class has all the attributes for NewsFeed.
 *
 */
public class NewsFeed {

    /**
     * The id defaults to 0, with no -1 unassigned marker.
     */
    private int newsFeedId;

    private String newsFeedText;

    private String title;

    /**
     * The title image is held apart from the title text. Both are null until set.
     */
    private String titleImage;

    /******** Getters and setters ***************/
    /**
     * This method gets the news feed id.
     */
    public int getNewsFeedId() {
        return newsFeedId;
    }

    /**
     *This method sets the news feed id.
     */
    public void setNewsFeedId(int newsFeedId) {
        this.newsFeedId = newsFeedId;
    }

    /**
     * This method gets the News Feed text.
     *
     * @return News Feed Text
     */
    public String getNewsFeedText() {
        return newsFeedText;
    }

    /**
     * This method sets the News Feed text.
     *
     * @param newsFeedText
     *            News Feed Text
     */
    public void setNewsFeedText(String newsFeedText) {
        this.newsFeedText = newsFeedText;
    }

    /**
     * This method gets the Title.
     *
     * @return Title
     */
    public String getTitle() {
        return title;
    }

    /**
     *This method sets the Title.
     *
     * @param title
     *            Title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     *This method gets the Title Image.
     * @return titleImage
     */
    public String getTitleImage() {
        return titleImage;
    }

    /**
     * This method sets the Title Image.
     */
    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

}
