/*
 * Bundles two single objects and two lists of InitializeGuarantee behind plain accessors. The
 * getters hand back the stored lists themselves, so a caller that adds to a returned list changes
 * this model.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;
import java.util.List;

public class InitializeUserModel implements Serializable {

    /**
     * Serializing this object also writes each non-null field, so the nested brand, other and
     * guarantee objects must themselves be Serializable, or writing throws
     * NotSerializableException.
     */
    private static final long serialVersionUID = 1L;
    private InitializeBrand initializeBrand;
    private List<InitializeGuarantee> initializeGuarantee;
    private InitializeOther initializeOther;
    private List<InitializeGuarantee> initializeGoodsCheckDate;


    public List<InitializeGuarantee> getInitializeGuarantee() {
        return initializeGuarantee;
    }

    public void setInitializeGuarantee(List<InitializeGuarantee> initializeGuarantee) {
        this.initializeGuarantee = initializeGuarantee;
    }

    public InitializeBrand getInitializeBrand() {
        return initializeBrand;
    }

    public void setInitializeBrand(InitializeBrand initializeBrand) {
        this.initializeBrand = initializeBrand;
    }

    public InitializeOther getInitializeOther() {
        return initializeOther;
    }

    public void setInitializeOther(InitializeOther initializeOther) {
        this.initializeOther = initializeOther;
    }

    public List<InitializeGuarantee> getInitializeGoodsCheckDate() {
        return initializeGoodsCheckDate;
    }

    public void setInitializeGoodsCheckDate(List<InitializeGuarantee> initializeGoodsCheckDate) {
        this.initializeGoodsCheckDate = initializeGoodsCheckDate;
    }
}
