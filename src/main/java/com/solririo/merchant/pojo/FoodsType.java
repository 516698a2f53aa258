/*
 * Groups a type id and name with its list of ActivityFoods and a selection flag, serializable as a
 * whole; the list stays null until set.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.List;

public class FoodsType
implements Serializable
{
    private int id;
    private String typeName;
    private List<ActivityFoods> activityFoods;
    private boolean isSelected;

    public List<ActivityFoods> getActivityFoods()
    {
        return this.activityFoods;
    }

    public int getId()
    {
        return this.id;
    }

    public String getTypeName()
    {
        return this.typeName;
    }

    /**
     * Bean property is "selected": the getter isSelected and the setter setSelected both map onto
     * the isSelected field, which defaults to false.
     */
    public boolean isSelected()
    {
        return this.isSelected;
    }

    public void setActivityFoods(List<ActivityFoods> activityFoods)
    {
        this.activityFoods = activityFoods;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }
}
