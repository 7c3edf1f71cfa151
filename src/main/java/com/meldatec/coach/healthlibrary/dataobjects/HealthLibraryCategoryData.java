/*
 * Holds one health library category with three content ids whose text lands in inherited fields.
 * As each getter's @CoachContentId names, cntntId feeds setCategoryTitle, imgCntntId feeds
 * setCategoryImage and thumbnailImgCntntId feeds setCategoryThumbnail. The class also carries the
 * category type and its article list, and logFull prints the category followed by each article.
 */
package com.meldatec.coach.healthlibrary.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.Article;
import com.meldatec.coach.api.internal.dataobjects.ArticleCategoryDetail;
import com.meldatec.coach.api.internal.interfaces.IHealthLibrary;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.utils.Log;

import java.util.List;

public class HealthLibraryCategoryData
        extends ArticleCategoryDetail
        implements Log.Loggable
{
    protected int cntntId;
    protected int thumbnailImgCntntId;
    protected int imgCntntId;

    @Override
    public void setCategory( IHealthLibrary.ArticleCategoryType category )
    {
        this.category = category;
    }

    public void setCntntId( int cntntId )
    {
        this.cntntId = cntntId;
    }

    @CoachContentId( setTextMethod = "setCategoryTitle")
    public int getCntntId()
    {
        return cntntId;
    }

    @Override
    public void setCategoryTitle( String categoryTitle )
    {
        this.categoryTitle = categoryTitle;
    }

    @Override
    public void setCategoryImage( String categoryImage )
    {
        this.categoryImage = categoryImage;
    }

    @Override
    public void setCategoryThumbnail( String categoryThumbnail )
    {
        this.categoryThumbnail = categoryThumbnail;
    }

    public void setThumbnailImgCntntId(int thumbnailImgCntntId) { this.thumbnailImgCntntId = thumbnailImgCntntId; }

    @CoachContentId( setTextMethod = "setCategoryThumbnail" )
    public int getThumbnailImgCntntId() { return thumbnailImgCntntId; }

    public void setImgCntntId(int imgCntntId) { this.imgCntntId = imgCntntId; }

    @CoachContentId( setTextMethod = "setCategoryImage" )
    public int getImgCntntId() { return imgCntntId; }

    @Override
    public void setArticles( List<Article> articles )
    {
        this.articles = articles;
    }

    @Override
    public void logFull( Log.IndentedLog log )
    {
        // The article count prints as null when no list has been set, so an unset list and an
        // empty one read differently: "with null artcles" versus "with 0 artcles".
        log.printFormatted("Category %s with %s artcles", getCategory(),
                getArticles() == null ? null : getArticles().size());
        log.printField( "Title",  getCntntId(), getCategoryTitle() );
        log.printFieldOrNull( "Image",  getImgCntntId(), getCategoryImage() );
        log.printFieldOrNull( "Thumb",  getThumbnailImgCntntId(), getCategoryThumbnail() );
        if ( getArticles() != null )
        {
            // One indented log serves every article; HealthLibraryArticleData checks that log's
            // indent before logging its own category.
            Log.IndentedLog log2 = log.indented();
            for ( Article article : getArticles() )
            {
                Log.logObject(article, log2, "Article");
            }
        }
    }
}
