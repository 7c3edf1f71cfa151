/*
 * Read-only base for a sub-category that exposes its category type, description text, image text
 * and sub-category code through getters only. The fields are protected so
 * HealthLibrarySubCategoryData can set them.
 */
package com.meldatec.coach.healthlibrary.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IHealthLibrary;
import com.meldatec.coach.healthlibrary.HealthLibraryTypes;

public class HealthLibrarySubCategory
{
    protected static final long serialVersionUID = 1L;

    protected IHealthLibrary.ArticleCategoryType category;
    protected String description;
    protected String image;
    protected HealthLibraryTypes.HealthSubCategory subCategory;

    public IHealthLibrary.ArticleCategoryType getCategory()
    {
        return category;
    }

    public String getDescription()
    {
        return description;
    }

    public String getImage()
    {
        return image;
    }

    public HealthLibraryTypes.HealthSubCategory getSubCategory()
    {
        return subCategory;
    }
}
