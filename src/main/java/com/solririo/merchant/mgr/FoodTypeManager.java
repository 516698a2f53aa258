/*
 * Keeps a singleton in-memory list of food categories, answers lookups on it and tracks per-type
 * food counts. Every change posts an EventBus ObjectIntPair with a null object and an int code: 0
 * when the list is replaced or a type is renamed, 1 when a type is added, 2 when one is removed;
 * clear and updateFoodCount post nothing. A type with id -1 is a placeholder, which the
 * visible-only accessors leave out.
 */
package com.solririo.merchant.mgr;

import com.solririo.merchant.event.ObjectIntPair;
import com.solririo.merchant.pojo.FoodType;
import com.solririo.merchant.util.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FoodTypeManager {

    protected static FoodTypeManager instance;

    protected FoodTypeManager() {}

    public static synchronized FoodTypeManager getInstance(){
        if(instance == null){
            instance = new FoodTypeManager();
        }
        return instance;
    }

    private List<FoodType> types = new ArrayList<>();

    /**
     * Compares position by position on id and type name, so order matters. Both lists empty or
     * null gives false; a null new list against stored types gives true; the same two ids in
     * swapped order give true.
     */
    private boolean hasTypeChanged(List<FoodType> newTypes){
        if(CollectionUtils.isEmpty(newTypes) && CollectionUtils.isEmpty(types)){
            return false;
        }else if(newTypes == null){
            return true;
        }else if(newTypes.size() != types.size()){
            return true;
        }else {
            for (int i = 0; i < newTypes.size(); i++) {
                if(newTypes.get(i).getId() != types.get(i).getId()
                        || !newTypes.get(i).getTypeName().equals(types.get(i).getTypeName())){
                    return true;
                }
            }
        }
        return false;
    }

    public FoodType getFoodType(int id){
        if(!CollectionUtils.isEmpty(types)){
            for (int i = 0; i < types.size(); i++) {
                if(types.get(i).getId() == id) return types.get(i);
            }
        }
        return null;
    }

    /**
     * Returns a new list, but it holds the same FoodType objects, so changes to those objects
     * affect the stored ones.
     */
    public List<FoodType> getFoodTypes(boolean expand){
        List<FoodType> out = new ArrayList<>();
        if(expand){
            out.addAll(types);
        }else {
            for (int i = 0; i < types.size(); i++) {
                if(!isPlaceholderType(types.get(i))){
                    out.add(types.get(i));
                }
            }
        }
        return out;
    }

    /**
     * The result is clamped at zero: a count of 2 with value -5 becomes 0. Only the first type
     * with a matching id is changed.
     */
    public void updateFoodCount(int typeId, int value){
        if(!CollectionUtils.isEmpty(types)){
            for (int i = 0; i < types.size(); i++) {
                FoodType type = types.get(i);
                if(type.getId() == typeId){
                    int num = type.getFoodsCount() + value;
                    type.setFoodsCount(num > 0 ? num : 0);
                    break;
                }
            }
        }
    }

    /**
     * The list is replaced and the event posted only when the contents differ, so setting an
     * identical list is silent; an empty list replaces a non-empty one.
     */
    public void setFoodTypes(List<FoodType> newTypes) {
        if(hasTypeChanged(newTypes)){
            types.clear();
            if(newTypes != null){
                types.addAll(newTypes);
            }
            EventBus.getDefault().post(new ObjectIntPair(null, 0));
        }
    }

    public boolean isPlaceholderType(FoodType type){
        return null != type && -1 == type.getId();
    }

    /**
     * Gives the same result as getFoodTypes(false).
     */
    public List<FoodType> getAllFoodTypes(){
        List<FoodType> out = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            if(!isPlaceholderType(types.get(i))){
                out.add(types.get(i));
            }
        }
        return out;
    }

    public boolean isFoodTypesEmpty(){
        return CollectionUtils.isEmpty(types);
    }

    public void clear() {
        if(!CollectionUtils.isEmpty(types)){
            types.clear();
        }
    }

    public void removeType(int typeId) {
        if(!CollectionUtils.isEmpty(types)){
            for (int i = 0; i < types.size(); i++) {
                if(types.get(i).getId() == typeId){
                    // Only the first type with this id is removed, because the loop stops after
                    // it.
                    types.remove(types.get(i));
                    EventBus.getDefault().post(new ObjectIntPair(null, 2));
                    break;
                }
            }
        }
    }

    public boolean isGroupType(int typeId){
        return isPlaceholderType(getFoodType(typeId));
    }

    /**
     * If the id exists, its name is updated in place (code 0); otherwise the type is appended
     * (code 1). When the list is empty, nothing is added and no event is posted.
     */
    public void updateFoodType(FoodType another) {
        boolean existed = false;
        if(!CollectionUtils.isEmpty(types)){
            for (int i = 0; i < types.size(); i++) {
                FoodType type = types.get(i);
                if(type.getId() == another.getId()){
                    // update
                    existed = true;
                    types.get(i).setTypeName(another.getTypeName());
                    EventBus.getDefault().post(new ObjectIntPair(null, 0));
                    break;
                }
            }

            if(!existed){
                types.add(another);
                EventBus.getDefault().post(new ObjectIntPair(null, 1));
            }
        }
    }
}
