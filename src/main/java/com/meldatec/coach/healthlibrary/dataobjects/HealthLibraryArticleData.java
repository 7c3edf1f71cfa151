/*
 * Holds one health library article: content ids for title, detail, image and thumbnail next to
 * their resolved text, plus category, sub-category and a favorite flag. Each id getter carries
 * @CoachContentId, naming the setter in this class that takes that id's text; for example,
 * getImageId pairs with setTitleImg, which fills the inherited articleImg. The category and
 * sub-category getters carry @CoachContentObject. logFull prints each id beside its text and, at
 * the top level, the nested category objects.
 */
package com.meldatec.coach.healthlibrary.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.ArticleDetail;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.utils.Log;

public class HealthLibraryArticleData extends ArticleDetail
        implements Log.Loggable
{
    protected HealthLibraryCategoryData categoryData;
    protected HealthLibrarySubCategoryData subCategoryData;
    protected int titleId;
    protected int imageId;
    /**
     * Thumbnail content id; its text goes to setTitleThumbnail, which fills articleThumbnail.
     */
    protected int imageThumnailId;
    protected int detailId;
    protected boolean favorite;

    @CoachContentObject
    public HealthLibraryCategoryData getCategoryData()
    {
        return categoryData;
    }

    public void setCategoryData(HealthLibraryCategoryData data)
    {
        categoryData = data;
    }

    @CoachContentObject
    public HealthLibrarySubCategoryData getSubCategoryData()
    {
        return subCategoryData;
    }

    public void setSubCategoryData(HealthLibrarySubCategoryData data)
    {
        subCategoryData = data;
    }

    @Override
    public void setDetail( String detail )
    {
        this.detail = detail;
    }

    public void setDetailId( int val )
    {
        detailId = val;
    }

    @CoachContentId(setTextMethod = "setDetail" )
    public int getDetailId()
    {
        return detailId;
    }

    public void setFavorite( boolean favorite )
    {
        this.favorite = favorite;
    }

    @Override
    public void setId( int id )
    {
        this.id = id;
    }

    @CoachContentId(setTextMethod = "setTitleImg" )
    public int getImageId()
    {
        return imageId;
    }

    @CoachContentId(setTextMethod = "setTitleThumbnail" )
    public int getImageThumbnailId()
    {
        return imageThumnailId;
    }

    public void setImageId( int imageId )
    {
        this.imageId = imageId;
    }

    public void setImageThumbnailId( int thumbnailImageId )
    {
        this.imageThumnailId = thumbnailImageId;
    }

    @Override
    public void setTitle( String title )
    {
        this.title = title;
    }

    public void setTitleId( int titleId )
    {
        this.titleId = titleId;
    }

    @CoachContentId(setTextMethod = "setTitle" )
    public int getTitleId()
    {
        return titleId;
    }

    public void setTitleImg( String img )
    {
        articleImg = img;
    }

    public void setTitleThumbnail( String img )
    {
        articleThumbnail = img;
    }

    public boolean isFavorite()
    {
        return favorite;
    }

    @Override
    public void logFull( Log.IndentedLog log )
    {
        // Category and sub-category may each be null; each is checked before it is dereferenced,
        // and null is printed in its place.
        log.printFormatted("Article %d%s in %s/%s", getId(), isFavorite() ? " (FAVORITE)" : "",
                getCategoryData() == null ? null : getCategoryData().getCategory(),
                        getSubCategoryData() != null ? getSubCategoryData().getSubCategory() : null );
        log.printField(" Title",  getTitleId(), getTitle() );
        log.printField("Detail", getDetailId(), getDetail());
        log.printFieldOrNull(" Image", getImageId(), getArticleImg());
        // Nested objects are logged only when log.indent is zero or less.
        // HealthLibraryCategoryData logs its articles through log.indented(), and this check keeps
        // an indented article from logging its category again.
        if ( log.indent <= 0 )
        {
            Log.IndentedLog log2 = log.indented();
            Log.logObject(getCategoryData(), log2, "Category");
            Log.logObject(getSubCategoryData(), log2, "Subcategory");
        }
    }
}
