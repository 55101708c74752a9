package com.quarenor.model.data;

import java.io.Serializable;

/**
 * A sticker pack of the sticker store: its names, picture and stickers, and how it is had -
 * through an unlimited-subscription rule, for a price in credits (its product), or free.
 */
public class Pack implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int productId;
    private String firstName;
    private String name;
    private String description;
    private String thumbImage;
    private String rule;
    private int price;
    private boolean added;
    private Sticker[] stickers;

    public int getId() {
        return id;
    }

    public int getProductId() {
        return productId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getRule() {
        return rule;
    }

    public int getPrice() {
        return price;
    }

    public boolean isAdded() {
        return added;
    }

    public Sticker[] getStickers() {
        return stickers;
    }
}
