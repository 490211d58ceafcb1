/*
 * Plain mutable holder for one entry of a slide-out menu: an image resource id, a title and the
 * two flags smthnew and clr. Each value has a getter and setter with no validation or side
 * effects.
 */
package ru.bratelin.nefuportal.model;

public class ItemSlideMenu {


    private int imgId;
    private String title;
    private boolean smthnew;
    private boolean clr;

    public ItemSlideMenu(int imgId, String title, boolean smthnew, boolean clr) {
        this.imgId = imgId;
        this.title = title;
        this.smthnew = smthnew;
        this.clr = clr;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSmthnew() {
        return smthnew;
    }

    public void setSmthnew(boolean smthnew) {
        this.smthnew = smthnew;
    }

    public boolean isClr() {
        return clr;
    }

    public void setClr(boolean clr) {
        this.clr = clr;
    }
}
