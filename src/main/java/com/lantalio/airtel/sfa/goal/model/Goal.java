/*
 * Root of the goal KPI tree: a list of categories, each holding its own KPI subcategories, read
 * and written through plain accessors.
 */
package com.lantalio.airtel.sfa.goal.model;

import java.util.List;

public class Goal {
    private List<GoalCategory> categories;

    public List<GoalCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<GoalCategory> categories) {
        this.categories = categories;
    }
}
