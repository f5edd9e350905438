package com.brarano.sindu.services;

import com.brarano.sindu.models.CommonData;

/**
 * Holds the category the user opened last.
 */
public class CommonDataService {

    private static final CommonDataService ourInstance = new CommonDataService();
    private CommonData selectedCategory;

    private CommonDataService() {

    }

    public static CommonDataService getInstance() {
        return ourInstance;
    }

    public CommonData getSelectedCategory() {
        return selectedCategory;
    }

    public void setSelectedCategory(CommonData selectedCategory) {
        this.selectedCategory = selectedCategory;
    }
}
