/*
 * Adds setters and two content ids to the sub-category base. Per the @CoachContentId annotations,
 * cntntId's text goes to setDescription and imgCntntId's text goes to setImage. logFull prints the
 * description under the label "Title" and the image through printFieldOrNull.
 */
package com.meldatec.coach.healthlibrary.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IHealthLibrary;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.healthlibrary.HealthLibraryTypes;
import com.meldatec.coach.utils.Log;

public class HealthLibrarySubCategoryData
        extends HealthLibrarySubCategory
        implements Log.Loggable
{
    protected int imgCntntId;
    protected int cntntId;

    public void setCategory( IHealthLibrary.ArticleCategoryType category )
    {
        this.category = category;
    }

    public void setCntntId( int cntntId )
    {
        this.cntntId = cntntId;
    }

    @CoachContentId( setTextMethod = "setDescription" )
    public int getCntntId() {
        return cntntId;
    }

    public void setDescription( String description )
    {
        this.description = description;
    }

    public void setImage( String image )
    {
        this.image = image;
    }

    /**
     * The parameter is named cntntId, but it sets imgCntntId, not the cntntId field.
     */
    public void setImgCntntId( int cntntId )
    {
        imgCntntId = cntntId;
    }

    @CoachContentId( setTextMethod = "setImage")
    public int getImgCntntId()
    {
        return imgCntntId;
    }

    public void setSubCategory( HealthLibraryTypes.HealthSubCategory subCategory )
    {
        this.subCategory = subCategory;
    }

    @Override
    public void logFull( Log.IndentedLog log )
    {
        log.printFormatted("Subcategory %s in %s", getSubCategory(), getCategory());
        log.printField( "Title",  getCntntId(), getDescription());
        log.printFieldOrNull( "Image", getImgCntntId(), getImage());
    }
}
