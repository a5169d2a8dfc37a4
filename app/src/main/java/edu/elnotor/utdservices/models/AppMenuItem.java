package edu.elnotor.utdservices.models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the app menu. AppMenuActivity lower-cases the server's JSON before Gson reads it,
 * so the JSON names here are lower case.
 */
public class AppMenuItem {

    @SerializedName("title")
    private String title = "";
    @SerializedName("image_url")
    private String imageUrl = "";
    @SerializedName("function")
    private String function = "";
    @SerializedName("webmodule_url")
    private String webModuleUrl = "";
    @SerializedName("order")
    private String order = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getWebModuleUrl() {
        return webModuleUrl;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
