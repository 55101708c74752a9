package com.ralviria.recordlib.service.model.base;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A text laid over the edited video: the text, its colour and size (px) with the bitmap it was
 * drawn into. update marks a text that was edited again (its bitmap is then redrawn in place).
 * Parcelable, so the text editor can take it as an argument.
 */
public class WrapText extends WrapBitmap implements Parcelable {
    private String mText;
    private int mColor;
    private int mSize;
    private boolean mUpdate;
    /** Where the text's centre stood before it was redrawn (-1: not set). */
    private int mOldCenterX = -1;
    private int mOldCenterY = -1;

    public WrapText(String text, int color, int size, Bitmap bitmap) {
        super(bitmap);
        mText = text;
        mColor = color;
        mSize = size;
    }

    protected WrapText(Parcel in) {
        this(in.readString(), in.readInt(), in.readInt(), (Bitmap) in.readParcelable(Bitmap.class.getClassLoader()));
        mUpdate = in.readInt() != 0;
        Rect loc = in.readParcelable(Rect.class.getClassLoader());
        if (loc != null) {
            setLoc(loc);
        }
        setScale(in.readFloat());
        setRotate(in.readFloat());
    }

    @Override
    public boolean isFromText() {
        return true;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        mSize = size;
    }

    public boolean isUpdate() {
        return mUpdate;
    }

    public void setUpdate(boolean update) {
        mUpdate = update;
    }

    public void setOldCenterX(int x) {
        mOldCenterX = x;
    }

    public void setOldCenterY(int y) {
        mOldCenterY = y;
    }

    /** Takes the redrawn bitmap and keeps the text centred where it stood. */
    public void updateBitmap(Bitmap bitmap) {
        Rect old = getLoc();
        setBitmap(bitmap);
        if (bitmap == null || old == null) {
            return;
        }
        int cx = mOldCenterX >= 0 ? mOldCenterX : old.centerX();
        int cy = mOldCenterY >= 0 ? mOldCenterY : old.centerY();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        setLoc(new Rect(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mText);
        dest.writeInt(mColor);
        dest.writeInt(mSize);
        dest.writeParcelable(getBitmap(), flags);
        dest.writeInt(mUpdate ? 1 : 0);
        dest.writeParcelable(getLoc(), flags);
        dest.writeFloat(getScale());
        dest.writeFloat(getRotate());
    }

    public static final Creator<WrapText> CREATOR = new Creator<WrapText>() {
        @Override
        public WrapText createFromParcel(Parcel source) {
            return new WrapText(source);
        }

        @Override
        public WrapText[] newArray(int size) {
            return new WrapText[size];
        }
    };
}
