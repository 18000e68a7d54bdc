/*
 * A Gson-mapped subscription plan with a numeric id, app id, plan time, price, sale price, status
 * and type, plus a name and a product name. The isSelect flag has no annotation, but Gson still
 * maps non-transient fields by their own name, so it is read from a key "isSelect" if one is
 * present and is false otherwise. Every other field is read only through its annotated key.
 */
package com.meltavo.ModelYellow;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SubscriptionYellowModel implements Serializable
{
    /**
     * The fixed serialVersionUID keeps serialized plans readable only while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = -3376654309036465812L;

    @SerializedName("id") private Integer id;
    @SerializedName("app_id") private Integer appId;
    @SerializedName("name") private String name;
    @SerializedName("plan_time") private Integer planTime;
    /**
     * The numeric fields are boxed Integers, so an absent key leaves null, and any arithmetic on
     * them must check for null first.
     */
    @SerializedName("price") private Integer price;
    @SerializedName("sale_price") private Integer salePrice;
    @SerializedName("status") private Integer status;
    @SerializedName("type") private Integer type;
    /**
     * The capitalized field name has no effect on parsing, because the JSON key comes from the
     * annotation.
     */
    @SerializedName("product_name") private String ProductName;

    /**
     * This field is public and also has accessors, so setting it directly and calling setSelect
     * have the same effect.
     */
    public boolean isSelect;

    public Integer getAppId() {
        return appId;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getPlanTime() {
        return planTime;
    }

    public Integer getPrice() {
        return price;
    }

    public String getProductName() {
        return ProductName;
    }

    public Integer getSalePrice() {
        return salePrice;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlanTime(Integer planTime) {
        this.planTime = planTime;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setSalePrice(Integer salePrice) {
        this.salePrice = salePrice;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
